package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.adv.bean.ColumenAdvBean;
import com.raltetix.news.qinghairb.advpopup.manager.AdvPopupFactory;
import com.raltetix.news.qinghairb.advpopup.manager.AdvPopupManager;
import com.raltetix.news.qinghairb.advpopup.util.AdvPopupStyles;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.flyCard.FlyCardStyles;
import com.raltetix.news.qinghairb.home.ui.HomeActivityNew;
import com.raltetix.news.qinghairb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.NewsAdapter;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.core.view.ScrollListener;
import com.raltetix.news.qinghairb.newsdetail.service.AudioService;
import com.raltetix.news.qinghairb.newsdetail.view.AudioView;
import com.raltetix.news.qinghairb.subscribe.adapter.SubAdapter;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastDetailsFragment;
import com.raltetix.news.qinghairb.tvcast.ui.TvCastParentFragment;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.welcome.presenter.WelcomePresenter;
import com.raltetix.news.qinghairb.widget.TwoLineColumnRecyclerView;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.ViewPagerSlide;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.TabSlideLayout;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.hjq.toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * Pager of a column's sub-columns, with the floating audio player bar and the top banner follow-up.
 */
public class NewsViewPagerFragment extends BaseFragment implements ScrollListener, ViewPager.OnPageChangeListener, AboveColumnAdapter.PageCallback, ColumnEventListener, AudioView {
    public int currentPosition2;
    public int currentPosition3;
    public boolean columnChanged = false;
    private boolean hasNewsViewPager=false;
    private boolean bannerFollowed=false;
    public boolean followTopBanner=true;
    private boolean isPageScrolling=false;

    PageHandler uiHandler;
    public NewsAdapter newsAdapter;
    public SubAdapter subAdapter;
    @BindView(R.id.audioProgressBar)
    ProgressBar audioProgressBar;
    @BindView(R.id.btn_check_home_location)
    Button btn_check_home_location;
    public NewColumn currentColumn;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    @BindView(R.id.layout_voice)
    LinearLayout layoutVoice;
    AnimationDrawable voiceAnimation;
    private NewColumn currentColumn2;
    @BindView(R.id.voice_tv_acticletitle)
    TypefaceTextView tvTitle;
    @BindView(R.id.voice_btn_play_pause)
    ImageView voiceBtnPlayPause;
    @BindView(R.id.icon_iv_voice)
    ImageView voiceImage;
    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;
    public boolean isHomeLocation;
    public int attId = 0;
    private String parentColumnName = "";
    private int currentPosition = 0;
    String currentColumnName = "";
    private ArrayList<String> stringList = new ArrayList<>();
    public ArrayList<NewColumn> columnList = new ArrayList<>();
    private boolean isPlaying = true;
    private ThemeData appTheme = (ThemeData) ReaderApplication.applicationContext;
    public ArrayList<HashMap<String, String>> audioList = new ArrayList<>();
    FrameLayout containerLayout;
    LinearLayout tabLayout;
    Toolbar toolbar;
    LinearLayout topLayout;
    View topView;
    View tabView;
    View extraView;

    /**
     * The host views are passed in here rather than looked up. position is this fragment's index
     * among the home tabs and is compared with column switch events.
     */
    public NewsViewPagerFragment(Toolbar toolbar, LinearLayout layout, View view, LinearLayout layout1, View view1,
            int position, View view2, FrameLayout layout2, ImageView view3) {
        containerLayout = layout2;
        tabLayout = layout1;
        this.toolbar = toolbar;
        topLayout = layout;
        topView = view;
        tabView = view1;
        currentColumnPosition = position;
        extraView = view2;
    }

    /**
     * Message codes: 1 settles the pager after scrolling, 2 notifies the visible list page, and 3
     * returns from a fly card.
     */
    private class PageHandler extends Handler {
        private WeakReference<NewsViewPagerFragment> fragmentRef;
        PageHandler(NewsViewPagerFragment fragment) {
            fragmentRef = new WeakReference<NewsViewPagerFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler holds the fragment weakly and drops messages once it is gone or
            // detached. Delayed messages may outlive the view.
            if (fragmentRef.get() != null && !fragmentRef.get().isDetached()) {
                switch (msg.what) {
                    case 1:// re-settle the pager once scrolling has stopped
                        // isPageScrolling is checked at run time, so a drag that begins during the
                        // delay cancels the settle.
                        if(!isPageScrolling)
                            vpNews.setCurrentItem(vpNews.getCurrentItem());
                        break;
                    case 2:// notify the visible list page that it was selected
                        if (getCurrentFragment() != null &&
                                (getCurrentFragment() instanceof NewsColumnListFragment)) {
                            Fragment fragment = getCurrentFragment();
                            if (fragment.isAdded() && fragment.isVisible()) {
                                ((NewsColumnListFragment) getCurrentFragment()).onColumnSelected();
                            }
                        }
                        break;
                    case 3:// go back to the current page after a fly card was opened
                        vpNews.setCurrentItem(currentPosition,false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 监听栏目是否切换
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerColumSwitch(EventMessages.PairEvent event) {
        // When auto-select is on and the home tab moves to this fragment's position from a
        // different index, the pager goes back to its first sub-column. Re-selecting the same
        // index keeps the current page.
        if(app.configBean.FenceSetting.auto_select_index0_page){
            if(event.fromIndex != event.toIndex && currentColumnPosition == event.toIndex){
                setCurrentPosition(0);
            }
        }
    }

    WelcomePresenter columnPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service is started as well as bound, so playback can go on after this fragment
        // unbinds in onDestroy.
        audioIntent = new Intent(context, com.raltetix.news.qinghairb.newsdetail.service.AudioService.class);
        activity.startService(audioIntent);
        audioConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // This fragment registers as an audio view only once the binder arrives. Until
                // then, clicks on the player bar do nothing, because audioBinder is null.
                audioBinder = (AudioService.AudioPlayerHolder) service;
                audioBinder.getService().addAudioView(NewsViewPagerFragment.this);
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        activity.bindService(audioIntent, audioConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            resetChildFragments();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Pending messages are removed and the handler is set to null. Every sender checks for
        // null, so nothing is posted after destruction.
        if(uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        // Unbinding happens only if the connection completed. audioBinder is set only in
        // onServiceConnected, so a bind that never connected is left as it is.
        if (audioConnection != null) {
            if (audioBinder != null) {
                audioBinder.getService().removeAudioView(this);
                audioBinder = null;
                activity.unbindService(audioConnection);
            }
        }

        EventBus.getDefault().unregister(this);
    }

    ColumenAdvBean.ListBean advBean;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // For the home location tab, access rules come from the shared location column rather than
        // this fragment's own column. Any non-zero accessType refreshes the tab visibility.
        if (currentColumn2!=null) {
            int accessType= currentColumn2.accessType;
            String allowUserGroupID= currentColumn2.allowUserGroupID;
            if(isHomeLocation){
                if(ReaderApplication.homeLocationColumn!=null) {
                    accessType=ReaderApplication.homeLocationColumn.accessType;
                    allowUserGroupID = ReaderApplication.homeLocationColumn.allowUserGroupID;
                }
            }
            if (accessType!=0) {
                updateNiceTabVisibility();
            }
        }

        int matchIndex=-1;
        if(!hidden){
            if(activity instanceof HomeActivityNew) {
                int locationPos=-1;
                int index=-1;
                if (activity != null && activity instanceof HomeActivityNew) {
                    locationPos = ((HomeActivityNew) activity).LocationColumnPos;
                    index = ((HomeActivityNew) activity).currentIndex;
                }
                // This fragment becomes the home location page when the home activity's current
                // index equals its location column position. Once set, isHomeLocation is not
                // cleared here.
                if (index ==  locationPos) {
                    isHomeLocation = true;
                    if(isHomeLocation&& homeLocationEnabled ){
                        btn_check_home_location.setVisibility(View.VISIBLE);
                        btn_check_home_location.setText(app.configBean.ListFunctionSetting.HomeLocationButtonName);
                    }
                }
            }
        }

        // TV cast pages get a detail event with the visibility change. matchIndex stays -1 only
        // when the host is not the home activity.
        if(hasNewsViewPager&& (getCurrentFragment() instanceof TvCastParentFragment ||
                getCurrentFragment() instanceof TvCastDetailsFragment)){
            EventBus.getDefault().post(new EventMessages.DetailEvent("广播电视", hidden,
                    (getActivity() instanceof HomeActivityNew?((HomeActivityNew) getActivity()).currentIndex:matchIndex),getCurrentPosition()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        Logger.d(TAG,TAG+"-onPageScrollStateChanged-");
        // State 0 is ViewPager.SCROLL_STATE_IDLE. After a 200 ms pause, message 1 sets the same
        // item again to settle the pager, but only if no scroll has started in the meantime.
        if(0 == arg0 ){
            isPageScrolling=false;
            if(null!=uiHandler){
                Message msg=new Message();
                msg.what=1;
                uiHandler.sendMessageDelayed(msg, 200);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        Logger.d(TAG,TAG+"-onPageScrolled-");
        // Any scroll callback marks scrolling, so a pending message 1 does nothing if the user
        // starts dragging again within the 200 ms.
        isPageScrolling=true;
    }

    int currentColumnPosition;
    @Override
    public void onPageSelected(int arg0) {
        View tabSlideLayout = null;
        if (activity instanceof HomeActivityNew) {
            tabSlideLayout = ((HomeActivityNew) activity).getTabSlideLayout(attId + "",currentColumnPosition);
        }

        // A fly-card column is never shown as a page. Selecting it opens the card and then rolls
        // the pager and tab strip back to the last real page, so none of the tracking below runs
        // for it.
        if(FlyCardStyles.isFlyCardStyle(columnList.get(arg0).columnStyle)) {
            FlyCardStyles.openFlyCard(context,columnList.get(arg0).columnID + "");
            // Both currentPosition and currentPosition3 are reset to currentPosition2, the last
            // page that was selected normally. This way the rollback in message 3 and the next
            // switch-tracking pair both refer to that page.
            currentPosition = currentPosition3 = currentPosition2;
            if(null!=tabSlideLayout){
                if (tabSlideLayout instanceof TabSlideLayout || tabSlideLayout instanceof RelativeLayout) {
                    ((TabSlideLayout) tabSlideLayout.findViewById(R.id.main_tab_layout)).setCurrentTab(currentPosition, false);
                } else if (tabSlideLayout instanceof TwoLineColumnRecyclerView) {
                    ((TwoLineColumnRecyclerView) tabSlideLayout).selectColumn(null,arg0,currentColumn);
                }
            }
            // The one-second delay lets the fly card open before the pager jumps back without
            // animation. Message 3 reads currentPosition when it runs, not when it is sent.
            if (uiHandler != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                uiHandler.sendMessageDelayed(msg, 1000);
            }
            return;
        }
        // Shift the history before recording the new page: currentPosition3 holds the page before
        // the previous one, and currentPosition2 holds the page just selected. For example, going
        // from 2 to 5 leaves currentPosition3 at 2 and currentPosition2 at 5.
        currentPosition3 = currentPosition2;
        currentPosition2 = arg0;
        Logger.d(TAG,TAG+"-onPageSelected-news-columns-position-"+arg0);


        // Banner follow-up only applies on the first home tab when the top style is not 3.
        // followBannerScrollIndex is the one page whose header tracks the banner.
        if(followTopBanner&&activity instanceof HomeActivityNew&&app.configBean.TopNewSetting.top_style_type != 3&&((HomeActivityNew) activity).currentIndex==0) {
            ((HomeActivityNew) activity).inIndex0Page = (arg0 == app.followBannerScrollIndex);
            if (arg0 == app.followBannerScrollIndex) {
                // Clearing bannerFollowed lets the next move off the banner page reset the large
                // background once more.
                bannerFollowed = false;
                if(ReaderApplication.getInstace().bannerInWindowsVisiable){
                    ((HomeActivityNew) activity).setTopRedImgAlpha(((HomeActivityNew) activity).lastRedImgAlpha != -1 ? ((HomeActivityNew) activity).lastRedImgAlpha + 0.01f : 0, true);
                }else {
                    ((HomeActivityNew) activity).setTopRedImgAlpha(1f, true);
                }
                ((HomeActivityNew) activity).setTopColumnsBgAlpha(1, true);
                if (this.readApp.configBean.TopNewSetting.follow_banner_change)
                    ((HomeActivityNew) activity).setTopBigBgImg(((HomeActivityNew) activity).topBigImgUrl, 0);
            } else {
                // bannerFollowed makes the background reset run only once per stay away from the
                // banner page. It does not run on every page after that.
                if (!bannerFollowed&&app.configBean.TopNewSetting.follow_banner_change) {
                    bannerFollowed = true;
                    ((HomeActivityNew) activity).setTopBigBgImg("",arg0);
                }
                if (((HomeActivityNew) activity).TopBgisLoadSuccess)
                    ((HomeActivityNew) activity).setTopRedImgAlpha(1,false);
            }
        }

        if (columnList!=null&&columnList.size()>currentPosition&&columnList.get(currentPosition)!=null) {
            currentColumn = columnList.get(arg0);

            if (currentColumn!=null) {
                AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, parentColumnName, true);
                AnalyticsManager.getInstance().trackColumnClick(currentColumn.columnName, parentColumnName);
                AnalyticsManager.getInstance().trackColumnView(currentColumn.columnName, currentColumn.columnStyle, currentColumn.columnID+"", true);
                AnalyticsManager.getInstance().trackColumnView(currentColumn.columnName, currentColumn.columnStyle, currentColumn.columnID+"", false);

                // An empty currentColumnName means no column has been tracked yet, so only a page
                // start is sent. On a real change of column, the old page's end is sent before the
                // new page's start.
                if (currentColumnName.equals("") ) {
                    AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, parentColumnName, true);
                } else {
                    if (!currentColumnName.equals(currentColumn.columnName)) {
                        AnalyticsManager.getInstance().trackColumnPage(currentColumnName, parentColumnName, false);
                        AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, parentColumnName, true);
                    }
                }

                currentColumnName = currentColumn.columnName;
                AdvPopupManager advMgr = AdvPopupFactory.create(context,activity);
                // A popup advert is offered only when none is already showing and advMap has no
                // entry for this column id. That keeps an advert from being shown twice for the
                // same column.
                if(!advMgr.isShowing()){
                    boolean isCurrentAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(currentColumn.getColumnID())) != null;
                    if (AdvPopupStyles.isSupported(currentColumn.columnStyle) && !isCurrentAdv) {
                        BaseActivity baseActivity = (BaseActivity)getActivity();
                        if(baseActivity.checkAdvDialogHasPermission(currentColumn,currentColumn2)){
                            advMgr.showAdv(String.valueOf(currentColumn.getColumnID()));
                        }
                    }
                }
                if(null!=tabSlideLayout&&tabSlideLayout instanceof TwoLineColumnRecyclerView)
                    ((TwoLineColumnRecyclerView) tabSlideLayout).selectColumn(null,arg0,currentColumn);
            }

            //PV:用户行为首页
            if(ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce){
                if(columnPresenter==null)
                    columnPresenter = new WelcomePresenter();
                columnPresenter.sendEvent("click_event","{\"top_tab_name\":\""+currentColumn.getColumnName()+"\",}");
            }

            if(!currentColumn.columnStyle.equals("新闻")&&!currentColumn.columnStyle.equals("新闻icon")
                    &&!currentColumn.columnStyle.equals("直播")&&!currentColumn.columnStyle.equals("地方")&&!currentColumn.columnStyle.equals("视频")&&!currentColumn.columnStyle.equals("活动"))
                imgFloatingHomeMsg.setVisibility(View.GONE);
            else
            if(advBean!=null) {
                imgFloatingHomeMsg.setVisibility(View.VISIBLE);
            }
            if("问政".equalsIgnoreCase(currentColumn.columnStyle)||"活动".equalsIgnoreCase(currentColumn.columnStyle)){
                animateTopBars();
            }
            if("政情".equalsIgnoreCase(currentColumn.columnStyle)){
                animateTopBars();
            }
            if(isHomeLocation&&app.configBean.ListFunctionSetting.isAutoCheckLocationColumn){
                setHomeLocationButtonVisible(true);
            }

            // Switch tracking and the delayed selection notice run only when the index really
            // changes. Repeated selection of the same page sends nothing.
            if (currentPosition != arg0) {
                currentPosition = arg0;
                Logger.d(TAG,TAG+"-onPageSelected-news-columns-"+currentColumn.columnName);
                // currentPosition3 still holds the earlier page here, so it serves as the "from"
                // column for switch tracking.
                NewColumn mOldColumn = columnList.get(currentPosition3);
                Analytics.getInstance().trackColumnSwitch(currentColumn.fullColumn, mOldColumn.fullColumn);
                // The 500 ms delay gives the child page time to attach. Message 2 checks again
                // that the page is added and visible before calling it.
                if (uiHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    uiHandler.sendMessageDelayed(msg, 500);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end is tracked only when this fragment's parent column is the app's current
        // parent column and the page is shown. This mirrors the start sent in onResume.
        if (parentColumnName.equals(app.theParentColumnName) && !isPageHidden() && currentColumn != null) {
            AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, parentColumnName, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data reloads on every resume, before the page start is tracked.
        loadData();
        if (parentColumnName.equals(app.theParentColumnName) && !isPageHidden() && currentColumn != null) {
            AnalyticsManager.getInstance().trackColumnPage(currentColumn.columnName, parentColumnName, true);
        }
    }

    @OnClick({R.id.voice_layout_controller, R.id.icon_iv_voice, R.id.voice_layout_controller_play_pause, R.id.voice_tv_acticletitle, R.id.btn_check_home_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_home_location:
                showHomeLocationDialog();
                break;

            case R.id.voice_layout_controller_play_pause:
            case R.id.icon_iv_voice:
                if (audioBinder!= null ){
                    audioBinder.getService().playOrPause();
                }
                break;
            case R.id.voice_layout_controller:
                if (audioBinder != null) {
                    audioBinder.getService().openPlayer(true);
                }
                break;
            case R.id.voice_tv_acticletitle:
                if (audioBinder != null) {
                    openArticle(audioBinder.getService().getAudioInfo());
                }
                break;
            default:break;
        }
    }

    // Consumes the touch so it does not reach the views below
    @OnTouch(2131300084)
    public boolean onTouchEvent(View v) {
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 语音播放服务
    ///////////////////////////////////////////////////////////////////////////
    //发起意图
    private Intent audioIntent;
    //服务连接
    private ServiceConnection audioConnection;
    //播放服务数据载体
    private AudioService.AudioPlayerHolder audioBinder;

    /**
     * This is a sticky event, so a subscription change posted before registration is still
     * applied. Each stored recSubs JSON is parsed, the matching column's flag is updated, and the
     * list is written back as JSON. A subscribeState of "0" means unsubscribed, and any other
     * value means subscribed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshList(EventMessages.FlagTwoStringEvent event) {
        if (event == null) return;
        if (event.refresh) {
            if (audioList != null) {
                for (int m = 0; m < audioList.size(); m++) {
                    if (audioList.get(m).containsKey("recID")) {
                        if (audioList.get(m).containsKey("recSubs")) {
                            List<RecSubColumn.RecSubsBean> recSubsBeans = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(audioList.get(m).get("recSubs").toString());
                            for (int n = 0; n < recSubsBeans.size(); n++) {
                                if (event.columnId != null && event.columnId.equals(recSubsBeans.get(n).getColumnID() + ""))
                                    recSubsBeans.get(n).setIsSubscribed(!event.subscribeState.equals("0"));
                            }
                            audioList.get(m).put("recSubs", (new com.google.gson.Gson()).toJson(recSubsBeans));
                        }

                    }
                }
            }

            // Only one adapter is refreshed, and newsAdapter wins when both are set.
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            } else if (subAdapter != null) {
                subAdapter.notifyDataSetChanged();
            }
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshList(EventMessages.AccountEvent event) {
        if (event == null) return;
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        } else if (subAdapter != null) {
            subAdapter.notifyDataSetChanged();
        }
    }

    //刷新顶部栏目的标题和图标
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshTabTitle(EventMessages.FiveStringEvent event) {
        if (event == null) return;
        // Only events of type "top_tab" rename or re-icon a local column. Other FiveStringEvents
        // are ignored.
        if (!event.type.equals("top_tab")) return;
        updateLocalColumn(event.columnName, event.title, event.imgUrl);
    }

    @Override
    public void setAudioProgressBar(int progress) {
        audioProgressBar.setProgress(progress);
    }

    @Override
    public void setAudioProgressBarMax(int max) {
        audioProgressBar.setMax(max);
    }

    @Override
    public void setPlayerPause(boolean playPause) {
        com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager.getInstance().setPlayState(playPause);
        // The same AnimationDrawable on voiceImage is started or stopped, so its drawable must
        // stay an AnimationDrawable, or the cast fails.
        if (playPause) {
            voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
            voiceAnimation.start();
            isPlaying = true;
            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_pause);

        } else {
            voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
            voiceAnimation.stop();
            isPlaying = false;
            voiceBtnPlayPause.setImageResource(R.drawable.icon_voice_play);
        }
    }

    @Override
    public void showAudio(String articlename, String bgurl) {
        tvTitle.setText(articlename);
        // The gray theme (themeGray == 1) tints the icon and swaps the progress drawable. Both
        // views must already be bound.
        if (voiceImage != null && audioProgressBar != null&& appTheme.themeGray == 1) {
            ThemeUtils.applyGray(voiceImage);
            audioProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.video_list_seekbar_gray));
        }
        com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager.getInstance().showNotification();
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(error);
    }

    @Override
    public void stopandKillAudio() {
        com.raltetix.news.qinghairb.newsdetail.audio.AudioNotificationManager.getInstance().cancelNotification();
        layoutVoice.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_view_pager;
    }

    @Override
    protected void initViews() {}

    @Override
    public void hideLoading() {}

    @Override
    public void showLoading() {}

    @Override
    public void showNetError() {}
}
