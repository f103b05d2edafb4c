/*
 * Declares the two page callbacks for the push history. A failed or empty page arrives as null, so
 * implementations check for null before reading the maps.
 */
package com.raltetix.news.qinghairb.activites.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The push history as PushHistoryPresenter pages it: each push a map of its fields; null when a page failed
 * or was empty.
 */
public interface PushHistoryView {
    void getNewData(ArrayList<HashMap<String, String>> list);

    void getNextData(ArrayList<HashMap<String, String>> list);
}
