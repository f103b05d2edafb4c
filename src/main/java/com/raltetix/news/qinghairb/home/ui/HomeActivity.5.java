package com.raltetix.news.qinghairb.home.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.home.model.HomeWxResponse;
import com.raltetix.news.qinghairb.home.ui.adapter.HomeColumnAdapter;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.bumptech.glide.Glide;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.mob.moblink.SceneRestorable;
import org.greenrobot.eventbus.EventBus;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks,
        DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {

    ImageView customColumnButton;
    ImageView columnEditIcon;

    private HomeWxResponse.WxListEntity wxActivity;
    private ConfigBean.TopOldSettingBean topOldSetting;
    public HomeColumnAdapter aboveAdapter;
    FrameLayout containerLayout;

    @BindView(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;

    public View includeHomeToorbarCustomizeHead;

    @BindView(R.id.ll_column_custmer)
    public View popViewSubScribe;

    String headerStyle;
    public int currentIndex;
    public Account account;
    private String bottomNavigationMode;
    private String bottomTabTag5;
    private boolean hasWxHomeMsg;
    int statusBarHeight;
    boolean hasTopBgImage;
    private boolean isRefreshing;
    // 缓存Logo的设置，避免闪烁
    private Drawable cachedTopLogo;
    // 缓存的 Logo 高度和宽度
    private int tabSwitchCountA;
    private int tabSwitchCountB;

    private void adjustColumnButtonLayout(float width, ImageView columnButton, RelativeLayout params, ImageView imageView, int columnCount, boolean center) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int marginRight = 0;
        int buttonWidth = 0;
        if (columnCount != 0) {
            buttonWidth = screenWidth / columnCount;
            // The column button is centered inside one equal column slot. For example, on a 1080px
            // screen with 5 columns each slot is 216px. A 30dp icon at density 3 is 90px, which
            // leaves (216 - 90) * 0.5 = 63px on each side. With 0 columns, both the margin and the
            // width stay 0.
            marginRight = (int) ((buttonWidth - DensityUtils.dp2px(this, width)) * 0.5);
        }
        if (center) {
            if (readApp.olderVersion) {
                // The older-version layout uses half the side margin.
                marginRight /= 2;
            }
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) columnButton.getLayoutParams();
            rl.setMargins(marginRight, 0, marginRight, 0);
            columnButton.setVisibility(View.VISIBLE);
            // The jrnsh configuration uses a fixed 66dp slot with a 50dp centered icon. Other
            // layouts use 59dp, or 80dp in the older version, with smaller icon sizes and margins.
            if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                LinearLayout.LayoutParams rr = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 0), DensityUtils.dp2px(this, 66), 1);
                params.setClipChildren(false);
                params.setLayoutParams(rr);
                params.setBackgroundColor(Color.TRANSPARENT);
                RelativeLayout.LayoutParams rrr = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 50), DensityUtils.dp2px(this, 50));
                rrr.setMargins(0, 0, 0, 0);
                rrr.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(rrr);
                if (readApp.isDarkMode) {
                    columnButton.setBackground(getResources().getDrawable(R.drawable.selector_home_bottom_up_bg_jrnsh_dark));
                }
            }else {
                LinearLayout.LayoutParams rr = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 0), DensityUtils.dp2px(this, readApp.olderVersion ? 80 : 59), 1);
                params.setClipChildren(false);
                params.setLayoutParams(rr);
                if (readApp.isDarkMode) {
                    columnButton.setBackground(getResources().getDrawable(readApp.olderVersion ? R.drawable.selector_home_bottom_up_bg_dark_older : R.drawable.selector_home_bottom_up_bg_dark));
                }
                params.setBackgroundColor(Color.TRANSPARENT);
                RelativeLayout.LayoutParams rrr = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, readApp.olderVersion ? 38 : 30), DensityUtils.dp2px(this, readApp.olderVersion ? 38 : 30));
                rrr.setMargins(DensityUtils.dp2px(this, readApp.olderVersion ? 11 : 6), DensityUtils.dp2px(this, readApp.olderVersion ? 15 : 8), DensityUtils.dp2px(this, readApp.olderVersion ? 11 : 6), DensityUtils.dp2px(this, readApp.olderVersion ? -2 : +2));
                rrr.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(rrr);
            }
        } else {
            // When not centered, the button is hidden and the slot takes one column's width at
            // full height.
            columnButton.setVisibility(View.GONE);
            params.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void showWxMessage(HomeWxResponse.WxListEntity wxActivity) {
        this.wxActivity = wxActivity;

        // The message image is shown only on the first tab and only for a positive message ID.
        if (wxActivity.getWxMsgID() > 0 && currentIndex == 0) {

            imgWxHomeMsg.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(wxActivity.getWxMsgImg())) {
                Glide.with(mContext)
                        .v(wxActivity.getWxMsgImg())
                        .g(com.bumptech.glide.load.engine.h.d)
                        .C0(imgWxHomeMsg);
            } else {
                hasWxHomeMsg = false;
            }
        }

        // The flag ends up true for any positive message ID, whatever the current tab. Gray theme
        // is then applied to the image view.
        if (wxActivity.getWxMsgID() > 0) {
            hasWxHomeMsg = true;
            if (themeData.themeGray==1) {
                ThemeUtils.applyGray(imgWxHomeMsg);
            }

        }
    }

    private void handleAccountLogin() {
        account = getAccountInfo();
        // Only a successful account counts as logged in. Anything else clears the login cache
        // data.
        if (account != null && account.isSuccess()) {
            if (StringUtils.isEmpty(account.getNickName()) && !StringUtils.isEmpty(account.getMobile())) {
                // The nickname comes from the last six characters of the mobile number. This
                // assumes at least six characters; for example, 13812345678 gives 读者345678.
                account.setNickName("读者" + account.getMobile().substring(account.getMobile().length() - 6, account.getMobile().length()));
            }
            AppConfig.isLogin = true;
            if (account.isIsThirdPartyLogin()) {
                AppConfig.isThirdLogin = true;
            }
            if (AppConfig.isLogin && account != null) {
                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-JifenBehaviorService-login");
                UserManager.getInstance().commitJiFenBehavior("2", "0");
                // Base user info is refreshed only while the first tab is current.
                if (currentIndex == 0) {
                    UserManager.getInstance().refreshUserBaseInfo("" + readApp.getAccountInfo().getUid());

                }
            }
            // The account event is posted after the login flags are set, so subscribers see
            // AppConfig already updated.
            EventBus.getDefault().post(new EventMessages.AccountEvent(account));

        } else {
            ReaderApplication.getInstace().LoginOutClearCacheData(HomeActivity.this);
        }
    }

    private void updateStatusBarColor() {
        if (DeviceUtils.isAtLeastLollipop()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            int color = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
            if(readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
                // && binds tighter than ||. The tab-5 check needs both the mode "1" and a matching
                // index, while tab 0 or a toolbar color equal to the theme color each switch to
                // dialogColor on their own.
                if (currentIndex == 0 || "1".equals(bottomNavigationMode) && bottomTabTag5.equals(currentIndex + "") || color == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                    color = dialogColor;
                }
            }else {
                if (("1".equals(bottomNavigationMode) && bottomTabTag5.equals(currentIndex + ""))
                        || color == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                    color = dialogColor;
                }
            }
            if(themeData.themeGray==1){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                color = dialogColor;
            }

            // 如果有自定义背景图，状态栏透明
            if (hasTopBgImage || !StringUtils.isEmpty(themeData.themTopBg)) {
                color = getResources().getColor(R.color.transparent);
            }
            // Dark status bar icons are used only on Marshmallow and above, where the
            // light-status-bar flag exists. Setting visibility here replaces the flags from above
            // and drops LAYOUT_STABLE.
            if (color == getResources().getColor(R.color.white) &&
                    DeviceUtils.isAtLeastM()){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // The color is applied last, so whichever override ran last decides it.
            window.setStatusBarColor(color);
        }
    }

    private void columnCustom() {
        if (getCurrentNewsViewPagerFragment() != null) {
            // When there is no adapter yet, the column preparation waits 100ms. Otherwise it is
            // posted with no delay but still runs after the visibility toggle below.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCurrentNewsViewPagerFragment().prepareColumnCustom();
                    getCurrentNewsViewPagerFragment().refreshColumnCustom();
                }
            }, aboveAdapter == null ? 100 : 0);
            // This toggles the custom column panel. A visible panel is closed and the custom head
            // is restored; otherwise the head is hidden and the panel opened.
            if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                if (includeHomeToorbarCustomizeHead != null){
                    includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
                }
                setCustomColumnLayoutHideShow(false);
                return;
            }
            if (includeHomeToorbarCustomizeHead != null){
                includeHomeToorbarCustomizeHead.setVisibility(View.GONE);
            }
            setCustomColumnLayoutHideShow(true);
        }
    }

    private void updateToolbarIconColors() {
        if ("1".equalsIgnoreCase(headerStyle)) {
            // In the first pass, backgrounds and tints come from toolbar_news_bg. A background
            // that is the theme color uses dialogColor. Gray mode keeps these backgrounds
            // unchanged.
            if (readApp.isThemeColor(topOldSetting.toolbar_news_bg) && themeData.themeGray!=1) {
                customColumnButton.setBackgroundColor(dialogColor);
                columnEditIcon.setBackgroundColor(dialogColor);
            } else if (themeData.themeGray!=1){
                    customColumnButton.setBackgroundColor(readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) :Color.parseColor(topOldSetting.toolbar_news_bg));
                    columnEditIcon.setBackgroundColor(Color.parseColor(topOldSetting.toolbar_news_bg));
            }

            customColumnButton.setImageDrawable(BitmapUtils
                    .tintDrawable(getResources()
                                    .getDrawable(R.drawable.custom_column),
                            ColorStateList.valueOf(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : iconColor)));
            columnEditIcon.setImageDrawable(BitmapUtils
                    .tintDrawable(getResources()
                                    .getDrawable(R.drawable.ic_news_home_search),
                            ColorStateList.valueOf(iconColor)));

            // On the first tab with the toolbar header shown, the first-pass colors are
            // overwritten with the *2 settings.
            if ("1".equalsIgnoreCase(headerStyle) && "1".equals(topOldSetting.TopOldSettingList.isShowToolsBarHeader) && currentIndex == 0) {
                if (readApp.isThemeColor(topOldSetting.toolbar_news_bg2) && themeData.themeGray!=1) {
                    customColumnButton.setBackgroundColor(dialogColor);
                    columnEditIcon.setBackgroundColor(dialogColor);
                } else if(themeData.themeGray!=1){
                        customColumnButton.setBackgroundColor(readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) :Color.parseColor(topOldSetting.toolbar_news_bg2));
                        columnEditIcon.setBackgroundColor(Color.parseColor(topOldSetting.toolbar_news_bg2));
                }

                if (readApp.isThemeColor(topOldSetting.toolbar_news_nomal_font_bg2) && themeData.themeGray!=1) {
                    customColumnButton.setImageDrawable(BitmapUtils
                            .tintDrawable(getResources()
                                            .getDrawable(R.drawable.custom_column),
                                    ColorStateList.valueOf(dialogColor)));
                    columnEditIcon.setImageDrawable(BitmapUtils
                            .tintDrawable(getResources()
                                            .getDrawable(R.drawable.ic_news_home_search),
                                    ColorStateList.valueOf(dialogColor)));
                }else if(themeData.themeGray!=1) {
                    customColumnButton.setImageDrawable(BitmapUtils
                            .tintDrawable(getResources()
                                            .getDrawable(R.drawable.custom_column),
                                    ColorStateList.valueOf(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.parseColor(topOldSetting.toolbar_news_nomal_font_bg2))));
                    columnEditIcon.setImageDrawable(BitmapUtils
                            .tintDrawable(getResources()
                                            .getDrawable(R.drawable.ic_news_home_search),
                                    ColorStateList.valueOf(Color.parseColor(topOldSetting.toolbar_news_nomal_font_bg2))));
                }
                if (themeData.themeGray==1){
                    columnEditIcon.setBackgroundColor(getResources().getColor(R.color.white));
                    customColumnButton.setColorFilter(getResources().getColor(R.color.white));
                    columnEditIcon.setImageDrawable(BitmapUtils
                            .tintDrawable(getResources()
                                            .getDrawable(R.drawable.ic_news_home_search),
                                    ColorStateList.valueOf(dialogColor)));
                }
            } else {
                if (themeData.themeGray==1) {
                    columnEditIcon.setBackgroundColor(dialogColor);
                }
            }
            // Gray mode is applied last so it wins over every color set above.
            if (themeData.themeGray==1){
                if("1".equalsIgnoreCase(headerStyle)){
                    customColumnButton.setBackgroundColor(Color.WHITE);
                    customColumnButton.setColorFilter(dialogColor);
                }else{
                    customColumnButton.setBackgroundColor(dialogColor);
                }

            }
        }
    }

    private void updateToolbarPadding() {
        // On the first tab, the status bar padding is skipped while refreshing or when a top
        // background image is set, so the toolbar can sit under the status bar.
        if ((isRefreshing || !StringUtils.isBlank(themeData.themTopBg)) && currentIndex == 0) {
            return;
        }
        mToolbar.setPadding(0, statusBarHeight, 0, 0);
    }

    private void loadTopLogo(ImageView headerLogo) {
        if (headerLogo == null) {
            return;
        }

        // Starting a Glide request for an activity that is finishing or has lost its context is
        // avoided by returning early.
        if (isDestroyed() || this.mContext == null) {
            return;
        }

        if (themeData != null && !StringUtils.isBlank(themeData.themeTopLogo)) {
            // 有缓存时直接使用缓存的尺寸和 Drawable，避免闪烁
            if (cachedTopLogo != null && tabSwitchCountA > 0) {
                ViewGroup.LayoutParams layoutParams = headerLogo.getLayoutParams();
                layoutParams.height = tabSwitchCountA;
                layoutParams.width = tabSwitchCountB;
                headerLogo.setLayoutParams(layoutParams);

                // 设置缓存的Drawable
                headerLogo.setImageDrawable(cachedTopLogo);
                return;
            }

            headerLogo.setScaleType(ImageView.ScaleType.FIT_XY);

            Glide.with(mContext)
                .v(themeData.themeTopLogo)
                .g(com.bumptech.glide.load.engine.h.d)
                .z0(new com.bumptech.glide.request.i.g<Drawable>() {
                        @Override
                        public void i(Drawable errorDrawable) {
                            super.i(errorDrawable);
                            headerLogo.setImageDrawable(HomeActivity.this.getResources().getDrawable(R.drawable.icon_header_middle_new));
                        }

                        @Override
                        public void g(Drawable resource, com.bumptech.glide.request.j.f<? super Drawable> transition) {
                            headerLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Unregister before doing any work, so the sizing below runs
                                    // once per loaded image and not on every later layout pass of
                                    // the view tree.
                                    headerLogo.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    // 获取图片的实际尺寸
                                    int width, height;
                                    // The size source depends on the drawable type. Bitmaps give
                                    // pixel size, c_2 gives intrinsic size, and anything else
                                    // falls back to its current bounds.
                                    if (resource instanceof BitmapDrawable) {
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                        Bitmap bitmap = bitmapDrawable.getBitmap();
                                        // A null or recycled bitmap ends the callback early. The
                                        // logo then keeps its old size and nothing is cached, so
                                        // the next call loads it again.
                                        if (bitmap == null || bitmap.isRecycled()) {
                                            return;
                                        }


                                        width = bitmap.getWidth();
                                        height = bitmap.getHeight();
                                    } else if (resource instanceof com.bumptech.glide.load.k.g.c_2) {
                                        com.bumptech.glide.load.k.g.c_2 resourceDrawable = (com.bumptech.glide.load.k.g.c_2) resource;
                                        width = resourceDrawable.getIntrinsicWidth();
                                        height = resourceDrawable.getIntrinsicHeight();
                                    } else {
                                        Rect bounds = resource.getBounds();
                                        width = bounds.width();
                                        height = bounds.height();
                                    }

                                    // Logos taller than 80 are scaled down to a height of 80 with
                                    // the aspect ratio kept. For example, 200x160 gives 160 / 80 =
                                    // 2, so the result is 100x80.
                                    if (height > 80) {
                                        // 高度超过 80 时按比例缩放到 80
                                        float scaledWidth = (float) width / (height / 80f);
                                        int defaultMaxWidth = readApp.screenWidth / 2;
                                        if ("1".equals(headerStyle)
                                                && "2".equals(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
                                            float maxWidth = "0".equals(bottomNavigationMode)
                                                    ? defaultMaxWidth - (DensityUtils.dp2px(HomeActivity.this.mContext, 46)
                                                    + DensityUtils.dp2px(HomeActivity.this.mContext, 10))
                                                    : defaultMaxWidth;
                                            boolean exceedsMaxWidth = scaledWidth > maxWidth;
                                        } else {
                                            "1".equals(headerStyle);
                                        }

                                        // Width and height are set directly in pixels. They are
                                        // also stored in tabSwitchCountA/B so the cached path
                                        // above can restore the same size without measuring again.
                                        ViewGroup.LayoutParams params = headerLogo.getLayoutParams();
                                        params.width = (int) scaledWidth;
                                        params.height = 80;

                                        headerLogo.setLayoutParams(params);
                                        tabSwitchCountA = params.height;
                                        tabSwitchCountB = params.width;
                                    } else {
                                        // 默认最大宽度为屏幕宽度的一半
                                        int defaultMaxWidth = readApp.screenWidth / 2;
                                        boolean needsScaling = false;

                                        if ("1".equals(headerStyle)
                                                && "2".equals(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
                                            if ("0".equals(bottomNavigationMode)) {
                                                // The search button takes room in this header style
                                                // when bottomNavigationMode is "0", so 46dp + 10dp
                                                // is taken off half the screen width. At a density
                                                // of 3 that is 540 - (138 + 30) = 372px.
                                                defaultMaxWidth -= DensityUtils.dp2px(HomeActivity.this.mContext, 46)
                                                        + DensityUtils.dp2px(HomeActivity.this.mContext, 10);
                                            }
                                            if (width > defaultMaxWidth) {
                                                needsScaling = true;
                                            }
                                        } else if ("1".equals(headerStyle) && width > defaultMaxWidth) {
                                            needsScaling = true;
                                        }

                                        ViewGroup.LayoutParams params = headerLogo.getLayoutParams();
                                        params.width = needsScaling ? defaultMaxWidth : width;
                                        params.height = needsScaling ? defaultMaxWidth : height;

                                        if (readApp.olderVersion){
                                            // 适老版加宽并保持宽高比
                                            int w = params.width;
                                            // The ratio is taken before widening so the height can
                                            // follow the new width. For example, 100x50 gives a
                                            // ratio of 2. Adding 12dp (36px at density 3) makes it
                                            // 136 wide, so the height becomes 68.
                                            float ratio = (float) w / params.height;
                                            params.width = w + DensityUtils.dp2px(HomeActivity.this.mContext, 12);
                                            params.height = (int) (params.width / ratio);
                                        }

                                        headerLogo.setLayoutParams(params);
                                        tabSwitchCountA = params.height;
                                        tabSwitchCountB = params.width;
                                    }

                                    // c_2 类型的资源重新加载，其余资源缓存后直接显示
                                    if (!(resource instanceof com.bumptech.glide.load.k.g.c_2)) {
                                        cachedTopLogo = resource;
                                        headerLogo.setImageDrawable(resource);
                                    } else {
                                        Glide.with(HomeActivity.this.mContext).l()
                                                .L0(themeData.themeTopLogo)
                                                .C0(headerLogo);
                                    }
                                }
                            });
                        }
                    });
        } else {
            // With no theme logo URL, a bundled header icon is chosen by news_head_icon_style; 1
            // selects the newer icon.
            headerLogo.setImageDrawable(getResources().getDrawable(
                    readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_header_middle_new : R.drawable.icon_header_middle));
        }
    }

    private void openNotificationSettings() {
        // If the notification settings screen cannot be started, the app details page is opened
        // instead.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常时转到应用详情页
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }
}
