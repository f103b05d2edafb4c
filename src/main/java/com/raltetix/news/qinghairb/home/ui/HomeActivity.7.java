package com.raltetix.news.qinghairb.home.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.PermissionActivity;
import com.raltetix.news.qinghairb.bean.ConfigBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.PermissionUtils;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperFragment;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpaperListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.navigation.LoginPageNavigator;
import com.raltetix.news.qinghairb.k.presenter.WechatLoginHelper;
import com.raltetix.news.qinghairb.subscribe.ui.SubscribeFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnListFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastDetailsFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastParentFragment;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.CityUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.widget.ScrollWebViewX5;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.mob.moblink.SceneRestorable;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks,
        DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {
    public int LocationColumnPos;
    ImageView columnEditIcon;
    @BindView(R.id.home_webview)
    ScrollWebViewX5 home_webview;
    @BindView(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;

    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> filePathCallback2;
    private Uri cameraImageUri;
    public boolean isLoginReturn;
    private ConfigBean.TopOldSettingBean topOldSetting;
    private String bottomNavigationMode;
    private boolean isShowHomeTopIcon;
    private boolean hasWxHomeMsg;
    boolean hasTopBgImage;
    private HashMap<String, NewsViewPagerFragment> fragmentCache;
    private HashMap<String, EpaperFragment> epaperFragmentMap;
    private HashMap<String, NewsColumnListFragment> columnListFragmentMap;
    private HashMap<String, AskBarPlusColumnListFragment> askBarColumnListFragments;
    private HashMap<String, TopicPlusColumnListFragment> topicColumnListFragments;
    private HashMap<String, SubscribeFragment> subscribeFragments;
    private HashMap<String, NewsColumnListFragment> columnListCache;
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailRvCache;
    private boolean hasLocationColumn, isAutoPlay;
    public int currentIndex;
    public int lastCurrIndex;
    public View includeHomeToorbarCustomizeHead;

    /**
     * Both the camera and gallery need CAMERA and WRITE_EXTERNAL_STORAGE first. The chosen image
     * comes back through onActivityResult with request code 1234.
     */
    private void showImageChooser() {
        checkPermissions(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {

                //1.camera
                File imageStorageDir = AppDirectory.createFile(DeviceUtils.getDirectory(mContext), "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg");

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Above API 23 a FileProvider content URI with write grant is used instead of a
                // file URI. The authority string must match the provider declared for this
                // package.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    cameraImageUri = FileProvider.getUriForFile(HomeActivity.this, "com.raltetix.news.qinghairb.fileprovider", imageStorageDir);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

                } else {
                    cameraImageUri = Uri.fromFile(imageStorageDir);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                }

                //2.galery
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                //3.choose source
                Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
                // The camera intent is offered as an extra choice next to the gallery picker
                // inside the same chooser.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePictureIntent});

                startActivityForResult(chooserIntent, 1234);
            }

            @Override
            public void onDenied() {
                // Both web file callbacks must always receive a value, even null, or the web
                // page's file input stays waiting. Each is cleared after it is answered so it is
                // never answered twice.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathCallback2 != null) {
                    filePathCallback2.onReceiveValue(null);
                    filePathCallback2 = null;
                }
                onPermissionsGoSetting(readApp.configBean.OverallSetting.isAuthorityDenied ?
                        mContext.getResources().getString(R.string.permission_camera_rationale) :
                        String.format(mContext.getResources().getString(R.string.permission_camera_rationale_denied), "Example News"));
            }
        }, readApp.configBean.OverallSetting.isAuthorityDenied ?
                        mContext.getResources().getString(R.string.permission_camera_rationale) :
                        String.format(mContext.getResources().getString(R.string.permission_camera_rationale_denied), "Example News"),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}

        );
    }

    /**
     * Refreshes or auto-loads only fragments that are currently visible. Each column is looked up
     * by its columnID as a string key, so the caches must be keyed the same way.
     */
    private void resumeVisibleFragments() {
        for (NewColumn tabColumn : SportCheckInManager.getInstance().columns) {
            NewsViewPagerFragment newsViewPagerFragment = fragmentCache.get(tabColumn.columnID + "");
            NewsColumnListFragment newsColumnListFragment = columnListFragmentMap.get(tabColumn.columnID + "");
            EpaperFragment epaperFragment = epaperFragmentMap.get(tabColumn.columnID + "");
            if (newsViewPagerFragment != null && newsViewPagerFragment.isVisible()) {
                Fragment currentFragment = newsViewPagerFragment.getCurrentFragment();
                if (currentFragment instanceof NewsColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-0-" + tabColumn.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    ((NewsColumnListFragment) currentFragment).refreshData();
                } else if (readApp.configBean.EpaperSetting.epaper_style == 1) {
                    if (currentFragment instanceof EpaperListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                        EpaperListFragment epaperListFragment = (EpaperListFragment) currentFragment;
                        if (epaperListFragment.getLoadState() == 0) {
                            epaperListFragment.setAutoLoad(true);
                        }
                    }
                } else if (currentFragment instanceof EpaperFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    EpaperFragment epaperFragment1 = (EpaperFragment) currentFragment;
                    if (epaperFragment1.getLoadState() == 0) {
                        epaperFragment1.setAutoLoad(true);
                    }
                }
            } else if (newsColumnListFragment != null && newsColumnListFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-1-" + tabColumn.columnName + ",isVisible:" + newsColumnListFragment.isVisible());
                newsColumnListFragment.refreshData();
            } else {
                if (epaperFragment != null && epaperFragment.isAdded() && epaperFragment.isVisible()) {
                    // The bottom-tab epaper auto-loads only when isBottomEpaperVerticalLoad is
                    // "0". Any other value, or null, leaves it idle.
                    if ("0".equalsIgnoreCase(ReaderApplication.getInstace().configBean.EpaperSetting.isBottomEpaperVerticalLoad)) {
                        if (epaperFragment.getLoadState() == 0) {
                            Logger.d(TAG, TAG + "-onResume-1-" + tabColumn.columnName + ",isVisible:" + epaperFragment.isVisible());
                            epaperFragment.setAutoLoad(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Broadcasts the captured file's URI so the media scanner indexes the new photo and it shows
     * up in the gallery.
     */
    private void scanImageFile() {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(cameraImageUri);
        sendBroadcast(scanIntent);
    }

    private void performClickForScrollModel(final NewColumn newColumn, int position) {
        // Both an empty columnStyle and the literal text "null" count as missing. Such a column is
        // not shown; only the loading error toast appears.
        if ((!"".equalsIgnoreCase(newColumn.columnStyle)) && (!"null".equalsIgnoreCase(newColumn.columnStyle))) {
            // Tapping the already selected TV/radio tab only refreshes the toolbar, so the
            // fragment is not rebuilt. Any other tap switches fragments through
            // showColumnFragment.
            if (position == lastCurrIndex && (newColumn.columnStyle.equalsIgnoreCase("电视") || newColumn.columnStyle.equalsIgnoreCase("广播"))) {
                setToolBarShowContent(newColumn);
            } else if (position == lastCurrIndex && newColumn.columnStyle.equalsIgnoreCase("新闻")) {
                NewsViewPagerFragment newsViewPagerFragment = getCurrentNewsViewPagerFragment();
                if (newsViewPagerFragment != null) {
                    Fragment currentFragment = newsViewPagerFragment.getCurrentFragment();
                    if (currentFragment instanceof TvCastDetailsFragment || currentFragment instanceof TvCastParentFragment) {
                        setToolBarShowContent(newColumn);
                    } else {
                        showColumnFragment(newColumn, position, lastCurrIndex);
                    }
                } else {
                    showColumnFragment(newColumn, position, lastCurrIndex);
                }
            } else {
                showColumnFragment(newColumn, position, lastCurrIndex);
            }
            // This must be updated after the comparisons above, which use the previous tab index.
            lastCurrIndex = position;//赋值当前的点击
            // Auto-location runs at most once: isAutoPlay is cleared first, so later taps on the
            // location tab never trigger it again. It also needs privacy consent, no cached IP
            // address and the tab position to match LocationColumnPos.
            if (readApp.isAgreePrivacy && readApp.permissionDetailsIsDestory && readApp.configBean.ListFunctionSetting.isAutoCheckLocationColumn && ReaderApplication.iplbsAddressBean == null && position == LocationColumnPos && hasLocationColumn && isAutoPlay) {
                isAutoPlay = false;
                // The runtime permission prompt is only shown when both fine and coarse location
                // are ungranted. If either one is granted, location is requested directly, but
                // only when open_location_permission is set.
                if (HomeActivity.this.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, HomeActivity.this.getPackageName()) != PackageManager.PERMISSION_GRANTED && HomeActivity.this.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, HomeActivity.this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    checkPermissions(new PermissionActivity.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The user may have switched tabs while the dialog was open, so
                            // location is fetched only if the location tab is still the current
                            // one.
                            if (LocationColumnPos == currentIndex && PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                //权限已经开启的情况；
                                CityUtils cityUtils = new CityUtils(readApp);
                                // A network location is requested only when nothing is cached. The
                                // callback is attached in both cases, so matchHomeLocationColumn
                                // runs whenever a location arrives.
                                if (!cityUtils.hasCachedLocation()) {
                                    cityUtils.requestLocation();
                                }
                                cityUtils.setLocationCallback(new CityUtils.LocationCallback() {
                                    @Override
                                    public void onLocated() {
                                        matchHomeLocationColumn();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDenied() {
                        }
                    }, getResources().getString(R.string.home_location), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                } else {
                    if (readApp.configBean.OverallSetting.open_location_permission) {
                        CityUtils cityUtils = new CityUtils(readApp);
                        if (!cityUtils.hasCachedLocation()) {
                            cityUtils.requestLocation();
                        }
                        cityUtils.setLocationCallback(new CityUtils.LocationCallback() {
                            @Override
                            public void onLocated() {
                                matchHomeLocationColumn();
                            }
                        });
                    }
                }
            }
        } else {
            com.hjq.toast.ToastUtils.show(mContext.getResources().getString(R.string.loading_error));
        }

        // This uses equals on isShowToolsBarHeader, so the value must not be null. Later checks
        // compare it from the literal side instead.
        if (topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
            // The header height is forced to 46dp only for a first tab styled "新闻icon".
            if (position == 0 && "新闻icon".equalsIgnoreCase(SportCheckInManager.getInstance().columns.get(position).columnStyle)) {
                DensityUtils.setViewHeight(includeHomeToorbarCustomizeHead, DensityUtils.dp2px(this, 46.0F));
            }
        }

        String isShowToolsBarHeader = topOldSetting.TopOldSettingList.isShowToolsBarHeader;
        if ("1".equals(bottomNavigationMode) && isShowHomeTopIcon) {
            if (columnEditIcon != null) {
                columnEditIcon.setVisibility((position == 0 ? View.VISIBLE : View.GONE));
            }
        }
        imgWxHomeMsg.setVisibility((position == 0 && hasWxHomeMsg) ? View.VISIBLE : View.GONE);
        if (position != 0) {
            applyToolbarColor();
        } else {
            // Tab 0 falls back to the plain toolbar colour when there is no theme image or the
            // custom header is shown. Otherwise it uses the cached toolbar_image.jpg, downloading
            // it when the file is absent.
            if (StringUtils.isEmpty(themeData.themTopBg) || "1".equalsIgnoreCase(isShowToolsBarHeader)) {
                applyToolbarColor();
            } else {
                if (hasTopBgImage) {
                    String toolbarImageUrl = AppDirectory.downloadDir + "/toolbar_image.jpg";
                    if (new File(toolbarImageUrl).exists()) {  //存在图片数据
                        Bitmap bitmap = BitmapUtils.decodeFile(toolbarImageUrl);
                        // With themeGray set to 1, the cached image is tinted grey so it matches
                        // the grey theme before being applied.
                        if (themeData.themeGray == 1) {
                            bitmap = BitmapUtils.tintBitmap(bitmap, getResources().getColor(R.color.one_key_grey));
                        }
                        applyToolbarBitmap(bitmap);
                    } else {
                        downloadThemeImage(themeData.themTopBg, "toolbar_image.jpg");
                    }
                } else {
                    downloadThemeImage(themeData.themTopBg, "toolbar_image.jpg");
                }
            }
        }
    }

    /**
     * Does nothing when no account exists. For uType > 0 with mandatory phone binding and no
     * mobile, it opens phone binding and sets isLoginReturn. Every other case runs WeChat
     * authorization on the home webview. The user info refresh runs in all cases where an account
     * exists.
     */
    private void postUserInfoToHtml() {
        Account user = getAccountInfo();
        if (user != null) {
            if (user.getuType() > 0) {
                Intent intent = new Intent();
                if (ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    if (StringUtils.isEmpty(user.getMobile())) {
                        isLoginReturn = true;
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("isBingPhone", true);
                        bundle1.putBoolean("isChangePhone", false);
                        new LoginPageNavigator(this, mContext, bundle1, true);//跳转到绑定手机号
                    } else {
                        isLoginReturn = false;
                        WechatLoginHelper.getInstance().authorizeWechat(this, null, home_webview, null, false);
                    }
                } else {
                    isLoginReturn = false;
                    WechatLoginHelper.getInstance().authorizeWechat(this, null, home_webview, null, false);
                }
            } else {
                isLoginReturn = false;
                WechatLoginHelper.getInstance().authorizeWechat(this, null, home_webview, null, false);
            }
            UserManager.getInstance().refreshUserBaseInfo(user.getUid() + "");
        }
    }

    /**
     * Checks the column caches in a fixed order: pager, column list, ask-bar, topic list, topic
     * detail, subscribe, cached list. The first visible match wins, so reordering the branches
     * changes which fragment is notified when several are visible.
     */
    private void notifyVisibleColumn() {
        for (NewColumn newColumn : SportCheckInManager.getInstance().columns) {
            NewsViewPagerFragment newsViewPagerFragment = fragmentCache.get(newColumn.columnID + "");
            NewsColumnListFragment newsColumnListFragment = columnListFragmentMap.get(newColumn.columnID + "");
            AskBarPlusColumnListFragment aksBarFragment = askBarColumnListFragments.get(newColumn.columnID + "");
            TopicPlusColumnListFragment topicFragment = topicColumnListFragments.get(newColumn.columnID + "");
            TopicPlusColumnDetailRvFragment topicDetailFragment = topicDetailRvCache.get(newColumn.columnID + "");
            SubscribeFragment subscribeFragment = subscribeFragments.get(newColumn.columnID + "");
            NewsColumnListFragment columnListFragment = columnListCache.get(newColumn.columnID + "");
            if (newsViewPagerFragment != null && newsViewPagerFragment.isVisible()) {
                Fragment currentFragment = newsViewPagerFragment.getCurrentFragment();
                if (currentFragment instanceof NewsColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-0-" + newColumn.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    NewsColumnListFragment columnListFragment1 = (NewsColumnListFragment) currentFragment;
                    // A "本地" column also sends its secondColumn id. This branch dereferences
                    // secondColumn without a null check, unlike the columnListCache branch further
                    // down, which checks it.
                    if ("本地".equalsIgnoreCase(columnListFragment1.column.columnStyle)) {
                        EventBus.getDefault()
                                .post(new EventMessages.ExtendedFlagTextEvent(true, columnListFragment1.column.columnId + "", columnListFragment1.secondColumn.columnId + ""));
                    } else {
                        EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, columnListFragment1.column.columnId + ""));
                    }
                } else if (currentFragment instanceof AskBarPlusColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-1-" + newColumn.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    AskBarPlusColumnListFragment askBarPlusColumnListFragment = (AskBarPlusColumnListFragment) currentFragment;
                    // The ask-bar column can be null here, so no event is posted for it. The loop
                    // still breaks because this branch matched.
                    if (askBarPlusColumnListFragment.column != null) {
                        EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, askBarPlusColumnListFragment.column.columnId + ""));
                    }
                } else if (currentFragment instanceof TopicPlusColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-2-" + newColumn.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    TopicPlusColumnListFragment topicPlusListFragment = (TopicPlusColumnListFragment) currentFragment;
                    EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, topicPlusListFragment.column.columnId + ""));
                } else if (currentFragment instanceof TopicPlusColumnDetailRvFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    TopicPlusColumnDetailRvFragment topicPlusColumnDetailRvFragment = (TopicPlusColumnDetailRvFragment) currentFragment;
                    EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, topicPlusColumnDetailRvFragment.column.columnId + ""));
                } else if (currentFragment instanceof TopicPlusColumnDetailRvFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    TopicPlusColumnDetailRvFragment topicPlusColumnDetailRvFragment = (TopicPlusColumnDetailRvFragment) currentFragment;
                    EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, topicPlusColumnDetailRvFragment.column.columnId + ""));
                } else if (currentFragment instanceof SubscribeFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    SubscribeFragment subscribeFragment1 = (SubscribeFragment) currentFragment;
                    EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, subscribeFragment1.getColumn().columnId + ""));
                } else {
                    // The pager is visible, but its current page is none of the handled fragment
                    // types. Skipping here keeps looking at later columns instead of stopping the
                    // loop.
                    continue;
                }
            } else if (newsColumnListFragment != null && newsColumnListFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-1-" + newColumn.columnName + ",isVisible:" + newsColumnListFragment.isVisible());
                EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, newsColumnListFragment.column.columnId + ""));
            } else if (aksBarFragment != null && aksBarFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-2-" + newColumn.columnName + ",isVisible:" + aksBarFragment.isVisible());
                if (aksBarFragment.column != null) {
                    EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, aksBarFragment.column.columnId + ""));
                }
            } else if (topicFragment != null && topicFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-3-" + newColumn.columnName + ",isVisible:" + topicFragment.isVisible());
                EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, topicFragment.column.columnId + ""));
            } else if (topicDetailFragment != null && topicDetailFragment.isVisible()) {
                EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, topicDetailFragment.column.columnId + ""));
            } else if (subscribeFragment != null && subscribeFragment.isVisible()) {
                EventBus.getDefault().post(new EventMessages.ExtendedFlagTextEvent(true, subscribeFragment.getColumn().columnId + ""));
            } else if (columnListFragment != null && columnListFragment.isVisible() && columnListFragment.secondColumn != null) {
                EventBus.getDefault()
                        .post(new EventMessages.ExtendedFlagTextEvent(true, columnListFragment.column.columnId + "", columnListFragment.secondColumn.columnId + ""));
            } else {
                continue;
            }
            // only the first visible column is notified
            break;
        }
    }

    /**
     * Sticky on the main thread, so a failure posted before this activity registered is still
     * delivered once it registers, and UI work here runs on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void AccountFailed(EventMessages.StatusEvent event) {
        if (event != null) {
            Logger.i("accountfailed", event.message);
            // Local login data is cleared on every failure message, before the message is
            // inspected. Only the toast and the AccountEvent depend on the text.
            ReaderApplication.getInstace().LoginOutClearCacheData(this);
            EventBus.getDefault().post(new EventMessages.TextHolderEvent(event.message));
            if (!StringUtils.isEmpty(event.message)) {
                // A message containing "无效" but not "未登录" clears data silently, with no toast and
                // no AccountEvent. Only "未登录" posts the null AccountEvent on this branch.
                if (event.message.contains("无效") || event.message.contains("未登录")) {
                    if (event.message.contains("未登录")) {
                        EventBus.getDefault().post(new EventMessages.AccountEvent(null));
                    }
                } else {
                    com.hjq.toast.ToastUtils.show(event.message);
                    EventBus.getDefault().post(new EventMessages.AccountEvent(null));
                }
            }
        }
        // Consumed sticky events must be removed here, or every later subscriber registration
        // would receive the same failure again and clear the login data a second time.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
