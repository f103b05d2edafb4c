package com.raltetix.news.qinghairb.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.adv.column.AdColumnChecker;
import com.raltetix.news.qinghairb.adv.loader.AdvLoader;
import com.raltetix.news.qinghairb.adv.loader.AdvLoaderFactory;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseAppCompatActivity;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.baoliao.WxSubMsgPresenter;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.CityUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;
import com.founder.common.theme.Logger;
import com.mob.moblink.SceneRestorable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks,
        DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {
    private LinearLayout bottomNavContainer;
    private WxSubMsgPresenter backgroundTask;
    private boolean isColumnChanged;
    private ValueCallback<Uri[]> filePathCallback;
    private ColumnClassifyResponse.ColumnsBean defaultLocationColumn;
    private ValueCallback<Uri> filePathCallback2;
    private Uri cameraImageUri;
    private NewColumn currentColumn;
    @BindView(R.id.home_top_tb)
    Toolbar homeToolbar;
    @BindView(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;
    @BindView(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;
    View innerLine;
    @BindView(R.id.toolbar_top_v0)
    View toolbar_top_v0;
    public int currentIndex;
    ObjectAnimator slideInAnimator;
    ObjectAnimator containerAnimator;
    private ArrayList<ImageView> bottomIcons;
    private ArrayList<TextView> bottomTitles;
    private String bottomNavigationMode;
    private String bottomTabTag5;
    private boolean isLoadingMore;
    boolean hasTopBgImage;
    private boolean isRefreshing;
    public ArrayList<RelativeLayout> bottomTabView;
    public ArrayList<Integer> bottomHumpIndexs;
    public int LocationColumnPos;
    private boolean isLocationColumnHandled;
    private int firstVisibleColumnIndex;
    private boolean hasDefaultSwitchColumn;
    private int defaultSwitchPosition;
    private boolean isLinkPending;

    /* 刷新定位栏目 */
    private void refreshLocationColumn(ColumnClassifyResponse.ColumnBean column, List<ColumnClassifyResponse.ColumnsBean> groupColumns, boolean IsGetlocByCity) {
        // An empty group list skips city matching entirely and puts the column itself at
        // LocationColumnPos, with no change to homeCurrentLocationId.
        if (groupColumns.size() > 0) {
            // The first visible index is only computed on the first pass; if every group column
            // has isHide 1 the field keeps its previous value, and a negative value makes the
            // fallback below return without replacing anything.
            if (!isLocationColumnHandled) {
                for (int i = 0; i < groupColumns.size(); i++) {
                    if (groupColumns.get(i).getIsHide() == 0) {
                        firstVisibleColumnIndex = i;
                        break;
                    }
                }
            }
            String mLocationCity = IsGetlocByCity ? CityUtils.getCity() : CityUtils.getCity();
            boolean isLocation = false;
            String keyword = column.getKeyword();
            JSONObject object;
            ArrayList<String> strings = new ArrayList<>();
            // The keyword is only parsed as JSON when it mentions ignoreLocation, so a plain
            // keyword leaves the ignore list empty. A parse failure is logged and also leaves the
            // list empty or partly filled.
            if (keyword.contains("ignoreLocation")) {
                try {
                    object = new JSONObject(keyword);
                    String objectString = object.getString("ignoreLocation");
                    JSONArray jsonArray = new JSONArray(objectString);
                    for (int f = 0; f < jsonArray.length(); f++) {
                        String cName = jsonArray.getString(f);
                        strings.add(cName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (ColumnClassifyResponse.ColumnsBean groupColumn : groupColumns) {
                String columnname;
                // Names longer than two characters lose their last character before matching, so
                // "ABC" is matched as "AB". Two-character names are compared whole.
                if (groupColumn.getColumnName().length() > 2) {
                    columnname = groupColumn.getColumnName().substring(0, groupColumn.getColumnName().length() - 1);
                } else {
                    columnname = groupColumn.getColumnName();
                }
                // The located city also loses its last character before the contains test, which
                // requires a non-empty city. Once isLocationColumnHandled is true the first group
                // column always matches, whatever the city.
                if (!StringUtils.isEmpty(mLocationCity) && mLocationCity.substring(0, mLocationCity.length() - 1).contains(columnname) || isLocationColumnHandled) {
                    for (int a = 0; a < strings.size(); a++) {
                        if (strings.get(a).contains(columnname)) {
                            isLocation = true;
                            break;
                        }
                    }
                    // 隐藏或被忽略的栏目，改用第一个可见栏目
                    if (!isLocationColumnHandled && groupColumn.getIsHide() == 1 || isLocation) {
                        if (firstVisibleColumnIndex < 0)
                            return;
                        groupColumn = groupColumns.get(firstVisibleColumnIndex);
                    }
                    // The located id is written only on the first pass, and the fallbacks below
                    // check it for a value of 0 or less to tell whether matching succeeded.
                    if (!isLocationColumnHandled)
                        ReaderApplication.homeCurrentLocationId = groupColumn.getColumnID();
                    Logger.i("location", "定位到的栏目：" + groupColumn.getColumnName());
                    // The slot at LocationColumnPos is replaced, first removed and then inserted
                    // at the same index, so the list size and the positions of the other tabs stay
                    // the same.
                    SportCheckInManager.getInstance().columns.remove(LocationColumnPos);// 删除定位的栏目
                    NewColumn mNewColumn;
                    // After the first pass the column from the response is shown instead of the
                    // matched group column, so a later refresh keeps the server's column.
                    if (isLocationColumnHandled) {
                        mNewColumn = ColumnClassifyResponse.ColumnBean.ColumnBean2NewColumn(column);
                    } else {
                        mNewColumn = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(groupColumn);
                    }
                    mNewColumn.columnStyle = "新闻";
                    SportCheckInManager.getInstance().columns.add(LocationColumnPos, mNewColumn);// 添加一个定位的栏目
                    // The new column is only selected and opened when it is already meant to be
                    // current: on a later pass, when it is the first tab, or when it is the
                    // default switch position.
                    if (isLocationColumnHandled || LocationColumnPos == 0 || hasDefaultSwitchColumn && defaultSwitchPosition == LocationColumnPos) {
                        currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                        performClickForScrollModel(mNewColumn, currentIndex);
                    }
                    refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);// 刷新导航栏
                    break;
                }
            }
            // 未匹配到定位栏目：有定位城市时按城市重新匹配，否则取接口返回的默认定位区栏目
            if (!IsGetlocByCity && ReaderApplication.homeCurrentLocationId <= 0) {
                if (!StringUtils.isEmpty(CityUtils.getCity())) {
                    refreshLocationColumn(column, groupColumns, true);
                    return;
                } else if (defaultLocationColumn != null) {
                    Logger.i("location", "locCity为空，定位失败，取接口返回的默认定位区的栏目：" + defaultLocationColumn.toString());
                    if (!isLocationColumnHandled)
                        ReaderApplication.homeCurrentLocationId = defaultLocationColumn.getColumnID();
                    SportCheckInManager.getInstance().columns.remove(LocationColumnPos);// 删除定位的栏目
                    NewColumn mNewColumn = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(defaultLocationColumn);
                    mNewColumn.columnStyle = "新闻";
                    SportCheckInManager.getInstance().columns.add(LocationColumnPos, mNewColumn);// 添加一个定位的栏目
                    if (isLocationColumnHandled || LocationColumnPos == 0 || hasDefaultSwitchColumn && defaultSwitchPosition == LocationColumnPos) {
                        currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                        performClickForScrollModel(mNewColumn, currentIndex);
                    }
                    refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);// 刷新导航栏
                }
            }
            // 根据城市匹配栏目失败，取第一个栏目
            else if (IsGetlocByCity && ReaderApplication.homeCurrentLocationId <= 0) {
                ColumnClassifyResponse.ColumnsBean columnsBean = groupColumns.get(0);
                ReaderApplication.homeCurrentLocationId = columnsBean.getColumnID();
                SportCheckInManager.getInstance().columns.remove(LocationColumnPos);// 删除定位的栏目
                NewColumn mNewColumn = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(columnsBean);
                mNewColumn.columnStyle = "新闻";
                SportCheckInManager.getInstance().columns.add(LocationColumnPos, mNewColumn);// 添加一个定位的栏目
                if (hasDefaultSwitchColumn && defaultSwitchPosition == LocationColumnPos) {
                    currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                    performClickForScrollModel(mNewColumn, currentIndex);
                }
                refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);// 刷新导航栏
            }
        } else {
            SportCheckInManager.getInstance().columns.remove(LocationColumnPos);// 删除定位的栏目
            NewColumn mNewColumn = ColumnClassifyResponse.ColumnBean.ColumnBean2NewColumn(column);
            mNewColumn.columnStyle = "新闻";
            SportCheckInManager.getInstance().columns.add(LocationColumnPos, mNewColumn);// 添加一个定位的栏目
            if (isLocationColumnHandled || LocationColumnPos == 0 || hasDefaultSwitchColumn && defaultSwitchPosition == LocationColumnPos) {
                currentColumn = SportCheckInManager.getInstance().columns.get(LocationColumnPos);
                performClickForScrollModel(mNewColumn, currentIndex);
            }
            refreshBottomNavigation(SportCheckInManager.getInstance().columns, currentIndex);// 刷新导航栏
        }
    }

    /**
     * 判断当前APP通知权限是否启用
     */
    private boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * Passes the chooser result to the multi-file WebView callback. A result with no intent data
     * is taken to be a camera capture and returns cameraImageUri. The callback is cleared
     * afterwards so a later chooser cannot answer the same request twice.
     */
    private void handleFileChooserResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            scanImageFile();
            if (data != null) {
                final Uri uri = data.getData();
                if (uri != null) {
                    Uri[] uris = new Uri[]{uri};
                    for (int i = 0; i < uris.length; i++) {
                        String message = "系统返回URI：" + uris[i].toString();
                    }
                    // filePathCallback must still be set when this runs; it is delivered exactly
                    // once per result, including null when the user cancels.
                    filePathCallback.onReceiveValue(uris);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
            } else {
                String message = "自定义结果：" + cameraImageUri.toString();
                filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
            }

        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    /**
     * This is the single-Uri form of the chooser result, with the same rules as the multi-file
     * handler, delivered through filePathCallback2.
     */
    private void handleSingleFileResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            scanImageFile();
            if (data != null) {
                final Uri uri = data.getData();
                if (uri != null) {
                    String message = "系统返回URI：" + uri.toString();
                    filePathCallback2.onReceiveValue(uri);
                } else {
                    filePathCallback2.onReceiveValue(null);
                }
            } else {
                String message = "自定义结果：" + cameraImageUri.toString();
                filePathCallback2.onReceiveValue(cameraImageUri);
            }

        } else {
            filePathCallback2.onReceiveValue(null);
        }
        filePathCallback2 = null;

    }

    /**
     * 下载主题背景图片
     *
     * @param url      图片地址
     * @param fileName 保存的文件名
     */
    private void downloadThemeImage(final String url, final String fileName) {
        if (!StringUtils.isEmpty(url)) {
            RequestManager.getInstance().downloadFile(false, url, fileName, true, new ResultCallback<Object>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(Object response) {
                    Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onFail:" + response);
                    // 重试一次
                    if (isLinkPending) {
                        downloadThemeImage(url, fileName);
                        isLinkPending = false;
                    }
                }

                @Override
                public void onSuccess(final Object result) {
                    Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onSuccess:" + result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback can arrive after the activity has closed, so nothing
                            // touches the views once it is finishing or destroyed.
                            if (!isFinishing() && !isDestroyed()) {
                                // Only the toolbar image is applied here, and it is read back from
                                // the cache directory under the same file name it was saved with.
                                if (fileName.equals("toolbar_image.jpg")) {
                                    if (result != null) {
                                        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onSuccess-toolbar_img.png-:" + result);
                                        Bitmap topBitmap = BitmapUtils.decodeFile(AppDirectory.downloadDir + "/" + fileName);
                                        if (themeData.themeGray == 1) {
                                            topBitmap = BitmapUtils.tintBitmap(topBitmap, getResources().getColor(R.color.one_key_grey));
                                        }
                                        // The sub-navigation background is set only while the
                                        // first tab is current.
                                        if (currentIndex == 0)
                                            setSubNavTopBitmap(topBitmap);
                                        // hasTopBgImage is true only when the cached theme
                                        // background string matches the current one; on a mismatch
                                        // the new value is stored, so the next load will find a
                                        // match.
                                        if (mCache != null && !StringUtils.isEmpty(themeData.themTopBg)) {
                                            if (!StringUtils.isEmpty(mCache.getAsString("theme_top_bg")) && mCache.getAsString("theme_top_bg").equals(themeData.themTopBg)) {
                                                hasTopBgImage = true;
                                            } else {
                                                hasTopBgImage = false;
                                                mCache.put("theme_top_bg", themeData.themTopBg);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });


                }
            });
        }
    }


    /**
     * MVP Function
     */
    private void initPresenter() {
        backgroundTask = new WxSubMsgPresenter(this, this);
        backgroundTask.loadWxActivities();
    }

    /**
     * Reads and then removes the one-time refresh flag, so only the first call after it was set
     * returns true, and only for the value "1".
     */
    private boolean shouldRefreshScoreMall() {
        String isRefresh = mCache.getAsString("score_mall_url_refresh");//当前score商城是否需要重新刷新
        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-ifRefreshWebView-isRefresh-" + isRefresh);
        mCache.remove("score_mall_url_refresh");
        return !StringUtils.isEmpty(isRefresh) && isRefresh.equals("1");
    }

    /**
     * The toolbar and its container both slide back to translationY 0 over 100 ms. The colours and
     * status bar are set only when the toolbar animation ends, so they change after the toolbar is
     * back in place.
     */
    private void animateToolbarIn() {
        if (homeToolbar == null)
            return;

        slideInAnimator = ObjectAnimator.ofFloat(homeToolbar, "translationY", homeToolbar.getTranslationY(), 0);  // 往下移动
        slideInAnimator.setInterpolator(AnimationUtils.loadInterpolator(HomeActivity.this, android.R.interpolator.linear));
        slideInAnimator.setDuration(100);
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (bottomNavContainer != null) {
                    // While refreshing on the first tab the background stays transparent.
                    // Otherwise a white configured toolbar colour gives white, and any other
                    // colour gives dialogColor.
                    bottomNavContainer.setBackgroundColor((isRefreshing && currentIndex == 0) ? Color.TRANSPARENT :
                            (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white)) ?
                                    Color.WHITE : dialogColor);
                }
                if (innerLine != null)
                    innerLine.setBackgroundColor((isRefreshing && currentIndex == 0) ? Color.TRANSPARENT :
                            Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ?
                                    Color.WHITE : dialogColor
                    );

                if (toolbar_top_v0 != null) {
                    toolbar_top_v0.setVisibility(View.GONE);
                }

                // A white toolbar needs dark status-bar icons; other colours reset the flags to
                // layout-stable, which turns the light-status-bar flag off again.
                if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white)) {
                    int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 状态栏黑色高亮显示。
                    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                } else {
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            }
        });
        slideInAnimator.start();
        containerAnimator = ObjectAnimator.ofFloat(layout_toolbar_container, "translationY", layout_toolbar_container.getTranslationY(), 0);  // 往下移动
        containerAnimator.setInterpolator(AnimationUtils.loadInterpolator(HomeActivity.this, android.R.interpolator.linear));
        containerAnimator.setDuration(100);
        containerAnimator.start();


    }

    /**
     * 刷新底部导航栏
     */
    private void refreshBottomNavigation(ArrayList<NewColumn> columns, int topTabBarPosition) {
        // The bar height is the base dimension minus bottom_scale_size converted from dp to
        // pixels.
        int bottom_scale_size = readApp.configBean.TopNewSetting.bottom_scale_size;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llHomeBottomNavigationBottom.getLayoutParams();

        params.height = (int) (ReaderApplication.getInstace().olderVersion ? getResources().getDimension(R.dimen.bottom_columns_height_older) : getResources().getDimension(R.dimen.bottom_columns_height_normal)) -
                DensityUtils.dp2px(mContext, bottom_scale_size);
        llHomeBottomNavigationBottom.setLayoutParams(params);

        ArrayList<NewColumn> bottomOuterTabList = initBottomUserTab(columns, bottomNavigationMode, bottomTabTag5);
        if (llHomeBottomNavigationBottom != null && llHomeBottomNavigationBottom.getChildCount() > 0) {
            llHomeBottomNavigationBottom.removeAllViews();
        }
        if (bottomIcons != null && bottomIcons.size() > 0) {
            bottomIcons.clear();
        }
        if (bottomTitles != null && bottomTitles.size() > 0) {
            bottomTitles.clear();
        }
        // At most five tabs are shown; a list longer than five still shows only the first five.
        int count = 5;
        if (bottomOuterTabList != null && bottomOuterTabList.size() <= 5) {
            count = bottomOuterTabList.size();
        }

        // Per-tab lists are rebuilt in step with the views, so index a lines up across
        // bottomTabView, bottomIcons, bottomTitles and the layout's children.
        bottomTabView.clear();
        bottomHumpIndexs.clear();
        for (int a = 0; a < count; a++) {

            RelativeLayout homeRTabView = (RelativeLayout) LayoutInflater.from(mContext).inflate(readApp.olderVersion ? R.layout.home_navigation_bottom_item_older : R.layout.home_navigation_bottom_item, llHomeBottomNavigationBottom, false);
            NewColumn tabBean = bottomOuterTabList.get(a);
            RelativeLayout tabView = homeRTabView.findViewById(R.id.ll_navigation_bottom_item_news);
            ImageView imgIcon = homeRTabView.findViewById(R.id.img_navigation_bottom_item_icon);
            TextView txtTitle = homeRTabView.findViewById(R.id.tv_navigation_bottom_item_title);
            ImageView imgUpBg = homeRTabView.findViewById(R.id.up_bg);
            setBottomIconSize(imgIcon);
            bindTabView(tabBean, imgIcon, txtTitle, topTabBarPosition == a);
            setTabClickListener(tabView, a, tabBean);
            bottomTabView.add(tabView);
            bottomIcons.add(imgIcon);
            bottomTitles.add(txtTitle);


            if ("个人中心".equalsIgnoreCase(tabBean.columnStyle)) {
                // The personal-center tab is raised only in navigation mode "1" while
                // isLoadingMore is true. Other tabs are raised when colNaviType is "2", or when
                // they sit at the location slot after a column change.
                boolean isHump = "1".equals(bottomNavigationMode) && isLoadingMore;
                adjustColumnButtonLayout(52, imgUpBg, tabView, imgIcon, count, isHump);
                if (isHump) {
                    bottomHumpIndexs.add(a);
                }
            } else {
                boolean isHump = (tabBean.colNaviType != null && "2".equals(tabBean.colNaviType)) ||
                        (a == LocationColumnPos && isColumnChanged);
                if (isHump) {
                    bottomHumpIndexs.add(a);
                }
                adjustColumnButtonLayout(52, imgUpBg, tabView, imgIcon, count, isHump);
            }
            llHomeBottomNavigationBottom.addView(homeRTabView);
            // Selection is set on the added child at index a, which is the same as the tab index
            // because all views were removed above.
            llHomeBottomNavigationBottom.getChildAt(a).setSelected(topTabBarPosition == a);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        }

        // 只有一个栏目时隐藏底部导航
        if (bottomOuterTabList.size() == 1) {
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }

        AdvLoader advLoader = AdvLoaderFactory.create(mContext, this);
        // An ad is loaded only when none is showing, the current column is an ad column that has
        // no entry yet in advMap, and the user group is allowed to see it.
        if (!advLoader.isShowing() && currentColumn != null) {
            String ColumnId = String.valueOf(currentColumn.getColumnID());

            Map<String, Boolean> advMap = ReaderApplication.getInstace().advMap;
            Boolean isAdv = advMap.get(ColumnId);

            if (AdColumnChecker.isAdColumn(currentColumn.columnStyle) && isAdv == null && checkColumnContainUserGroupID(currentColumn.accessType, currentColumn.allowUserGroupID)) {
                advLoader.loadAdv(String.valueOf(currentColumn.getColumnID()));
            }

        }

    }

}
