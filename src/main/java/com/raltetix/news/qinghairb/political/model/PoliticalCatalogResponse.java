/*
 * Declares no fields, so nothing is parsed into either class.
 */
package com.raltetix.news.qinghairb.political.model;

import java.io.Serializable;

/**
 * The catalog of a 问政 column, as PoliticalDataView names it; no screen of the app requests it.
 */
public class PoliticalCatalogResponse implements Serializable {

    public static class ListBean implements Serializable {
    }
}
