package com.raltetix.news.qinghairb.base;

import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters (ListView / GridView).
 */
public abstract class AppBaseAdapter extends BaseAdapter {
}
