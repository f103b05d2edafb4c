package com.raltetix.news.qinghairb.home.ui;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.raltetix.news.qinghairb.Local.LocalFragment;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.ActivitesViewPagerFragment;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusDetailFragment;
import com.raltetix.news.qinghairb.audio.ui.AudioListFragment;
import com.raltetix.news.qinghairb.baoliao.ui.BaoliaoListFragment;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bookcase.ui.HomeServiceBookCaseFragment;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperFragment;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.home.ui.political.HomePoliticalTabFragment;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceFragment;
import com.raltetix.news.qinghairb.home.ui.service.ServiceCategoryFragment;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.newsdetail.fragments.NewSpecialColumnFragemnt;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalListFragment;
import com.raltetix.news.qinghairb.political.ui.AskPoliticalParentFragment;
import com.raltetix.news.qinghairb.smallVideo.fragment.SmallVideoFragment;
import com.raltetix.news.qinghairb.subscribe.ui.SubscribeFragment;
import com.raltetix.news.qinghairb.topicPlus.fragment.TopicDiscussDetailFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnListFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastParentFragment;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.dm.mdstream.ui.StreamFragment;
import com.dm.mdstream.utils.StreamPageUtils;
import com.founder.common.theme.Logger;
import com.mob.moblink.SceneRestorable;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Deprecated home screen. Each bottom or side column is shown as one fragment inside
 * R.id.container. A fragment is created on the first selection of a column and kept in a per-style
 * map keyed by the column ID string. Later selections reuse it instead of building a new one.
 */
@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks, DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {

    private LinearLayout bottomNavContainer;
    ImageView imgNavTab4;
    ImageView imgNavTab10;
    View toolbarBottomView;
    private FragmentManager fragmentManager;
    private NewColumn currentColumn;
    @BindView(R.id.home_top_tb)
    Toolbar homeToolbar;
    FrameLayout tabContainer;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    ImageView iconView;
    @BindView(R.id.container)
    FrameLayout layoutContainer;
    @BindView(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;
    View innerLine;
    View bottomDividerView;
    private ActionBar actionBar;
    TextView titleText;
    String headerStyle;
    boolean shouldRefreshNews;
    @BindView(R.id.toolbar_top_v0)
    View toolbar_top_v0;
    @BindView(R.id.toolbar_top_v2)
    View toolbar_top_v2;
    RelativeLayout leftLayout;
    public UserCenterFragment userCenterFragmentK;
    public HomeUserCenterFragment userCenterFragmentK2;
    public DefaultBaoliaoFragment userCenterFragmentKNew;
    ImageView defaultBackIcon;
    ImageView extraIcon;
    private int lastSelectedIndex;
    ObjectAnimator containerAnimator;
    private String bottomNavigationMode;
    int statusBarHeight;
    private boolean isRefreshing;
    private boolean hideNavigation;
    /**
     * Every fragment map below is keyed by String.valueOf(columnID). The same string is used as
     * the fragment tag when the fragment is added, so a map key and a fragment tag can be matched
     * against each other.
     */
    private HashMap<String, NewsViewPagerFragment> fragmentCache; // 加载fragmnet（新闻）
    private HashMap<String, EpaperFragment> epaperFragmentMap; // 加载fragmnet（报纸）
    private HashMap<String, EpaperListFragment> epaperListFragments; // 加载fragmnet（报纸）
    private HashMap<String, ActivitesViewPagerFragment> activitesFragments; // 加载fragmnet（活动）
    private HashMap<String, LocalFragment> localFragments; // 加载fragmnet（地方）
    private HashMap<String, HomeServiceFragment> homeServiceFragments; // 加载fragmnet（服务）
    private HashMap<String, HomeServiceBookCaseFragment> bookCaseFragments; // 加载fragmnet（书架）
    private HashMap<String, ServiceCategoryFragment> serviceCategoryFragments; // 加载fragmnet（服务分类）
    private HashMap<String, HomeWebViewFragment> webViewFragments; // 加载fragmnet（web）
    private HashMap<String, TopicDiscussDetailFragment> topicDiscussFragments; // 加载fragmnet（topicDiscss）
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailCache;// 加载fragmnet（外链话题详情）
    private HashMap<String, AskBarPlusDetailFragment> askBarDetailFragments; // 加载fragmnet（问答+详情）
    private HashMap<String, HomeTabFragment> tabFragmentsX;// 商城
    private HashMap<String, HomeBaoliaoFragment> baoliaoCache; // 加载fragmnet（报料）
    private HashMap<String, BaoliaoListFragment> baoliaoListFragments; // 加载fragmentList（报料）
    private HashMap<String, NewsColumnListFragment> columnListFragmentMap; // 加载fragmentList（直播、推荐、生活）
    private HashMap<String, HomePoliticalTabFragment> politicalTabFragments; // 加载fragmentList（政情）
    private HashMap<String, HomeScoreMallFragment> scoreMallFragments; // 加载积分商城fragment
    private HashMap<String, AskBarPlusColumnListFragment> askBarColumnListFragments; // 加载fragmentList（问答）
    private HashMap<String, TopicPlusColumnListFragment> topicColumnListFragments; // 加载fragmentList（话题）
    private HashMap<String, UserCenterFragment> tabFragmentsR; // 加载usercenterfragment
    private HashMap<String, HomeUserCenterFragment> tabFragmentsS; // 加载usercenterfragment
    private HashMap<String, DefaultBaoliaoFragment> tabFragmentsT;
    private HashMap<String, SubscribeFragment> subscribeFragments; // 订阅Fragment
    private HashMap<String, NewSpecialColumnFragemnt> specialColumnFragments; // 加载fragmnetList（专栏）
    private HashMap<String, NewsColumnListFragment> columnListCache; // 加载fragmentList（本地）
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailRvCache;// 加载fragmnet（话题详情）
    private HashMap<String, Fragment> fragmentCacheExtra; // 加载fragmnet（人民日报推荐）
    private HashMap<String, NewsColumnRvListFragment> columnRvCache; // 加载fragmnet（视频）
    private HashMap<String, SmallVideoFragment> smallVideoFragments; // 加载fragmnet（小视频）
    private HashMap<String, TvCastParentFragment> tvCastFragments;
    private HashMap<String, AskPoliticalListFragment> askPoliticalListFragments; // 加载fragmnetList（问政）
    private HashMap<String, AskPoliticalParentFragment> askPoliticalParentFragments; // 加载fragmnetList（问政）
    private HashMap<String, AudioListFragment> audioListFragments;
    /**
     * Position of the city (location) column in the column list. A value of 0 together with
     * isLocationColumnHandled == false lets showColumnFragment drop the cached city fragment when
     * another column is chosen.
     */
    public int LocationColumnPos;
    private boolean isLocationColumnHandled;
    private boolean hasMessageTip;//是否有新消息
    private String currentFragmentKey;
    private boolean isLinkPending;

    /**
     * Shows the fragment for one column and hides all the others in a single transaction. position
     * is the index used for the first-position toolbar behaviour. columnPos indexes
     * SportCheckInManager's column list, and -1 skips the column-switch analytics. The column
     * style string picks the fragment type. A style that matches no branch only hides everything,
     * so the container is left empty.
     */
    private void showColumnFragment(NewColumn column, int position, int columnPos) {
        final ConfigBean configBean = this.readApp.configBean;
        lastSelectedIndex = column.columnID;
        // key is used as the fragment tag and id as the map key. Both come from columnID (e.g.
        // columnID 105 gives "105"), so a cached entry can always be found again by its tag.
        String key = "" + lastSelectedIndex;

        String columnTitle = column.columnName;
        String columnStyle = column.columnStyle;

        String id = column.columnID + "";
        // 修改标题及背景
        setToolBarShowContent(column);

        // All hides, adds and removals below go into this one transaction, so the old and new
        // column change together when it is committed at the end.
        FragmentTransaction tran = fragmentManager.a();
        hideFragments(tran);//隐藏所有fragment
        // Posted before any fragment is created, so a fragment built further down does not receive
        // this selection's event through this post.
        EventBus.getDefault().post(new EventMessages.PairEvent(columnPos, position));
        // isShowIcon is "0" for plain styles. It is "1" for 新闻icon, and "2" for 新闻icon at position
        // 0 when headerStyle is "1". headerStyle must be non-null when the style is 新闻icon, or
        // equals throws.
        String isShowIcon = "0";
        if ("新闻icon".equalsIgnoreCase(columnStyle)) {
            if (headerStyle.equals("1") && position == 0) {
                isShowIcon = "2";
            } else {
                isShowIcon = "1";
            }
        }

        // The cached city column fragment is dropped only when leaving it for another position,
        // while the city column sits at index 0 and has not yet been handled.
        // isLocationColumnHandled is not set here, so this check runs again on every such
        // selection.
        if ((position != 0) && LocationColumnPos == 0 && !isLocationColumnHandled) {
            // 拥有当前城市栏目时清除当前城市栏目Fragment
            if (fragmentCache.size() > 0 && ReaderApplication.homeLocationColumn != null) {
                List<Fragment> fragments = fragmentManager.h();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    // fragment.getTag()有可能为null
                    if (ReaderApplication.homeLocationColumn != null && fragment.getTag() != null && fragment.getTag().equalsIgnoreCase("" + ReaderApplication.homeLocationColumn.getColumnID())) {
                        tran.q(fragment);
                        break;
                    }
                }
                // Removing the map entry forces the city column to be rebuilt with fresh arguments
                // the next time it is selected. Without it, the stale cached instance would be
                // reused.
                fragmentCache.remove("" + ReaderApplication.homeLocationColumn.getColumnID());
            }
        }

        if ("新闻".equalsIgnoreCase(columnStyle) || "新闻icon".equalsIgnoreCase(columnStyle)) {

            // After either branch, fragmentCache holds a fragment for id, so the get(id) calls
            // that follow cannot return null.
            if (fragmentCache.get(id) != null) {
                tran.u(fragmentCache.get(id));
                // The column advertisement is triggered again only on reuse. A newly created
                // fragment gets none from this call.
                fragmentCache.get(id).showColumnAdvertisement();
            } else {
                NewsViewPagerFragment newsFragment;
                Toolbar tb = homeToolbar;
                LinearLayout reloadingview = layout_toolbar_container;
                View line1 = toolbarBottomView;
                LinearLayout listviewbottom = bottomNavContainer;
                View line2 = innerLine;
                View toolbarText = toolbar_top_v0;
                FrameLayout layoutContainer = this.layoutContainer;
                ImageView homemsgimgview = imgFloatingHomeMsg;
                // The news fragment takes the home toolbar and surrounding views directly, so it
                // can drive them while its content scrolls. It is created with them whatever the
                // scroll setting or position is.
                newsFragment = new NewsViewPagerFragment(tb, reloadingview, line1, listviewbottom,
                        line2, position, toolbarText, layoutContainer, homemsgimgview);

                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", lastSelectedIndex);
                bundle.putString("theParentColumnName", columnTitle);
                bundle.putString("isShowIcon", isShowIcon);
                bundle.putInt("currentIndex", position);
                // Marks the instance that belongs to the city column. This is the instance that
                // the block above removes from the cache.
                bundle.putBoolean("isHomeLocation", position == LocationColumnPos);
                bundle.putSerializable("column", column);

                newsFragment.setArguments(bundle);
                tran.c(R.id.container, newsFragment, key);
                fragmentCache.put(id, newsFragment);
            }

            // notifyVisibleColumn runs only when the fragment is not reported as hidden. The same
            // check follows the list, topic, subscribe and local branches.
            if (!fragmentCache.get(id).isHidden())
            {
                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-ListViewToTopMessageEvent-" + id);
                notifyVisibleColumn();
            }
        } else if ("活动".equalsIgnoreCase(column.columnStyle)) {
            if (activitesFragments.get(id) != null) {
                tran.u(activitesFragments.get(id));
            } else {
                ActivitesViewPagerFragment allActivesFragnment;
                // This condition recurs in almost every branch. The constructor that receives the
                // toolbar views is used only when fence scrolling is enabled, the column is at
                // position 0 and the toolbar header setting is exactly "1". Every other case uses
                // the no-argument constructor. TopOldSettingList.isShowToolsBarHeader must be
                // non-null when the first two conditions hold.
                if (configBean.FenceSetting.isScroll && position == 0) {
                    if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;
                        allActivesFragnment = new ActivitesViewPagerFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    } else {
                        allActivesFragnment = new ActivitesViewPagerFragment();
                    }
                } else {
                    allActivesFragnment = new ActivitesViewPagerFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putSerializable("column", column);

                bundle.putString("theParentColumnName", column.columnName);
                bundle.putString("activites_ismine", "0");
                bundle.putString("isShowIcon", isShowIcon);
                bundle.putInt("currentIndex", position);
                bundle.putBoolean("isLvOneColumn", true);
                allActivesFragnment.setArguments(bundle);
                activitesFragments.put(id, allActivesFragnment);

                tran.c(R.id.container, allActivesFragnment, key);
            }
        } else if ("地方".equalsIgnoreCase(column.columnStyle)) {
            if (localFragments.get(id) != null) {
                tran.u(localFragments.get(id));
            } else {
                LocalFragment localFragment = new LocalFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", column.columnID);
                bundle.putSerializable("column", column);

                bundle.putString("theParentColumnName", column.columnName);
                bundle.putInt("spanCount", column.lifeColumnRowNum);
                bundle.putString("activites_ismine", "0");
                bundle.putString("isShowIcon", isShowIcon);
                bundle.putInt("currentIndex", position);
                localFragment.setArguments(bundle);
                localFragments.put(id, localFragment);

                tran.c(R.id.container, localFragment, key);
            }
        }
        else if ("读报".equalsIgnoreCase(columnStyle)) {

            // epaper_style 1 selects the list-style paper screen. Any other value selects
            // EpaperFragment. Each has its own cache, so a change of style while running leaves
            // the other cache untouched.
            boolean oldPaper = configBean.EpaperSetting.epaper_style == 1;

            if (oldPaper) {
                if (epaperListFragments.get(id) != null) {
                    tran.u(epaperListFragments.get(id));
                } else {
                    EpaperListFragment paperFragment = new EpaperListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putBoolean("isHome", true);
                    bundle.putString("leftOrTab", bottomNavigationMode);
                    bundle.putString("ColumnLvPosition", "1");
                    bundle.putBoolean("showDotStarted", hasMessageTip);
                    bundle.putInt("staBarHeight", statusBarHeight);
                    bundle.putString("columnId", id);
                    bundle.putSerializable("column", column);
                    paperFragment.setArguments(bundle);
                    epaperListFragments.put(id, paperFragment);

                    tran.c(R.id.container, paperFragment, key);
                    // currentFragmentKey is assigned only when a paper fragment is first created.
                    // Reusing a cached paper fragment, or showing any other style, leaves the
                    // previous value.
                    currentFragmentKey = key;
                }
            } else {
                if (epaperFragmentMap.get(id) != null) {
                    tran.u(epaperFragmentMap.get(id));
                } else {
                    EpaperFragment paperFragment;
                    if (configBean.FenceSetting.isScroll && position == 0) {
                        if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                            Toolbar tb = homeToolbar;
                            LinearLayout reloadingview = layout_toolbar_container;
                            View line1 = toolbarBottomView;
                            LinearLayout listviewbottom = bottomNavContainer;
                            View line2 = innerLine;
                            View topTitle = toolbar_top_v0;
                            paperFragment = new EpaperFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                        } else {
                            paperFragment = new EpaperFragment();
                        }
                    } else {
                        paperFragment = new EpaperFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putString("leftOrTab", bottomNavigationMode);
                    bundle.putBoolean("showDotStarted", hasMessageTip);
                    bundle.putInt("staBarHeight", statusBarHeight);
                    bundle.putString("columnId", id);
                    paperFragment.setArguments(bundle);
                    epaperFragmentMap.put(id, paperFragment);
                    tran.c(R.id.container, paperFragment, key);
                    currentFragmentKey = key;
                }
            }
        } else if ("服务".equalsIgnoreCase(columnStyle)) {

            if (homeServiceFragments.get(id) != null) {
                tran.u(homeServiceFragments.get(id));
            } else {
                HomeServiceFragment serviceFragment;
                if (configBean.FenceSetting.isScroll && position == 0) {
                    if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;
                        serviceFragment = new HomeServiceFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    } else {
                        serviceFragment = new HomeServiceFragment();
                    }
                } else {
                    serviceFragment = new HomeServiceFragment();
                }
                Bundle bundle = new Bundle();
                // The service column is the only branch that passes isHomeScroll false on its
                // normal path.
                bundle.putBoolean("isHomeScroll", false);
                bundle.putInt("thisAttID", lastSelectedIndex);
                // This branch and several others pass the column under "Column" (capital C) as a
                // converted Column bean. Other branches use "column" and pass the NewColumn
                // itself. Each receiving fragment reads its own key, so the key names and types
                // must not be unified here alone.
                bundle.putSerializable("Column", Column.NewColumn2ColumnBean(column));
                serviceFragment.setArguments(bundle);

                tran.c(R.id.container, serviceFragment, key);
                homeServiceFragments.put(id, serviceFragment);
            }
        } else if ("服务分类".equalsIgnoreCase(columnStyle)) {

            if (serviceCategoryFragments.get(id) != null) {
                tran.u(serviceCategoryFragments.get(id));
            } else {
                ServiceCategoryFragment serviceCateFragment;
                // Unlike the other branches, position is checked inside the scroll test here. The
                // outcome is the same: the view-taking constructor is used only at position 0 with
                // header "1".
                if (configBean.FenceSetting.isScroll) {
                    if (position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;

                        serviceCateFragment = new ServiceCategoryFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    }
                    else {
                        serviceCateFragment = new ServiceCategoryFragment();
                    }
                } else {
                    serviceCateFragment = new ServiceCategoryFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", lastSelectedIndex);
                bundle.putSerializable("Column", Column.NewColumn2ColumnBean(column));
                serviceCateFragment.setArguments(bundle);

                tran.c(R.id.container, serviceCateFragment, key);
                serviceCategoryFragments.put(id, serviceCateFragment);
            }
        } else if ("书架".equalsIgnoreCase(columnStyle)) {

            if (bookCaseFragments.get(id) != null) {
                tran.u(bookCaseFragments.get(id));
            } else {
                HomeServiceBookCaseFragment serviceBookCaseFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader
                        .equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    serviceBookCaseFragment = new HomeServiceBookCaseFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    serviceBookCaseFragment = new HomeServiceBookCaseFragment();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", lastSelectedIndex);
                bundle.putSerializable("NewColumn", column);
                serviceBookCaseFragment.setArguments(bundle);

                tran.c(R.id.container, serviceBookCaseFragment, key);
                bookCaseFragments.put(id, serviceBookCaseFragment);
            }
        } else if ("外链".equalsIgnoreCase(columnStyle)) {
            String keyword = column.keyword;
            boolean flag = false;
            // keyword is parsed as a JSON object. Any failure, including a null or non-JSON
            // keyword, leaves flag false, and the column is then treated as an ordinary link
            // rather than the 有赞 store.
            try {
                JSONObject jsonObject = new JSONObject(keyword);
                // optInt falls back to 0 when "isYouZan" is absent, so only an explicit 1 selects
                // the store fragment.
                int isyouzan = jsonObject.optInt("isYouZan", 0);
                if (isyouzan == 1)
                    flag = true;
                String sb = "xhdsb" +
                        "hstv";
                // If this field is present but not an integer, getInt throws and the catch clears
                // flag. Such a column therefore goes to the link path even when isYouZan is 1.
                if (jsonObject.has(sb)) {
                    jsonObject.getInt(sb);
                }
            } catch (Exception e) {
                flag = false;
            }
            if (flag) {
                // 有赞商城
                if (tabFragmentsX.get(id) != null) {
                    tran.u(tabFragmentsX.get(id));
                } else {
                    HomeTabFragment youzanFragment;
                    if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;
                        youzanFragment = new HomeTabFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    } else {
                        youzanFragment = new HomeTabFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", lastSelectedIndex);

                    bundle.putString("theParentColumnName", columnTitle);
                    bundle.putString("url", column.linkUrl);
                    bundle.putString("isYouZan", column.keyword);

                    youzanFragment.setArguments(bundle);

                    tran.c(R.id.container, youzanFragment, key);
                    tabFragmentsX.put(id, youzanFragment);
                }
            } else {

                // The four caches are checked in turn for the same id. Whatever fragment type was
                // first created for a link column is reused from then on, even if linkUrl has
                // changed since.
                if (webViewFragments.get(id) != null) {
                    tran.u(webViewFragments.get(id));
                }
                else {
                    if (askBarDetailFragments.get(id) != null) {
                        tran.u(askBarDetailFragments.get(id));
                    } else {
                        if (topicDiscussFragments.get(id) != null) {
                            tran.u(topicDiscussFragments.get(id));
                        } else {
                            if (topicDetailCache.get(id) != null) {
                                tran.u(topicDetailCache.get(id));
                            } else {
                            // linkUrl must be non-null here, because this check sits outside every
                            // try block.
                            if (!column.linkUrl.contains("askPlusColumn")) {
                                if (column.linkUrl.contains("topicColumn")) {
                                    String version = "=====>" + column.linkUrl;
                                    try {

                                        String detailURL = column.linkUrl;
                                        // Drops a trailing "?version" part first. For example,
                                        // "…/topicColumn/xhdsb/12/34?version=3" becomes
                                        // "…/topicColumn/xhdsb/12/34".
                                        if (column.linkUrl.contains("?version")) {
                                            detailURL= detailURL.split("\\?version")[0];
                                        }
                                        // 2 is the topic detail type used when the URL carries no
                                        // topicDetailType parameter.
                                        int topicDetailType = 2;
                                        // "…/xhdsb/12?topicDetailType=1&version=3" gives the URL
                                        // "…/xhdsb/12" and type 1. A non-numeric type makes
                                        // parseInt throw, which falls through to the web view
                                        // fallback.
                                        if (detailURL.contains("?topicDetailType")) {
                                            String[] urlParts = detailURL.split("\\?topicDetailType=");
                                            detailURL = urlParts[0];
                                            String type = urlParts[1];
                                            if (type.contains("&version")) {
                                                String reTyppe[] = type.split("&version");
                                                String typeLog = "====>" + reTyppe[0];
                                                topicDetailType = Integer.parseInt(reTyppe[0]);
                                            } else {
                                                if (!StringUtils.isEmpty(type)) {
                                                    topicDetailType = Integer.parseInt(type);
                                                }
                                            }
                                        }

                                        // Index [1] throws if the path lacks "topicColumn/xhdsb/".
                                        // The catch below then shows the link in a web view
                                        // instead.
                                        String s = detailURL.split("topicColumn/xhdsb/")[1];
                                        s = s.replace("topicColumn/xhdsb/", "");
                                        String assiglnStrings[] = s.split("/");
                                        String keyWord = "{";
                                        // The remaining path becomes the keyword. For example,
                                        // "12/34" gives "{topicDetailID:12,discussID:34}" and "12"
                                        // gives "{topicDetailID:12}". The parseInt calls only
                                        // check that the segments are numeric, and a failure drops
                                        // to the web view fallback.
                                        if (assiglnStrings.length >= 2) {

                                            for (int i = 0; i < assiglnStrings.length; i++) {
                                                if (i == 0) {
                                                    Integer.parseInt(assiglnStrings[0]);
                                                    keyWord += "topicDetailID:" + assiglnStrings[0];
                                                } else {
                                                    Integer.parseInt(assiglnStrings[1]);
                                                    keyWord += ",discussID:" + assiglnStrings[1] + "}";
                                                }
                                            }
                                        } else {
                                            for (int i = 0; i < assiglnStrings.length; i++) {
                                                if (i == 0) {
                                                    Integer.parseInt(assiglnStrings[0]);
                                                    keyWord += "topicDetailID:" + assiglnStrings[0] + "}";
                                                }
                                            }
                                        }

                                        // The passed-in column object is changed in place. The new
                                        // keyword stays on it after this call and is what the
                                        // topic fragments receive through exchangeNewColumn.
                                        column.keyword = keyWord;

                                        // Two or more path segments open the discussion detail. A
                                        // single segment opens the topic detail.
                                        if (assiglnStrings.length >= 2) {
                                            TopicDiscussDetailFragment topicDiscussDetailFragment;
                                            if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                                Toolbar tb = homeToolbar;
                                                LinearLayout reloadingview = layout_toolbar_container;
                                                View line1 = toolbarBottomView;
                                                LinearLayout listviewbottom = bottomNavContainer;
                                                View line2 = innerLine;
                                                View topTitle = toolbar_top_v0;
                                                topicDiscussDetailFragment = new TopicDiscussDetailFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                            } else {
                                                topicDiscussDetailFragment = new TopicDiscussDetailFragment();
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isHomeScroll", true);
                                            bundle.putInt("topicDetailType", topicDetailType);
                                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                                            bundle.putBoolean("isHome", true);
                                            bundle.putString("topicTitle", column.fullColumn);
                                            topicDiscussDetailFragment.setArguments(bundle);
                                            tran.c(R.id.container, topicDiscussDetailFragment, key);
                                            topicDiscussFragments.put(id, topicDiscussDetailFragment);
                                        } else {
                                            TopicPlusColumnDetailRvFragment topicPlusColumnDetailFragment;
                                            if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                                Toolbar tb = homeToolbar;
                                                LinearLayout reloadingview = layout_toolbar_container;
                                                View line1 = toolbarBottomView;
                                                LinearLayout listviewbottom = bottomNavContainer;
                                                View line2 = innerLine;
                                                View topTitle = toolbar_top_v0;
                                                topicPlusColumnDetailFragment = new TopicPlusColumnDetailRvFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                            } else {
                                                topicPlusColumnDetailFragment = new TopicPlusColumnDetailRvFragment();
                                            }

                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isHomeScroll", true);
                                            bundle.putInt("topicDetailType", topicDetailType);
                                            bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                                            bundle.putBoolean("isHome", true);
                                            bundle.putBoolean("isWebLink", true);
                                            bundle.putString("topicTitle", column.fullColumn);
                                            topicPlusColumnDetailFragment.setArguments(bundle);
                                            tran.c(R.id.container, topicPlusColumnDetailFragment, key);
                                            topicDetailCache.put(id, topicPlusColumnDetailFragment);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        HomeWebViewFragment wvurlFragment;
                                        if (configBean.FenceSetting.isScroll && position == 0) {
                                            if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                                Toolbar tb = homeToolbar;
                                                LinearLayout reloadingview = layout_toolbar_container;
                                                View line1 = toolbarBottomView;
                                                LinearLayout listviewbottom = bottomNavContainer;
                                                View line2 = innerLine;
                                                View topTitle = toolbar_top_v0;
                                                wvurlFragment = new HomeWebViewFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                            } else {
                                                wvurlFragment = new HomeWebViewFragment();
                                            }
                                        } else {
                                            wvurlFragment = new HomeWebViewFragment();
                                        }

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                                        bundle.putBoolean("isHomeScroll", true);
                                        bundle.putInt("thisAttID", lastSelectedIndex);

                                        bundle.putString("theParentColumnName", columnTitle);
                                        bundle.putString("description", column.description);
                                        bundle.putString("url", column.linkUrl);
                                        bundle.putString("isYouZan", column.keyword);

                                        wvurlFragment.setArguments(bundle);

                                        tran.c(R.id.container, wvurlFragment, key);
                                        webViewFragments.put(id, wvurlFragment);
                                    }
                                } else {

                                    HomeWebViewFragment wvurlFragment;
                                    if (configBean.FenceSetting.isScroll && position == 0) {
                                        if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                            Toolbar tb = homeToolbar;
                                            LinearLayout reloadingview = layout_toolbar_container;
                                            View line1 = toolbarBottomView;
                                            LinearLayout listviewbottom = bottomNavContainer;
                                            View line2 = innerLine;
                                            View topTitle = toolbar_top_v0;
                                            wvurlFragment = new HomeWebViewFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                        } else {
                                            wvurlFragment = new HomeWebViewFragment();
                                        }
                                    } else {
                                        wvurlFragment = new HomeWebViewFragment();
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                                    bundle.putBoolean("isHomeScroll", true);
                                    bundle.putInt("thisAttID", lastSelectedIndex);

                                    bundle.putString("theParentColumnName", columnTitle);
                                    bundle.putString("description", column.description);
                                    bundle.putString("url", column.linkUrl);
                                    bundle.putString("isYouZan", column.keyword);

                                    wvurlFragment.setArguments(bundle);

                                    tran.c(R.id.container, wvurlFragment, key);
                                    webViewFragments.put(id, wvurlFragment);
                                    // Only web view fragments created on this path are stored in
                                    // linkColumnFragment. Those created as fallbacks after a parse
                                    // failure are not.
                                    this.readApp.linkColumnFragment = wvurlFragment;
                                }
                            } else {
                                try {
                                    String columnUrl = column.linkUrl;
                                    if(columnUrl.contains("?version")){
                                        columnUrl = columnUrl.split("\\?version")[0];
                                    }

                                    // Extracts the question ID from a URL such as
                                    // "…askPlusColumn?newsid=57_xhdsb", which gives "57". If
                                    // "askPlusColumn?" is missing or the rest is not numeric, an
                                    // exception is thrown and the web view fallback below is used.
                                    String assig = columnUrl.split("askPlusColumn\\?")[1];
                                    String id_ = assig.replace("newsid=", "").replace("_xhdsb", "");
                                    AskBarPlusDetailFragment djFragment;

                                    if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                        Toolbar tb = homeToolbar;
                                        LinearLayout reloadingview = layout_toolbar_container;
                                        View line1 = toolbarBottomView;
                                        LinearLayout listviewbottom = bottomNavContainer;
                                        View line2 = innerLine;
                                        View topTitle = toolbar_top_v0;
                                        djFragment = new AskBarPlusDetailFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                    } else {
                                        djFragment = new AskBarPlusDetailFragment();
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isHome", true);
                                    bundle.putBoolean("isHomeScroll", true);
                                    bundle.putInt("news_id", Integer.parseInt(id_));
                                    bundle.putSerializable("column", column);
                                    bundle.putString("news_title", column.columnName);

                                    djFragment.setArguments(bundle);

                                    tran.c(R.id.container, djFragment, key);
                                    askBarDetailFragments.put(id, djFragment);
                                } catch (Exception e2) {
                                    e2.printStackTrace();

                                    HomeWebViewFragment wvurlFragment;
                                    if (configBean.FenceSetting.isScroll && position == 0) {
                                        if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                                            Toolbar tb = homeToolbar;
                                            LinearLayout reloadingview = layout_toolbar_container;
                                            View line1 = toolbarBottomView;
                                            LinearLayout listviewbottom = bottomNavContainer;
                                            View line2 = innerLine;
                                            View topTitle = toolbar_top_v0;
                                            wvurlFragment = new HomeWebViewFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                                        } else {
                                            wvurlFragment = new HomeWebViewFragment();
                                        }
                                    } else {
                                        wvurlFragment = new HomeWebViewFragment();
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                                    // This fallback passes isHomeScroll false, while the other web
                                    // view paths in this branch pass true.
                                    bundle.putBoolean("isHomeScroll", false);
                                    bundle.putInt("thisAttID", lastSelectedIndex);

                                    bundle.putString("theParentColumnName", columnTitle);
                                    bundle.putString("description", column.description);
                                    bundle.putString("url", column.linkUrl);
                                    bundle.putString("isYouZan", column.keyword);

                                    wvurlFragment.setArguments(bundle);

                                    tran.c(R.id.container, wvurlFragment, key);
                                    webViewFragments.put(id, wvurlFragment);
                                }
                            }
                            }
                        }
                    }
                }
            }
            // Runs on every 外链 selection, whether a fragment was reused or newly created.
            setYouZanWebViewBack(false);
        } else if ("报料".equalsIgnoreCase(columnStyle)) {

            // The list cache is checked before the single-form cache. A column keeps the kind it
            // was first created as, even if tipOffType changes later.
            if (baoliaoListFragments.get(id) != null) {
                tran.u(baoliaoListFragments.get(id));
            } else {
                if (baoliaoCache.get(id) != null) {
                    tran.u(baoliaoCache.get(id));
                } else {
                    // tipOffType 1 or 3 opens the single report form. Every other value opens the
                    // report list.
                    if (column.tipOffType == 1 || column.tipOffType == 3) {
                        HomeBaoliaoFragment baoliaoFragment;
                        if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader
                                .equals("1")) {
                            Toolbar tb = homeToolbar;
                            LinearLayout reloadingview = layout_toolbar_container;
                            View line1 = toolbarBottomView;
                            LinearLayout listviewbottom = bottomNavContainer;
                            View line2 = innerLine;
                            View topTitle = toolbar_top_v0;
                            baoliaoFragment = new HomeBaoliaoFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                        }else {
                            baoliaoFragment = new HomeBaoliaoFragment();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putInt("thisAttID", lastSelectedIndex);
                        bundle.putInt("tipOffType", column.tipOffType);
                        bundle.putString("theParentColumnName", columnTitle);
                        bundle.putSerializable("column", column);
                        baoliaoFragment.setArguments(bundle);

                        tran.c(R.id.container, baoliaoFragment, key);

                        baoliaoCache.put(id, baoliaoFragment);
                    } else {
                        BaoliaoListFragment blFragment;
                        if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader
                                .equals("1")) {
                            Toolbar tb = homeToolbar;
                            LinearLayout reloadingview = layout_toolbar_container;
                            View line1 = toolbarBottomView;
                            LinearLayout listviewbottom = bottomNavContainer;
                            View line2 = innerLine;
                            View topTitle = toolbar_top_v0;
                            blFragment = new BaoliaoListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                        } else {
                            blFragment = new BaoliaoListFragment();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isHomeScroll", true);
                        bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        bundle.putInt("thisAttID", column.columnID);
                        bundle.putInt("tipOffType", column.tipOffType);
                        bundle.putString("theParentColumnName", column.columnName);
                        blFragment.setArguments(bundle);

                        tran.c(R.id.container, blFragment, key);
                        baoliaoListFragments.put(id, blFragment);
                    }
                }
            }
        } else if ("音频".equalsIgnoreCase(column.columnStyle)) {
            if (audioListFragments.get(id) != null) {
                tran.u(audioListFragments.get(id));
            } else {
                AudioListFragment audioListFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View toolbarBottomView1 = toolbarBottomView;
                    LinearLayout bottomNavContainer1 = bottomNavContainer;
                    View innerLine1 = innerLine;
                    View toolbar_top_v01 = toolbar_top_v0;

                    // The audio list receives the column ID as a String under "columnID". Other
                    // branches use an int "thisAttID".
                    audioListFragment = new AudioListFragment(tb, reloadingview, toolbarBottomView1, bottomNavContainer1, innerLine1, position, toolbar_top_v01);
                } else {
                    audioListFragment = new AudioListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putString("columnID", id);
                args.putSerializable("column", column);
                audioListFragment.setArguments(args);

                tran.c(R.id.container, audioListFragment, key);
                audioListFragments.put(id, audioListFragment);
            }

        } else if ("直播".equalsIgnoreCase(columnStyle) || "推荐".equalsIgnoreCase(columnStyle)
                || "生活".equalsIgnoreCase(columnStyle)) {
            if (columnListFragmentMap.get(id) != null) {
                tran.u(columnListFragmentMap.get(id));
            } else {
                NewsColumnListFragment columnFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    columnFragment = new NewsColumnListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    columnFragment = new NewsColumnListFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                columnFragment.setArguments(bundle);

                tran.c(R.id.container, columnFragment, key);
                columnListFragmentMap.put(id, columnFragment);
            }
            if (!columnListFragmentMap.get(id).isHidden()) {
                notifyVisibleColumn();
            }
        } else if ("政情".equalsIgnoreCase(columnStyle)) {

            if (politicalTabFragments.get(id) != null) {
                tran.u(politicalTabFragments.get(id));
            } else {
                HomePoliticalTabFragment politicalTabFragment = new HomePoliticalTabFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", lastSelectedIndex);
                bundle.putString("theParentColumnName", columnTitle);
                bundle.putBoolean("isLv1Column", true);

                politicalTabFragment.setArguments(bundle);

                tran.c(R.id.container, politicalTabFragment, key);
                politicalTabFragments.put(id, politicalTabFragment);
            }
        } else if ("积分商城".equalsIgnoreCase(columnStyle)) {

            if (scoreMallFragments.get(id) != null) {
                tran.u(scoreMallFragments.get(id));
                // The refresh event is posted only when an existing mall fragment is shown again.
                // A newly created one receives no event from here.
                if (shouldRefreshScoreMall()) {
                    EventBus.getDefault().postSticky(new EventMessages.SelectedEvent(true));
                }
            } else {
                HomeScoreMallFragment scoreMallFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    scoreMallFragment = new HomeScoreMallFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    scoreMallFragment = new HomeScoreMallFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHome", true);
                Column exchange = ExchangeColumnBean.exchangeNewColumn(column);
                bundle.putSerializable("Column", exchange);
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", lastSelectedIndex);

                bundle.putString("url", column.linkUrl);
                bundle.putString("columnName", column.columnName);

                scoreMallFragment.setArguments(bundle);

                tran.c(R.id.container, scoreMallFragment, key);
                scoreMallFragments.put(id, scoreMallFragment);
            }

            // The score mall always shows both nav tab icons and hides the extra icon. The back
            // icon and left layout are hidden only in navigation mode "1". These views must be
            // non-null for this style.
            imgNavTab4.setVisibility(View.VISIBLE);
            imgNavTab10.setVisibility(View.VISIBLE);
            if ("1".equals(bottomNavigationMode)) {
                defaultBackIcon.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.INVISIBLE);
            }
            extraIcon.setVisibility(View.INVISIBLE);
            Logger.i("img_score_rank", "VISIBLE");
        } else if ("问答+".equalsIgnoreCase(columnStyle)) {
            if (askBarColumnListFragments.get(id) != null) {

                tran.u(askBarColumnListFragments.get(id));
            } else {
                AskBarPlusColumnListFragment columnDetailFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    columnDetailFragment = new AskBarPlusColumnListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    columnDetailFragment = new AskBarPlusColumnListFragment();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                columnDetailFragment.setArguments(bundle);

                tran.c(R.id.container, columnDetailFragment, key);
                askBarColumnListFragments.put(id, columnDetailFragment);
            }
            if (!askBarColumnListFragments.get(id).isHidden()) {
                notifyVisibleColumn();
            }

        } else if ("话题+".equalsIgnoreCase(columnStyle)) {
            if (topicColumnListFragments.get(id) != null) {
                tran.u(topicColumnListFragments.get(id));
            } else {
                TopicPlusColumnListFragment topicPlusColumnListFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    topicPlusColumnListFragment = new TopicPlusColumnListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    topicPlusColumnListFragment = new TopicPlusColumnListFragment();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("topicDetailType", column.getTopicDetailType());
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                topicPlusColumnListFragment.setArguments(bundle);

                tran.c(R.id.container, topicPlusColumnListFragment, key);
                topicColumnListFragments.put(id, topicPlusColumnListFragment);
            }
            if (!topicColumnListFragments.get(id).isHidden()) {
                notifyVisibleColumn();
            }

        } else if ("话题详情".equals(column.columnStyle)) {
            if (topicDetailRvCache.get(id) != null) {
                tran.u(topicDetailRvCache.get(id));
            } else {
                TopicPlusColumnDetailRvFragment topicDetailFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    topicDetailFragment = new TopicPlusColumnDetailRvFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    topicDetailFragment = new TopicPlusColumnDetailRvFragment();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                // A topicDetailType of -1 is replaced with 2, the same default the link path uses.
                if (column.getTopicDetailType() == -1) {
                    bundle.putInt("topicDetailType", 2);
                } else {
                    bundle.putInt("topicDetailType", column.getTopicDetailType());
                }
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                topicDetailFragment.setArguments(bundle);

                tran.c(R.id.container, topicDetailFragment, key);
                topicDetailRvCache.put(id, topicDetailFragment);
            }
            if(!topicDetailRvCache.get(id).isHidden()) {
                notifyVisibleColumn();
            }
        } else if ("个人中心".equalsIgnoreCase(columnStyle)) {
            // Three user-centre variants share one style. Each cache is checked before anything is
            // created, so the variant chosen by configuration at first creation stays in use for
            // this id. LoadingEvent is posted only when an existing instance is reused.
            if (tabFragmentsR.get(id) != null) {
                EventBus.getDefault().postSticky(
                        new EventMessages.LoadingEvent(true));
                tran.u(tabFragmentsR.get(id));
            } else {
                if (tabFragmentsT.get(id) != null) {
                    EventBus.getDefault().postSticky(new EventMessages.LoadingEvent(true));
                    tran.u(tabFragmentsT.get(id));
                } else {

                    if (tabFragmentsS.get(id) != null) {
                        EventBus.getDefault().postSticky(new EventMessages.LoadingEvent(true));
                        tran.u(tabFragmentsS.get(id));
                    } else {
                        // The open_jrnsh_config setting takes precedence. Only when it is off does
                        // bottom_user_center_style 0 choose UserCenterFragment, and any other
                        // value chooses DefaultBaoliaoFragment.
                        if (configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                            // The public userCenterFragmentK fields are set only at creation. They
                            // keep pointing to the last instance created, even after another
                            // column is shown.
                            userCenterFragmentK2 = new HomeUserCenterFragment();
                            Bundle bundle = new Bundle();
                            Column exchange = ExchangeColumnBean.exchangeNewColumn(column);
                            bundle.putSerializable("column", exchange);
                            userCenterFragmentK2.setArguments(bundle);
                            tran.c(R.id.container, userCenterFragmentK2, key);
                            tabFragmentsS.put(id, userCenterFragmentK2);
                        } else if (configBean.TopNewSetting.bottom_user_center_style == 0) {
                            userCenterFragmentK = new UserCenterFragment();
                            Bundle bundle = new Bundle();
                            Column exchange = ExchangeColumnBean.exchangeNewColumn(column);
                            bundle.putSerializable("column", exchange);
                            userCenterFragmentK.setArguments(bundle);
                            tran.c(R.id.container, userCenterFragmentK, key);
                            tabFragmentsR.put(id, userCenterFragmentK);
                        }
                        else {
                            userCenterFragmentKNew = new DefaultBaoliaoFragment();
                            Bundle bundle = new Bundle();
                            Column exchange = ExchangeColumnBean.exchangeNewColumn(column);
                            bundle.putSerializable("column", exchange);
                            userCenterFragmentKNew.setArguments(bundle);
                            tran.c(R.id.container, userCenterFragmentKNew, key);
                            tabFragmentsT.put(id, userCenterFragmentKNew);
                        }
                    }
                }
            }
        } else if ("专栏".equalsIgnoreCase(columnStyle)) {
            if (specialColumnFragments.get(id) != null) {
                tran.u(specialColumnFragments.get(id));
            } else {
                NewSpecialColumnFragemnt scFragment = new NewSpecialColumnFragemnt();
                String attID = "" + column.getColumnID();
                String fileID = column.getLiveAddress();
                String titleImageUrl = column.getImgUrl();
                Bundle bundle = new Bundle();
                Column exchange = ExchangeColumnBean.exchangeNewColumn(column);
                bundle.putSerializable("Column", exchange);
                // The title and abstract are passed as empty strings. linkID carries the column ID
                // as text, and fileID carries the column's live address.
                bundle.putString("specialTitle", "");
                bundle.putString("abstract", "");
                bundle.putString("linkID", attID);
                bundle.putString("fileID", fileID);
                bundle.putString("switchStyle", column.switchStyle);
                bundle.putInt("columnID", column.getColumnID());
                bundle.putString("titleImageUrl", titleImageUrl);
                bundle.putString("columnFullName", column.getColumnName());
                bundle.putString("share_pic", column.getImgUrl());

                scFragment.setArguments(bundle);

                tran.c(R.id.container, scFragment, key);
                specialColumnFragments.put(id, scFragment);
            }

        } else if ("订阅".equalsIgnoreCase(column.columnStyle)) {
            if (subscribeFragments.get(id) != null) {
                tran.u(subscribeFragments.get(id));
            } else {
                SubscribeFragment subscribeFragment;
                if (configBean.FenceSetting.isScroll && position == 0) {
                    if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;
                        subscribeFragment = new SubscribeFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    } else {
                        subscribeFragment = new SubscribeFragment();
                    }
                } else {
                    subscribeFragment = new SubscribeFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                subscribeFragment.setArguments(bundle);
                tran.c(R.id.container, subscribeFragment, key);
                subscribeFragments.put(id, subscribeFragment);
            }
            if (!subscribeFragments.get(id).isHidden()) {
                notifyVisibleColumn();
            }
        } else if ("问政".equalsIgnoreCase(column.columnStyle)) {
            // politicsType 0 opens the parent screen. Any other value opens the list directly.
            if (column.politicsType == 0) {
                if (askPoliticalParentFragments.get(id) != null) {
                    tran.u(askPoliticalParentFragments.get(id));
                } else {
                    AskPoliticalParentFragment askPoliticalParentFragment;
                    if (configBean.FenceSetting.isScroll && position == 0) {
                        if (configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                            Toolbar tb = homeToolbar;
                            LinearLayout reloadingview = layout_toolbar_container;
                            View line1 = toolbarBottomView;
                            LinearLayout listviewbottom = bottomNavContainer;
                            View line2 = innerLine;
                            View topTitle = toolbar_top_v0;
                            askPoliticalParentFragment = new AskPoliticalParentFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                        } else {
                            askPoliticalParentFragment = new AskPoliticalParentFragment();
                        }
                    } else {
                        askPoliticalParentFragment = new AskPoliticalParentFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putInt("thisAttID", column.columnID);
                    bundle.putString("columnName", column.columnName);
                    bundle.putString("isShowIcon", isShowIcon);
                    bundle.putInt("currentIndex", position);
                    bundle.putBoolean("isMyPolitical", false);
                    bundle.putSerializable("column", column);
                    askPoliticalParentFragment.setArguments(bundle);

                    tran.c(R.id.container, askPoliticalParentFragment, key);
                    askPoliticalParentFragments.put(id, askPoliticalParentFragment);
                }
            } else {
                if (askPoliticalListFragments.get(id) != null) {
                    tran.u(askPoliticalListFragments.get(id));
                } else {
                    String politicsType = "" + column.politicsType;
                    boolean isShowAskPoliticalButton = false;
                    if (column.politicsType == 0) {
                        isShowAskPoliticalButton = false;
                        politicsType = "";
                    } else if (column.politicsType == 1) {
                        isShowAskPoliticalButton = true;
                    }

                    AskPoliticalListFragment aplFragment;
                    if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader
                            .equals("1")) {
                        Toolbar tb = homeToolbar;
                        LinearLayout reloadingview = layout_toolbar_container;
                        View line1 = toolbarBottomView;
                        LinearLayout listviewbottom = bottomNavContainer;
                        View line2 = innerLine;
                        View topTitle = toolbar_top_v0;
                        aplFragment = new AskPoliticalListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                    } else {
                        aplFragment = new AskPoliticalListFragment();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHomeScroll", true);
                    bundle.putSerializable("column", column);
                    bundle.putString("columnId", "");
                    bundle.putString("politicsType", politicsType);
                    bundle.putBoolean("isMyPolitical", false);
                    bundle.putBoolean("isShowAskPoliticalButton", isShowAskPoliticalButton);

                    aplFragment.setArguments(bundle);

                    tran.c(R.id.container, aplFragment, key);
                    askPoliticalListFragments.put(id, aplFragment);
                }
            }
        } else if ("本地".equalsIgnoreCase(column.columnStyle)) {
            if (columnListCache.get(id) != null) {
                tran.u(columnListCache.get(id));
            } else {
                // The title is cleared only when the local fragment is first built.
                titleText.setText("");
                NewsColumnListFragment columnFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    columnFragment = new NewsColumnListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    columnFragment = new NewsColumnListFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putBoolean("searchbar", false);
                // The local list is built from currentColumn, not from the column argument.
                // currentColumn must be non-null here, and its ID becomes the parent column ID.
                bundle.putString("localColumnParentColumnID", this.currentColumn.columnID + "");
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(this.currentColumn));
                bundle.putString("clickFrom", "bottom_tab");
                columnFragment.setArguments(bundle);

                tran.c(R.id.container, columnFragment, key);
                columnListCache.put(id, columnFragment);
            }
            if (!columnListCache.get(id).isHidden()) {
                notifyVisibleColumn();
            }
        } else if ("人民日报推荐".equalsIgnoreCase(columnStyle)) {
            if (fragmentCacheExtra.get(id) != null) {
                tran.u(fragmentCacheExtra.get(id));
            } else {
                ConfigBean.ManaSDKBean manaSDKBean = readApp.configBean.OverallSetting.ManaSDK;
                // The recommendation stream is created only when the SDK switch is on and the user
                // has agreed to the privacy policy. Otherwise a BlankFragment is cached under this
                // id. Since that entry is reused, the column stays blank on later selections in
                // this activity even after consent is given.
                if (manaSDKBean.mana_init_switch_flag && readApp.isAgreePrivacy) {
                    StreamFragment recommendFragment = StreamPageUtils.createStreamListFragment(manaSDKBean.mana_recommend_key);
                    tran.c(R.id.container, recommendFragment, key);
                    fragmentCacheExtra.put(id, recommendFragment);
                }
                else {
                    BlankFragment blankFragment = new BlankFragment();
                    tran.c(R.id.container, blankFragment, key);
                    fragmentCacheExtra.put(id, blankFragment);
                }
            }
        } else if ("视频".equalsIgnoreCase(columnStyle)) {

            if (columnRvCache.get(id) != null) {
                tran.u(columnRvCache.get(id));
            }
            else {
                NewsColumnRvListFragment columnFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader
                        .equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    columnFragment = new NewsColumnRvListFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                } else {
                    columnFragment = new NewsColumnRvListFragment();
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("videoPlayer", true);
                bundle.putInt("TopCount", 0);
                // The parent column name falls back to "" when currentColumn is null.
                bundle.putString("thisParentColumnName", this.currentColumn != null ? this.currentColumn.getColumnName() : "");

                columnFragment.setArguments(bundle);
                tran.c(R.id.container, columnFragment, key);
                columnRvCache.put(id, columnFragment);
            }
        }else if ("小视频".equalsIgnoreCase(columnStyle)) {
            if (smallVideoFragments.get(id) != null) {
                tran.u(smallVideoFragments.get(id));
            }else
            {
                SmallVideoFragment videoFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View line1 = toolbarBottomView;
                    LinearLayout listviewbottom = bottomNavContainer;
                    View line2 = innerLine;
                    View topTitle = toolbar_top_v0;
                    videoFragment = new SmallVideoFragment(tb, reloadingview, line1, listviewbottom, line2, position, topTitle);
                }
                else {
                    videoFragment = new SmallVideoFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                bundle.putBoolean("videoPlayer", true);
                bundle.putInt("TopCount", 0);
                videoFragment.setArguments(bundle);
                tran.c(R.id.container, videoFragment, key);
                smallVideoFragments.put(id, videoFragment);
            }
        }

        else if ("电视".equalsIgnoreCase(columnStyle)||"广播".equalsIgnoreCase(columnStyle)) {
            if (tvCastFragments.get(id) != null) {
                tran.u(tvCastFragments.get(id));
            } else {
                TvCastParentFragment tvCastParentFragment;
                if (configBean.FenceSetting.isScroll && position == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    Toolbar tb = homeToolbar;
                    LinearLayout reloadingview = layout_toolbar_container;
                    View toolbarBottomView1 = toolbarBottomView;
                    LinearLayout bottomNavContainer1 = bottomNavContainer;
                    View innerLine1 = innerLine;
                    View toolbar_top_v01 = toolbar_top_v0;
                    tvCastParentFragment = new TvCastParentFragment(tb, reloadingview, toolbarBottomView1, bottomNavContainer1, innerLine1, position, toolbar_top_v01);
                } else {
                    tvCastParentFragment = new TvCastParentFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHomeScroll", true);
                bundle.putInt("thisAttID", lastSelectedIndex);

                bundle.putString("theParentColumnName", columnTitle);
                bundle.putString("isShowIcon", isShowIcon);
                bundle.putInt("currentIndex", position);
                bundle.putSerializable("column", column);
                tvCastParentFragment.setArguments(bundle);

                tran.c(R.id.container, tvCastParentFragment, key);
                tvCastFragments.put(id, tvCastParentFragment);
            }
        }
        tran.i();
        boolean isCommit = fragmentManager.c();
        Logger.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isCommit:" + isCommit);
        // resumeVisibleFragments and the switch analytics run only when isCommit is true.
        if (isCommit) {
            resumeVisibleFragments();
            // A columnPos of -1 means the caller has no index into the shared column list. Any
            // other value must be a valid index for that list, or get throws.
            if (columnPos != -1) {
                NewColumn selectedColumn;
                selectedColumn = SportCheckInManager.getInstance().columns.get(columnPos);
                if (selectedColumn != null) {
                    if (currentColumn != null) {
                        // currentColumn is not reassigned in this method. The switch is therefore
                        // reported from currentColumn to the column at columnPos, and only when
                        // their IDs differ.
                        if (selectedColumn.columnID != currentColumn.columnID) {
                            Analytics.getInstance().trackColumnSwitch(currentColumn.fullColumn, selectedColumn.fullColumn);
                        }
                    }
                }
            }
        }

        // currentColumn must be non-null here. fullColumn is preferred, and columnName is used
        // when fullColumn is empty.
        if (!StringUtils.isEmpty(currentColumn.fullColumn)) {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.fullColumn);
        }
        else {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.columnName);
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The local, paper and user-centre styles hide the action bar. All other styles show
            // it again, so a later selection restores it.
            if ("地方".equalsIgnoreCase(columnStyle) || "读报".equalsIgnoreCase(columnStyle) || "个人中心".equalsIgnoreCase(columnStyle)) {
                actionBar.hide();
            }
            else {
                actionBar.show();
            }
        }

        String str = "=========>" + columnStyle;
        // The 地方 style is the only one that switches to a full-screen layout. Nothing in this
        // method undoes those flags when another style is shown afterwards.
        if (columnStyle.equalsIgnoreCase("地方")) {
            if (actionBar != null) {
                actionBar.hide();
            }
            // 沉浸式处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            // Clears the refresh and navigation-hide flags and hides the pull bar and bottom
            // divider for the 地方 layout only.
            isRefreshing = false;
            hideNavigation = false;
            toolbar_top_v2.setVisibility(View.GONE);//上下拉栏
            bottomDividerView.setVisibility(View.GONE);
        }
    }
}
