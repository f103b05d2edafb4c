/*
 * Hosts a tab bar and a pager of child fragments built from one parent column's sub-columns, with
 * an optional header strip of leading items above them. initViews styles the tab bar, turns off
 * swiping and asks a ColumnsPresenter for the sub-columns. onColumnsLoaded turns each sub-column
 * into one fragment, chosen by its trade flags or its columnStyle, and installs them in a
 * TradePagerAdapter. It then starts a ColumnPresenter whose getNewData callback fills the header.
 * A tab-switch event that lands on this home tab reloads the columns after a short delay, and
 * needReload lets an unchanged column count keep the existing pager.
 */
package com.raltetix.news.qinghairb.home.ui.trade;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bookcase.ui.HomeServiceBookCaseFragment;
import com.raltetix.news.qinghairb.columns.presenter.ColumnPresenter;
import com.raltetix.news.qinghairb.baoliao.ColumnsPresenter;
import com.raltetix.news.qinghairb.columns.view.ColumnView;
import com.raltetix.news.qinghairb.core.view.ScrollListener;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperFragment;
import com.raltetix.news.qinghairb.home.ui.BlankFragment;
import com.raltetix.news.qinghairb.home.ui.HomeActivity;
import com.raltetix.news.qinghairb.home.ui.HomeBaoliaoFragment;
import com.raltetix.news.qinghairb.home.ui.HomeScoreMallFragment;
import com.raltetix.news.qinghairb.home.ui.UserCenterFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsWebViewFragment;
import com.raltetix.news.qinghairb.home.ui.political.HomePoliticalTabFragment;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceFragment;
import com.raltetix.news.qinghairb.home.ui.service.ServiceCategoryFragment;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalFragment;
import com.raltetix.news.qinghairb.subscribe.ui.SubscribeFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnListFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastParentFragment;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.raltetix.news.qinghairb.widget.ItemClickListener;
import com.raltetix.news.qinghairb.widget.NewHeaderView;
import com.raltetix.news.qinghairb.widget.ViewPagerSlide;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.TabSlideLayout;
import com.dm.mdstream.utils.StreamPageUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Both presenters it creates report back through the ColumnView methods below, so column lists
 * reach onColumnsLoaded and article data reaches getNewData; the loading and network hooks it has
 * no use for are left empty.
 */
public class TradeViewPagerFragment extends BaseFragment implements ScrollListener,
        ViewPager.OnPageChangeListener, ColumnView {


    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;
    @BindView(R.id.main_tab_layout)
    TabSlideLayout viewSlideBar;
    /**
     * Filled by refreshHeader with a NewHeaderView; it is shown only when at least topCount items
     * arrive.
     */
    @BindView(R.id.header_layout)//头条滚动条UI
            RelativeLayout header_layout;

    private ColumnPresenter columnPresenter;
    private String columnTitle = "";
    private String placeholder = "";
    /**
     * Comes first from the arguments and is then replaced by the column handed to onColumnsLoaded;
     * its columnID drives loadData and is passed as thisParentColumnId to trade tabs.
     */
    private NewColumn column;

    /**
     * Page index reselected by setupViewPager each time the pager is rebuilt, and kept up to date
     * by setCurrentPosition.
     */
    private int currentPosition = 0;
    private ArrayList<String> columnNames = new ArrayList<>();//tab的title
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TradePagerAdapter pagerAdapter;
    /**
     * Fragment count from the previous build, compared with the new column count so that a reload
     * with the same count can skip rebuilding.
     */
    private int lastColumnCount = 0;
    /**
     * Index of this fragment's tab in HomeActivity; it is compared with the toIndex of switch
     * events and passed to ColumnsPresenter.
     */
    private int currentIndex;
    private BasePresenter dataPresenter = null;
    private String showIcon;
    private int homeIndex;
    /**
     * Empty Column handed to every local-style tab; its columnId is also written to the cache
     * under selectTabID.
     */
    private Column childColumn = new Column();
    /**
     * Number of leading items shown in the header; 0 hides the header, and any value above 0 marks
     * news and list tabs with isTrade.
     */
    private int topCount = 0;
    private int parentColumnId;
    /**
     * True only when the column keyword JSON holds hideReadCount equal to 1; passed on to the
     * header view.
     */
    private boolean hideReadCount;
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Set by a tab-switch event and cleared by the next onColumnsLoaded that finds the column
     * count unchanged.
     */
    private boolean needReload = false;


    /**
     * 根据栏目数据创建fragment集合
     **/
    private ArrayList<Fragment> createFragments(ArrayList<NewColumn> list) {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // A detached fragment or a missing context yields no fragments, so the pager is then built
        // empty.
        if (isDetached() || context == null) {
            return new ArrayList<>();
        }
        if (list == null || list.size() <= 0) {
            return fragmentList;
        }

        Fragment topFragment;
        for (int i = 0; i < list.size(); i++) {
            topFragment = null;
            NewColumn columnChild = list.get(i);
            int tradeDeposit = 0;
            int tradeOnline = 0;
            // The keyword is parsed as JSON; a parse failure is only logged and leaves both flags
            // at 0, so the column falls through to the style checks.
            try {
                if (!StringUtils.isEmpty(columnChild.keyword)) {
                    final JSONObject jsonObject = new JSONObject(columnChild.keyword);
                    if (jsonObject.has("tradeDeposit"))
                        tradeDeposit = jsonObject.optInt("tradeDeposit");
                    if (jsonObject.has("tradeOnline"))
                        tradeOnline = jsonObject.optInt("tradeOnline");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Trade flags win over columnStyle: a keyword of {"tradeOnline":1} gives a
            // TradeFragment even when the style is a news style.
            if (tradeDeposit == 1 || tradeOnline == 1) {
                Fragment fragment = new TradeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("fragmentIndex", i);
                // Trade tabs get the child's own topCount, while news tabs below get the parent's.
                bundle.putInt("TopCount", columnChild.topCount);
                // Uses the parent column's id, which onColumnsLoaded has stored before this runs.
                bundle.putInt("thisParentColumnId", column.columnID);
                bundle.putInt("tradeDeposit", tradeDeposit);
                bundle.putInt("tradeOnline", tradeOnline);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columnChild));
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("电视".equalsIgnoreCase(columnChild.columnStyle) || "广播".equalsIgnoreCase(columnChild.columnStyle)) {
                //电视／广播
                Fragment fragment = new TvCastParentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", columnChild.columnID);
                bundle.putString("theParentColumnName", columnChild.columnName);
                bundle.putString("isShowIcon", showIcon);

                // currentIndex is added only when the host is HomeActivity; otherwise the key is
                // left out of the bundle.
                if (getActivity() instanceof HomeActivity) {
                    bundle.putInt("currentIndex", ((HomeActivity) getActivity()).currentIndex);
                }

                bundle.putInt("currentViewpagerIndex", i);
                bundle.putBoolean("isNewsViewPager", true);
                fragment.setArguments(bundle);
                topFragment = fragment;

            } else if ("新闻".equalsIgnoreCase(columnChild.columnStyle) || "新闻icon".equalsIgnoreCase(columnChild.columnStyle)
                    || "推荐".equalsIgnoreCase(columnChild.columnStyle)) {
                //新闻
                Fragment fragment = new NewsColumnRvListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("videoPlayer", false);
                // The parent's topCount goes to every news tab, and isTrade is true whenever that
                // count is above 0.
                bundle.putInt("TopCount", topCount);
                bundle.putBoolean("isTrade", topCount > 0);
                bundle.putInt("fragmentIndex", i);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columnChild));
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("读报".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new EpaperFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("epaper", 1);
                bundle.putInt("from_state", 1);
                bundle.putString("columnId", columnChild.columnID + "");
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("书架".equalsIgnoreCase(columnChild.columnStyle)) {
                //书架
                Fragment fragment = new HomeServiceBookCaseFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", columnChild.columnID);
                bundle.putSerializable("NewColumn", columnChild);
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("服务".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new HomeServiceFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", columnChild.columnID);
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("服务分类".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new ServiceCategoryFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", columnChild.columnID);
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("外链".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new NewsWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("theParentColumnID", columnChild.columnID);
                bundle.putString("theParentColumnName", columnChild.columnName);
                bundle.putString("URL", columnChild.linkUrl);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columnChild));
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("报料".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new HomeBaoliaoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", columnChild.columnID);
                bundle.putString("theParentColumnName", columnChild.columnName);
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("政情".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new HomePoliticalTabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", columnChild.columnID);
                bundle.putString("theParentColumnName", columnChild.columnName);
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("问答+".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new AskBarPlusColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columnChild));
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("话题+".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new TopicPlusColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columnChild));
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("话题详情".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new TopicPlusColumnDetailRvFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columnChild));
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("个人中心".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new UserCenterFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columnChild));
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("订阅".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new SubscribeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("fragmentIndex", i);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columnChild));
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("积分商城".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new HomeScoreMallFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", columnChild.columnID);
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("本地".equalsIgnoreCase(columnChild.columnStyle)) {
                Fragment fragment = new NewsColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("searchbar", false);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columnChild));
                bundle.putSerializable("childColumn", childColumn);
                bundle.putString("clickFrom", "top_tab");
                bundle.putInt("fragmentIndex", i);
                bundle.putBoolean("isTrade", topCount > 0);
                // Each local-style tab writes the same selectTabID cache entry, taken from
                // childColumn.
                mCache.put("selectTabID", "" + childColumn.columnId);
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("人民日报推荐".equalsIgnoreCase(columnChild.columnStyle)) {
                // The recommendation stream fragment is created only when the ManaSDK switch is on
                // and the user has agreed to the privacy terms; otherwise a BlankFragment takes
                // the slot so that pages and titles still line up.
                ReaderApplication readerApplication = app;
                ConfigBean.ManaSDKBean manaSDKBean = readerApplication.configBean.OverallSetting.ManaSDK;
                if (manaSDKBean.mana_init_switch_flag && readerApplication.isAgreePrivacy) {
                    topFragment = StreamPageUtils.createStreamListFragment(manaSDKBean.mana_recommend_key);
                } else {
                    topFragment = new BlankFragment();
                }
            } else if ("视频".equalsIgnoreCase(columnChild.columnStyle)) {
                //视频
                Fragment fragment = new NewsColumnRvListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("videoPlayer", true);
                // Video tabs always get a TopCount of 0, whatever the parent's topCount is.
                bundle.putInt("TopCount", 0);
                bundle.putInt("fragmentIndex", i);
                bundle.putBoolean("isTrade", topCount > 0);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columnChild));
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else if ("问政".equalsIgnoreCase(columnChild.columnStyle)) {
                //问政
                Fragment fragment = new AskPoliticalFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", columnChild.columnID);
                bundle.putString("columnName", columnChild.columnName);
                bundle.putString("isShowIcon", showIcon);
                bundle.putInt("currentIndex", homeIndex);
                bundle.putBoolean("isMyPolitical", false);
                // Unlike most branches, this one stores the NewColumn itself rather than the
                // result of exchangeNewColumn.
                bundle.putSerializable("column", columnChild);
                fragment.setArguments(bundle);
                topFragment = fragment;
            } else {
                // Any style not matched above, including a null columnStyle, gets a plain
                // NewsColumnListFragment.
                Fragment fragment = new NewsColumnListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("fragmentIndex", i);
                bundle.putBoolean("isTrade", topCount > 0);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(columnChild));
                fragment.setArguments(bundle);
                topFragment = fragment;
            }
            // Each column adds exactly one fragment, so list index i matches columnNames index i
            // and the fragmentIndex argument.
            fragmentList.add(topFragment);
        }
        // A new list is returned on every call, so the caller replaces its fragments rather than
        // adding to them.
        return fragmentList;
    }

    private void loadData() {
        // Each call builds a new ColumnsPresenter for the parent column's id and home index; its
        // results come back through onColumnsLoaded.
        this.dataPresenter = new ColumnsPresenter(activity, this.currentIndex, false, context, this, column.columnID, app);
        this.dataPresenter.start();
    }


    /**
     * Rebuilds the tab titles in column order. It must run before setupViewPager, because the
     * adapter is given this same list.
     */
    private void setColumnNames(ArrayList<NewColumn> newColumns) {
        columnNames.clear();
        for (NewColumn column : newColumns) {
            columnNames.add(column.columnName);
        }
    }

    private void setupTabStyle() {
        ViewGroup.LayoutParams lp = viewSlideBar.getLayoutParams();
        // The tab bar height is fixed at 40dp, converted to pixels for the current screen density.
        lp.height = DensityUtils.dp2px(context, 40.0F);
        viewSlideBar.setLayoutParams(lp);

        // When themeGray is 1 the bar gets a theme-colored background with white text and
        // indicator; otherwise it gets a white background with theme-colored selection and grey
        // unselected text.
        viewSlideBar.applyStyle(false, themeData.themeGray == 1);
        if (themeData.themeGray != 1) {//非灰度模式
            //设置tab文字选中颜色
            viewSlideBar.setTextSelectColor(themeColor);
            //设置tab文字未选中颜色
            viewSlideBar.setTextUnselectColor(Color.parseColor("#999999"));
            //设置tab指示器的颜色
            viewSlideBar.setIndicatorColor(themeColor);
            //设置背景颜色
            viewSlideBar.setBackgroundColor(Color.WHITE);
        } else if (themeData.themeGray == 1) {//灰度模式，白色主题
            viewSlideBar.setBackgroundColor(themeColor);
            //设置tab文字未选中颜色
            int whiteColor = getResources().getColor(R.color.white);
            viewSlideBar.setTextUnselectColor(whiteColor);
            //设置tab文字选中颜色
            viewSlideBar.setTextSelectColor(viewSlideBar.getIndicatorStyle() == 2 ? themeColor : whiteColor);
            //设置tab指示器的颜色
            viewSlideBar.setIndicatorColor(whiteColor);
        }
        // Indicator size depends on its style: style 0 is 20 wide, style 1 is 6 high and 10 wide,
        // style 2 is 42 high; other styles keep their defaults.
        if (viewSlideBar.getIndicatorStyle() == 0) {
            viewSlideBar.setIndicatorWidth(20.0F);
        } else if (viewSlideBar.getIndicatorStyle() == 1) {
            viewSlideBar.setIndicatorHeight(6.0F);
            viewSlideBar.setIndicatorWidth(10.0F);
        } else if (viewSlideBar.getIndicatorStyle() == 2) {
            viewSlideBar.setIndicatorHeight(42.0F);
        }
    }

    /**
     * Each call creates a new adapter on the child fragment manager from the current fragments and
     * columnNames.
     */
    private void setupViewPager(ArrayList<Fragment> fragments) {
        //准备fragments和adapter
        pagerAdapter = new TradePagerAdapter(getChildFragmentManager(), fragments, columnNames);
        vpNews.setAdapter(pagerAdapter);

        vpNews.addOnPageChangeListener(this);

        //设置tabLibrary
        String tabStyle = themeData.themeGray == 1 ? "2" : "0";
        viewSlideBar.setIsTradeView(true);
        // The two empty lists are passed for the tab bar's extra per-tab data, which this screen
        // does not supply.
        viewSlideBar.setViewPager(vpNews, 0, new ArrayList<>(), new ArrayList<>(), tabStyle);
        if (currentPosition > fragments.size()) {
            currentPosition = fragments.size() - 1;
        }
        // Reselects the remembered page without animation, on both the pager and the tab bar.
        setCurrentPosition(currentPosition);
        viewSlideBar.setCurrentTab(currentPosition, false);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.trade_view_pager;
    }

    @Override
    protected void readArguments(Bundle savedState) {
        // Reads the parent column, the icon flag, the home index and the parent id that the
        // creating screen put in the bundle.
        column = (NewColumn) getArguments().getSerializable("column");
        showIcon = getArguments().getString("isShowIcon");
        homeIndex = getArguments().getInt("currentIndex");
        parentColumnId = getArguments().getInt("thisParentColumnId");
        if (null != column) {
            topCount = column.topCount;
        }
        try {
            // getInt throws when hideReadCount is absent, and the catch swallows it. So
            // {"hideReadCount":1} sets the flag, while {} or a non-JSON keyword leaves it false.
            if (!StringUtils.isEmpty(column.keyword)) {
                final JSONObject jsonObject = new JSONObject(column.keyword);
                if (1 == jsonObject.getInt("hideReadCount")) {
                    hideReadCount = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initViews() {
        Logger.d(TAG, TAG + "-initViewsAndEvents-");
        // Registers for tab-switch events before the first load; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        if (activity instanceof HomeActivity) {
            // currentIndex must be read before loadData, because the presenter is built with it.
            currentIndex = ((HomeActivity) getActivity()).currentIndex;
        }
        setupTabStyle();
        // Keeps two pages on each side of the current one alive, so nearby tabs are not rebuilt as
        // the user moves between them.
        vpNews.setOffscreenPageLimit(2);
        // Swiping is turned off, so the page changes only through the tab bar.
        setSlideEnabled(false);
        loadData();
    }


    @Override
    protected void onFirstUserVisible() {
        Logger.d(TAG, TAG + "-onFirstUserVisible-");
    }

    @Override
    protected void onUserVisible() {
        // Logs when this fragment becomes visible, with the column name.
        Logger.d(TAG, TAG + "-onUserVisible-" + column.columnName);
    }

    @Override
    protected void onUserInvisible() {
        Logger.d(TAG, TAG + "-onUserInvisible-" + column.columnName);
    }


    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void getNewData(int pageIndex, ArrayList<HashMap<String, String>> data, boolean isFromHttp, boolean hasMore, boolean isFreshData) {
        // Drops results that arrive after the fragment has left its host, since the header views
        // may no longer be usable.
        if (isDetached() || isRemoving() || !isAdded() || context == null) {
            return;
        }
        refreshHeader(data);
    }

    public void refreshHeader(ArrayList<HashMap<String, String>> data) {
        // Example: with topCount 3 and 10 items, the first 3 go into the header; with only 2
        // items, or with topCount 0, the header is hidden.
        if (topCount > 0 && data.size() >= topCount) {
            ArrayList<HashMap<String, String>> data1 = new ArrayList<>();
            for (int i = 0; i < topCount; i++) {
                data1.add(data.get(i));
            }
            // Built with an empty click listener and the copied items; the header's old children
            // are replaced rather than appended to.
            NewHeaderView newHeaderView = new NewHeaderView(context, false, topCount, parentColumnId, hideReadCount, 1, Column.NewColumn2ColumnBean(column), new ItemClickListener() {
            }, false, data1, false, activity);
            newHeaderView.setData(data1);
            newHeaderView.setPageCount(topCount);

            if (topCount > 0) {
                header_layout.removeAllViews();
                header_layout.addView(newHeaderView);
            }
            header_layout.setVisibility(View.VISIBLE);
        } else {
            header_layout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerColumSwitch(EventMessages.PairEvent pairEvent) {
        int formTab = pairEvent.fromIndex;
        int toTab = pairEvent.toIndex;
        // Only a real switch between two different tabs that lands on this fragment's tab triggers
        // a reload.
        if (formTab != toTab) {
            //如果是当前首页的tab，则重新加载
            if (currentIndex == toTab) {
                // Lets the coming onColumnsLoaded keep the current pager if the number of columns
                // has not changed.
                needReload = true;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads after a 150 ms delay and then clears anything else still queued
                        // on this handler.
                        loadData();
                        handler.removeCallbacksAndMessages(null);
                    }
                }, 150L);
            }
        }
    }

    @Override
    public void setSubColumn(NewColumn parent, ArrayList<NewColumn> subList) {

    }

    @Override
    public void setHasMoretData(boolean hasMore, int pageIndex, int pageSize, int pageNO, int lastChangeTime) {

    }

    @Override
    public void onColumnsLoaded(NewColumn column, ArrayList<NewColumn> columns, ArrayList<NewColumn> subList,
                                ArrayList<ColumnsResponse.ChannelBean> columnList, HashMap<Integer, ArrayList<NewColumn>> columnsMap, int cacheHours, boolean isTenderExpired) {
        // Takes the column and topCount from the presenter's result, replacing the values read
        // from the arguments.
        this.column = column;
        topCount = this.column.topCount;
        // The first load always builds, since needReload starts false. On a reload, the same count
        // keeps the pager (5 columns before and 5 after), while a new count rebuilds it (5 before,
        // 6 after).
        if (needReload && lastColumnCount == columns.size()) {
            needReload = false;
        } else {
            setColumnNames(columns);
            fragments = createFragments(columns);
            setupViewPager(fragments);
        }
        // Kept equal to the fragment count, which equals the column count whenever the pager was
        // built from these columns.
        lastColumnCount = fragments.size();

        // Started on every load, even when the pager is kept, so the header items are refreshed
        // each time through getNewData.
        this.columnPresenter = new ColumnPresenter(context, this, Column.NewColumn2ColumnBean(this.column), 0);
        this.columnPresenter.start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.d(TAG, TAG + "-onPageScrolled-");
    }

    @Override
    public void onPageSelected(int position) {
        Logger.d(TAG, TAG + "-onPageSelected-news-columns-position-" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.d(TAG, TAG + "-onPageScrollStateChanged-");
    }

    public void setCurrentPosition(int position) {
        // Logs the requested page.
        Logger.d(TAG, TAG + "-setCurrentPosition-" + position);
        if (vpNews != null) {
            // The position is stored even when the pager is not bound, so setupViewPager can
            // reselect it later.
            vpNews.setCurrentItem(position, false);
        }
        currentPosition = position;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void startLoadNetData(boolean isPtrFresh, boolean isFreshData) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {
        // Shows the presenter's error message as a toast.
        ToastUtils.show(msg);
    }

    @Override
    public void showTenantExpireDialog(String errorMsg) {
        // The tenant-expired dialog is shown only when the host activity is a BaseActivity;
        // otherwise the message is dropped.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showTenantExpireDialog(errorMsg);
        }
    }


    @Override
    public void showCloseApp() {

    }

    @Override
    public void getCurrentColumn(NewColumn column) {

    }

    @Override
    public void getNextData(int items, ArrayList<HashMap<String, String>> data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here to pair with registration in initViews. Otherwise, a pending
        // reload event could reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passing false turns off swiping and stops child scrolling; passing true turns both back on.
     */
    public void setSlideEnabled(boolean isTouch) {
        vpNews.setSlide(isTouch);
        vpNews.setStopChildScroll(!isTouch);
    }


}
