package com.raltetix.news.qinghairb.home.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.HelpActivity;
import com.raltetix.news.qinghairb.adv.helper.AdvV2Helper;
import com.raltetix.news.qinghairb.adv.helper.IAdvV2Helper;
import com.raltetix.news.qinghairb.adv.util.BusinessCheckUtil;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.welcome.ui.SplashActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks
        , DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener,SceneRestorable {
    String headerStyle;
    View bottomDividerView;

    private ArrayList<ImageView> bottomIcons;
    private ArrayList<TextView> bottomTitles;
    @BindView(R.id.toolbar_top_v2)
    View toolbar_top_v2;
    public int currentIndex;

    @BindView(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;



    public int lastCurrIndex;
    private ActionBar actionBar;
    private NewColumn currentColumn;

    private String bottomNavigationMode;

    private String pendingLoginUid;
    private String pendingLoginToken;

    private WebView shequWebView;

    FrameLayout tabContainer;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    public int storePageIndex;

    TextView titleText;
    Boolean isLoginAutoSwitch;
    @BindView(R.id.rl_home_bottom_navigation_bottom)
    RelativeLayout rl_home_bottom_navigation_bottom;

    @Override
    public void onReturnSceneData(Scene scene) {
        if (scene != null) {
            Logger.d("appLinkScheme", "homewillRestoreScene --------> " + scene.getParams().toString());
            Logger.d("appLinkScheme", "=========homeonReturnSceneDataonReturnSceneData===========>" + scene.getPath());
            // isLoginAutoSwitch is a Boolean, so auto-unboxing it here throws if it was never
            // assigned. Only String and Integer parameters are copied, both as strings, and other
            // value types are dropped. Nothing is forwarded when params is empty.
            if (isLoginAutoSwitch) {
                ReaderApplication.getInstace().isMoblink = true;
                HashMap<String, Object> params = scene.params;
                if (params != null && params.size() > 0 && ReaderApplication.getInstace().isMoblink) {
                    Bundle bundle = new Bundle();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (value instanceof String) {
                            bundle.putString(key, (String) value);
                        } else if (value instanceof Integer) {
                            bundle.putString(key, ((Integer) value) + "");
                        }
                    }
                    initLinkTyIntent(bundle);
                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentColumn != null) {
            // currentColumn is saved only when it is non-null, so a restored state may lack the
            // key.
            outState.putSerializable("currentColumn", currentColumn);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // This runs once, on the first focus gain after the flag was set. It closes the splash
            // and help screens and starts the SDKs only when the home window is actually visible.
            if (isTabAnimEnabled) {
                isTabAnimEnabled = false;

                SplashActivity.finishSplashActivity();
                HelpActivity.finishHelpActivity();
                firstInitSDKMethod();

            }
        }
    }

    private boolean isTabAnimEnabled;
    private String currentPageTag;


    /**
     * This is a sticky event on the main thread, so the last posted title is delivered again on
     * registration.
     */
    @org.greenrobot.eventbus.l(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshHomeTitle(EventMessages.OrderedTextEvent event) {
        if (event != null) {
            if (SportCheckInManager.getInstance().columns != null &&
                    SportCheckInManager.getInstance().columns.size() > 0) {
                for (int i = 0; i < SportCheckInManager.getInstance().columns.size(); i++) {
                    // Every column with a matching id is renamed, not just the first one. The
                    // title is updated even when the column list is empty.
                    if (event.columnId == SportCheckInManager.getInstance().columns.get(i).columnID) {
                        SportCheckInManager.getInstance().columns.get(i).columnName = event.columnName;
                    }
                }
            }
            titleText.setText(event.columnName);
        }
    }

    @org.greenrobot.eventbus.l(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(EventMessages.AccountEvent event) {
        // mNavigationDrawerFragment is touched only when the drawer is enabled in config.
        if (AppConfig.hasNavigationDrawer) {
            mNavigationDrawerFragment.updateAccountInfo(event.account);
        }
        // Clearing the page tag after an account change forces the next tab switch to treat the
        // page as new.
        currentPageTag = "";
    }


    public void setBottomColumnShowOrHide(boolean isShow) {
        if (isShow) {
            if (rl_home_bottom_navigation_bottom.getVisibility() == View.GONE) {
                rl_home_bottom_navigation_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            // Only "外链" columns hide the bottom bar, and the tab index is stored so the bar can be
            // restored later. Showing it does nothing if it is already visible.
            if (currentColumn.columnStyle.equalsIgnoreCase("外链")) {
                storePageIndex = currentIndex;
                rl_home_bottom_navigation_bottom.setVisibility(View.GONE);

            }
        }

    }

    @BindView(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;

    /**
     * Both animations run for 300 ms. Show slides up from one full own height below, and hide
     * slides down by one height. Visibility is set at once, and the animation plays over the
     * change.
     */
    public void setBottomHideShow(boolean isShow) {
        llHomeBottomNavigationBottom.clearAnimation();
        Animation showAmin = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        showAmin.setDuration(300);
        Animation hideAmin = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        hideAmin.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The animation is cleared at the end so the view is not left holding its
                // translated state.
                llHomeBottomNavigationBottom.clearAnimation();
            }
        });
        hideAmin.setDuration(300);
        if (isShow) {
            llHomeBottomNavigationBottom.setAnimation(showAmin);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        } else {
            llHomeBottomNavigationBottom.setAnimation(hideAmin);
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }


    public void setBottomSelected(final int index) {
        IAdvV2Helper v2Helper = AdvV2Helper.getInstance(mContext, this);
        if (!v2Helper.isDisabled()) {
            if (currentColumn != null) {
                // A null entry in advMap means ads for this column were never looked up, so they
                // are loaded at most once per column id. Loading also requires an ad-capable style
                // and a matching user group.
                Boolean hasAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(currentColumn.getColumnID()));
                if (BusinessCheckUtil.isAdvColumn(currentColumn.columnStyle) && hasAdv == null) {
                    if (checkColumnContainUserGroupID(currentColumn.accessType, currentColumn.allowUserGroupID)) {
                        v2Helper.loadColumnAdv(String.valueOf(currentColumn.getColumnID()));
                    }
                }
            }
        }

        // The header style "1" applies only to the first tab; every other index gets "0", whatever
        // headerStyle holds.
        initHeaderUI((index == 0 && "1".equalsIgnoreCase(headerStyle)) ? "1" : "0",index);

        // 地方、读报和个人中心隐藏 ActionBar，其余显示
        if (actionBar != null) {
            if ("地方".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle) ||
                    "读报".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle) ||
                    "个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)) {
                actionBar.hide();
                // On API 21 and above, full-screen columns draw under a transparent status bar.
                // The stable flag keeps insets fixed while the bars change.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    View decorView = getWindow().getDecorView();
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }

                toolbar_top_v2.setVisibility(View.GONE);
                bottomDividerView.setVisibility(View.GONE);
            } else {
                initStatusBar();
                actionBar.show();
            }
        }

        //标题的部分
        if ("地方".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle) ||
                "读报".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle) ||
                "个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)) {
            layout_toolbar_container.setVisibility(View.GONE);
            // For the local, newspaper and personal-centre styles the regular toolbar is hidden.
            // Whether the v2 top bar shows depends on headerStyle, the colour switch, the epaper
            // style and the bottom navigation mode. The "地方" style always ends with it hidden.
            if ("1".equalsIgnoreCase(headerStyle)) {
                if (readApp.configBean.TopNewSetting.toolbar_status_color_switch) {
                    if ("读报".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)) {
                        // Epaper style 1 hides the top bar and asks for dark status-bar icons
                        // where the device supports light status bars.
                        if (readApp.configBean.EpaperSetting.epaper_style==1) {
                            toolbar_top_v2.setVisibility(View.GONE);
                            if ((DeviceUtils.isAtLeastM())) {
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                        } else {
                            toolbar_top_v2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        toolbar_top_v2.setVisibility(View.VISIBLE);
                    }
                } else {
                    toolbar_top_v2.setVisibility(View.GONE);
                }
            } else if ("0".equals(headerStyle)&&"读报".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)&&"1".equalsIgnoreCase(bottomNavigationMode)){
                toolbar_top_v2.setVisibility(View.VISIBLE);
            }else {
                toolbar_top_v2.setVisibility(View.GONE);
            }
            if ("地方".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)) {
                toolbar_top_v2.setVisibility(View.GONE);
            }
        } else {
            if (readApp.configBean.EpaperSetting.epaper_style == 1) {
                // Color.parseColor throws if toolbar_status_color is not a valid colour string. A
                // non-white toolbar colour with epaper style 1 lets content draw under a
                // translucent status bar.
                if (!(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color) == Color.WHITE)) {
                    if ((DeviceUtils.isAtLeastLollipop())) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            }
            layout_toolbar_container.setVisibility(View.VISIBLE);

            if ("1".equalsIgnoreCase(headerStyle) && readApp.configBean.TopNewSetting.toolbar_status_color_switch
                    && "读报".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(index).columnStyle)) {
                toolbar_top_v2.setVisibility(View.VISIBLE);
            } else {
                toolbar_top_v2.setVisibility(View.GONE);
            }
        }


        // Only the first five columns get a bottom tab. Fewer columns shrink the count, so 3
        // columns loop over i = 0..2 and 8 columns still stop at 4. The index passed in is not
        // bounded by this limit; it is read from the full column list.
        int bottomNum = 5;
        if (SportCheckInManager.getInstance().columns != null &&
                SportCheckInManager.getInstance().columns.size() <= 5) {
            bottomNum = SportCheckInManager.getInstance().columns.size();
        }

        if (llHomeBottomNavigationBottom != null) {
            for (int i = 0; i < bottomNum; i++) {
                final int position = i;
                // With news_tab_style 1, every tab except the personal centre loads separate
                // checked and unchecked images. Otherwise both states use the same imgUrl, and the
                // personal centre falls back to its own user icons.
                if (readApp.configBean.TopNewSetting.news_tab_style == 1 &&
                        !"个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(i).columnStyle)) {
                    String newCheckImgUrl = "";
                    String newUnCheckImgUrl = "";
                    if (index == i) {
                        newCheckImgUrl = SportCheckInManager.getInstance().columns.get(i).imgUrl;
                    } else {
                        if (readApp.configBean.TopNewSetting.news_tab_style == 1) {
                            newUnCheckImgUrl = SportCheckInManager.getInstance().columns.get(i).imgUrlUncheck;
                        } else {
                            newUnCheckImgUrl = SportCheckInManager.getInstance().columns.get(i).imgUrl;
                        }
                    }

                    if (index == i) {
                        // An empty URL falls back to the bundled bottom_new_normal drawable, so a
                        // tab always gets an image. The icon's current drawable is passed along
                        // before the new image arrives.
                        Glide.with(mContext).load(StringUtils.isEmpty(newCheckImgUrl) ? R.drawable.bottom_new_normal : newCheckImgUrl)
                                .Z(bottomIcons.get(i).getDrawable())
                                .g(com.bumptech.glide.load.engine.h.d)
                                .into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        // position, not i, is captured, because the callback runs
                                        // after the loop has moved on. The gray theme is applied
                                        // again on each load, since setImageDrawable replaces any
                                        // earlier filtered drawable.
                                        bottomIcons.get(position).setImageDrawable(resource);
                                        if(themeData.themeGray == 1){
                                            ThemeUtils.applyGray(bottomIcons.get(position));
                                        }
                                    }

                                });
                    } else {
                        Glide.with(mContext).load(StringUtils.isEmpty(newUnCheckImgUrl) ? R.drawable.bottom_new_normal : newUnCheckImgUrl)
                                .Z(bottomIcons.get(i).getDrawable())
                                .g(com.bumptech.glide.load.engine.h.d)
                                .into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        bottomIcons.get(position).setImageDrawable(resource);
                                        if(themeData.themeGray == 1){
                                            ThemeUtils.applyGray(bottomIcons.get(position));
                                        }
                                    }
                                });
                    }


                } else {
                    String checkImgUrl = "";
                    String unCheckImgUrl = "";
                    if ("个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(i).columnStyle)) {
                        checkImgUrl = pendingLoginUid;
                        unCheckImgUrl = pendingLoginToken;
                    } else {
                        checkImgUrl = SportCheckInManager.getInstance().columns.get(i).imgUrl;
                        unCheckImgUrl = SportCheckInManager.getInstance().columns.get(i).imgUrl;
                    }

                    if (index == i) {
                        // A personal-centre tab with no URL uses a user icon; news_head_icon_style
                        // 1 selects the newer variant. Any other column with no URL uses
                        // bottom_new_normal.
                        Glide.with(mContext).load(StringUtils.isEmpty(checkImgUrl) ? ("个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(i).columnStyle) ?
                                (readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_tab_user_select_new : R.drawable.icon_tab_user_selected) : R.drawable.bottom_new_normal) : checkImgUrl)
                                .Z(bottomIcons.get(i).getDrawable())
                                .g(com.bumptech.glide.load.engine.h.d)
                                .into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        bottomIcons.get(position).setImageDrawable(resource);
                                        if(themeData.themeGray == 1){
                                            ThemeUtils.applyGray(bottomIcons.get(position));
                                        }
                                    }

                                });
                    } else {
                        Glide.with(mContext).load(StringUtils.isEmpty(unCheckImgUrl) ? ("个人中心".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(i).columnStyle) ?
                                (readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_tab_user_nomal_new : R.drawable.icon_tab_user_nomal) : R.drawable.bottom_new_normal) : unCheckImgUrl)
                                .Z(bottomIcons.get(i).getDrawable())
                                .g(com.bumptech.glide.load.engine.h.d)
                                .into(new SimpleTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        bottomIcons.get(position).setImageDrawable(resource);
                                        if(themeData.themeGray == 1){
                                            ThemeUtils.applyGray(bottomIcons.get(position));
                                        }
                                    }
                                });
                    }
                }
                bottomTitles.get(i).setTextColor(index == i ? dialogColor : getResources().getColor(R.color.bottom_bar_text));
                // 再次选中同一个电视、广播或视频栏目时不改变选中状态
                if (index == lastCurrIndex) {
                    if (currentColumn.columnStyle.equalsIgnoreCase("电视") || currentColumn.columnStyle.equalsIgnoreCase("广播") || currentColumn.columnStyle.equalsIgnoreCase("视频")) {
                    } else {
                        llHomeBottomNavigationBottom.getChildAt(i).setSelected(index == i);
                    }
                } else {
                    llHomeBottomNavigationBottom.getChildAt(i).setSelected(index == i);
                }
            }
        }
    }


    int statusBarHeight;


    /**
     * The web view is kept for later use. While showing, the renamed column is written back into
     * the shared list at currentIndex, so currentIndex must match currentColumn.
     */
    public void setCurrentColumnName(WebView webView, boolean isShow, String name) {

        this.shequWebView = webView;
        if (isShow) {
            if (layout_toolbar_container.getVisibility() == View.GONE) {
                layout_toolbar_container.setVisibility(View.VISIBLE);
            }
            currentColumn.columnName = name;
            SportCheckInManager.getInstance().columns.set(currentIndex, currentColumn);
            titleText.setText(name);
        } else {
            // As with the bottom bar, only "外链" columns hide the toolbar, and the index is
            // remembered for restoring it.
            if (currentColumn.columnStyle.equalsIgnoreCase("外链")) {
                storePageIndex = currentIndex;
                layout_toolbar_container.setVisibility(View.GONE);

            }
        }

    }



    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The status bar height is taken from the application once the layout is set. The log line
        // shows it in px and in dp.
        statusBarHeight = readApp.staBarHeight;
        Logger.d("DevTag", "状态栏-方法1:" + statusBarHeight + "==px2dp:==" + DensityUtils.px2dp(mContext, statusBarHeight));

    }



}
