/*
 * Keeps a reference to the adapter and implements ItemClickListener without declaring any methods
 * of its own.
 */
package com.raltetix.news.qinghairb.subscribe.adapter;

import com.raltetix.news.qinghairb.widget.ItemClickListener;

class EmptyCallback implements ItemClickListener {
    final SubAdapter adapter;

    EmptyCallback(SubAdapter adapter) {
        this.adapter = adapter;
    }
}
