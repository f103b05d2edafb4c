/*
 * Serves a view pager of one fragment per column, with titles from a parallel list. Both lists
 * belong to the caller and are read live. Because getItemPosition always answers POSITION_NONE, a
 * notifyDataSetChanged after the caller edits the lists makes the pager rebuild every page.
 */
package com.raltetix.news.qinghairb.home.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a column's pager (NewsViewPagerFragment): one fragment per sub-column, titled by its
 * name.
 */
public class ColumnPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final ArrayList<String> titles;

    public ColumnPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        // With this behaviour the pages get setUserVisibleHint calls as they come into and leave
        // view.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Unlike getFragment, this has no bounds check. The pager only asks for positions below
        // getCount.
        return fragments.get(position);
    }

    /** The page at position, or null past the end. */
    public Fragment getFragment(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt when the columns change, so none is kept by position.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than fragments gives an empty title rather than an exception for
        // the later pages.
        return position < titles.size() ? titles.get(position) : "";
    }
}
