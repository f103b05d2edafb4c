/*
 * The columns arrive as one raw string, and parsing them is left to the implementor.
 */
package com.raltetix.news.qinghairb.core.listener;

import com.raltetix.news.qinghairb.view.base.callback.BaseView;

/**
 * Gets the sub-columns of a column (e.g. the local column's cities); "" when the request failed.
 */
public interface ColumnEventListener extends BaseView {
    void getSunColumnsX(String columns);
}
