package com.raltetix.news.qinghairb.home.ui.political;

import android.os.Bundle;

/**
 * The 政情 column as ServiceComonActivityK hosts it (as a page of its own, given no arguments): the leaders'
 * grid of HomePoliticalTabFragment for the column the page was opened with (its "column" extra).
 */
public class HomePoliticalFragment extends HomePoliticalTabFragment {

    @Override
    protected void initData() {
        // Arguments win: the intent extras are read only when no arguments exist and column is
        // still null. The parent's load then runs with whichever column was found.
        if (column == null && getArguments() == null && activity.getIntent().getExtras() != null) {
            readArguments(activity.getIntent().getExtras());
        }
        super.initData();
    }
}
