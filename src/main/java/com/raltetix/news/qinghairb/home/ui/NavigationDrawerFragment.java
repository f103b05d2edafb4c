/*
 * Runs the home screen's left drawer: a header with the user's avatar, nickname, score, reward and
 * invite entries, and a list of menu entries built from the app configuration. onCreate parses the
 * configured entries into allItems and their visible subset. onCreateView binds and styles the
 * views and installs the list adapter and click dispatcher, and the host must then call
 * setupDrawer to attach the DrawerLayout and toolbar. Account, reward and unread updates arrive
 * through public methods and EventBus events and redraw the header or list. Header taps and menu
 * entries open other screens, some behind login, permission or privacy checks.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.account.LoginHelper;
import com.raltetix.news.qinghairb.baoliao.ui.BaoLiaoActivity;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager3;
import com.raltetix.news.qinghairb.creation.views.CreationUserActivity;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.epaper.presenter.EpaperNavigator;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.qinghairb.memberCenter.ui.MyMemberCenterActivity;
import com.raltetix.news.qinghairb.memberCenter.ui.AboutActivity;
import com.raltetix.news.qinghairb.memberCenter.ui.SettingActivity;
import com.raltetix.news.qinghairb.search.ui.SearchNewsActivity;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.socialHub.SocialUserActivity;
import com.raltetix.news.qinghairb.socialHub.SocialHelper;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页左侧滑动菜单界面
 */
public class NavigationDrawerFragment extends Fragment {
    /**
     * Tracks whether the user has already opened the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Bundle key under which onSaveInstanceState stores selectedPosition and onCreate reads it
     * back.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    @BindView(R.id.tv_user_score)
    TextView tvUserScore;
    @BindView(R.id.tv_shareto_friend)
    LinearLayout tv_shareto_friend;
    @BindView(R.id.tv_shareto_friend_new)
    ImageView tv_shareto_friend_new;
    @BindView(R.id.tv_user_remuneration)
    TextView tv_user_remuneration;
    @BindView(R.id.header_shadow_img)
    ImageView header_shadow_img;
    @BindView(R.id.header_shadow_tv)
    TextView header_shadow_tv;
    @BindView(R.id.left_tv_shareto_friend)
    TextView tvShareToFriend;
    @BindView(R.id.left_my_comment_icon)
    ImageView ivShareToFriend;
    @BindView(R.id.drawer_parent_layout)
    LinearLayout drawer_parent_layout;
    /**
     * Set once refreshUserInfo has filled the header from an account; while it stays true, later
     * drawer openings skip that reload.
     */
    public boolean userInfoLoaded = false;
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Supplied by setupDrawer and null until then, which isDrawerOpen treats as closed.
     */
    private DrawerLayout drawerLayout;
    /**
     * The drawer's child view, found in the host activity by the id passed to setupDrawer; open
     * and close calls target it.
     */
    private View drawerView;
    /**
     * Loaded from default preferences in onCreate, then set true and persisted the first time the
     * drawer opens.
     */
    private boolean drawerLearned;
    private boolean restored;
    /**
     * Host activity given to setupDrawer; it stays null before that call, and onActivityCreated
     * returns early while it is null.
     */
    private BaseActivity activity;
    /**
     * Captured in setupDrawer and used as the source context for most intents built here.
     */
    private Context context;


    @BindView(R.id.list_left_drawer)
    ListView listLeftDrawer;
    @BindView(R.id.login_head_left)
    CircleImageView loginHeadLeft;
    @BindView(R.id.login_head_left_bg)
    CircleImageView loginHeadLeftBg;
    @BindView(R.id.title_nickname_left)
    TextView titleNicknameLeft;
    @BindView(R.id.name_audit_tv)
    ImageView name_audit_tv;

    /**
     * Created in onCreateView and null before the view exists, so callers that may run earlier
     * check it first.
     */
    private LeftMenuAdapter adapter;

    private int selectedPosition = 0;

    private ArrayList<MenuItem> allItems = new ArrayList<>(); // 所有栏目
    /**
     * The adapter and the item click listener both index this list by position, and it keeps the
     * sorted order of allItems.
     */
    private ArrayList<MenuItem> visibleItems = new ArrayList<>(); // 显示的栏目

    /**
     * Last interaction object given to updateInteractionState; it is passed to the interaction
     * screen on click and cleared by a visible VisibleEvent.
     */
    private AccountBaseInfo.InteractionEntity interactionEntity;//消息中心

    private boolean sortedMenu = false;

    /**
     * Application object cast to ThemeData; supplies the isWiFi flag for avatar loading and
     * themeGray, where 1 turns images gray.
     */
    ThemeData theme = (ThemeData) ReaderApplication.applicationContext;
    Unbinder unbinder;
    /**
     * Accent color from the application, read in onCreateView and again in setupDrawer, used for
     * outlines, text colors and tints.
     */
    int dialogColor = 0;
    /**
     * Latest reward data from updateUserReward; its URL decides whether a reward tap opens the
     * reward page.
     */
    AccountBaseInfo.userRewardBean userReward;

    /**
     * Sizes the invite image to the drawable's intrinsic size, adding 20dp to width and height in
     * older mode; e.g. a 60x40 px icon at density 2 becomes 100x80 px.
     */
    private void updateInviteIcon() {
        Drawable d = getResources().getDrawable(R.drawable.invite_btn_icon);
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight(); //获取图片的固有高度
        ViewGroup.LayoutParams lp = tv_shareto_friend_new.getLayoutParams();
        lp.width = ReaderApplication.getInstace().olderVersion ? width + DensityUtils.dp2px(getContext(), 20) : width;
        lp.height = ReaderApplication.getInstace().olderVersion ? height + DensityUtils.dp2px(getContext(), 20) : height;
        tv_shareto_friend_new.setLayoutParams(lp);
    }

    /**
     * Switches the header text sizes, in sp, between older-mode and normal values, e.g. nickname
     * 22 versus 18.
     */
    private void updateTextSizes() {
        boolean olderVersion = ReaderApplication.getInstace().olderVersion;
        header_shadow_tv.setTextSize(olderVersion ? 16 : 12);
        titleNicknameLeft.setTextSize(olderVersion ? 22 : 18);
        tvUserScore.setTextSize(olderVersion ? 14 : 10);
        tv_user_remuneration.setTextSize(!olderVersion ? 10 : 14);
    }

    /**
     * Builds allItems from the configured drawer entries and copies the visible ones, in sorted
     * order, into visibleItems. Called from onCreate before the adapter exists; it appends to both
     * lists rather than replacing them.
     */
    private void initLeftMenu() {
        // Orders items by ascending order value. Equal orders return 0, and because
        // Collections.sort is stable, ties keep their configuration order.
        Comparator<MenuItem> comparator = new Comparator<MenuItem>() {
            @Override
            public int compare(MenuItem o1, MenuItem o2) {
                if (o1.getOrder() != o2.getOrder()) {
                    return o1.getOrder() - o2.getOrder();
                } else {
                    return 0;
                }
            }
        };

        // Fourteen entries are always added; the report, block and creation entries follow only
        // when the configuration supplies them.
        ArrayList<String> strings = new ArrayList<String>();

        ConfigBean.UserCenterSettingBean.UserLeftSettingBean user_left_setting = ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting;
        ConfigBean.UserCenterSettingBean.UserLeftSettingBean.HomeLeftNameBean home_left_name = user_left_setting.home_left_name;
        strings.add(home_left_name.home_left_zhanneixin);
        strings.add(home_left_name.home_left_jifenshangcheng);
        strings.add(home_left_name.home_left_youzanshangcheng);
        strings.add(home_left_name.home_left_active);
        strings.add(home_left_name.home_left_zhuanjifen);
        strings.add(home_left_name.home_left_comment);
        strings.add(home_left_name.home_left_collect);
        strings.add(home_left_name.home_left_search);
        strings.add(home_left_name.home_left_paper);
        strings.add(home_left_name.home_left_baoliao);
        strings.add(home_left_name.home_left_setting);
        strings.add(home_left_name.home_left_qrscan);
        strings.add(home_left_name.home_left_about);
        strings.add(home_left_name.home_left_yaoqing);

        // A null name string means the config omits that entry, so it is simply not added.
        String jubao = home_left_name.home_left_jubao;
        if (jubao != null)
            strings.add(jubao);
        String block = home_left_name.home_left_block;
        if (block != null)
            strings.add(block);
        //创作中心显示权限控制
        String creation = home_left_name.home_left_creation;
        // The creation entry needs both a loaded server config response and userContribute equal
        // to 1.
        if (ReaderApplication.getInstace().configresponse != null && creation != null) {
            if (ReaderApplication.getInstace().configresponse.userContribute == 1) {
                strings.add(creation);
            }
        }
        // 每项格式: 标题,图标标识,是否显示,排序
        for (int i = 0; i < strings.size(); i++) {
            // Each entry must split into at least four fields: title, icon marker, visibility flag
            // and order. E.g. "Search,search,1,8" gives title Search, the search icon, visible,
            // order 8. Fewer fields throw ArrayIndexOutOfBoundsException, and a non-numeric order
            // throws NumberFormatException.
            String[] item = strings.get(i).split(",");
            Drawable drawable = null;
            String iconName = "";
            // The icon marker is matched by substring in this fixed sequence and the first hit
            // wins; a marker matching none leaves a null drawable and an empty icon name.
            if (item[1].contains("zhanneixin")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_zhanneixin);
                iconName = "icon_tab_zhanneixin";
            } else if (item[1].contains("jifen")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_jifen_mall);
                iconName = "icon_tab_jifen_mall";
            } else if (item[1].contains("youzan")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_youzan_mall);
                iconName = "icon_tab_youzan_mall";
            } else if (item[1].contains("active")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_my_active);
                iconName = "icon_tab_my_active";
            } else if (item[1].contains("zhuanjifen")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_my_zhuanjifen);
                iconName = "icon_tab_my_zhuanjifen";
            } else if (item[1].contains("comment")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_my_comment);
                iconName = "icon_tab_my_comment";
            } else if (item[1].contains("collect")) {
                drawable = getResources().getDrawable(R.drawable.icon_left_my_collect);
                iconName = "icon_left_my_collect";
            } else if (item[1].contains("search")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_search);
                iconName = "icon_tab_search";
            } else if (item[1].contains("pager")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_pager);
                iconName = "icon_tab_pager";
            } else if (item[1].contains("baoliao")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_baoliao);
                iconName = "icon_tab_baoliao";
            } else if (item[1].contains("setting")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_setting);
                iconName = "icon_tab_setting";
            } else if (item[1].contains("qrc_scan")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_qrc_scan);
                iconName = "icon_tab_qrc_scan";
            } else if (item[1].contains("about")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_about);
                iconName = "icon_tab_about";
            } else if (item[1].contains("yaoqing")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_yaoqing);
                iconName = "icon_tab_yaoqing";
            } else if (item[1].contains("jubao")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_jubao);
                iconName = "icon_tab_jubao";
            } else if (item[1].contains("creation")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_creation);
                iconName = "icon_tab_creation";
            } else if (item[1].contains("block")) {
                drawable = getResources().getDrawable(R.drawable.icon_tab_block);
                iconName = "icon_tab_block";
            }


            // If the title contains the configured social entry name and a social module name is
            // set, a fixed word in the title is replaced by that module name.
            String title = item[0];
            if (title.contains(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_soical) && !StringUtils.isBlank(ReaderApplication.getInstace().socialModuleName)){
                title = title.replace("圈子",ReaderApplication.getInstace().socialModuleName);
            }

            // Only the flag value "1" makes the item visible; every item starts with no unread
            // dot.
            MenuItem lItem = new MenuItem(title, drawable, iconName,
                    item[2].equals("1") ? true : false, Integer.valueOf(item[3]), false);
            allItems.add(lItem);
        }
        // Sorting happens before the visibility filter, so visibleItems inherits the sorted order.
        Collections.sort(allItems, comparator);

        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).isVisible())
                visibleItems.add(allItems.get(i));
        }
    }

    /**
     * Does nothing when the drawer is closed or when setupDrawer has not yet supplied a
     * DrawerLayout.
     */
    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    /**
     * Fills the header from the activity's account once: the first call that finds an account
     * shows score, nickname, badge and avatar and sets userInfoLoaded, and later calls change
     * nothing while that flag stays true. Runs on every drawer opening.
     */
    public void refreshUserInfo() {
        Account account = activity.getAccountInfo();

        if (account != null && !userInfoLoaded) {  //重新获取用户信息
            userInfoLoaded = true;
            int integral = account.getScores();
            // Score text is the number followed by the configured unit, e.g. 120 and unit U give
            // "120U".
            tvUserScore.setText(integral + ReaderApplication.getInstace().configBean.OverallSetting.scoreMallUnit);
            if (StringUtils.isEmpty(account.getNickName())) {
                // Without a nickname, a fixed prefix is followed by the last six characters of the
                // mobile number: for 13812345678, substring(5, 11) gives 345678, and a shorter
                // number is used whole.
                titleNicknameLeft.setText("晨光新闻" + account.getMobile().substring(Math.max(0, account.getMobile().length() - 6), account.getMobile().length()));
            } else {
                titleNicknameLeft.setText(account.getNickName());
            }
            //审核通过,才显示认证标志
            AppConfig config = AppConfig.getInstance();
            if (config.nameAuditPassed) {
                name_audit_tv.setVisibility(View.VISIBLE);
            } else {
                name_audit_tv.setVisibility(View.GONE);
            }
            //更新用户头像
            if (!theme.isWiFi) {
                loginHeadLeft.setImageDrawable(getResources().getDrawable(R.drawable.sub_normal_icon11));
            } else {
                if (AppConfig.getInstance().headShadowEnabled) {
                    header_shadow_img.setVisibility(View.VISIBLE);
                    header_shadow_tv.setVisibility(View.VISIBLE);
                } else {
                    header_shadow_img.setVisibility(View.GONE);
                    header_shadow_tv.setVisibility(View.GONE);
                }
                Glide.with(activity).load(account.getFaceUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.sub_normal_icon11).into(loginHeadLeft);
            }

            if (theme.themeGray == 1) {
                ThemeUtils.applyGray(loginHeadLeft);
                ThemeUtils.applyGray(loginHeadLeftBg);
            }
            // 重新获取用户认证标志
            UserManager userManager = UserManager.getInstance();
            // Requests fresh base info for the uid, passed as a string; this method does not
            // update the header from that result.
            userManager.refreshUserBaseInfo(account.getUid() + "");
        } else {
            // With an account but userInfoLoaded already true nothing changes; the logged-out
            // header needs both no account and AppConfig.isLogin false.
            if (account == null && !AppConfig.isLogin) {
                showLoggedOutInfo();
            }

        }
    }

    /**
     * False whenever setupDrawer has not yet supplied a DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Resets the header to its logged-out look; unlike updateAccountInfo with null, it also resets
     * the score and reward texts.
     */
    public void showLoggedOutInfo() {
        header_shadow_img.setVisibility(View.GONE);
        header_shadow_tv.setVisibility(View.GONE);
        titleNicknameLeft.setText(activity.getResources().getString(R.string.login_left_login_name));
        name_audit_tv.setVisibility(View.GONE);
        loginHeadLeft.setImageResource(R.drawable.sub_normal_icon11);
        tvUserScore.setText(activity.getResources().getString(R.string.login_left_info) + ReaderApplication.getInstace().configBean.OverallSetting.scoreMallUnit);
        tv_user_remuneration.setText("登录赚稿酬");
    }

    /**
     * Must follow setupDrawer, which supplies drawerLayout and drawerView.
     */
    public void openDrawer() {
        if (!isDrawerOpen()) {
            drawerLayout.openDrawer(drawerView);
        }
    }

    // 清除未读消息提示
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserJiFenScore(EventMessages.VisibleEvent event) {
        // Only a visible event clears the dots and the stored interaction; in every case the
        // sticky event is removed so a later registration does not receive it again.
        if (event.visible) {
            for (MenuItem item : visibleItems) {
                item.setUnread(false);
            }
            interactionEntity = null;
            // adapter is only created in onCreateView. An event delivered before the view exists
            // skips this call while adapter is still null.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 用户中心菜单  -- 更新未读消息提示
     *
     * @param interaction 消息模型
     */
    public void updateInteractionState(AccountBaseInfo.InteractionEntity interaction) {
        // Stored even when null, so the interaction screen opened from the menu gets the latest
        // value or none.
        interactionEntity = interaction;
        if (interaction != null) {
            // All seven counters at zero, with the unread-message count allowed to be negative,
            // means nothing new and every dot is cleared. Otherwise only the item whose title
            // equals the configured interaction entry name gets a dot, and the other items keep
            // their earlier state.
            if (interaction.getCommentReply() == 0 && interaction.getCouponReply() == 0 &&
                    interaction.getActivityReply() == 0 && interaction.getTipoffReply() == 0 &&
                    interaction.getPoliticsReply() == 0 && interaction.getUnRedMsgReply() <= 0 && interaction.getAskPlusReply() == 0) {
                //都没有更新消息
                for (MenuItem item : visibleItems) {
                    item.setUnread(false);
                }
            } else {
                for (MenuItem item : visibleItems) {//显示红点
                    if (item.getTitle().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_active))
                        item.setUnread(true);
                }
            }
        } else {
            for (MenuItem item : visibleItems) {
                item.setUnread(false);
            }
        }
        // Needs adapter, so this method must only be called after onCreateView.
        adapter.notifyDataSetChanged();
    }

    /**
     * 用户中心菜单更新数据
     *
     * @param account 账号模型
     */
    public void updateAccountInfo(Account account) {
        // Unlike refreshUserInfo, this runs on every call and ignores userInfoLoaded, so it
        // overwrites the header whenever the views are bound.
        if (account != null) {
            if (StringUtils.isEmpty(account.getNickName())) {
                titleNicknameLeft.setText("晨光新闻" + account.getMobile().substring(Math.max(0, account.getMobile().length() - 6), account.getMobile().length()));
            } else {
                titleNicknameLeft.setText(account.getNickName());
            }
            //审核通过,才显示认证标志
            if (AppConfig.getInstance().nameAuditPassed) {
                name_audit_tv.setVisibility(View.VISIBLE);
            } else {
                name_audit_tv.setVisibility(View.GONE);
            }
            tvUserScore.setText(account.getScores() + ReaderApplication.getInstace().configBean.OverallSetting.scoreMallUnit);
            if (!theme.isWiFi) {
                loginHeadLeft.setImageDrawable(getResources().getDrawable(R.drawable.sub_normal_icon11));
            } else {
                if (AppConfig.getInstance().headShadowEnabled) {
                    header_shadow_img.setVisibility(View.VISIBLE);
                    header_shadow_tv.setVisibility(View.VISIBLE);
                } else {
                    header_shadow_img.setVisibility(View.GONE);
                    header_shadow_tv.setVisibility(View.GONE);
                }
                // Loads into a SimpleTarget that sets the drawable itself, at immediate priority
                // and with no disk cache, showing the placeholder while loading.
                Glide.with(activity)
                        .load(account.getFaceUrl())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.sub_normal_icon11)  //占位图
                        .priority(Priority.IMMEDIATE) // 优先级
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                loginHeadLeft.setImageDrawable(resource);
                            }
                        });

            }
        } else {
            //未登录状态
            header_shadow_img.setVisibility(View.GONE);
            // The logged-out branch resets the shadow, nickname, badge and avatar but leaves the
            // score and reward texts as they were.
            header_shadow_tv.setVisibility(View.GONE);
            titleNicknameLeft.setText(activity.getResources().getString(R.string.login_left_login_name));
            name_audit_tv.setVisibility(View.GONE);
            loginHeadLeft.setImageResource(R.drawable.sub_normal_icon11);
        }
    }

    /**
     * Connects the fragment to the host's DrawerLayout and toolbar; it styles bound views, so it
     * must be called after onCreateView. It returns without changes if the activity is finishing
     * or destroyed or the fragment is being removed or is detached.
     */
    public void setupDrawer(final BaseActivity ac,
                            final Toolbar toolbar, int drawerFragmentId,
                            DrawerLayout drawerLayout, String lockModeStr) {
        if (ac.isFinishing() || ac.isDestroyed() || isRemoving() || isDetached())
            return;
        activity = ac;
        // activity and context become valid here, and the header taps, menu clicks and adapter
        // rows all depend on them.
        context = getContext();
        dialogColor = ReaderApplication.getInstace().dialogColor;
        tvUserScore.setTextColor(dialogColor);
        tv_user_remuneration.setTextColor(dialogColor);
        tv_shareto_friend_new.setColorFilter(dialogColor);
        drawerView = ac.findViewById(drawerFragmentId);
        this.drawerLayout = drawerLayout;

        // lockModeStr "1" locks the drawer closed so a swipe cannot open it, though DrawerLayout
        // still lets the toolbar's openDrawer call open it; any other value, including null,
        // unlocks it.
        if (lockModeStr != null && lockModeStr.equals("1")) {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The toggle only reacts to open and close events here; the isAdded checks stop it from
        // touching a fragment that has left its activity.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                // The first opening records the learned flag in default preferences; apply writes
                // it in the background.
                if (!drawerLearned) {
                    drawerLearned = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }
                ac.invalidateOptionsMenu();
                // Each opening refreshes the header, which reloads only until userInfoLoaded is
                // set.
                refreshUserInfo();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }
            }
        };
        // With the indicator off, the toggle draws no drawer icon; the navigation click listener
        // set next opens the drawer directly, replacing the one the toggle put on the toolbar.
        drawerToggle.setDrawerIndicatorEnabled(false);

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationDrawerFragment.this.drawerLayout.openDrawer(drawerView);
                }
            });
        }

        // syncState is posted so it runs after the DrawerLayout has restored its open state and
        // laid out.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // setDrawerListener replaces any earlier drawer listener with the toggle, which then
        // receives the open and close callbacks above.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }


    /**
     * @param userRewardBean userRewardBean 稿酬
     */
    public void updateUserReward(AccountBaseInfo.userRewardBean userRewardBean) {
        // Kept for the reward tap handlers. The text is the available count plus the unit, e.g. 3
        // and unit U give "3U", or a fixed login prompt when the data is null.
        userReward = userRewardBean;
        if (userRewardBean != null) {
            tv_user_remuneration.setText(userRewardBean.getCanApplyRewardCount() + userRewardBean.getRewardUnit());
        } else {
            tv_user_remuneration.setText("登录赚稿酬");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void olderVersionSwitch(EventMessages.EnabledChangeEvent event) {
        // Resizes the header for the older-mode switch: avatar 100dp or 82dp and its ring 102dp or
        // 84dp, one dp wider on each side, and the shadow image copies the ring's pixel size. List
        // rows pick their layout from the application flag, not from event.enabled.
        boolean olderVersion = event.enabled;
        ViewGroup.LayoutParams lp = loginHeadLeft.getLayoutParams();
        int dp = olderVersion ? 100 : 82;
        lp.height = lp.width = DensityUtils.dp2px(activity, dp);
        loginHeadLeft.setLayoutParams(lp);

        ViewGroup.LayoutParams lpLeftBg = loginHeadLeftBg.getLayoutParams();
        lpLeftBg.height = lpLeftBg.width = DensityUtils.dp2px(activity, olderVersion ? 102 : 84);
        loginHeadLeftBg.setLayoutParams(lpLeftBg);

        ViewGroup.LayoutParams lpFrameTv = header_shadow_img.getLayoutParams();
        lpFrameTv.height = lpFrameTv.width = lpLeftBg.width;
        header_shadow_img.setLayoutParams(lpFrameTv);
        updateTextSizes();
        updateInviteIcon();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the default score and reward prompts only when setupDrawer has already supplied an
        // activity; otherwise the layout's own texts remain.
        if (activity == null || activity.isFinishing() || isRemoving())
            return;

        tvUserScore.setText(getResources().getString(R.string.login_make) + ReaderApplication.getInstace().configBean.OverallSetting.scoreMallUnit);
        tv_user_remuneration.setText("登录赚稿酬");

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NavigationDrawerCallbacks; any other host fails here
        // with a ClassCastException carrying this message.
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    /*
     ** 左侧菜单头部的点击事件 **
     * 头像、昵称、积分、稿酬、邀请好友
     * */
    @OnClick({R.id.login_head_left, R.id.title_nickname_left, R.id.tv_user_score, R.id.tv_shareto_friend,
            R.id.tv_shareto_friend_new, R.id.tv_user_remuneration})
    public void onClick(View v) {
        // A fresh intent and bundle for each tap; each case fills them for its own target screen,
        // and most cases first drop taps that ClickGuard reports as too fast.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.tv_shareto_friend://邀请码页面
            case R.id.tv_shareto_friend_new:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Without an account, the invite page is built from an empty code and a count of
                // zero.
                String inviteCode = "";
                int inviteGold = 0;
                if (activity.getAccountInfo() != null) {
                    activity.getAccountInfo().getUid();
                    inviteCode = activity.getAccountInfo().inviteCode;
                    inviteGold = activity.getAccountInfo().getInviteNum();
                }
                bundle.putString("url",CommonUtils.getInviteCodeUrl(inviteCode,inviteGold));
                bundle.putString("columnName", getResources().getString(R.string.share_invite_code));
                bundle.putString("isInviteCode", "1");
                bundle.putBoolean("isMall", true);
                intent.putExtras(bundle);
                intent.setClass(context, HomeInviteCodeWebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_user_score://积分跳转
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The score page needs both the login flag and account data; otherwise a login
                // dialog opens with isdetail set and the page is not shown.
                if (AppConfig.isLogin && activity.getAccountInfo() != null) {
                    IntegralJump();
                } else { //未登陆需要账号登录
                    bundle.putBoolean("isdetail", true);
                    new LoginDialog(activity, getContext(), bundle);
                    return;
                }
                break;
            case R.id.tv_user_remuneration:
                //跳转到稿酬详情web页面
                if (userReward != null && !StringUtils.isBlank(userReward.userRewardUrl)) {
                    String url = userReward.userRewardUrl;
                    Bundle mBundle = new Bundle();
                    mBundle.putString("web_url", url);
                    intent.putExtras(mBundle);
                    intent.setClass(context, RemunerationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.login_head_left:
            case R.id.title_nickname_left:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Logged out opens the login dialog. Logged in, an account with uType above 0 and
                // no mobile number, under a config requiring phone binding, gets the dialog in
                // phone-binding mode; any other account goes to its own social user page with
                // listType 4.
                if (!AppConfig.isLogin) {
                    //未登录
                    new LoginDialog(activity, getContext(), null);
                } else {
                    //已登录
                    if (activity.getAccountInfo() != null && activity.getAccountInfo().getuType() > 0 && StringUtils.isEmpty(activity.getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        Bundle phoneBundle = new Bundle();
                        phoneBundle.putBoolean("isBingPhone", true);
                        phoneBundle.putBoolean("isChangePhone", false);
                        new LoginDialog(activity, context, phoneBundle, true);
                    } else {
                        intent.setClass(context, SocialUserActivity.class);
                        String uid = new SocialHelper().getCurrentUid();
                        intent.putExtra("originUid", uid);
                        intent.putExtra("listType", 4);
                        activity.startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Opens the score web page for the current uid, e.g. uid 42 gives the base URL plus
     * /myScore?uid=42&sid=xhdsb. Callers must make sure getAccountInfo is not null.
     */
    private void IntegralJump() {//积分页面跳转
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int uid = activity.getAccountInfo().getUid();
        bundle.putString("url", ServerConfig.getInstance().getBaseUrl() + "/myScore?uid=" + uid + "&sid=xhdsb");
        bundle.putString("isInviteCode", "1");
        bundle.putBoolean("isMall", true);
        bundle.putString("columnName", "我的" + ReaderApplication.getInstace().configBean.OverallSetting.scoreMallUnit);
        intent.putExtras(bundle);
        intent.setClass(context, HomeInviteCodeWebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // drawerToggle exists only after setupDrawer, so configuration changes must not reach this
        // fragment before that call.
        super.onConfigurationChanged(newConfig);
        // 将配置更改传递给抽屉开关
        drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the learned flag, restores selectedPosition, registers for events and builds the
        // menu lists, all before any view exists.
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        drawerLearned = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            restored = true;
        }

        // The isRegistered check keeps registration single, since EventBus rejects a second
        // register of the same subscriber; onDetach unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The application's configBean must already be loaded, because initLeftMenu reads it
        // directly.
        initLeftMenu(); //左侧菜单

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding must come first, since every styling step below uses the bound fields.
        View view = inflater.inflate(R.layout.drawer_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        dialogColor = ReaderApplication.getInstace().dialogColor;
        //本地代码修改UI样式
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setCornerRadius(30);
        gradientDrawable1.setStroke(1, dialogColor);
        tvUserScore.setBackgroundDrawable(gradientDrawable1);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(30);
        gradientDrawable2.setStroke(1, dialogColor);
        tv_user_remuneration.setBackgroundDrawable(gradientDrawable2);
        tvUserScore.setTextColor(dialogColor);
        tv_user_remuneration.setTextColor(dialogColor);

        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setCornerRadius(10);
        gradientDrawable3.setStroke(1, dialogColor);
        tv_shareto_friend.setBackgroundDrawable(gradientDrawable3);
        tvShareToFriend.setTextColor(dialogColor);
        tv_shareto_friend_new.setColorFilter(dialogColor);

        ConfigBean.UserCenterSettingBean userCenterSetting = ReaderApplication.getInstace().configBean.UserCenterSetting;
        boolean close_integral = userCenterSetting.close_my_integral;
        // The configuration can hide the score entry entirely.
        if (close_integral) tvUserScore.setVisibility(View.GONE);

        // 稿酬入口
        if (ReaderApplication.getInstace().configBean.FenceSetting.open_remuneration) {
            tv_user_remuneration.setVisibility(View.VISIBLE);
            // Set after ButterKnife.bind, so this listener replaces the bound onClick handler for
            // this view. It needs the login flag and account data, and opens the reward page only
            // for a non-null, non-empty URL.
            tv_user_remuneration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // 确保用户被登陆 或者 拿到帐户信息
                    if (AppConfig.isLogin && ReaderApplication.getInstace().getAccountInfo() != null) {
                        String url = "";
                        if (userReward != null) {
                            url = userReward.userRewardUrl;
                        }
                        if (!"".equals(url) && url != null) {
                            bundle.putString("web_url", url );
                            intent.putExtras(bundle);
                            intent.setClass(context, RemunerationActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        //未登陆需要账号登录
                        Bundle detailBundle = new Bundle();
                        detailBundle.putBoolean("isdetail", true);
                        new LoginDialog(getActivity(), context, detailBundle);
                        return;
                    }
                }
            });
        } else {
            tv_user_remuneration.setVisibility(View.GONE);
        }
        String leftUITextColor = ReaderApplication.getInstace().configBean.UserCenterSetting.leftUITextColor;
        // Color.parseColor throws IllegalArgumentException for a badly formed configured color, so
        // such a config fails view creation.
        titleNicknameLeft.setTextColor(Color.parseColor(leftUITextColor));

        // Only older mode needs resizing here; normal sizes come from the layout.
        if (ReaderApplication.getInstace().olderVersion) {
            updateTextSizes();
            updateInviteIcon();
        }

        // 修改背景颜色
        drawer_parent_layout.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.UserCenterSetting.leftUIBg));

        // The share icon is tinted with the accent color through BitmapUtils before it is shown.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_share_blue);

        Drawable tintDrawable = BitmapUtils.tintDrawable(drawable, ColorStateList.valueOf(dialogColor));

        ivShareToFriend.setImageDrawable(tintDrawable);

        //置灰色彩
        if (theme.themeGray == 1) {
            // themeGray 1 grays the avatar, its ring and the share icon.
            ThemeUtils.applyGray(loginHeadLeft);
            ThemeUtils.applyGray(loginHeadLeftBg);
            ThemeUtils.applyGray(ivShareToFriend);

        }
        // The adapter reads visibleItems directly, so the lists built in onCreate must be ready
        // before this point.
        adapter = new LeftMenuAdapter();
        listLeftDrawer.setAdapter(adapter);
        listLeftDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //分栏跳转(分2类,1.是需要登陆 2.不需要)
                final MenuItem menuItem = visibleItems.get(position);
                // intent and bundle are final because the login, permission and privacy callbacks
                // below fill and start them later.
                final Intent intent = new Intent();
                final Bundle bundle = new Bundle();
                // Titles are compared with configured names in this order and the first match
                // wins; a title that matches none does nothing.
                String item = menuItem.getTitle();
                // The creation entry is matched by substring of a fixed title, before the equality
                // checks, and is checked for login and account data before the fast-click check.
                if (item.contains("创作中心")) {  //创作中心需要提前判断
                    if (!AppConfig.isLogin || activity.getAccountInfo() == null) {  //未登录或数据未同步
                        new LoginDialog(activity, getContext(), null);
                        return;
                    }
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    intent.putExtras(bundle);
                    intent.setClass(activity, CreationUserActivity.class); //创作中心交互
                    activity.AnalysisColumnClickCount("left_function","home_left_select_click","创作中心");
                    activity.startActivity(intent);
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen)) {
                    // The score entry requires login and uses the same /myScore URL form as
                    // IntegralJump, titled with the configured name.
                    if (!AppConfig.isLogin || activity.getAccountInfo() == null) {  //未登录或数据未同步
                        new LoginDialog(activity, getContext(), null);
                        return;
                    }
                    Bundle bundle2 = new Bundle();
                    int uid = ReaderApplication.getInstace().getAccountInfo().getUid();
                    bundle2.putString("url", ServerConfig.getInstance().getBaseUrl() + "/myScore?uid=" + uid + "&sid=xhdsb");
                    bundle2.putString("isInviteCode", "1");
                    bundle2.putBoolean("isMall", true);
                    bundle2.putString("columnName", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen);
                    intent.putExtras(bundle2);
                    intent.setClass(activity, HomeInviteCodeWebViewActivity.class); //我的积分
                    activity.AnalysisColumnClickCount("left_function","home_left_select_click",ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen);
                    activity.startActivity(intent);
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen)) {
                    //不需要登陆
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    //1.优先判断是否有积分链接，有则跳转积分链接
                    String j = ReaderApplication.getInstace().configBean.UserCenterSetting.custom_jifen_link_url;
                    // A configured custom link wins and opens as a web page with no login check;
                    // otherwise the mall page opens only when isLoginRequired returns false, with
                    // an empty URL if no config response is loaded. The click is recorded either
                    // way.
                    if (!StringUtils.isBlank(j)) {
                        Intent j_intent = new Intent();
                        Bundle j_bundle = new Bundle();
                        j_bundle.putString("columnName", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen);
                        j_bundle.putString("url", j);
                        ArticleJumper.openWebPage(getContext(), j_bundle);
                    } else {
                        //判断登陆逻辑
                        if (!StringUtils.isLoginRequired("home", activity, true, null)) {
                            intent.setClass(context, CreditActivity.class); //积分商城 --
                            intent.putExtra("url", ReaderApplication.getInstace().configresponse != null ? ReaderApplication.getInstace().configresponse.duibaMallUrl : "");
                            activity.startActivity(intent);

                        }
                    }
                    activity.AnalysisColumnClickCount("left_function","home_left_select_click",ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen);
                }
                // 有赞商城
                else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.youZanLeftName)) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // Until privacy is agreed the mall does not open: the privacy dialog shows,
                    // and agreeing only initializes the SDKs, without going on to the mall.
                    if (!ReaderApplication.getInstace().isAgreePrivacy) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showPrivacyDialog();
                            activity.setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
                                @Override
                                public void onClick(boolean agree) {
                                    activity.materialPrivacyDialog = null;
                                    if (agree) {
                                        activity.initSDKMethod();
                                    }
                                }
                            });
                        }
                        return;
                    }
                    intent.setClass(context, YouZanBasicActivity.class); //有赞商城
                    activity.startActivity(intent);

                    activity.AnalysisColumnClickCount("left_function","home_left_select_click",ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.youZanLeftName);
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_active)) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    intent.setClass(context, MyInteractionActivity.class); //我的互动
                    // Passes the last interaction counts when they are known.
                    if (interactionEntity != null) intent.putExtra("interaction", interactionEntity);
                    activity.startActivity(intent);
                    activity.AnalysisColumnClickCount("left_function","home_left_select_click",ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_active);
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment)) {
                    // Comments need login; mctype 1 selects them in MyMemberCenterActivity, and
                    // mctype 4 does the same for favourites below.
                    if (!AppConfig.isLogin || activity.getAccountInfo() == null) {  //未登录或数据未同步
                        new LoginDialog(activity, getContext(), null);
                        return;
                    }
                    intent.setClass(context, MyMemberCenterActivity.class); //我的评论
                    bundle.putInt("mctype", 1);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.AnalysisColumnClickCount("left_function","home_left_select_click",ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment);
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect)) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    intent.setClass(context, MyMemberCenterActivity.class); //我的收藏
                    bundle.putInt("mctype", 4);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.AnalysisColumnClickCount("left_function","home_left_select_click",ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect);
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_search)) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    //不需要登陆
                    intent.putExtra("columnId", "0");
                    intent.setClass(context, SearchNewsActivity.class); //搜索
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.AnalysisColumnClickCount("left_function","home_left_select_click",ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_search);
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager)) {
                    //不需要登陆
                    new EpaperNavigator(activity).openEpaperAndCommit("0",null);
                    // The paper entry has no fast-click or login check; it opens through
                    // EpaperNavigator with id "0".
                    activity.AnalysisColumnClickCount("left_function","home_left_select_click",ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager);
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao)) {
                    // While ReminderManager3 reports an upload, the entry only shows a wait
                    // message; otherwise checkLogin runs and the page starts only when its
                    // callback reports success.
                    if (ReminderManager3.getInstance().isUploading()) {
                        //上传处理中的暂时不响应
                        com.hjq.toast.ToastUtils.show(getResources().getString(R.string.baoliao_uploading_waiting));
                        return;
                    } else {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        LoginHelper.getInstance().checkLogin(context, new LoginHelper.LoginCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    intent.setClass(context, BaoLiaoActivity.class); //报料
                                    intent.putExtra("isHomeLeft", true);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                    activity.AnalysisColumnClickCount("left_function","home_left_select_click",ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao);
                                }
                            }
                        });
                    }

                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting)) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    intent.setClass(context, SettingActivity.class); //阅读与系统设置
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.AnalysisColumnClickCount("left_function","home_left_select_click",ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting);
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan)) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    final String hint = getResources().getString(R.string.camera_can);
                    // Asks for the camera permission first; on grant the scan page opens, with AR
                    // extras when the config enables AR, and on refusal onPermissionsGoSetting is
                    // called with the same hint.
                    activity.showPermissionDialog(hint, new ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            intent.setClass(context, ScanActivity.class); //扫一扫
                            if (ReaderApplication.getInstace().configBean.OverallSetting.ArSDK.use_ar) {
                                bundle.putString("ar_key", "");
                                bundle.putInt("ar_type", 7);
                                bundle.putString("ar_path", "");
                            }
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            activity.AnalysisColumnClickCount("left_function","home_left_select_click",ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan);
                        }

                        @Override
                        public void onError(Boolean result) {
                            activity.onPermissionsGoSetting(hint);
                        }

                        @Override
                        public void onStart() {

                        }
                    }, Manifest.permission.CAMERA);
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_about)) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    intent.setClass(context, AboutActivity.class);
                    // About, report and block record their clicks under a different analytics
                    // category from the other entries.
                    startActivity(intent);
                    activity.AnalysisColumnClickCount("setting_use", "setting_use_click", getString(R.string.member_about_us));
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao)) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // The report screen is opened with target, targetID and targetType all set to
                    // "0".
                    bundle.putString("target", "0");
                    bundle.putString("targetID", "0");
                    bundle.putString("targetType", "0");
                    intent.putExtras(bundle);
                    intent.setClass(context, ReportActivity.class);
                    startActivity(intent);
                    activity.AnalysisColumnClickCount("setting_use", "setting_use_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao);
                } else if (item.equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_block)) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    ArticleJumper.openBlockPage(activity);
                    activity.AnalysisColumnClickCount("setting_use", "setting_use_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_block);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // Unbinding nulls the bound views, so the header update methods must not run after
            // this until the view is created again.
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register in onCreate; callbacks is cleared at the same time.
        EventBus.getDefault().unregister(this);
        callbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    /**
     * Row holder whose fields are filled by the ViewBinding class through ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.left_item)
        TextView leftItem;
        @BindView(R.id.left_my_comment_icon)
        ImageView leftMyCommentIcon;
        @BindView(R.id.left_show_data)
        ImageView leftShowData;
        @BindView(R.id.left_item_v)
        View leftItemV;
        @BindView(R.id.parent_layout)
        LinearLayout parent_layout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Adapts visibleItems for the drawer list; positions and ids are indexes into that list.
     */
    private class LeftMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return visibleItems.size();
        }

        @Override
        public Object getItem(int position) {
            return visibleItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, using the older-mode layout when that flag is
            // set, so a mode switch shows on the next notifyDataSetChanged.
            LayoutInflater inflater = LayoutInflater.from(activity);
            int layout = ReaderApplication.getInstace().olderVersion ? R.layout.drawer_left_list_item_older : R.layout.drawer_left_list_item;
            View view = inflater.inflate(layout, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            holder.parent_layout.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.UserCenterSetting.leftUIBg));
            if (DeviceUtils.isAtLeastLollipop()) {
                // Background tint lists exist only from Lollipop on, so older devices keep the
                // layout's color.
                holder.leftItemV.setBackgroundTintList(BitmapUtils.createColorStateList(dialogColor, dialogColor, dialogColor, dialogColor));
            }
            holder.leftItem.setText(visibleItems.get(position).getTitle());
            holder.leftItem.setTextColor(Color.parseColor(ReaderApplication.getInstace().configBean.UserCenterSetting.leftUITextColor));
            Drawable drawable = visibleItems.get(position).getIcon();
            holder.leftMyCommentIcon.setImageDrawable(drawable);
            holder.leftMyCommentIcon.setColorFilter(Color.parseColor(ReaderApplication.getInstace().configBean.UserCenterSetting.leftUITextColor));
            // INVISIBLE rather than GONE keeps the unread dot's space, so rows stay aligned with
            // or without a dot.
            holder.leftShowData.setVisibility(visibleItems.get(position).isUnread() ? View.VISIBLE : View.INVISIBLE);
            //设置icon的宽和高
            ViewGroup.LayoutParams lp = holder.leftMyCommentIcon.getLayoutParams();
            // The icon is sized from the configured dp value, e.g. 24 at density 3 gives 72 px.
            lp.height = lp.width = DensityUtils.dp2px(context, ReaderApplication.getInstace().configBean.UserCenterSetting.user_center_list_icon_size);
            holder.leftMyCommentIcon.setLayoutParams(lp);
            if (theme.themeGray == 1) {
                ThemeUtils.applyGray(holder.leftShowData);
                ThemeUtils.applyGray(holder.leftMyCommentIcon);
            }
            return view;
        }
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
    }
}
