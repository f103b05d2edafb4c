package com.raltetix.news.qinghairb.home.ui.newsFragments;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.ActivitesViewPagerFragment;
import com.raltetix.news.qinghairb.activites.ui.SportDetailFragment;
import com.raltetix.news.qinghairb.adv.bean.ColumenAdvBean;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusDetailFragment;
import com.raltetix.news.qinghairb.audio.ui.AudioListFragment;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.baoliao.ui.BaoliaoListFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bookcase.ui.HomeServiceBookCaseFragment;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.core.view.ScrollListener;
import com.raltetix.news.qinghairb.creation.fragment.CreationListFragment;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperFragment;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperStyleFragment;
import com.raltetix.news.qinghairb.flyCard.FlyCardUtil;
import com.raltetix.news.qinghairb.home.ui.BlankFragment;
import com.raltetix.news.qinghairb.home.ui.DefaultBaoliaoFragment;
import com.raltetix.news.qinghairb.home.ui.HomeActivityNew;
import com.raltetix.news.qinghairb.home.ui.HomeBaoliaoFragment;
import com.raltetix.news.qinghairb.home.ui.HomeScoreMallFragment;
import com.raltetix.news.qinghairb.home.ui.HomeWebViewFragment;
import com.raltetix.news.qinghairb.home.ui.UserCenterFragment;
import com.raltetix.news.qinghairb.home.ui.XiaoETongWebViewFragment;
import com.raltetix.news.qinghairb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.qinghairb.home.ui.political.HomePoliticalTabFragment;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceFragment;
import com.raltetix.news.qinghairb.home.ui.service.ServiceCategoryFragment;
import com.raltetix.news.qinghairb.home.ui.trade.TradeViewPagerFragment;
import com.raltetix.news.qinghairb.newsdetail.view.AudioView;
import com.raltetix.news.qinghairb.newsdetail.fragments.NewSpecialColumnFragemnt;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalListFragment;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalParentFragment;
import com.raltetix.news.qinghairb.smallVideo.fragment.SmallVideoFragment;
import com.raltetix.news.qinghairb.socialHub.SocialHubPagerFragment;
import com.raltetix.news.qinghairb.subscribe.ui.SubscribeFragment;
import com.raltetix.news.qinghairb.topicPlus.fragment.TopicDiscussDetailFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnListFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastBannerFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastParentFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastVideoDetailsFragment;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.videoPlayer.ui.VideoPlayerManager;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.qinghairb.widget.TwoLineColumnRecyclerView;
import com.dm.mdstream.utils.StreamPageUtils;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Home-tab fragment that turns a column's child columns into the pages of a ViewPager; each
 * child's columnStyle picks the page fragment and its arguments.
 */
public class NewsViewPagerFragment extends BaseFragment implements ScrollListener, ViewPager.OnPageChangeListener,
        AboveColumnAdapter.PageCallback, ColumnEventListener, AudioView {

    /**
     * Static, so it is shared by every instance. The first news or local page built after it goes
     * false claims the pull-down search bar, and every later page gets searchbar=false until it is
     * cleared.
     */
    private static boolean refreshing;
    ColumenAdvBean.ListBean advBean;
    public int currentPosition3;
    private String showIconFlag;
    boolean awaitingColumns;
    private NewColumn column;
    public int attID = 0;
    private String parentColumnName = "";
    private int currentPosition = 0;
    /**
     * Once true, later children no longer move currentPosition3 or currentPosition, so the first
     * child with defaultSwitchPostion == 1 wins.
     */
    private boolean hasDefaultSwitch = false;// 记录初始化是否有默认切换栏目
    private Column columnBean = new Column();
    private boolean hasNewsViewPager = false;
    public String customColumnName = "";
    FrameLayout flNewsContainer;
    LinearLayout headerLayout;
    Toolbar toolbar;
    LinearLayout bottomBarLayout;
    View topView;
    View bottomView;
    int currentColumnPosition;
    View footerView;

    /**
     * 数据源
     */
    private ArrayList<Fragment> createFragments(ArrayList<NewColumn> childColumns) {
        /* 1.先构建出ViewPager的数据源 */
        ArrayList<Fragment> data = new ArrayList<>();
        // A detached fragment or a null context gives an empty list and leaves the existing child
        // fragments untouched.
        if (isDetached() || context == null) {
            return new ArrayList<>();
        }
        // Child fragments are reset only when there is at least one column to rebuild. A null or
        // empty list returns the empty data list and keeps the old pages.
        if (childColumns != null && childColumns.size() > 0) {
            resetChildFragments();
        } else {
            return data;
        }
        int size = childColumns.size();
        for (int i = 0; i < size; i++) {
            NewColumn column = childColumns.get(i);
            // Columns named with the custom-column tag get no page. The loop index i still
            // advances, so bundle indices can skip values and may not match positions in the
            // returned list.
            if (column.columnName.equals(TwoLineColumnRecyclerView.customColumnTag)) {
                continue;
            }

            // size counts every column, including skipped custom-tag ones, so this only fires when
            // the input list has exactly one element.
            if (size == 1) {
                customColumnName = column.columnName;
            }
            // Until a default switch is found, currentPosition3 tracks the latest index seen. With
            // no default at all it ends up as the last non-skipped index.
            if (!hasDefaultSwitch) {
                currentPosition3 = i;
                // 如果有切换默认值则替换如下
                if (column.defaultSwitchPostion == 1 && !FlyCardUtil.isFlyCardStyle(column.columnStyle)) {
                    currentPosition = i;
                    hasDefaultSwitch = true;
                }
            }
            // Only the first child of the first bottom column does this, and only when it is not a
            // news column with a top count and not a news-icon column. In that case the activity's
            // top image is made fully opaque, provided it has loaded and top_style_type is not 3.
            if (i == 0 && currentColumnPosition == 0 && !(column.topCount > 0 && "新闻".equalsIgnoreCase(column.columnStyle))
                    && !("新闻icon".equalsIgnoreCase(column.columnStyle))
            ) {
                Activity activity1 = activity;
                if (activity1 instanceof HomeActivityNew) {
                    int type = app.configBean.TopNewSetting.top_style_type;
                    boolean isLoadSuccess = ((HomeActivityNew) activity1).TopBgisLoadSuccess;
                    if (type != 3) {
                        if (isLoadSuccess) {
                            ((HomeActivityNew) activity1).setTopRedImgAlpha(1f, true);
                        }
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("currentViewpagerIndex", i);
            bundle.putInt("fragmentIndex", i);
            Fragment mFragment;
            // tradeColumn comes from the column's keyword JSON. A missing key, an empty keyword or
            // unparsable JSON all leave isTrade at 0.
            int isTrade = 0;
            try {
                if (!StringUtils.isEmpty(column.keyword)) {
                    JSONObject jsonObject = new JSONObject(column.keyword);
                    if (jsonObject.has("tradeColumn")) {
                        isTrade = jsonObject.optInt("tradeColumn");
                    } else {
                        isTrade = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 子页面构造参数里的头部视图只在可滚动隐藏头部且为首个底部栏目时传入
            if (app.configBean.FenceSetting.jrnshSetting.open_jrnsh_config && isTrade == 1) {
                mFragment = new TradeViewPagerFragment();
                bundle.putInt("currentIndex", i);
                bundle.putInt("thisParentColumnId", attID);
                bundle.putSerializable("column", column);
                mFragment.setArguments(bundle);
                this.column = column;
            } else if ("会员投稿".equalsIgnoreCase(column.columnStyle)) {
                mFragment = new CreationListFragment();
                bundle.putString("page_type", "2");
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("cid", column.columnID);
                bundle.putSerializable("NewColumn", column);
                mFragment.setArguments(bundle);
            } else if ("社圈".equalsIgnoreCase(column.columnStyle)) {
                // This condition is repeated in every branch: the header and bar views go to the
                // child only when the fence scrolls, this is the first bottom column and the
                // tools-bar header is shown. Otherwise the no-arg constructor is used and the
                // child gets no header views.
                if (app.configBean.FenceSetting.isScroll &&
                        currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new SocialHubPagerFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new SocialHubPagerFragment();
                }
                // isFloatAdv is true exactly when this fragment holds no column advert.
                bundle.putBoolean("isFloatAdv", advBean == null);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putSerializable("column", column);
                bundle.putString("theParentColumnName", column.columnName);
                bundle.putString("isShowIcon", showIconFlag);
                Activity activity1 = getActivity();
                if (activity1 instanceof HomeActivityNew) {
                    bundle.putInt("currentIndex", ((HomeActivityNew) activity1).currentIndex);
                }
                bundle.putBoolean("isNewsViewPager", true);
                mFragment.setArguments(bundle);
                hasNewsViewPager = true;
            } else if ("活动".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new ActivitesViewPagerFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new ActivitesViewPagerFragment();
                }
                bundle.putBoolean("isFloatAdv", advBean == null);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putSerializable("column", column);
                bundle.putString("theParentColumnName", column.columnName);
                bundle.putString("activites_ismine", "0");
                bundle.putString("isShowIcon", showIconFlag);
                Activity activity1 = getActivity();
                if (activity1 instanceof HomeActivityNew) {
                    bundle.putInt("currentIndex", ((HomeActivityNew) activity1).currentIndex);
                }
                bundle.putBoolean("isNewsViewPager", true);
                mFragment.setArguments(bundle);
                hasNewsViewPager = true;
            } else if ("音频".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new AudioListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new AudioListFragment();
                }
                bundle.putBoolean("isFloatAdv", advBean == null);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putString("columnID", column.columnID + "");
                bundle.putSerializable("column", column);
                bundle.putString("paentcolumnID", attID + "");
                mFragment.setArguments(bundle);
            } else if ("电视".equalsIgnoreCase(column.columnStyle) || "广播".equalsIgnoreCase(column.columnStyle)) {
                // columnShowStyle 3 uses the banner page. Its index is passed as
                // currentIndexFragment and the activity's index as currentIndexActivity, on top of
                // the shared keys below.
                if (column.columnShowStyle == 3) {
                    mFragment = new TvCastBannerFragment();
                    bundle.putInt("currentIndexFragment", i);
                    Activity activity1 = getActivity();
                    if (activity1 instanceof HomeActivityNew) {
                        bundle.putInt("currentIndexActivity", ((HomeActivityNew) activity1).currentIndex);
                    }
                } else {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new TvCastParentFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new TvCastParentFragment();
                    }
                }
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putString("theParentColumnName", column.columnName);
                bundle.putString("isShowIcon", showIconFlag);
                Activity activity1 = getActivity();
                if (activity1 instanceof HomeActivityNew) {
                    bundle.putInt("currentIndex", ((HomeActivityNew) activity1).currentIndex);
                }
                bundle.putBoolean("isNewsViewPager", true);
                bundle.putSerializable("column", column);
                mFragment.setArguments(bundle);
                hasNewsViewPager = true;
            } else if ("新闻".equalsIgnoreCase(column.columnStyle) || "新闻icon".equalsIgnoreCase(column.columnStyle)
                    || "推荐".equalsIgnoreCase(column.columnStyle)) {
                // The keyword JSON marks a news column as political when wenzheng == 1. A null or
                // invalid keyword throws and is treated as 0.
                int isPoliticalNews;
                try {
                    String str = column.keyword;
                    JSONObject obj = new JSONObject(str);
                    //看一下有没有问政这个keyword
                    if (obj.has("wenzheng") && obj.getInt("wenzheng") == 1) {
                        isPoliticalNews = 1;
                    } else {
                        isPoliticalNews = 0;
                    }
                } catch (Exception e) {
                    isPoliticalNews = 0;
                }
                if (isPoliticalNews != 0) {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                            && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new AskPoliticalParentFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new AskPoliticalParentFragment();
                    }
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", column.columnID);
                    bundle.putString("columnName", column.columnName);
                    bundle.putString("isShowIcon", showIconFlag);
                    bundle.putInt("currentIndex", currentColumnPosition);
                    bundle.putBoolean("isMyPolitical", false);
                    bundle.putBoolean("parentColumnIsNews", true);
                    bundle.putSerializable("column", column);
                    mFragment.setArguments(bundle);
                } else {
                    if (app.configBean.FenceSetting.isScroll &&
                            currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new NewsColumnListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView, flNewsContainer);
                    } else {
                        mFragment = new NewsColumnListFragment();
                    }
                    // followBannerScrollIndex is set once, while it is still -1, and only when a
                    // default-switched column exists. hasDefaultSwitch is already true here, so
                    // the ternary always yields currentPosition.
                    if (app.configBean.TopNewSetting.top_style_type != 3 &&
                            app.followBannerScrollIndex == -1) {
                        if (hasDefaultSwitch) {
                            app.followBannerScrollIndex = hasDefaultSwitch ? currentPosition : i;
                            Activity activity1 = activity;
                            if (activity1 instanceof HomeActivityNew) {
                                // Without a current tab slide layout, the index is kept on the
                                // activity as the custom follow color index instead.
                                if (((HomeActivityNew) activity1).getCurrentTabSlideLayout() != null) {
                                    ((HomeActivityNew) activity).getCurrentTabSlideLayout().followColumnIndex = app.followBannerScrollIndex;
                                } else {
                                    //换肤颜色
                                    ((HomeActivityNew) activity).customFollowColumnColorIndex = app.followBannerScrollIndex;
                                }
                            }
                            bundle.putBoolean("news_top_banner_bg", true);
                        }
                    }
                    // Only the first news page to reach this point since refreshing was cleared
                    // can get the search bar, and only if it is at index 0 with
                    // isShowPullSearchBar set to "1".
                    if (!refreshing) {
                        refreshing = true;
                        // 下拉搜索功能实现，且首个Fragment
                        if ("1".equals(ReaderApplication.getInstace().configBean.NewsListSetting.isShowPullSearchBar)
                                && i == 0) {
                            bundle.putBoolean("searchbar", true);
                        } else {
                            bundle.putBoolean("searchbar", false);
                        }
                    } else {
                        bundle.putBoolean("searchbar", false);
                    }
                    bundle.putString("paentcolumnID", attID + "");
                    bundle.putBoolean("isFloatAdv", advBean == null);
                    bundle.putBoolean("isHomeScroll", true);
                    // News pages receive the column converted by exchangeNewColumn, not the
                    // NewColumn itself.
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                }
                // This single setArguments call covers both the political and the plain news
                // sub-branches.
                mFragment.setArguments(bundle);
                this.column = column;
            } else if ("读报".equalsIgnoreCase(column.columnStyle)) {
                // epaper_style 1 selects the styled e-paper page. When the host is not
                // HomeActivityNew, ColumnLvPosition is "2" for the first bottom column and "1"
                // otherwise.
                if (app.configBean.EpaperSetting.epaper_style == 1) {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new EpaperStyleFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new EpaperStyleFragment();
                    }
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("epaper", 1);
                    bundle.putInt("from_state", 1);
                    bundle.putString("columnId", column.columnID + "");
                    bundle.putSerializable("column", column);
                    Activity activity1 = getActivity();
                    if (activity1 instanceof HomeActivityNew) {
                        bundle.putInt("currentIndex", ((HomeActivityNew) activity1).currentIndex);
                    } else {
                        bundle.putString("ColumnLvPosition", currentColumnPosition == 0 ? "2" : "1");
                    }
                    mFragment.setArguments(bundle);
                } else {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new EpaperFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new EpaperFragment();
                    }
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("epaper", 1);
                    bundle.putInt("from_state", 1);
                    bundle.putString("columnId", column.columnID + "");
                    mFragment.setArguments(bundle);
                }
            } else if ("书架".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new HomeServiceBookCaseFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                } else {
                    mFragment = new HomeServiceBookCaseFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putSerializable("NewColumn", column);
                mFragment.setArguments(bundle);
            } else if ("服务".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new HomeServiceFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                } else {
                    mFragment = new HomeServiceFragment();
                }
                bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                mFragment.setArguments(bundle);
            } else if ("服务分类".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new ServiceCategoryFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                } else {
                    mFragment = new ServiceCategoryFragment();
                }
                bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                mFragment.setArguments(bundle);
            } else if ("外链".equalsIgnoreCase(column.columnStyle)) {
                // 问答+ 链接，解析失败时按网页打开
                if (column.linkUrl.contains("askPlusColumn")) {
                    try {
                        String linkUrl = column.linkUrl;
                        // Anything from "?version" on is dropped. For example
                        // ".../askPlusColumn?newsid=12_3?version=5" gives id "12". A missing
                        // segment or a non-numeric id throws and falls back to the web page.
                        if (linkUrl.contains("?version")) {
                            linkUrl = linkUrl.split("\\?version")[0];
                        }
                        String newsIDStr = linkUrl.split("askPlusColumn\\?")[1];
                        newsIDStr = newsIDStr.replace("newsid=", "");
                        newsIDStr = newsIDStr.split("_")[0];
                        if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                                && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                            mFragment = new AskBarPlusDetailFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                    currentColumnPosition, footerView);
                        } else {
                            mFragment = new AskBarPlusDetailFragment();
                        }

                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putBoolean("isHome", true);
                        bundle.putSerializable("column", column);
                        Activity activity1 = getActivity();
                        if (activity1 instanceof HomeActivityNew) {
                            bundle.putInt("currentIndex", ((HomeActivityNew) activity1).currentIndex);
                        }
                        bundle.putInt("news_id", Integer.parseInt(newsIDStr));
                        bundle.putString("news_title", column.columnName);
                        mFragment.setArguments(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (app.configBean.FenceSetting.isScroll &&
                                currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                            mFragment = new NewsWebViewFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                    currentColumnPosition, footerView);
                        } else {
                            mFragment = new NewsWebViewFragment();
                        }
                        bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putInt("theParentColumnID", column.columnID);
                        bundle.putString("theParentColumnName", column.columnName);
                        bundle.putInt("fragmentIndex", i);
                        bundle.putString("URL", column.linkUrl);
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        mFragment.setArguments(bundle);
                    }
                } else if (column.linkUrl.contains("topicColumn")) {//话题
                    try {
                        String linkUrl = column.linkUrl;
                        int topicDetailType = 2;
                        if (linkUrl.contains("?version")) {
                            linkUrl = linkUrl.split("\\?version")[0];
                        }
                        // 链接形如 .../topicColumn/{类型}/{话题id}/{讨论id}?topicDetailType=3
                        if (linkUrl.contains("?topicDetailType")) {//能截取出话题类型就截取一下，没有就是类型是2
                            // topicDetailType defaults to 2. For example
                            // "?topicDetailType=3&version=1" gives 3, and an empty value keeps 2.
                            String[] tempUrl = linkUrl.split("\\?topicDetailType=");
                            linkUrl = tempUrl[0];
                            String theTopicDetailType = tempUrl[1];
                            if (theTopicDetailType.contains("&version")) {
                                topicDetailType = Integer.parseInt(theTopicDetailType.split("&version")[0]);
                            } else if (StringUtils.isEmpty(theTopicDetailType)) {
                                topicDetailType = 2;
                            } else {
                                topicDetailType = Integer.parseInt(theTopicDetailType);
                            }
                        }
                        // For example "topicColumn/a/7/9" splits to [a, 7, 9] and builds the
                        // keyword "{topicDetailID:7,discussID:9}". The parseInt calls only check
                        // that the parts are numeric, and any failure drops to the web fallback.
                        String[] tempTopicColumn = linkUrl.split("topicColumn/")[1].replace("topicColumn/", "").split("/");
                        String keyStringDetail = "{";
                        if (tempTopicColumn.length >= 3) {
                            for (int j1 = 0; j1 < tempTopicColumn.length; j1++) {
                                if (j1 == 1) {//话题id
                                    Integer.parseInt(tempTopicColumn[j1]);
                                    keyStringDetail = keyStringDetail + "topicDetailID:" + tempTopicColumn[j1];
                                } else if (j1 == 2) {//讨论id
                                    Integer.parseInt(tempTopicColumn[j1]);
                                    keyStringDetail = keyStringDetail + ",discussID:" + tempTopicColumn[j1] + "}";
                                }
                            }
                        } else {
                            for (int j1 = 0; j1 < tempTopicColumn.length; j1++) {
                                if (j1 == 1) {//话题id
                                    Integer.parseInt(tempTopicColumn[j1]);
                                    keyStringDetail = keyStringDetail + "topicDetailID:" + tempTopicColumn[j1] + "}";
                                }
                            }
                        }
                        // This overwrites the column's keyword in place, so the parsed ids travel
                        // inside the serialized column.
                        column.keyword = keyStringDetail;
                        // With fewer than three path parts there is no discussion id, so the topic
                        // detail page is used. With three or more, the discussion page is used.
                        if (tempTopicColumn.length < 3) {
                            if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                                    && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                mFragment = new TopicPlusColumnDetailRvFragment(toolbar, bottomBarLayout,
                                        topView, headerLayout, bottomView, currentColumnPosition, footerView);
                            } else {
                                mFragment = new TopicPlusColumnDetailRvFragment();
                            }
                        } else {
                            if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                                    && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                mFragment = new TopicDiscussDetailFragment(toolbar, bottomBarLayout,
                                        topView, headerLayout, bottomView, currentColumnPosition, footerView);
                            } else {
                                mFragment = new TopicDiscussDetailFragment();
                            }
                        }
                        bundle.putInt("topicDetailType", topicDetailType);
                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        bundle.putBoolean("isHome", true);
                        bundle.putBoolean("isWebLink", true);
                        bundle.putString("topicTitle", column.fullColumn);
                        mFragment.setArguments(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (app.configBean.FenceSetting.isScroll &&
                                currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                            mFragment = new NewsWebViewFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                    currentColumnPosition, footerView);
                        } else {
                            mFragment = new NewsWebViewFragment();
                        }
                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                        bundle.putInt("theParentColumnID", column.columnID);
                        bundle.putString("theParentColumnName", column.columnName);
                        bundle.putString("URL", column.linkUrl);
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        mFragment.setArguments(bundle);
                    }
                } else if (StringUtils.isXiaoETongUrl(column.linkUrl, context, false)) {
                    mFragment = new XiaoETongWebViewFragment();
                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("theParentColumnID", column.columnID);
                    bundle.putString("theParentColumnName", column.columnName);
                    bundle.putString("url", column.linkUrl);
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    mFragment.setArguments(bundle);
                } else if (StringUtils.isHomeWebUrl(column.linkUrl)) {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new HomeWebViewFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                    } else {
                        mFragment = new HomeWebViewFragment();
                    }
                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("theParentColumnID", column.columnID);
                    bundle.putInt("currentIndex", currentColumnPosition);
                    bundle.putString("theParentColumnName", column.columnName);
                    bundle.putString("url", column.linkUrl);
                    mFragment.setArguments(bundle);
                } else if (StringUtils.isSportUrl(column.linkUrl)) {
                    mFragment = new SportDetailFragment();
                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("theParentColumnID", column.columnID);
                    bundle.putString("theParentColumnName", column.columnName);
                    bundle.putString("url", column.linkUrl);
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    mFragment.setArguments(bundle);
                } else {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                            && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new NewsWebViewFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new NewsWebViewFragment();
                    }
                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("theParentColumnID", column.columnID);
                    bundle.putString("theParentColumnName", column.columnName);
                    bundle.putString("URL", column.linkUrl);
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    mFragment.setArguments(bundle);
                }
            } else if ("报料".equalsIgnoreCase(column.columnStyle)) {
                // Tip-off types 1 and 3 use the home tip-off page; any other type gets the list
                // page.
                if (column.getTipOffType() == 1 || column.getTipOffType() == 3) {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new HomeBaoliaoFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                    } else {
                        mFragment = new HomeBaoliaoFragment();
                    }
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", column.columnID);
                    bundle.putString("theParentColumnName", column.columnName);
                    bundle.putSerializable("column", column);
                    mFragment.setArguments(bundle);
                } else {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new BaoliaoListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView, currentColumnPosition, footerView);
                    } else {
                        mFragment = new BaoliaoListFragment();
                    }
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", column.columnID);
                    bundle.putString("theParentColumnName", column.columnName);
                    mFragment.setArguments(bundle);
                }
            } else if ("政情".equalsIgnoreCase(column.columnStyle)) {
                mFragment = new HomePoliticalTabFragment();
                bundle.putInt("thisAttID", column.columnID);
                bundle.putString("theParentColumnName", column.columnName);
                mFragment.setArguments(bundle);
            } else if ("问答+".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new AskBarPlusColumnListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new AskBarPlusColumnListFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                mFragment.setArguments(bundle);

            } else if ("话题+".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new TopicPlusColumnListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new TopicPlusColumnListFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                // A topicDetailType of -1 means unset, and 2 is sent in its place.
                if (column.getTopicDetailType() == -1) {
                    bundle.putInt("topicDetailType", 2);
                } else {
                    bundle.putInt("topicDetailType", column.getTopicDetailType());
                }
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                mFragment.setArguments(bundle);
            } else if ("话题详情".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new TopicPlusColumnDetailRvFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new TopicPlusColumnDetailRvFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                if (column.getTopicDetailType() == -1) {
                    bundle.putInt("topicDetailType", 2);
                } else {
                    bundle.putInt("topicDetailType", column.getTopicDetailType());
                }
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                mFragment.setArguments(bundle);
            } else if ("个人中心".equalsIgnoreCase(column.columnStyle)) {
                // bottom_user_center_style 0 shows the user center; any other value shows
                // DefaultBaoliaoFragment.
                if (app.configBean.TopNewSetting.bottom_user_center_style == 0) {
                    mFragment = new UserCenterFragment();
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    mFragment.setArguments(bundle);
                } else {
                    mFragment = new DefaultBaoliaoFragment();
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    mFragment.setArguments(bundle);
                }
            } else if ("专栏".equalsIgnoreCase(column.columnStyle)) {
                mFragment = new NewSpecialColumnFragemnt();
                // The special column page reuses fields: liveAddress is sent as fileID and imgUrl
                // as titleImageUrl and share_pic.
                String newmatterID = column.getColumnID() + "";
                String filleID = column.getLiveAddress();
                String columnName = column.getImgUrl();
                bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putString("specialTitle", "");
                bundle.putString("abstract", "");
                bundle.putString("linkID", newmatterID);
                bundle.putString("fileID", filleID);
                bundle.putString("switchStyle", column.switchStyle);
                bundle.putInt("columnID", column.getColumnID());
                bundle.putString("titleImageUrl", columnName);
                bundle.putString("columnFullName", column.getColumnName());
                bundle.putString("share_pic", column.getImgUrl());
                mFragment.setArguments(bundle);
            } else if ("订阅".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new SubscribeFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new SubscribeFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                mFragment.setArguments(bundle);
            } else if ("积分商城".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new HomeScoreMallFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new HomeScoreMallFragment();
                }

                bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("isHomeScroll", true);
                bundle.putString("columnName", column.columnName);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putString("url", column.linkUrl);
                mFragment.setArguments(bundle);
            } else if ("本地".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new NewsColumnListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new NewsColumnListFragment();
                }
                if (!refreshing) {
                    refreshing = true;
                    // 下拉搜索功能实现，且首个Fragment
                    if ("1".equals(ReaderApplication.getInstace().configBean.NewsListSetting.isShowPullSearchBar)
                            && i == 0) {
                        bundle.putBoolean("searchbar", true);
                    } else {
                        bundle.putBoolean("searchbar", false);
                    }
                    // When the search icon is shown, the search bar is forced off even for the
                    // page that claimed it. refreshing stays set regardless.
                    if ("1".equalsIgnoreCase(app.configBean.TopOldSetting.TopOldSettingList.isShowSearchIcon)) {
                        bundle.putBoolean("searchbar", false);
                    }
                } else {
                    bundle.putBoolean("searchbar", false);
                }
                bundle.putString("paentcolumnID", attID + "");
                bundle.putString("localColumnParentColumnID", column.columnID + "");
                bundle.putBoolean("isFloatAdv", advBean == null);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                // Every local page receives the same shared columnBean instance.
                bundle.putSerializable("childColumn", columnBean);
                bundle.putString("clickFrom", "top_tab");
                mFragment.setArguments(bundle);
                this.column = column;
            } else if ("人民日报推荐".equalsIgnoreCase(column.columnStyle)) {
                // The stream list needs the SDK switch on and privacy agreed. Otherwise an empty
                // BlankFragment takes the slot, with no arguments, so indices stay aligned.
                if (app.configBean.OverallSetting.ManaSDK.mana_init_switch_flag && app.isAgreePrivacy) {
                    mFragment = StreamPageUtils.createStreamListFragment(app.configBean.OverallSetting.ManaSDK.mana_recommend_key);
                } else {
                    mFragment = new BlankFragment();
                }
            } else if ("视频".equalsIgnoreCase(column.columnStyle)) {
                if (VideoPlayerManager.getInstance().isDetailVideoType(column.videoType)) {
                    mFragment = new TvCastVideoDetailsFragment();
                    // Detail-type video pages get the column as a ColumnBean; the list page gets
                    // the exchanged column instead.
                    bundle.putSerializable("column", ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(column));
                } else {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new NewsColumnRvListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new NewsColumnRvListFragment();
                    }
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                }
                bundle.putString("thisParentColumnName", parentColumnName);
                bundle.putString("paentcolumnID", attID + "");
                bundle.putBoolean("isFloatAdv", advBean == null);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putBoolean("videoPlayer", true);
                bundle.putInt("TopCount", 0);
                bundle.putInt("fragmentIndex", i);
                mFragment.setArguments(bundle);
            } else if ("小视频".equalsIgnoreCase(column.columnStyle)) {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0 && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new SmallVideoFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new SmallVideoFragment();
                }
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("videoPlayer", true);
                bundle.putInt("TopCount", 0);
                mFragment.setArguments(bundle);
            } else if ("问政".equalsIgnoreCase(column.columnStyle)) {
                // politicsType 0 uses the political parent page. Any other type uses the list
                // page, and only type 1 shows the ask button.
                if (column.politicsType == 0) {
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                            && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new AskPoliticalParentFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new AskPoliticalParentFragment();
                    }
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", column.columnID);
                    bundle.putString("columnName", column.columnName);
                    bundle.putString("isShowIcon", showIconFlag);
                    bundle.putInt("currentIndex", currentColumnPosition);
                    bundle.putBoolean("isMyPolitical", false);
                    bundle.putSerializable("column", column);
                    mFragment.setArguments(bundle);
                } else {
                    boolean isShowMyAskParliamentButton = false;//是否显示"我要问政"按钮 true:显示 false：不显示
                    String politicType = "" + column.politicsType;
                    if (column.politicsType == 0) {
                        politicType = "";
                    } else if (column.politicsType == 1) {
                        isShowMyAskParliamentButton = true;
                    } else {
                        isShowMyAskParliamentButton = false;
                    }
                    if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                            && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        mFragment = new AskPoliticalListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                                currentColumnPosition, footerView);
                    } else {
                        mFragment = new AskPoliticalListFragment();
                    }
                    // The list page is given a new column carrying only the id and the name.
                    NewColumn columnnn = new NewColumn();
                    columnnn.columnID = column.columnID;
                    columnnn.columnName = column.columnName;
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putSerializable("column", columnnn);
                    bundle.putString("columnId", "");
                    bundle.putString("politicsType", politicType);
                    bundle.putBoolean("isMyPolitical", false);
                    bundle.putBoolean("isShowAskPoliticalButton", isShowMyAskParliamentButton);
                    mFragment.setArguments(bundle);
                }
            } else {
                if (app.configBean.FenceSetting.isScroll && currentColumnPosition == 0
                        && app.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    mFragment = new NewsColumnListFragment(toolbar, bottomBarLayout, topView, headerLayout, bottomView,
                            currentColumnPosition, footerView);
                } else {
                    mFragment = new NewsColumnListFragment();
                }
                // Flash-notice columns never show the floating advert.
                if ("快讯公告".equalsIgnoreCase(column.columnStyle)) {
                    bundle.putBoolean("isFloatAdv", false);
                } else {
                    bundle.putBoolean("isFloatAdv", advBean == null);
                }
                bundle.putString("paentcolumnID", attID + "");
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                if (app.configBean.TopNewSetting.top_style_type != 3 && app.followBannerScrollIndex == -1) {
                    if (hasDefaultSwitch) {
                        app.followBannerScrollIndex = hasDefaultSwitch ? currentPosition : i;
                        Activity activity1 = activity;
                        if (activity1 instanceof HomeActivityNew) {
                            if (((HomeActivityNew) activity1).getCurrentTabSlideLayout() != null) {
                                ((HomeActivityNew) activity1).getCurrentTabSlideLayout().followColumnIndex = app.followBannerScrollIndex;
                            } else {
                                //换肤颜色
                                ((HomeActivityNew) activity1).customFollowColumnColorIndex = app.followBannerScrollIndex;
                            }
                        }
                        bundle.putBoolean("news_top_banner_bg", true);
                    }
                }
                mFragment.setArguments(bundle);
            }
            // Every branch assigns a fragment, and the stream factory's result is the only one not
            // created here.
            if (mFragment != null) {
                data.add(mFragment);
            }
        }


        return data;
    }

}
