package com.raltetix.news.qinghairb.home.ui;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.common.reminder.ReminderBean;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager;
import com.raltetix.news.qinghairb.common.reminder.ReminderScheduler;
import com.raltetix.news.qinghairb.home.model.HomeWxResponse;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.DrawableUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.widget.NewShareAlertDialogRecyclerview;
import com.raltetix.news.qinghairb.widget.materialdialogs.DialogAction;
import com.raltetix.news.qinghairb.widget.materialdialogs.MaterialDialog;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.TabSlideLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.burning.foethedog.Rota3DSwithView;
import com.dm.mdstream.ActionBarConfig;
import com.dm.mdstream.MdStream;
import com.dm.mdstream.bridge.model.ShareChannel;
import com.dm.mdstream.bridge.model.ShareInfo;
import com.dm.mdstream.internal.ShareCallBack;
import com.dm.mdstream.ui.ActivityContext;
import com.founder.common.theme.ThemeUtils;
import com.google.gson.Gson;
import com.mob.moblink.SceneRestorable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HomeActivity extends BaseActivity
        implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks,
        DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {
    /**
     * 标题栏文字
     */
    TextView titleText;
    String headerStyle;
    /**
     * 3D旋转控件
     */
    @BindView(R.id.roat_main)
    Rota3DSwithView rota3DSwithView;
    private FragmentManager fragmentManager;
    ImageView defaultBackIcon;
    public int currentIndex;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    private HashMap<String, NewsViewPagerFragment> fragmentCache;
    private HashMap<String, TabSlideLayout> tabSlideLayouts;
    private NewColumn currentColumn;
    private ConfigBean.TopOldSettingBean topOldSetting;
    private ArrayList<ColumnClassifyResponse.ColumnsBean> columnBeans;
    private int currentPageIndex;
    private boolean isLoadingMore;
    private String bottomNavigationMode;
    public int LocationColumnPos;
    private boolean isLocationColumnHandled;
    private boolean lockHomeLocationColumn;
    private ImageView drawerRedDot, imgCustomHead4;
    private String bottomTabTag4;
    private String bottomTabTag5, bottomTabTag6, pendingLoginToken, pendingLoginUid;

    private boolean hasMessageTip, hasWxHomeMsg;
    private ConfigResponse configResponse;
    private boolean isShowHomeTopIcon;
    int statusBarHeight;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;
    @BindView(R.id.custom_gridview_above)
    public DragGridView customGridviewAbove;
    @BindView(R.id.ll_column_custmer)
    public View popViewSubScribe;
    /**
     * 默认推荐栏目
     */
    private ColumnClassifyResponse.ColumnsBean defaultLocationColumn;


    @Override
    protected void initView() {
        AnalyticsManager.getInstance().onAppStart();
        topOldSetting = readApp.configBean.TopOldSetting;
        boolean isScroll = readApp.configBean.FenceSetting.isScroll;
        if (isScroll) {
            popViewSubScribe.setPadding(0, statusBarHeight + DensityUtils.dp2px(mContext, 46), 0, 0);
        }
        bottomTabTag4 = readApp.configBean.TopNewSetting.UserOrTab + "";
        // The 3D switch is stopped on both branches. Only the community web view depends on the
        // URL and the flag.
        if (!StringUtils.isEmpty(configResponse.shequHomeUrl) && readApp.configBean.FenceSetting.isOpen3DFanzhuan) {
            initShequWebView();
            rota3DSwithView.setStop(true);
        } else {
            rota3DSwithView.setStop(true);
        }
        //mana
        if (readApp.configBean.OverallSetting.ManaSDK.mana_init_switch_flag && readApp.isAgreePrivacy) {
            ActionBarConfig actionBarConfig = new ActionBarConfig();
            actionBarConfig.setShowActionbarTitle(true);
            actionBarConfig.setUseActionbarShareIcon(true);
            actionBarConfig.setActionbarBackground(new ColorDrawable(dialogColor));
            //标题
            actionBarConfig.setActionbarTitleColor(iconColor);
            actionBarConfig.setActionbarBackIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.dangmei_back, null));
            //分享
            actionBarConfig.setActionbarShareIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.dangmei_share, null));
            MdStream.newBuilder()
                    .context(this)
                    .userId("")
                    .loggable(true)
                    .appKey(readApp.configBean.OverallSetting.ManaSDK.mana_appkey)
                    .actionBarConfig(actionBarConfig)
                    .streamDetailsActivityClass(MediumDetailsActivity.class)//详情页配置类
                    .supportShareChannels(new ShareChannel[]{ShareChannel.QQ, ShareChannel.SINA_WEIBO, ShareChannel.WECHAT_FRIEND})
                    .shareCallBack(new ShareCallBack() {
                        @Override
                        public void onShare(ActivityContext activityContext, ShareInfo shareInfo) {
                            // With no channel, the generic share dialog is shown. Any channel
                            // besides the three named ones is silently ignored.
                            if (shareInfo.sChannel == null) {
                                NewShareAlertDialogRecyclerview dialog = new NewShareAlertDialogRecyclerview(HomeActivity.this.mContext,
                                        shareInfo.shareTitle, -1, "", "",
                                        "0", "-1", shareInfo.shareImageUrl,
                                        shareInfo.shareWebUrl, "0", "0", null, null);
                                dialog.initDialog(HomeActivity.this, false, 4);
                                dialog.setShareFlag("0");
                                dialog.initView();
                                dialog.show();
                            } else if (shareInfo.sChannel.equals("sinaWeibo")) {
                                ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext()).share("",
                                        shareInfo.shareTitle, null, shareInfo.shareImageUrl, shareInfo.shareWebUrl, ShareSDK.getPlatform(SinaWeibo.NAME),
                                        "", null);
                            } else if (shareInfo.sChannel.equals("wechatFriend")) {
                                ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext()).share("",
                                        shareInfo.shareTitle, null, shareInfo.shareImageUrl, shareInfo.shareWebUrl, ShareSDK.getPlatform(WechatMoments.NAME),
                                        "", null);
                            } else if (shareInfo.sChannel.equals("QQ")) {
                                ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext()).share("",
                                        shareInfo.shareTitle, null, shareInfo.shareImageUrl, shareInfo.shareWebUrl, ShareSDK.getPlatform(QQ.NAME),"",
                                        null);
                            }
                        }
                    })//分享事件回调
                    .build();
        }
        // These application flags are set before the remaining setup, so code later in this method
        // and in other screens sees home as opened.
        readApp.isFirstOpen = true;
        readApp.isMoblink = true;
        List<ReminderBean> list = ReminderManager.getInstance().getReminders();
        // Reminders are scheduled again on every entry into this screen.
        for (ReminderBean bean : list) {
            ReminderScheduler.schedule(this.getApplicationContext(), bean);
        }
        if (!isNotificationEnabled()) {
            new MaterialDialog
                    .Builder(mContext)
                    .content(getResources().getString(R.string.discuss_getui_cancel_commit))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.topic_discuss_commit_cancel_commit_ok))
                    .positiveColor(dialogColor)
                    .negativeText(getResources().getString(R.string.topic_discuss_commit_cancel_commit_cancel))
                    .negativeColor(dialogColor)
                    .onPositive(
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The settings page is opened only on Android O and later. On
                                    // older versions, the positive button does nothing.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        openNotificationSettings();
                                    }
                                }
                            }
                    )
                    .onNegative(
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            }
                    ).typeface(
                    ReaderApplication.getInstace().getTypeface(),
                    ReaderApplication.getInstace().getTypeface()).show();
        }

        readApp.isExistsHome = true;
        if (configResponse != null) {
            bottomNavigationMode = configResponse.getUcTabisShow();
            // An empty mode string is normalised to "0". A null mode stays null, and bottomTabTag5
            // is then set to null.
            if (bottomNavigationMode != null
                    && "".equals(bottomNavigationMode)) {
                bottomNavigationMode = "0";
            }
            if ("1".equals(bottomNavigationMode)) {
                bottomTabTag5 = configResponse.getUcTabPosition();
            } else {
                bottomTabTag5 = null;
            }
            bottomTabTag6 = configResponse.getUcTabString();
            pendingLoginToken = configResponse.getUcTabIcon();
            pendingLoginUid = configResponse.ucTabUncheckIcon;
            // Loading more is on only when ucTabOut is exactly "1".
            isLoadingMore = configResponse.ucTabOut != null
                    && configResponse.ucTabOut.equals("1");
        }

        headerStyle = topOldSetting.TopOldSettingList.isShowToolsBarHeader;
        isShowHomeTopIcon = topOldSetting.tab_search_left;
        initHeaderUI(headerStyle, 0);


        customGridviewAbove.setDragGridViewItemClickListener(this);
        titleText.setVisibility(View.VISIBLE);
        popViewSubScribe.setVisibility(View.GONE);

        fragmentManager = getSupportFragmentManager();
        // The drawer fragment comes from the layout, so it must exist before setUp is called.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        mNavigationDrawerFragment.setUp(this,
                mToolbar, R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config ? "1" : bottomNavigationMode);

        if (themeData.themeGray == 1)
            ThemeUtils.applyGray(mNavigationDrawerFragment.loginHeadLeftBg);

        AudioPlayerManager.getInstance();
        // The player is created first, then bound to this activity, then given the theme colour.
        AudioPlayerManager.bindActivity(this);
        AudioPlayerManager.getInstance().setThemeColor(dialogColor, themeData.themeGray == 1 ? true : false);

    }

    /**
     * Creates the list lazily, so callers always get a non-null list, even before any columns have
     * loaded.
     */
    public ArrayList<ColumnClassifyResponse.ColumnsBean> getHomeLocationColumns() {
        if (columnBeans == null) {
            columnBeans = new ArrayList<>();
        }
        return columnBeans;
    }

    @Override
    public void getSunColumnsX(String columnStrX) {
        // A null or empty payload is ignored and does not count toward the retry limit.
        if (columnStrX == null ||
                columnStrX.equals("")) {
            return
                    ;
        }
        ColumnClassifyResponse mColumnHomeXX = ColumnClassifyResponse.objectFromData(columnStrX);
        // An incomplete response is retried through loadCurrentColumn. After currentPageIndex
        // reaches 3, it returns without retrying. Retries happen only while LocationColumnPos is
        // non-negative.
        if (mColumnHomeXX == null
                || mColumnHomeXX.getColumns() == null
                || mColumnHomeXX.getColumn() == null) {
            if (currentPageIndex >= 3) {
                return;
            }
            currentPageIndex++;
            if (LocationColumnPos >= 0) {
                loadCurrentColumn();
            }
            return;
        }
        // The location default is resolved only on the first successful response. Later responses
        // still update homeLocationColumn and the list, but never change defaultLocationColumn.
        if (columnBeans == null) {
            columnBeans = new ArrayList<>();
            String district = null, city = null;
            if (ReaderApplication.iplbsAddressBean != null) {
                district = ReaderApplication.iplbsAddressBean.getDistrict();
                city = ReaderApplication.iplbsAddressBean.getCity();
            }
            String keyword = mColumnHomeXX.getColumn().getKeyword();
            ArrayList<String> ignoreArray = new ArrayList<>();
            // Keyword is treated as JSON only when it mentions ignoreLocation. On a parse error,
            // the entries read before the failure remain in ignoreArray.
            if (keyword.contains("ignoreLocation")) {
                try {
                    JSONObject obj = new JSONObject(keyword);
                    String ignoreLocation = obj.getString("ignoreLocation");

                    JSONArray array = new JSONArray(ignoreLocation);
                    for (int i = 0; i < array.length(); i++) {
                        String ec = array.getString(i);
                        ignoreArray.add(ec);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Only columns with isHide == 0 are kept. Columns with any other value are left out of
            // columnBeans, even if they are not 1.
            for (int i = 0; i < mColumnHomeXX.getColumns().size(); i++) {
                if (mColumnHomeXX.getColumns().get(i).getIsHide() == 0) {
                    columnBeans.add(mColumnHomeXX.getColumns().get(i));
                }
            }

            // Scans visible columns in order and stops at the first name containing the district
            // or the city. A column matching either one wins over later columns. The district is
            // tested before the city only within the same column.
            for (int i = 0; i < mColumnHomeXX.getColumns().size(); i++) {

                if (mColumnHomeXX.getColumns().get(i).getIsHide() == 0) {
                    if (!StringUtils.isEmpty(district)) {
                        if (mColumnHomeXX.getColumns().get(i).getColumnName().contains(district)) {
                            defaultLocationColumn = mColumnHomeXX.getColumns().get(i);
                            isLocationColumnHandled = true;
                            break;
                        }
                    }
                    if (!StringUtils.isEmpty(city)) {
                        if (mColumnHomeXX.getColumns().get(i).getColumnName().contains(city)) {
                            defaultLocationColumn = mColumnHomeXX.getColumns().get(i);
                            isLocationColumnHandled = true;
                            break;
                        }
                    }
                }
            }
            // With no location match, the first column becomes the default even if it is hidden.
            // When the list is empty, defaultLocationColumn keeps its previous value.
            if (!isLocationColumnHandled) {
                if (mColumnHomeXX.getColumns().size() > 0) {
                    defaultLocationColumn = mColumnHomeXX.getColumns().get(0);
                }
            } else {
                // a located column listed under "ignoreLocation" falls back to the first column
                for (int i = 0; i < ignoreArray.size(); i++) {
                    String str = ignoreArray.get(i);
                    // Tests whether the ignore entry contains the column name, not whether they
                    // are equal. An entry "AB" therefore also excludes a column named "A".
                    if (str.contains(defaultLocationColumn.getColumnName())) {
                        isLocationColumnHandled = false;
                        if (mColumnHomeXX.getColumns().size() > 0) {
                            defaultLocationColumn = mColumnHomeXX.getColumns().get(0);
                        }
                        break;
                    }
                }
            }

        }
        // While lockHomeLocationColumn is set, the shared home location column is left as it is.
        if (!lockHomeLocationColumn) {
            ReaderApplication.homeLocationColumn = mColumnHomeXX.getColumn();
        }
        // Iterates by index and steps i back after each removal so the element shifted into the
        // freed slot is still checked. Afterwards the list holds only columns whose isHide is not
        // 1.
        for (int i = 0; i < mColumnHomeXX.getColumns().size(); i++) {
            if (mColumnHomeXX.getColumns().get(i).getIsHide() == 1) {
                mColumnHomeXX.getColumns().remove(i);
                i--;
            }

        }
        // Runs on every successful response, including when columnBeans was already built.
        handleLocationFailure(mColumnHomeXX.getColumn(), mColumnHomeXX.getColumns());
    }

    /**
     * Looks up the fragment for the current column ID. Without a current column, it falls back to
     * whatever the cache holds.
     */
    public NewsViewPagerFragment getCurrentNewsViewPagerFragment() {
        if (currentColumn != null) {
            return fragmentCache.get(currentColumn.columnID + "");
        } else if (fragmentCache.size() > 0) {
            return fragmentCache.get(0);
        }

        return null;
    }

    /**
     * Reuses a cached tab layout for the key and builds one only when none is stored.
     */
    public TabSlideLayout getTabSlideLayout(String uniqueKey, int newsType) {
        if (tabSlideLayouts.get(uniqueKey) != null) {
            return tabSlideLayouts.get(uniqueKey);
        } else {
            return initNewsTabSlideLayout(uniqueKey, newsType);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserJiFenScore(EventMessages.UserInfoEvent jiFenEvent) {
        // This reads interactionEntity before the null check further down, so the event is
        // expected to always carry one.
        readApp.unReadSystemCount = jiFenEvent.interaction.getUnRedMsgReply();

        Account mAccount = getAccountInfo();
        // An added score is applied first. A positive totalScore then overwrites it, so an event
        // carrying both ends with totalScore.
        if (jiFenEvent.points > 0) {
            mAccount.setScores(mAccount.getScores() + jiFenEvent.points);
        }
        if (jiFenEvent.scores > 0) {
            mAccount.setScores(jiFenEvent.scores);
        }
        if (jiFenEvent.inviteNum > 0) {
            mAccount.setInviteNum(jiFenEvent.inviteNum);
        }
        mAccount.setFaceUrl(jiFenEvent.faceUrl);
        mAccount.setAddress(jiFenEvent.address);
        mAccount.setNickName(jiFenEvent.nickName);
        mCache.put("user_id", "" + mAccount.getUid());
        updateAccountInfo(new Gson().toJson(mAccount));
        // The drawer is filled directly here, so its own refresh is turned off.
        mNavigationDrawerFragment.needRefresh = false;

        int mScore = mAccount.getScores();

        mNavigationDrawerFragment.tvUserScore.setText(mScore + readApp.configBean.OverallSetting.scoreMallUnit);
        if (StringUtils.isEmpty(mAccount.getNickName())) {
            // With no nickname, the name is the fixed prefix plus the last 6 characters of the
            // mobile number. For 13800001234 that gives "001234". This assumes the mobile has at
            // least 6 characters.
            mNavigationDrawerFragment.titleNicknameLeft.setText("晨光新闻" + mAccount.getMobile().substring(mAccount.getMobile().length() - 6, mAccount.getMobile().length()));
        } else {
            mNavigationDrawerFragment.titleNicknameLeft.setText(mAccount.getNickName());
        }
        if (AppConfig.getInstance().nameAuditPassed) {
            mNavigationDrawerFragment.name_audit_tv.setVisibility(View.VISIBLE);
            GradientDrawable drawable = DrawableUtils.createRoundDrawable(DensityUtils.dp2px(mContext, 8), Color.parseColor("#999999"), true, 0);
            mNavigationDrawerFragment.name_audit_tv.setBackground(drawable);
        } else {
            mNavigationDrawerFragment.name_audit_tv.setVisibility(View.GONE);
        }
        // When themeData.isWiFi is false, the placeholder avatar is shown and the network load is
        // skipped.
        if (!themeData.isWiFi) {
            mNavigationDrawerFragment.loginHeadLeft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sub_normal_icon11));
        } else {
            if (AppConfig.getInstance().headShadowEnabled) {
                mNavigationDrawerFragment.header_shadow_img.setVisibility(View.VISIBLE);
                mNavigationDrawerFragment.header_shadow_tv.setVisibility(View.VISIBLE);
            } else {
                mNavigationDrawerFragment.header_shadow_img.setVisibility(View.GONE);
                mNavigationDrawerFragment.header_shadow_tv.setVisibility(View.GONE);
            }
            Glide.with(mContext)
                    .load(mAccount.getFaceUrl())
                    .diskCacheStrategy(DiskCacheStrategy.b)
                    .Y(R.drawable.sub_normal_icon11)
                    .into(mNavigationDrawerFragment.loginHeadLeft);
        }
        if (jiFenEvent.interaction != null) {
            mNavigationDrawerFragment.updateInteraction(jiFenEvent.interaction);
            // Any one of these reply flags, or one or more unread messages, turns the message tip
            // on. The bottom navigation is rebuilt with the entity in that case and with null
            // otherwise.
            if (jiFenEvent.interaction.getTipoffReply() == 1
                    || jiFenEvent.interaction.getUnRedMsgReply() >= 1
                    || jiFenEvent.interaction.getPoliticsReply() == 1
                    || jiFenEvent.interaction.getCommentReply() == 1) {
                hasMessageTip = true;
                buildBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex, jiFenEvent.interaction);
                // The drawer red dot is shown only while the default back icon is visible, but it
                // is hidden unconditionally.
                if (defaultBackIcon != null && defaultBackIcon.getVisibility() == View.VISIBLE) {
                    if (drawerRedDot != null) {
                        drawerRedDot.setVisibility(View.VISIBLE);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(drawerRedDot);
                        }
                    }
                }
                if (imgCustomHead4 != null) {
                    imgCustomHead4.setVisibility(View.VISIBLE);
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(imgCustomHead4);
                    }
                }
            } else {
                hasMessageTip = false;
                buildBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex, null);
                if (drawerRedDot != null) {
                    drawerRedDot.setVisibility(View.GONE);
                }
                if (imgCustomHead4 != null) {
                    imgCustomHead4.setVisibility(View.GONE);
                }
            }
        } else {
            mNavigationDrawerFragment.updateInteraction(null);
        }
        // The event is sticky, so it is handed back to the bus once it has been consumed here.
        EventBus.getDefault().removeStickyEvent(jiFenEvent);
    }

    @Override
    public void getWxActivityData(
            HomeWxResponse wxData) {
        if (wxData == null) {
            return;
        }
        // Avoids touching views of an activity that is finishing or destroyed when the response
        // arrives late.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        boolean isSuccess = wxData.isSuccess();
        if (isSuccess) {
            ArrayList<HomeWxResponse.WxListEntity> wxList = wxData.getWxList();
            if (wxList.size() > 0) {
                for (int i = 0; i < wxList.size(); i++) {
                    // Only the first entry with position 0 is shown. When none matches, or the
                    // list is empty, the previous message state stays as it is.
                    if (wxList.get(i).getWxMsgPos() == 0) {
                        showWxMessage(wxList.get(i));
                        return;
                    }
                }
            }
        } else {
            hasWxHomeMsg = false;
            imgWxHomeMsg.setVisibility(View.GONE);
        }
    }

    /**
     * @param columnIndex index of the column to show
     */
    public void goToHome(int columnIndex) {
        currentIndex = columnIndex;
        this.setBottomSelected(currentIndex);
        // currentIndex must be within the columns list. Selection is set before the column is
        // fetched and clicked.
        currentColumn = SportCheckInManager.getInstance().columns.get(currentIndex);
        performClickForScrollModel(currentColumn, currentIndex);
    }
}
