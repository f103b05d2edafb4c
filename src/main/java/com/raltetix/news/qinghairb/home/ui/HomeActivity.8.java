package com.raltetix.news.qinghairb.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.adv.bean.FloatingAdvBean;
import com.raltetix.news.qinghairb.adv.bean.UpdateAdvBean;
import com.raltetix.news.qinghairb.audio.manager.AudioPlayerManager;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.model.SplashBean;
import com.raltetix.news.qinghairb.core.listener.ColumnActionListener;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.UrlUtils;
import com.raltetix.news.qinghairb.view.DragGridView;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.welcome.presenter.WelcomePresenter;
import com.raltetix.news.qinghairb.widget.ScrollWebViewX5;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.player.AudioPlaybackController;
import com.burning.foethedog.Rota3DSwithView;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
@Deprecated
public class HomeActivity extends BaseActivity
        implements  View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks,DragGridView.ColumnDragListener, ColumnActionListener, ColumnEventListener, SceneRestorable {

  SplashBean splashBean;
  Scene mobScene;
  private Bundle savedBundle;
  private String getuiData;



  public int LocationColumnPos;//主要来切换栏目位置

  private String bottomTabTag1,bottomTabTag2;
  private String bottomNavigationMode;
  private boolean hasLocationColumn;
  private int locationColumnId;//主要来切换栏目

  @BindView(R.id.baoliao_notification) LinearLayout baoliaoNotification;
  @BindView(R.id.textView) TextView textView;
  @BindView(R.id.text_title) TextView textTitle;

  @BindView(R.id.roat_main)
  Rota3DSwithView rota3DSwithView;
  @BindView(R.id.img_wx_home_msg)
  ImageView imgWxHomeMsg;
  private ConfigResponse configResponse;
  @BindView(R.id.home_webview)
  ScrollWebViewX5 home_webview;

  ImageView bottomImageView;




  /**
   * 自定义栏目滑动的View
   */
  public View includeHomeToorbarCustomizeHead;




  boolean hasTopBgImage;//头部背景图是否与缓存一致
  boolean hasSplash;//有无splash广告，启动屏广告，false没有


  private ConfigResponse.AdvEntity advEntity;
  boolean hasAdArticalContent;

  private boolean hasAdArticleContent;
  private boolean isFromGeTui;

  private int bottomTabIndex = 0;
  private NewColumn currentColumn;

  @Override
  protected int getLayoutId() {
    if (readApp.configBean.FenceSetting.isScroll){
      return R.layout.activity_home;
    }else{
      return R.layout.activity_nor_home;
    }
  }




  @Override
  protected String getTitleText() {
    return getString(R.string.home_activity_title);
  }





  public static boolean isMagicWindowCome;


  @Override
  protected void readArguments(Bundle savedInstanceState) {
    try {
      this.savedBundle=savedInstanceState;
      isFromGeTui = savedInstanceState.getBoolean("isFromGeTui");
      if (isFromGeTui){
        getuiData = savedBundle.getString("getuiData");
      }

      mobScene = (Scene) savedBundle.getSerializable("scene");
      splashBean = (SplashBean) savedBundle.getSerializable("splashBean");
      hasAdArticleContent = savedBundle.getBoolean("isHasAdArticalContent");//广告的默认值为false
      if (hasAdArticleContent){
        advEntity = (ConfigResponse.AdvEntity) savedBundle.getSerializable("AdArticalContent");
      }
      String config = mCache.getAsString("cache_config");

      // The cached config counts only when it is non-null, non-empty and not the literal text
      // "null". Otherwise the theme falls back to the colour from configBean.
      if (config != null && !"null".equalsIgnoreCase(config) && config.length() > 0) {
        // A config already held in themeData is preferred over parsing the cached JSON string
        // again.
        ConfigResponse cachedResponse = themeData.configresponse;
        if (cachedResponse != null) {
          this.configResponse = cachedResponse;
        } else {
          this.configResponse = ConfigResponse.objectFromData(config);
        }

        //深色模式的开关选项

        String DarkModeCache = mCache.getAsString("dark_mode_cache_custom_");
        String themeColorCache = mCache.getAsString("cache_config_theme_color");
        boolean nightMode = UrlUtils.isNightMode(this);

        // The cached theme colour is applied when the dark-mode cache is "false", or when it is
        // empty and the system is not in night mode. An empty value in night mode is left to the
        // block below.
        if (!("".equals(DarkModeCache) && nightMode)
                && ("false".equals(DarkModeCache) || "".equals(DarkModeCache))){

            if (!StringUtils.isBlank(themeColorCache)){
              themeData.themeColor = themeColorCache;
              if (readApp.configresponse != null){
                if(readApp.configresponse.theme != null){
                  readApp.configresponse.theme.themeColor = themeColorCache;
                }
              }
            }

        }

        // A blank dark-mode cache means the user never chose, so the system night mode decides. It
        // uses darkThemeColor if present, otherwise the configured dark theme colour.
        if (StringUtils.isBlank(DarkModeCache)){
          if (readApp.configresponse != null){
            if (readApp.configresponse.theme != null){
              if (nightMode){
                if (!StringUtils.isBlank(readApp.configresponse.theme.darkThemeColor)){
                  readApp.configresponse.theme.themeColor = readApp.configresponse.theme.darkThemeColor;
                }else{
                  readApp.configresponse.theme.themeColor = readApp.configBean.OverallSetting.theme_color_dark;
                }
              }else{
                if (!nightMode && null != readApp.configresponse.theme.themeColor && !StringUtils.isBlank(themeColorCache)){
                  readApp.configresponse.theme.themeColor = themeColorCache;
                }
              }
              // themeData is synced last, so it mirrors whatever colour the branches above settled
              // on.
              themeData.themeColor = readApp.configresponse.theme.themeColor;
            }
          }
        }

        if (this.configResponse != null && this.configResponse.theme != null) {

          if (!StringUtils.isEmpty(configResponse.theme.themTopBg)) {
            themeData.themTopBg = configResponse.theme.themTopBg;
          }
          themeData.isHideAllReadCount = configResponse.theme.isHideAllReadCount;
          themeData.isHideAllPublishDate = configResponse.theme.isHideAllPublishDate;
          themeData.placeholderImg = configResponse.theme.placeholderImg;
          themeData.placeVoice = configResponse.theme.placeVoice;
          themeData.placeVideo = configResponse.theme.placeVideo;


          themeData.elderMode = configResponse.theme.elderMode;
          themeData.interestLabelCheck = configResponse.theme.interestLabelCheck;
          themeData.darkSwitch = configResponse.theme.darkSwitch;
          themeData.closeDiscuss = configResponse.theme.closeDiscuss;
          themeData.rememberAppShareLocation = configResponse.theme.rememberAppShareLocation;

          //============================    处理关怀模式  的信息   ==============================//
          if ("0".equals(themeData.elderMode)) {//关怀模式为0
            mCache.put("olderVersion", "false");
            ReaderApplication.getInstace().olderVersion = false;
          }


          // hasTopBgImage is true only when the stored top background matches the new one. On a
          // change, the new value is written so the next launch compares against it.
          if (mCache != null && !StringUtils.isEmpty(themeData.themTopBg)) {
            if (!StringUtils.isEmpty(mCache.getAsString("theme_top_bg")) && mCache.getAsString("theme_top_bg").equals(themeData.themTopBg)) {
              //背景没有改变
              hasTopBgImage = true;
            } else {
              hasTopBgImage = false;
              mCache.put("theme_top_bg", themeData.themTopBg);
            }
          }
        } else {
          // Color.parseColor throws IllegalArgumentException on a malformed colour string. The
          // catch below then swallows it, leaving the later fields unset.
          dialogColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
          themeData.themeColor = ReaderApplication.getInstace().configBean.OverallSetting.theme_color;
          themeData.themeGray = 2;
        }
      } else {
        dialogColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        themeData.themeColor = ReaderApplication.getInstace().configBean.OverallSetting.theme_color;
      }



      // The magic window tags are read only when the flag is set; otherwise they keep their
      // previous values.
      isMagicWindowCome = savedInstanceState.getBoolean("magic_window_flag");
      if (isMagicWindowCome){
        bottomTabTag1 = savedInstanceState.getString("magic_window_type");
        bottomTabTag2 = savedInstanceState.getString("magic_window_id");
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private boolean exitConfirmPending;

  //回调
  public void callBackOnKeyDown(){
    // On an external-link column, back first navigates that WebView's history. Once history is
    // exhausted it returns to the first tab and shows the bottom bar, so the exit logic below is
    // skipped.
    if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
      if (currentColumn != null && "外链".equals(currentColumn.columnStyle)){
        if (readApp.linkColumnFragment != null){
          if (readApp.linkColumnFragment instanceof HomeWebViewFragment){
            if (((HomeWebViewFragment) readApp.linkColumnFragment).webView != null){
              if (((HomeWebViewFragment) readApp.linkColumnFragment).webView.canGoBack()){
                ((HomeWebViewFragment) readApp.linkColumnFragment).webView.goBack();
              }else{
                goToHome(0);
                setBottomColumnShowOrHide(true);
              }
              return;
            }
          }
        }
      }
    }
    // On the first tab, exiting takes two back presses within 2000 ms. The flag is cleared on a
    // Timer thread, not the main thread.
    if (bottomTabIndex == 0) {
      if (!exitConfirmPending) {
        exitConfirmPending = true;
        com.hjq.toast.ToastUtils.show(getString(R.string.home_exit_app));
        new Timer().schedule(new TimerTask() {
          @Override
          public void run() {
            exitConfirmPending = false;
          }
        }, 2000); // reset flag in 2 seconds
      } else {
        // Analytics are flushed and audio is released before finish and exitApp, so nothing keeps
        // playing or stays unsent after the process exits.
        Analytics.getInstance().commit();
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
          new WelcomePresenter().sendEvent("app_terminate", "");
        }
        AudioPlayerManager.stopPlayback(true);
        AudioPlaybackController.releaseAll(true);
        finish();
        getBaseApplication().exitApp();
      }
    } else {
      if (home_webview != null){
        if (home_webview.canGoBack()) {
          home_webview.goBack();
        } else {
          // isDoubleClick filters rapid repeat presses so the mode is not toggled twice.
          if (!isDoubleClick()){//防止短时间内连接点击
            toggleShequMode();
          }
        }
      }
    }
  }



  public void clearData() {
    DataSyncManager.getInstance().settingsCache.remove("baoliao_data");
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void SwitchDarkModeMessageEvent(EventMessages.EmptyEvent event) {
    // Any EmptyEvent recreates the activity so the new theme colours are read again in
    // readArguments.
    recreate();
  }


  @Subscribe
  public void checkLevelOneColumn(EventMessages.IntTextEvent event){
    if (event != null){
      int keyInt = event.columnId;
      int i;
      int mainColumn;
      // Only the columns shown as bottom tabs are searched. Example: with 7 columns, mode "1"
      // searches 4 and other modes search 5; with 3 columns all 3 are searched.
      if (SportCheckInManager.getInstance().columns.size() > 5) {
        if ("1".equals(bottomNavigationMode)){
          mainColumn = 4;
        }else{
          mainColumn = 5;
        }
      } else {
        mainColumn = SportCheckInManager.getInstance().columns.size();
      }


      boolean isFindColumn = true;
      Loop:
      for (i =0 ;i < mainColumn ;i++){
        NewColumn columnEntity = SportCheckInManager.getInstance().columns.get(i);
        // In mode "1" there are only 4 tabs, so a location column at position 5 cannot be
        // selected.
        boolean canUseLocationColumn = !("1".equalsIgnoreCase(bottomNavigationMode)&&LocationColumnPos==5);
        // This test does not depend on i, so a matching location column is selected on the first
        // pass.
        if (hasLocationColumn&&keyInt==locationColumnId&&canUseLocationColumn){
          currentIndex = LocationColumnPos;
          setBottomSelected(currentIndex);
          currentColumn = SportCheckInManager.getInstance().columns.get(currentIndex);
          performClickForScrollModel(currentColumn,currentIndex);
          isFindColumn=false;
          break Loop;
        }else{
          if (keyInt == columnEntity.columnID){//寻找到栏目
            currentIndex = i;
            setBottomSelected(currentIndex);
            currentColumn = columnEntity;
            performClickForScrollModel(currentColumn,currentIndex);
            isFindColumn=false;
            break Loop;
          }
        }
      }
      // isFindColumn stays true only when no tab matched. The column is then fetched from the
      // server and opened as an article instead of switching tabs.
      if (isFindColumn){//标志，如果isFindColumn还是为“true”的话，则说明没有找到，找到栏目时才设置为“false”
        HashMap stringMap = CommonUtils.getCommonParams();
        // The retry count is reset so this request starts with a fresh retry budget.
        RequestManager.getInstance().retryCount=0;
        RequestManager.getInstance().signedGet("/api/getColumnDy",
                CommonUtils.getColumnDyUrl((String) stringMap.get("sid"), keyInt, (String) stringMap.get("uid")),
                keyInt+"" ,new ResultCallback<String>() {
                  @Override
                  public void onError(String error) {
                    com.hjq.toast.ToastUtils.show("跳转失败，请稍后重试");
                  }

                  @Override
                  public void onSuccess(String json) {
                    try {
                      NewColumn entity = NewColumn.objectFromData(json);
                      // A null parse result and a parse exception both end in onError, showing the
                      // failure message.
                      if (entity != null) {
                        ArticleJumper.jump(HomeActivity.this, mContext, entity);
                      } else {
                        onError("");
                      }
                    } catch (Exception e) {
                      onError("");
                      e.printStackTrace();
                    }
                  }

                  @Override
                  public void onStart() {

                  }
                });
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void FloatingAdv(FloatingAdvBean bean) {
    if (bean.isStart()) {
      if (imgWxHomeMsg == null) return;
      String message = "==============yyyyyyyyyyy====>" + bean.isStart();
      imgWxHomeMsg.post(new Runnable() {
        @Override
        public void run() {
          // The icon slides 36 dp to the right over 500 ms; the false branch slides it back to 0.
          // The interpolator is set after start().
          ObjectAnimator animatorX = ObjectAnimator.ofFloat(imgWxHomeMsg, "translationX", 0, DensityUtils.dp2px(HomeActivity.this, 36));
          animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
            }
          });
          animatorX.setDuration(500);
          animatorX.start();
          animatorX.setInterpolator(AnimationUtils.loadInterpolator(HomeActivity.this,
                  android.R.interpolator.linear));
        }
      });
    } else {
      String message = "==============yyyyyyyyyyy====>" + bean.isStart();
      // Unlike the branch above, imgWxHomeMsg is not checked for null here.
      imgWxHomeMsg.post(new Runnable() {
        @Override
        public void run() {

          ObjectAnimator animatorX = ObjectAnimator.ofFloat(imgWxHomeMsg, "translationX", DensityUtils.dp2px(HomeActivity.this, 36), 0);
          animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
            }
          });
          animatorX.setDuration(500);
          animatorX.start();
          animatorX.setInterpolator(AnimationUtils.loadInterpolator(HomeActivity.this,
                  android.R.interpolator.linear));
        }
      });

    }
  }

  /**
   * Sticky, so an update state posted before this activity registered is still delivered.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void UpdateAdvBean(UpdateAdvBean bean) {
    String message = ReaderApplication.getInstace().AdvalertDialog.size() + "==========>" + bean.isVs();
    // While an update is pending, isUpdate holds the queued advert dialogs back.
    if (bean.isVs()) {
      ReaderApplication.getInstace().isUpdate = true;
    } else {
      // Once the update is over, only the first queued dialog is shown and recorded in advMap
      // under its column id. The rest of the queue is discarded.
      if (ReaderApplication.getInstace().AdvalertDialog != null && ReaderApplication.getInstace().AdvalertDialog.size() > 0) {
        ReaderApplication.getInstace().advMap.put("" + String.valueOf(ReaderApplication.getInstace().AdvalertDialogCid.get(0)), true);
        ReaderApplication.getInstace().AdvalertDialog.get(0).show();
        ReaderApplication.getInstace().AdvalertDialog.clear();
        ReaderApplication.getInstace().AdvalertDialogCid.clear();
      }
      ReaderApplication.getInstace().isUpdate = false;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void SplashBean(SplashBean bean) {
    if (bean != null) {
      // hasSplash is only ever set to true here. A null bean leaves it unchanged.
      hasSplash = true;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void VideoPlayMessageEvent(EventMessages.FlagMessageEvent event) {
    rota3DSwithView.setStop(event.stop);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void VideoNotificationMessage(EventMessages.HiddenTextEvent event) {
    // The notice takes the dialog colour and hides itself after 3000 ms. The pending data is
    // cleared right away.
    baoliaoNotification.setVisibility(View.VISIBLE);
    textView.setText(event.message);
    textView.setBackgroundColor(dialogColor);
    baoliaoNotification.setBackgroundColor(dialogColor);
    textTitle.setText(getResources().getText(R.string.baoliao_fail));
    if (event.hideTitle) {
      textTitle.setVisibility(View.GONE);
    } else {
      textTitle.setVisibility(View.VISIBLE);
    }
    clearData();
    new Timer().schedule(new TimerTask() {
      @Override
      public void run() {
        // The Timer runs off the main thread, so hiding the view is posted back to the UI thread.
        if (baoliaoNotification != null) baoliaoNotification.post(new Runnable() {
          @Override
          public void run() {
            baoliaoNotification.setVisibility(View.GONE);
          }
        });
      }
    }, 3000);
  }



  @Override
  public void OnDragGridViewItemClick(int bottomColumnId) {
    // The custom column layout is hidden first, then the pager jumps to the chosen column and is
    // refreshed.
    setCustomColumnLayoutHideShow(false);

    if (getCurrentNewsViewPagerFragment() != null){
      getCurrentNewsViewPagerFragment().setCurrentPage(bottomColumnId);
      getCurrentNewsViewPagerFragment().refreshColumns();
      getCurrentNewsViewPagerFragment().notifyColumnChanged(bottomColumnId);
      if (includeHomeToorbarCustomizeHead != null){
        setTopHomeToorbarCustomizeHeadHideShow(true);
      }
    }
  }
  /**
   * Sticky, so a push that arrives before the activity starts is still handled once it registers.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void TuiSongMessageEvent(EventMessages.StringEvent event) {
    Bundle bundle = new Bundle();
    try {
      JSONObject jsonObj = new JSONObject(event.content);
      Iterator<String> it = jsonObj.keys();
      while(it.hasNext()){
        String key = it.next();
        Object value = jsonObj.opt(key);
        // Only Integer and String values are copied into the bundle. Other JSON types, such as
        // Long, Boolean or nested objects, are dropped.
        if (value instanceof Integer) {
          bundle.putInt(key, jsonObj.optInt(key, 0));
        } else if (value instanceof String) {
          bundle.putString(key, jsonObj.optString(key, ""));
        }
      }
      Intent intent = getActivityFromLinkType(bundle);
      // A null intent means the link type is not handled, and nothing is started.
      if (intent!=null) startActivity(intent);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * The event is sticky, and it is passed to the bus at once before it is acted on.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void checkOneColumn(EventMessages.BooleanEvent event) {
    org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    // Returning to the first tab happens only when the event is true and another tab is current.
    if (event != null && event.value)
      if (currentIndex != 0)
        goToHome(0);
  }

  public int currentIndex=0;


}
