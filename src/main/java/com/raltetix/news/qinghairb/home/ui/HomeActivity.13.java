package com.raltetix.news.qinghairb.home.ui;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.ActivityStackManager;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.CustomGridView;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.TabSlideLayout;
import com.founder.common.utils.ActivityTracker;
import com.founder.common.theme.Logger;
import com.mob.moblink.SceneRestorable;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener,
    NavigationDrawerFragment.NavigationDrawerCallbacks, DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {


    ImageView leftIcon;
    ImageView logoImage;
    LinearLayout searchLayout;
    ImageView logoRightButton;
    RelativeLayout topRightLayout;
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> filePathCallback2;
    ImageView topRightIcon;
    private ConfigBean.TopOldSettingBean topOldSetting;
    private NewColumn currentColumn;
    @BindView(R.id.custom_gridview_above)
    public DragGridView customGridviewAbove;
    @BindView(R.id.custom_gridview_under)
    public CustomGridView customGridviewUnder;
    @BindView(R.id.ll_home_bottom_navigation_bottom)
     LinearLayout llHomeBottomNavigationBottom;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    @BindView(R.id.more_category_text)
    public TextView more_category_text;
    @BindView(R.id.more_category_tip_text)
    public TextView more_category_tip_text;
    @BindView(R.id.my_category_text)
    public TextView my_category_text;
    @BindView(R.id.my_category_tip_text)
    public TextView my_category_tip_text;
    ImageView topIconView;
    ImageView secondTopIconView;
    @BindView(R.id.tv_column_complete)
    public TextView tvColumnComplete;
    ImageView rightIcon;
    public int currentIndex;

    boolean isBackHandled;

    private HashMap<String, TabSlideLayout> tabSlideLayouts;
    private HashMap<String, HomeWebViewFragment> webViewFragments;
    private HashMap<String, HomeTabFragment> tabFragmentsX;

    /**
     * Runs on the main thread for each timer event. It acts only when the return-home feature is
     * enabled, the event content is exactly "refresh", and this activity is still alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void monitorTimerRefreshList(EventMessages.TextCountEvent event) {
        if (readApp.configBean.FenceSetting.isOpeanMonitorReturnHome && event != null && "refresh".equals(event.content)
                && !isFinishing() && !isDestroyed()) {
            readApp.isMonitorTimerFinished = true;
            // In the background this only records that the timer fired there. The jump home is
            // left to whatever reads isMonitorTimerFronmBackground later.
            if (!SportCheckInManager.getInstance().isAppInBackground) {
                readApp.isMonitorTimerFronmBackground = false;
                NavigationDrawerFragment navigationDrawerFragment = this.mNavigationDrawerFragment;
                if (navigationDrawerFragment != null && navigationDrawerFragment.isDrawerOpen()) {
                    this.mNavigationDrawerFragment.closeDrawer();
                }
                // bring the home screen back to the front
                if (!getClass().getName().equalsIgnoreCase(ActivityTracker.getInstance().getCurrentActivityName())) {
                    ActivityStackManager.getInstance().finishActivity(getClass().getName());
                    Intent intent = new Intent();
                    intent.setClass(this, HomeActivity.class);
                    startActivity(intent);
                }
                // Going back to the first bottom column reads columns.get(0), so the column list
                // must be non-empty whenever the timer can fire.
                if (currentIndex != 0) {
                    currentIndex = 0;
                    currentColumn = SportCheckInManager.getInstance().columns.get(currentIndex);
                    setBottomSelected(currentIndex);
                    performClickForScrollModel(currentColumn, currentIndex);
                }
                NewsViewPagerFragment currentNewsViewPagerFragment = getCurrentNewsViewPagerFragment();
                // The inner pager only moves when it is off its first page. currentIndex is 0
                // here, so this resets it to position 0.
                if (currentNewsViewPagerFragment != null && currentNewsViewPagerFragment.getCurrentPosition() != 0) {
                    currentNewsViewPagerFragment.setCurrentPosition(currentIndex);
                }
                onMonitorReturnHome();
            } else {
                readApp.isMonitorTimerFronmBackground = true;
            }
        }
    }

    /**
     * Rebuilds top bar, logo, bottom bar, tab and category sizes for the current
     * readApp.olderVersion flag. Each view is null-checked because not every layout has all of
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void olderVersionSwitch(EventMessages.EnabledChangeEvent event) {
        boolean isOlder = readApp.olderVersion;
        float olderIconSize = getResources().getDimension(R.dimen.home_top_icon_size_older);
        float normalIconSize = getResources().getDimension(R.dimen.home_top_icon_size_normal);
        LinearLayout layout = searchLayout;
        // The new height and margin are applied only when the parent is a LinearLayout. Otherwise
        // the cast would fail.
        if (layout != null && layout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
            layoutParams.height = (int) getResources()
                    .getDimension(isOlder ? R.dimen.home_top_search_height_older
                    : R.dimen.home_top_search_height_normal);
            layoutParams.bottomMargin = DensityUtils.dp2px(mContext, isOlder ? 8.5F : 9.5F);
            searchLayout.setLayoutParams(layoutParams);
        }
        if (topRightIcon != null) {
            int iconPadding = (int) getResources()
                    .getDimension(isOlder ? R.dimen.home_top_icon_padding_older
                    : R.dimen.home_top_icon_padding_normal);
            topRightIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            if (topRightIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topRightIcon.getLayoutParams();
                layoutParams.rightMargin = DensityUtils.dp2px(mContext, isOlder ? 3.5F : 0.0F);
                topRightIcon.setLayoutParams(layoutParams);
            }
            RelativeLayout rightLayout = topRightLayout;
            if (rightLayout != null && rightLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topRightLayout.getLayoutParams();
                layoutParams.height = layoutParams.width = (int) (isOlder ? olderIconSize : normalIconSize);
                layoutParams.topMargin = DensityUtils.dp2px(mContext, isOlder ? 2.0F : 0.0F);
                topRightLayout.setLayoutParams(layoutParams);
            }
        }
        int right_icon_padding = readApp.configBean.TopNewSetting.right_icon_padding;
        // The older mode shrinks the configured padding by 2 dp. For example, a setting of 10
        // gives 8 dp, converted to px by dp2px.
        int rightPadding = DensityUtils.dp2px(mContext, isOlder ? right_icon_padding - 2 : right_icon_padding);
        if (topOldSetting.logo_right_btn) {
            ImageView view = logoRightButton;
            if (view != null) {
                view.setPadding(rightPadding, rightPadding, rightPadding, rightPadding);
            }
        }
        ImageView rightIcon = this.rightIcon;
        if (rightIcon != null) {
            rightIcon.setPadding(rightPadding, rightPadding, rightPadding, rightPadding);
        }
        ImageView logo = logoImage;
        if (logo != null && logo.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
            // the logo size is only known after layout
            logoImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    HomeActivity.this.logoImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!HomeActivity.this.isFinishing() && !HomeActivity.this.isDestroyed()
                            && HomeActivity.this.mContext != null) {
                        int width = HomeActivity.this.logoImage.getWidth();
                        int height = HomeActivity.this.logoImage.getHeight();
                        // The older mode widens the logo by 12 dp and keeps the aspect ratio as a
                        // whole-number width/height. For example, width 120 and height 40 give
                        // ratio 3. At 2x density the width becomes 120+24=144 and the height
                        // 144/3=48.
                        logoParams.width = isOlder ? DensityUtils.dp2px(HomeActivity.this.mContext, 12.0F) + width : width;
                        int ratio = width / height;
                        logoParams.height = isOlder ? logoParams.width / ratio : height;
                        logoParams.bottomMargin = DensityUtils.dp2px(HomeActivity.this.mContext, isOlder ? 8.5F : 9.5F);
                        HomeActivity.this.logoImage.setLayoutParams(logoParams);
                    }
                }
            });
        }
        if (leftIcon != null) {
            int leftPadding = DensityUtils.dp2px(mContext, isOlder ? 4.0F : 8.0F);
            leftIcon.setPadding(leftPadding, leftPadding, leftPadding, leftPadding);
        }
        LinearLayout llHomeBottomNavigationBottom = this.llHomeBottomNavigationBottom;
        if (llHomeBottomNavigationBottom != null
                && llHomeBottomNavigationBottom.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            int bottom_scale_size = readApp.configBean.TopNewSetting.bottom_scale_size;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.llHomeBottomNavigationBottom.getLayoutParams();
            Resources resources;
            int heightRes;
            if (isOlder) {
                resources = getResources();
                heightRes = R.dimen.bottom_columns_height_older;
            } else {
                resources = getResources();
                heightRes = R.dimen.bottom_columns_height_normal;
            }
            // Bottom bar height is the mode's dimension minus bottom_scale_size dp from config.
            // For example, 56 dp with a scale size of 6 gives 50 dp in px.
            layoutParams.height = (int) resources.getDimension(heightRes)
                    - DensityUtils.dp2px(mContext, bottom_scale_size);
            this.llHomeBottomNavigationBottom.setLayoutParams(layoutParams);
            // The bottom items are redrawn only after a column has been selected, so they pick up
            // the new bar height.
            if (currentColumn != null) {
                refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);
            }
        }
        HashMap<String, TabSlideLayout> tabSlideLayouts = this.tabSlideLayouts;
        if (tabSlideLayouts != null && tabSlideLayouts.size() > 0) {
            // Maps are keyed by the column ID as a string. The loop indexes columns by position up
            // to the map's size, so the column list must be at least that long.
            for (int i = 0; i < this.tabSlideLayouts.size(); i++) {
                ArrayList<NewColumn> columns = SportCheckInManager.getInstance().columns;
                TabSlideLayout tabSlideLayout = this.tabSlideLayouts.get("" + columns.get(i).columnID);
                if (tabSlideLayout != null) {
                    tabSlideLayout.setTabTextSize(isOlder ? 23.0F : 16.0F, isOlder ? 24.0F : 20.0F);
                    // Re-selecting the same tab without animation reapplies the selected style at
                    // the new text sizes.
                    tabSlideLayout.setCurrentTab(tabSlideLayout.getCurrentTab(), false);
                }
            }
        }
        ImageView topIconView = this.topIconView;
        if (topIconView != null && topIconView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.topIconView.getLayoutParams();
            layoutParams.height = layoutParams.width = (int) (isOlder ? olderIconSize : normalIconSize);
            this.topIconView.setLayoutParams(layoutParams);
        }
        ImageView secondTopIconView = this.secondTopIconView;
        if (secondTopIconView != null) {
            ViewGroup.LayoutParams layoutParams = secondTopIconView.getLayoutParams();
            layoutParams.height = layoutParams.width = (int) (isOlder ? olderIconSize : normalIconSize);
            this.secondTopIconView.setLayoutParams(layoutParams);
        }
        TextView tvColumnComplete = this.tvColumnComplete;
        // Category texts and grid spacing change only when all five text views are bound.
        if (tvColumnComplete != null && my_category_tip_text != null && my_category_text != null
                && more_category_text != null && more_category_tip_text != null) {
            tvColumnComplete.setTextSize(isOlder ? 19.0F : 13.0F);
            my_category_tip_text.setTextSize(isOlder ? 16.0F : 12.0F);
            my_category_text.setTextSize(isOlder ? 22.0F : 16.0F);
            more_category_text.setTextSize(isOlder ? 22.0F : 16.0F);
            more_category_tip_text.setTextSize(isOlder ? 16.0F : 12.0F);
            GridView customGridviewAbove = this.customGridviewAbove;
            if (customGridviewAbove != null) {
                customGridviewAbove.setHorizontalSpacing(isOlder ? DensityUtils.dp2px(mContext, 5.0F)
                        : DensityUtils.dp2px(mContext, 15.0F));
                this.customGridviewAbove.setVerticalSpacing(DensityUtils.dp2px(mContext, 5.0F));
            }
            GridView customGridviewUnder = this.customGridviewUnder;
            if (customGridviewUnder != null) {
                customGridviewUnder.setHorizontalSpacing(isOlder ? DensityUtils.dp2px(mContext, 10.0F)
                        : DensityUtils.dp2px(mContext, 15.0F));
                this.customGridviewUnder.setVerticalSpacing(isOlder ? DensityUtils.dp2px(mContext, 10.0F)
                        : DensityUtils.dp2px(mContext, 15.0F));
            }
        }
    }

    /**
     * Request codes 10001 and 168 are handled before any result-code check, so they run whatever
     * the user chose.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10001) {
            // returning from the install permission screen
            if (!StringUtils.isBlank(mCache.getAsString("download_new_version_path"))) {
                installApk(mCache.getAsString("download_new_version_path"));
            }
        } else if (requestCode == 168) {
            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-onActivityResult-1:");
            checkReadPhoneStatusPermissions();
        } else if (resultCode == -1) {
            // 1234: file chosen for a web page upload
            if (requestCode != 1234) {
                Logger.e(BaseAppCompatActivity.TAG, "Unexpected value: " + requestCode);
            } else if (filePathCallback2 != null) {
                handleSingleFileResult(resultCode, intent);
            } else if (filePathCallback != null) {
                handleFileChooserResult(resultCode, intent);
            } else {
                Toast.makeText(this, "\u53d1\u751f\u9519\u8bef", 0).show();
            }
        } else if (resultCode != -1) {
            ValueCallback<Uri[]> callback = filePathCallback;
            if (callback != null) {
                callback.onReceiveValue(null);
                filePathCallback = null;
            }
            ValueCallback<Uri> callback2 = filePathCallback2;
            if (callback2 != null) {
                callback2.onReceiveValue(null);
                filePathCallback2 = null;
            }
        }
    }

    /**
     * Back is routed to the visible web content before leaving. Web-view fragments are checked
     * first, and tab fragments only when no web-view fragment exists. Columns are walked in list
     * order. With an empty column list, nothing happens.
     */
    @Override
    public void onBackPressed() {


        if(webViewFragments != null && webViewFragments.size() > 0){
            ArrayList<NewColumn> columns = SportCheckInManager.getInstance().columns;

            int size = columns.size();
            int count = 0;
            for (NewColumn column : columns) {

                HomeWebViewFragment webViewFragment = webViewFragments.get("" + column.columnID);
                count ++;
                if(webViewFragment != null && webViewFragment.isAdded() && webViewFragment.isVisible()){
                    // The visible page has no history to go back to. The activity-level back
                    // action runs unless isBackHandled is set, and the loop stops.
                    if (webViewFragment.getWebView() != null && !webViewFragment.getWebView().pageGoBack()){

                        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-0-");

                        if (!isBackHandled) {
                            callBackOnKeyDown();
                            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-1-");
                        }

                        return;
                    }
                    else{
                        // Reached when the page went back or has no web view. On the last column
                        // the activity-level back action also runs.
                        if(count == size){
                            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-2-");
                            callBackOnKeyDown();
                        }
                        else{
                            // The page already navigated back, so this press is consumed.
                            if(webViewFragment.getWebView() != null){
                                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-6-");
                                return;
                            }
                            else{
                                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-7-");
                            }
                        }
                    }
                }
                else{
                    // The activity-level back action runs only once the last column is reached
                    // without a visible fragment handling the press.
                    if(count == size){
                        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-webView-youzan-onBackPressed-3-");
                        callBackOnKeyDown();
                    }
                }
            }
        }
        else if(tabFragmentsX != null && tabFragmentsX.size() > 0){

            ArrayList<NewColumn> columns = SportCheckInManager.getInstance().columns;

            int size = columns.size();
            int count = 0;
            for (NewColumn column : columns) {

                HomeTabFragment tabFragment = tabFragmentsX.get("" + column.columnID);
                count ++;
                if(tabFragment != null && tabFragment.isAdded() && tabFragment.isVisible()){
                    // Same rules as the web-view branch, applied to the tab fragment's browser.
                    if (tabFragment.youzanBrowser != null && !tabFragment.youzanBrowser.pageGoBack()){

                        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-0-");

                        if (!isBackHandled) {
                            callBackOnKeyDown();
                            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-1-");
                        }

                        return;
                    }
                    else{
                        if(count == size){
                            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-2-");
                            callBackOnKeyDown();
                        }
                        else{
                            if(tabFragment.youzanBrowser != null){
                                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-6-");
                                return;
                            }
                            else{
                                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-7-");
                            }
                        }
                    }
                }
                else{
                    if(count == size){
                        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-3-");
                        callBackOnKeyDown();
                    }
                }
            }
        }
        else{
            Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG +"-youzan-onBackPressed-5-");

            callBackOnKeyDown();
        }
    }

}
