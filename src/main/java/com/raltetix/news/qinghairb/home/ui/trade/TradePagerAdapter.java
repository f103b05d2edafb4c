/*
 * Supplies a ViewPager's pages from a caller-owned fragment list and its tab titles, and keeps
 * every page alive once created. The two lists must stay index-aligned, since a title is looked up
 * by the same position as its fragment.
 */
package com.raltetix.news.qinghairb.home.ui.trade;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 专栏下子栏目TAB的适配器，页面不销毁，所有tab都保留
 */
public class TradePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>(); // 每个Fragment对应一个Page
    private ArrayList<String> titles = new ArrayList<>(); //tab名的列表
    private FragmentManager fragmentManager;


    public TradePagerAdapter(FragmentManager fragmentManager, List<Fragment> list, ArrayList<String> titles) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = list;
        this.titles = titles;
    }

    /**
     * Returning POSITION_NONE makes each notifyDataSetChanged treat every page as changed and
     * rebuild it.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;

    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if titles is shorter than the fragment list.
        return (CharSequence) titles.get(position);
    }

    @Override
    public Fragment getItem(int arg0) {
        if (fragments == null || arg0 >= fragments.size()) {
            return null;
        }
        return fragments.get(arg0);
    }


    /**
     * Skipping the base implementation means pages are neither removed nor have their state saved
     * when scrolled away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }
}
