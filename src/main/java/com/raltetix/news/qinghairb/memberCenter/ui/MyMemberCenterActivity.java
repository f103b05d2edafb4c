/*
 * Shows either the user's comments or saved items in a pager, chosen by the integer passed under
 * MEMBER_CENTER_TYPE. initData reads that type, sets the title through setupTitle and fills the
 * pager through setupViewPager. For the comment type, a two-tab top bar also appears: tapping a
 * tab moves the pager, and onPageSelected moves the tab underline to match. pages is the shared
 * list the pager adapter reads for its count, titles and fragments.
 */
package com.raltetix.news.qinghairb.memberCenter.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.bean.PageInfo;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.memberCenter.ui.fragments.MyCollectFragment;
import com.raltetix.news.qinghairb.memberCenter.ui.fragments.MyCommentListFragment;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.widget.ViewPagerSlide;
import com.founder.common.theme.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMemberCenterActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String MEMBER_CENTER_TYPE = "mctype";
    public static final int MEMBER_CENTER_TYPE_COMMENT = 1;//我的评论
    public static final int MEMBER_CNETER_TYPE_COLLECT = 4;//我的收藏
    public static final int MEMBER_CENTER_TYPE_PRIVATELETTER=7;//私信

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    ViewPagerSlide viewPager;
    private int memberCenterType;

    /**
     * Stored by readArguments and read in initData, so readArguments must run first and receive a
     * non-null bundle.
     */
    private Bundle arguments = null;

    /**
     * Rebuilt by setupViewPager. Its order gives the tab positions: for comments, position 0 holds
     * the user's own comments and 1 holds replies.
     */
    private List<PageInfo> pages = new ArrayList<>();


    private void setupTopBarTabs() {
        // The right-hand title reuses the main title's colours so both tabs look alike until the
        // underline marks one.
        ColorStateList textColor = tv_title.getTextColors();

        tv_title_right.setTextColor(textColor);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("评论回复");

        openTopBarTwoColumnSwitch();//开启顶部双tab的切换button
        // The underline starts at position 0, matching the pager's first page.
        switchTopBarTwoColumnUnderLine(0);//下拉线置在左边
        setTopBarTwoColumnClickListener(new TopBarTwoColumnClickListener() {
            @Override
            public void onColumnClick(int position) {
                // A tab position is used directly as the pager index, so the tab order must match
                // the order of pages.
                viewPager.setCurrentItem(position);
            }
        });
    }

    //根据类型初始化页面
    private void setupViewPager(int memberType) {
        // Cleared so that repeated calls do not stack duplicate pages.
        pages.clear();
        Fragment f;
        switch (memberType) {
            case MEMBER_CENTER_TYPE_COMMENT:
                //评论tab分为我的评论和评论回复
                MyCommentListFragment myCommentFragment = new MyCommentListFragment();
                Bundle myCommentBundle = new Bundle();
                // Both comment tabs use the same fragment class and differ only by pageType 0 or
                // 1.
                myCommentBundle.putInt("pageType", 0);
                myCommentFragment.setArguments(myCommentBundle);
                PageInfo myCommentPage = new PageInfo("我的评论", myCommentFragment);
                pages.add(myCommentPage);

                MyCommentListFragment commentBackFragment = new MyCommentListFragment();
                Bundle commentBackBundle = new Bundle();
                commentBackBundle.putInt("pageType", 1);
                commentBackFragment.setArguments(commentBackBundle);
                PageInfo commentReplyPage = new PageInfo("评论回复", commentBackFragment);
                pages.add(commentReplyPage);
                break;
            case MEMBER_CNETER_TYPE_COLLECT:
                f=new MyCollectFragment();
                PageInfo page=new PageInfo("我的收藏",f);
                pages.add(page);
                break;
        }

        viewPager.setSlide(false);//禁止了左右滑动
        viewPager.setSlide2(true);

        // getItem returns the instances already stored in pages instead of creating new ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).title;
            }

            @Override
            public Fragment getItem(int position) {
                return pages.get(position).fragment;
            }
        });

        // The activity itself listens, so selecting a page moves the top-bar underline in
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    private void setupTitle(int memberType) {
        String title = null;
        switch (memberType) {
            case MEMBER_CENTER_TYPE_COMMENT:
                title = getString(R.string.my_comment);
                clearNewData("commentReply");

                //开启顶部双tab标题
                setupTopBarTabs();
                break;
            case MEMBER_CNETER_TYPE_COLLECT:
                title = getString(R.string.my_save);
                break;
        }
        // Replaces the toolbar text from getTitleText. For a type matching neither case, title
        // stays null.
        tv_title.setText(title);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.person_center);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.member_center_activity_fullscreen;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    protected void initView() {
        if (DeviceUtils.isAtLeastLollipop()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        setupToolbar();
        initStatusBar();
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the key is absent. Like 7, that matches neither case, so the pager
        // stays empty and the title null.
        memberCenterType=arguments.getInt(MEMBER_CENTER_TYPE, 0);
        if(memberCenterType==MEMBER_CNETER_TYPE_COLLECT){
            setupTitle(memberCenterType);
            setupViewPager(memberCenterType);
        }else {
            setupTitle(memberCenterType);
            setupViewPager(memberCenterType);
        }

    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {

        // Keeps the top-bar underline on the selected page.
        switchTopBarTwoColumnUnderLine(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }


    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void rightMoveEvent() {
        // A swipe in this direction closes the screen.
        finish();
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }
}
