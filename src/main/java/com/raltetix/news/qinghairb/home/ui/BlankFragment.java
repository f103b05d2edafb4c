/*
 * Shows one fixed layout and nothing else; with no state, data or listeners, it can stand in for
 * any page.
 */
package com.raltetix.news.qinghairb.home.ui;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;

/**
 * An empty page that keeps a tab's place when the page it stands for can't be shown (a stream
 * column without its SDK, a column style no page knows), so the tabs and pages stay aligned.
 */
public class BlankFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.home_blank_fragment;
    }
}
