package com.raltetix.news.qinghairb.home.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.baoliao.ColumnPresenter;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.CityUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.qinghairb.welcome.presenter.WelcomePresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.mob.moblink.SceneRestorable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        NavigationDrawerFragment.NavigationDrawerCallbacks, DragGridView.ColumnDragListener,
        ColumnActionListener,
        ColumnEventListener , SceneRestorable {
    ImageView homeIconView;
    ImageView imgNavTab12;
    LinearLayout leftLogoLayout;
    FrameLayout centerLogoLayout;
    @BindView(R.id.home_top_tb)
    Toolbar homeToolbar;

    @BindView(R.id.toolbar_top_v0)
    View toolbar_top_v0;

    View innerLine;

    String headerStyle;
    ImageView bottomImageView;
    private NewColumn currentColumn;
    WelcomePresenter eventPresenter;
    String currentColumnId;
    public int currentIndex;
    private ArrayList<ColumnClassifyResponse.ColumnsBean> columnBeans;
    private ConfigBean.TopOldSettingBean topOldSetting;
    int statusBarHeight;

    boolean hasTopBgImage;
    private ColumnPresenter columnPresenter;
    private String pendingLoginToken;
    private String pendingLoginUid;
    private boolean isRefreshing;
    private Drawable tabIconNormal;
    private Bitmap tabIconBitmap;

    public int LocationColumnPos;//定位栏目位置索引
    private boolean isLocationColumnHandled;
    private boolean isActive;
    private ColumnClassifyResponse.ColumnsBean defaultLocationColumn;
    private boolean hasDefaultSwitchColumn; //是否有默认打开的栏目

    private void loadColumnByIndex(int i) {
        if (columnPresenter == null) {
            columnPresenter = new ColumnPresenter(HomeActivity.this);
        }
        columnPresenter.requestColumns(i + "");

    }

    /**
     * 老首页 匹配当前城市
     */
    private void matchHomeLocationColumn() {
        String district = CityUtils.getDistrict();
        String currentCity = CityUtils.getCity();
        Logger.d("homelocation", "获取定位后的城市：" + currentCity);
        Logger.d("homelocation", "获取定位后的城市-区：" + district);

        // With no city but a default location column available, matching is skipped entirely and
        // the current home column stays; without a default column the loop still runs, and
        // currentCity.contains would then fail if the city is null.
        if (StringUtils.isBlank(currentCity) && defaultLocationColumn != null) {
            return;
        }
        // The bound comes from getHomeLocationColumns() but elements are read from columnBeans, so
        // columnBeans must hold at least as many entries as that list or get(i) throws.
        for (int i = 0; i < getHomeLocationColumns().size(); i++) {
            ColumnClassifyResponse.ColumnsBean cb = columnBeans.get(i);
            String columnName = "";
            // Names longer than two characters lose their last character before matching, so a
            // trailing suffix does not block a match against the located district or city; names
            // of two characters or fewer are matched whole.
            if (cb.getColumnName().length() > 2) {
                columnName = cb.getColumnName().substring(0, cb.getColumnName().length() - 1);
            } else {
                columnName = cb.getColumnName();
            }
            // The district is tried before the city for each column, so a district match wins over
            // a city match on the same entry; the first matching column in list order is used.
            if (district.contains(columnName)) {
                // If the located district already contains the current column's name, the home
                // page is left as it is and no reload happens.
                if (district.contains(currentColumn.columnName)) {
                    return;
                } else {//改变首页显示内容
                    updateHomeLocationData(ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(cb));
                    return;
                }
            } else if (currentCity.contains(columnName)) {
                if (currentCity.contains(currentColumn.columnName)) {
                    return;
                } else {//改变首页显示内容
                    updateHomeLocationData(ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(cb));
                    return;
                }
            }
        }
        Logger.d("homelocation", "获取定位后的城市没有该栏目");

        // Reached only when no column matched; falls back to the first column so the home page
        // always shows some location column when the list is non-empty.
        if (columnBeans != null && columnBeans.size() > 0) {
            updateHomeLocationData(ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(columnBeans.get(0)));
        }

    }
    private void handleLocationFailure(ColumnClassifyResponse.ColumnBean data, List<ColumnClassifyResponse.ColumnsBean> items){
        // An empty district is treated as a failed location fix.
        if (StringUtils.isEmpty(CityUtils.getDistrict())) { //如果定位失败，返回默认的栏目
            // After the first handling, a later failure just refreshes the location column instead
            // of rebuilding the column list.
            if (isLocationColumnHandled) {
                refreshLocationColumn(data, items,false);
            } else {//处理首次定位失败时的栏目顺序
                if (defaultLocationColumn != null) { //如果有接口返回的默认的栏目
                    Logger.d("location","定位失败，取接口返回的默认定位区的栏目："+defaultLocationColumn.toString());
                    // Always true inside this branch, since the enclosing else already requires
                    // isLocationColumnHandled to be false.
                    if (!isLocationColumnHandled) {
                        ReaderApplication.homeCurrentLocationId = defaultLocationColumn.getColumnID();
                    }
                    // The column at LocationColumnPos is replaced in place (remove then add at the
                    // same index), so the shared column list keeps its size and the order of the
                    // other tabs.
                    SportCheckInManager.getInstance().columns.remove(LocationColumnPos);

                    NewColumn column = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(defaultLocationColumn);
                    column.columnStyle = "新闻";
                    SportCheckInManager.getInstance().columns.add(LocationColumnPos, column);

                    // Inside this branch isLocationColumnHandled is false, so the refresh happens
                    // only when the location column is the first tab.
                    if (isLocationColumnHandled || LocationColumnPos==0){// 将刷新操作挪到首次定位区
                        // The replaced column is opened only when no other column is set to open
                        // by default, or when the location column is the one currently selected,
                        // so a user's chosen tab is not switched away.
                        if (!hasDefaultSwitchColumn||currentIndex==LocationColumnPos){
                            currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                            performClickForScrollModel(column, currentIndex);
                        }
                    }
                    refreshBottomNavigation(SportCheckInManager.getInstance().columns,currentIndex);
                } else if (items.size() > 0) {
                    ColumnClassifyResponse.ColumnsBean t = items.get(0);
                    Logger.d("location","定位失败，默认定位的栏目："+t.toString());
                    if (!isLocationColumnHandled) {
                        ReaderApplication.homeCurrentLocationId = t.getColumnID();
                    }
                    SportCheckInManager.getInstance().columns.remove(LocationColumnPos);

                    NewColumn column = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(t);
                    column.columnStyle = "新闻";
                    SportCheckInManager.getInstance().columns.add(LocationColumnPos, column);

                    if (isLocationColumnHandled || LocationColumnPos==0) {// 将刷新操作挪到首次定位区
                        if (!hasDefaultSwitchColumn||currentIndex==LocationColumnPos){
                           currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                            performClickForScrollModel(column, currentIndex);
                        }
                    }
                    refreshBottomNavigation(SportCheckInManager.getInstance().columns,currentIndex);
                }
            }
        } else {
            // A located district marks the activity as active before the location column is
            // refreshed.
            isActive = true;
            refreshLocationColumn(data, items,false);
        }
    }

    /**
     * 动态重新设置底部icon大小
     */
    private void setBottomIconSize(ImageView imageView) {

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Width and height are set to the same value, so bottom icons are always square; the older
        // version reads the second size setting.
        params.width = params.height = DensityUtils.dp2px(mContext,
                readApp.olderVersion ? readApp.configBean.TopNewSetting.bottom_icon_width_height2 : readApp.configBean.TopNewSetting.bottom_icon_width_height);
        imageView.setLayoutParams(params);
    }

    private void setTabClickListener(RelativeLayout relativeLayout, final int index, final NewColumn column) {
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentIndex = index;
                currentColumn = column;
                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                    if (eventPresenter == null) {
                        eventPresenter = new WelcomePresenter();
                    }
                    eventPresenter.trackEvent("click_event", "{\"bottom_tab_name\":\"" + currentColumn.getColumnName() + "\",}");
                }
                if (readApp.configBean.FenceSetting.isScroll) {
                    animateToolbarIn();
                }

                if (!isDoubleClick()) {
                    // The repeated isDoubleClick() check is already false here; a change is
                    // tracked only when the tapped column differs from the last recorded one.
                    if (!isDoubleClick() && currentColumn != null && !currentColumn.columnName.equals(currentColumnId)) {
                        AnalyticsManager.getInstance().trackColumnChange(currentColumn != null ? currentColumn.columnName : "");
                    }
                    // An empty currentColumnId means no column has been entered yet, so an enter
                    // event is sent for the new column; this needs currentColumnId to be non-null
                    // before the first tap.
                    if (currentColumnId.equals("")) {
                        //是否进入栏目页
                        AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, currentColumn.columnName, true);
                        //是否退出栏目页
                        AnalyticsManager.getInstance().trackColumnPage(currentColumnId, currentColumnId, false);
                    } else if (!currentColumnId.equals(currentColumn.columnName)) {
                        //是否退出栏目页
                        if (!currentColumnId.equals("我的")) {
                            AnalyticsManager.getInstance().trackColumnPage(currentColumnId, currentColumnId, false);
                        }
                        //是否进入栏目页
                        if (!currentColumn.columnName.equals("我的")) {
                            AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, currentColumn.columnName, true);
                        }
                    }
                    // The recorded column is updated only on a non-double click, so a double tap
                    // never changes the tracking state, while the selection and click below still
                    // run.
                    currentColumnId = currentColumn.columnName;
                    readApp.theParentColumnName = currentColumnId;
                }

                setBottomSelected(currentIndex);


                performClickForScrollModel(column, currentIndex);
            }
        });
    }


    private void applyToolbarImage() {
        if (tabIconNormal != null) {
            ImageView iconView = homeIconView;
            // The left logo view is used by default; the centre logo view is used only when the
            // left layout is missing or hidden and the centre one is visible.
            if (leftLogoLayout == null || leftLogoLayout.getVisibility() != View.VISIBLE) {
                if (centerLogoLayout != null && centerLogoLayout.getVisibility() == View.VISIBLE) {
                    iconView = imgNavTab12;
                }
            }
            if (themeData.themeGray == 1) {
                ThemeUtils.applyGray(iconView);
            }
            if (iconView != null) {
                // Sizing runs only the first time the icon becomes visible, so later calls just
                // swap the drawable.
                if (iconView.getVisibility() != View.VISIBLE) {
                    iconView.setVisibility(View.VISIBLE);

                    if (tabIconBitmap != null) {
                        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                        // Height follows the bitmap aspect ratio at full screen width, e.g. a
                        // 750x300 bitmap on a 1080 px screen gives ratio 2.5 and height 432 px.
                        float bW = (float) tabIconBitmap.getWidth() / tabIconBitmap.getHeight();
                        int mW = readApp.screenWidth;
                        int mH = (int) (mW / bW);
                        layoutParams.width = mW;
                        layoutParams.height = mH;
                        iconView.setLayoutParams(layoutParams);

                        // The toolbar top height excludes the status bar, and the spacer view
                        // below takes the image height minus the 46dp toolbar.
                        readApp.homeToolbarTopHeight = mH - readApp.staBarHeight;
                        {
                            ViewGroup.LayoutParams params = toolbar_top_v0.getLayoutParams();
                            params.height = mH-DensityUtils.dp2px(mContext, 46f);
                            toolbar_top_v0.setLayoutParams(params);
                        }
                    }
                }
                iconView.setImageDrawable(tabIconNormal);
                iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mToolbar.setBackground(tabIconNormal);
            }
        }
    }

    private void applyToolbarColor() {
        // No background is applied while a refresh is in progress.
        if (!isRefreshing) {
            ShapeDrawable mToolbarBackgroundDrawable = new ShapeDrawable();
            mToolbarBackgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
            if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
                mToolbarBackgroundDrawable.getPaint().setColor(dialogColor);
            } else {
                mToolbarBackgroundDrawable.getPaint().setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
            }

            // On the first tab with the toolbar header shown, the header colour overrides the
            // configured toolbar background.
            if (currentIndex == 0 && topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                if (topOldSetting.isShowLogoThemeColor)
                    mToolbarBackgroundDrawable.getPaint().setColor(dialogColor);
                else
                    mToolbarBackgroundDrawable.getPaint().setColor(Color.parseColor(readApp.configBean.TopOldSetting.toolsbar_header_theme_color));
            }
            // Gray theme overrides every colour chosen above.
            if (themeData.themeGray == 1) {
                mToolbarBackgroundDrawable.getPaint().setColor(dialogColor);
            }
            // Status bar styling applies only with a top background image or theme top image, and
            // only on tabs after the first.
            if (hasTopBgImage || !StringUtils.isEmpty(themeData.themTopBg)) {
                // UI适配的
                if (currentIndex > 0) {

                    if ("1".equalsIgnoreCase(headerStyle)) {
                        if (DeviceUtils.isAtLeastLollipop()) {
                            Window window = getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            );
                            int statusColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);

                            // A status colour equal to the configured theme colour is replaced by
                            // the runtime dialogColor so it follows the current theme.
                            if (statusColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                statusColor = dialogColor;
                            }
                            if (themeData.themeGray == 1) {
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                                statusColor = dialogColor;
                            }
                            // A white status bar switches to dark status icons where light status
                            // bars are supported, otherwise the icons would be unreadable; this
                            // replaces the visibility flags set above and drops LAYOUT_STABLE.
                            if (statusColor == getResources().getColor(R.color.white) && DeviceUtils.isAtLeastM())
                                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            mToolbarBackgroundDrawable.getPaint().setColor(statusColor);

                        }
                    }
                }
            }

            Drawable[] drawables = {mToolbarBackgroundDrawable};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            homeToolbar.setBackgroundDrawable(layerDrawable);
            //普通高度
            DensityUtils.setViewHeight(homeToolbar, DensityUtils.dp2px(this, 46f) + statusBarHeight);
        }

    }

    private void applyToolbarBitmap(Bitmap TopBackground) {
        if (!isRefreshing) {
            ShapeDrawable mToolbarBackgroundDrawable = new ShapeDrawable();
            mToolbarBackgroundDrawable.getPaint().setStyle(Paint.Style.FILL);

            mToolbarBackgroundDrawable.getPaint().setColor(Color.WHITE);
            // A white layer sits under the bitmap so transparent parts of the image show white
            // rather than the window behind.
            Drawable[] array = {mToolbarBackgroundDrawable, new BitmapDrawable(TopBackground)};
            LayerDrawable layerDrawable = new LayerDrawable(array);
            homeToolbar.setBackgroundDrawable(layerDrawable);
            //普通高度
            DensityUtils.setViewHeight(homeToolbar, DensityUtils.dp2px(this, 46f) + statusBarHeight);
        }
    }

    private void bindTabView(NewColumn column, final ImageView imageView, TextView textView, boolean isCurrent) {
        Object defaultResId = R.drawable.bottom_new_normal;

        // In tab style 1 the personal centre tab is still handled by the branch below so it keeps
        // its user icons.
        if (readApp.configBean.TopNewSetting.news_tab_style == 1 && !"个人中心".equalsIgnoreCase(column.columnStyle)) {
            String selectUrl = "";
            String unSelectUrl = "";
            if (isCurrent) {
                selectUrl = column.imgUrl;
            } else {
                // Always true here since the outer condition requires style 1, so the unchecked
                // image URL is used.
                if (readApp.configBean.TopNewSetting.news_tab_style == 1) {
                    unSelectUrl = column.imgUrlUncheck;
                } else {
                    unSelectUrl = column.imgUrl;
                }

            }
            if (isCurrent) {
                // An empty URL falls back to the default tab drawable resource.
                Glide.with(mContext).load(StringUtils.isEmpty(selectUrl) ? defaultResId : selectUrl).diskCacheStrategy(DiskCacheStrategy.d).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        // The gray filter is reapplied after each load because the new drawable
                        // replaces the previous one.
                        if (themeData.themeGray ==1 ){
                            ThemeUtils.applyGray(imageView);
                        }
                    }
                });
            } else {
                Glide.with(mContext).load(StringUtils.isEmpty(unSelectUrl) ? defaultResId : unSelectUrl).diskCacheStrategy(DiskCacheStrategy.d).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        if (themeData.themeGray ==1 ){
                            ThemeUtils.applyGray(imageView);
                        }
                    }
                });
            }
        } else {
            String selectUrl;
            String unSelectUrl;
            // For the personal centre tab the selected and unselected images come from
            // pendingLoginToken and pendingLoginUid, with user icon drawables as fallback when
            // they are empty.
            if ("个人中心".equalsIgnoreCase(column.columnStyle)) {
                //个人中心
                selectUrl = pendingLoginToken;
                unSelectUrl = pendingLoginUid;
            } else {
                selectUrl = column.imgUrl;
                unSelectUrl = selectUrl;
            }
            if (isCurrent) {
                Glide.with(mContext).load(StringUtils.isEmpty(selectUrl) ? ("个人中心".equalsIgnoreCase(column.columnStyle) ? (readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable
                        .icon_tab_user_select_new : R.drawable
                        .icon_tab_user_selected) : defaultResId) : selectUrl).diskCacheStrategy(DiskCacheStrategy.d).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        if (themeData.themeGray ==1 ){
                            ThemeUtils.applyGray(imageView);
                        }
                    }
                });
            } else {
                // The fallback here is a user icon for every column style, chosen only by
                // news_head_icon_style, unlike the selected case which uses the default tab
                // drawable for other columns.
                Glide.with(mContext).load(StringUtils.isEmpty(unSelectUrl) ? ("个人中心".equalsIgnoreCase(column.columnStyle)
                        && readApp.configBean.TopNewSetting.news_head_icon_style != 1 ? R.drawable.icon_tab_user_nomal
                                : R.drawable.icon_tab_user_nomal_new) : unSelectUrl).diskCacheStrategy(DiskCacheStrategy.d).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        imageView.setImageDrawable(resource);
                        if (themeData.themeGray ==1 ){
                            ThemeUtils.applyGray(imageView);
                        }
                    }
                });
            }
        }
        textView.setText(column.columnName);
        // The selected tab text uses the theme dialogColor, others use gray.
        textView.setTextColor(isCurrent ? dialogColor : getResources().getColor(R.color.gray));
    }

}
