/*
 * A single callback; the implementer parses the JSON itself and treats "" as a failure.
 */
package com.raltetix.news.qinghairb.subscription.view;

/** Receives a subscribe column's page (/subscribe/getSubColumnsDy) as JSON, "" when loading failed. */
public interface SubColumnsView {
    void getSubColumnsView(String result);
}
