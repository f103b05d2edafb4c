/*
 * Holds one list row's LinearLayout container, which ButterKnife fills from the row's view by id.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;

class HomePoliticalAdapter$ViewHolderItem {
    @BindView(R.id.list_political_articles_container)
    LinearLayout listPoliticalArticlesContainer;
}
