/*
 * Holds one name/value pair of an article, with getters only. Being Serializable lets it travel
 * inside article objects passed between screens.
 */
package com.raltetix.news.qinghairb.bean;

import java.io.Serializable;

/**
 * A custom name/value field of an article (e.g. the editors of a video).
 */
public class CustomizeFieldsBean implements Serializable {
    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
