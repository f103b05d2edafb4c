/*
 * Drives a live-broadcast detail screen: it loads pages of the live message list, polls the live
 * room's extended parameters on a timer, and delivers results to a LivingView. requestLivingList
 * and requestLiveExtParams each start a token fetch with a request callback from this package.
 * Those callbacks write the Retrofit call back into listCall or extParamsCall and report through
 * handleLivingData, handleFailure or the view directly. Before a list reaches the view,
 * handleLivingData asks an image-info service for the size of every single-picture entry and
 * stores a display size computed from the screen size. scheduleRefresh keeps one Timer that
 * re-requests the extended parameters, at a 2-second interval near the start time and 10 seconds
 * otherwise, and release cancels pending calls, stops the timer and drops the view.
 */
package com.raltetix.news.qinghairb.newsdetail.live;

import android.graphics.Point;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.OssImageInfoCommon.ImageInfoCallback;
import com.raltetix.news.qinghairb.common.OssImageInfoCommon.ImageInfoLoader;
import com.raltetix.news.qinghairb.common.OssImageInfoCommon.OssImageInfoBean;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.newsdetail.bean.LivingResponse;
import com.raltetix.news.qinghairb.newsdetail.model.LiveExtParamsBean;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * 直播的presenter
 */
public class LivingPresenter implements BasePresenter, ResultCallback<String> {

    /**
     * Null after release. Every method that reports checks it first, so late replies are then
     * ignored.
     */
    com.raltetix.news.qinghairb.newsdetail.viewcallback.LivingView view;
    /**
     * The list call in flight. It is replaced after each token fetch and cancelled by the next
     * requestLivingList or by release, and handleLivingData delivers only while it is uncancelled.
     */
    Call listCall;
    /** The last list request made; one that waits for its token meanwhile is not sent (see ListRequestCallback). */
    ListRequestCallback listRequest;

    /**
     * Taken from the latest requestLivingList. When true, results and failures go to the real-time
     * view methods instead of getLivingData and showError.
     */
    private boolean realTime;
    /**
     * Shared by the list and extended-parameters token retries; each path allows three retries
     * before resetting it.
     */
    public int retryCount = 0; // 重试次数

    /**
     * Not changed in this class; together with realTime it selects
     * getLivingDataFromRealTimeRefresh over getLivingDataFromRealTime.
     */
    public boolean isRefresh = false;
    /**
     * Null whenever polling is stopped; ExtParamsRequestCallback then drops requests that were not
     * made with the forcing flag.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask; // 定时器，轮询直播间信息
    /**
     * Milliseconds, used both as the first delay and as the period of the timer.
     */
    private int refreshInterval = 10 * 1000;
    Call extParamsCall;
    /**
     * Must be set through setScreenSize before any image size is computed, because
     * computeImageSize reads it without a null check.
     */
    private Point screenSize;

    /**
     * Parsed by the polling task with the pattern yyyy-MM-dd HH:mm:ss; a value without seconds is
     * completed in place, and a blank value turns off the near-start check.
     */
    public String liveStartTime = ""; // 直播开始时间
    /**
     * Set once the start is at most 10 seconds away or just past. It never clears, so the switch
     * to 2 seconds happens once.
     */
    private boolean nearStart;
    /**
     * Counts ticks in the task's else branch until fallbackPolled is set. Once nearStart is true,
     * more than five such ticks restore the 10-second interval.
     */
    private int pollCount = 0;
    private boolean fallbackPolled = false;
    /**
     * Lets the first extended-parameters request through ExtParamsRequestCallback's gate even
     * before a timer exists; that request clears it.
     */
    public boolean firstRequest = true;

    public LivingPresenter(com.raltetix.news.qinghairb.newsdetail.viewcallback.LivingView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void start() {

    }

    /**
     * In real-time mode the view gets a null list through the same method a success would use;
     * otherwise it shows the network error string. Nothing happens once release has cleared the
     * view.
     */
    void handleFailure(String t) {
        if (view != null) {
            Logger.d("DetailLivingPl", "-DetailLivingPl-onFail-" + t);
            if (realTime) {
                if (isRefresh) {
                    view.getLivingDataFromRealTimeRefresh(null);
                } else {
                    view.getLivingDataFromRealTime(null);
                }
            } else {
                view.showError(ReaderApplication.getInstace().getResources().getString(R.string.check_net_error));
            }
            view.hideLoading();
        }
    }

    /**
     * type is passed unchanged to getLivingData; onSuccess uses -1.
     */
    void handleLivingData(String responseBody, final int type) {
        if (view != null) {
            if (!StringUtils.isEmpty(responseBody)) {
                final LivingResponse response = LivingResponse.objectFromData(responseBody);
                // A missing or cancelled listCall means a newer request or release has superseded
                // this reply, so nothing is delivered, though loading is still hidden.
                if (listCall != null && !listCall.isCanceled()) {
                    // the call of this reply: a newer request replaces listCall while the sizes are asked
                    final Call replyCall = listCall;
                    // Counts entries with exactly one non-empty picture, and each of them gets one
                    // size request. Example: entries holding 1, 2 and 1 pictures give a count of
                    // 2.
                    int numPic1Width = 0;
                    if (response != null && response.getList() != null && response.getList().size() > 0) {
                        for (final LivingResponse.MainEntity entity : response.getList()) {
                            if (entity != null) {
                                if (entity.getAttachments() != null && entity.getAttachments().getPics() != null && entity.getAttachments().getPics().size() == 1 && !StringUtils.isEmpty(entity.getAttachments().getPics().get(0))) {
                                    numPic1Width++;
                                }
                            }
                        }

                        // requestSeq is a static field shared by all loaders; it is reset here
                        // before the batch and again after delivery.
                        ImageInfoLoader.requestSeq = 0;
                        //请求宽高
                        for (final LivingResponse.MainEntity entity : response.getList()) {
                            if (entity != null) {
                                if (entity.getAttachments() != null && entity.getAttachments().getPics() != null && entity.getAttachments().getPics().size() == 1 && !StringUtils.isEmpty(entity.getAttachments().getPics().get(0))) {
                                    final int finalNumPic1Width = numPic1Width;
                                    ImageInfoCallback imgCallback = new ImageInfoCallback() {
                                        @Override
                                        public void getOssImageInfo(OssImageInfoBean ossImageInfoBean, int requestSeq) {
                                            // The list goes to the view from the callback whose
                                            // requestSeq is at least the number of size requests;
                                            // with a count of 2, the callback receiving 2
                                            // delivers, and earlier ones only store their entry's
                                            // size.
                                            int currRequestNum = finalNumPic1Width;
                                            HashMap<String, Integer> map = new HashMap<>();
                                            if (ossImageInfoBean != null) {
                                                map = computeImageSize(ossImageInfoBean.getImageWidth().getValue(), ossImageInfoBean.getImageHeight().getValue());
                                            } else {
                                                // A failed lookup still stores a size: 0 and 0 give
                                                // the default portrait box.
                                                map = computeImageSize("0", "0");
                                            }
                                            entity.getAttachments().setPic1width(map.get("width"));
                                            entity.getAttachments().setPic1height(map.get("height"));
                                            Logger.d("mazt", "width: " + map.get("width") + " height: " + map.get("height"));
                                            // The listCall == replyCall check drops size replies
                                            // for a list that a newer request replaced while its
                                            // sizes were pending.
                                            if (requestSeq >= currRequestNum && listCall == replyCall && !replyCall.isCanceled()) {
                                                if (view != null && response != null) {
                                                    if (realTime) {
                                                        if (isRefresh) {
                                                            view.getLivingDataFromRealTimeRefresh(response);
                                                        } else {
                                                            view.getLivingDataFromRealTime(response);
                                                        }
                                                    } else {
                                                        view.getLivingData(response, type);
                                                    }
                                                    ImageInfoLoader.requestSeq = 0;
                                                }
                                            }
                                        }
                                    };
                                    // 通过oss服务获取图片宽高
                                    new ImageInfoLoader(imgCallback).load(entity.getAttachments().getPics().get(0));
                                }
                            }
                        }
                    }
                    // With no single-picture entries, which includes a null or empty list, the
                    // response is delivered at once.
                    if (numPic1Width == 0) {
                        if (realTime) {
                            if (isRefresh) {
                                view.getLivingDataFromRealTimeRefresh(response);
                            } else {
                                view.getLivingDataFromRealTime(response);
                            }
                        } else {
                            view.getLivingData(response, type);
                        }
                    }
                }
            }
            // Loading is hidden right away, before any size replies arrive.
            view.hideLoading();
        }
    }

    /**
     * The query carries the sign value from ExtParamsRequestCallback; a null signData is appended
     * as the text null.
     */
    String buildExtParamsUrl(String liveId, String aid, String signData) {
        HashMap<String, String> commonParams = CommonUtils.getCommonParams();
        String uid = commonParams.get("uid");
        String deviceId = commonParams.get("deviceID");
        String source = commonParams.get("source");
        String serverURL = "https://h5.portal.example/api/" + "getLiveExtParamsDy?" +
                "sid=" + "YOUR_SITE_ID" + "&uid=" + uid + "&liveID=" + liveId + "&aid=" + aid +
                "&deviceID=" + deviceId + "&source=" + source + "&ctype=1" + "&sign=" +
                signData;
        return serverURL;
    }

    /**
     * Boxes are sized from the screen height only, and both sides are truncated to int. With a
     * 1080x1920 screen, a 600x800 picture has scale 0.75, width 1920/4 = 480 and height 480/0.75 =
     * 640. A 1600x900 picture has scale about 1.778, height 1920/3.5 ≈ 548 and width ≈ 975, and
     * unreadable or zero sizes give 480x854.
     */
    private HashMap<String, Integer> computeImageSize(String widthStr, String heightStr) {
        Point point = screenSize;
        int screenWidth = point.x;
        int screenHeight = point.y;
        int imageWidth = 0;
        int imageHeight = 0;
        try {
            imageWidth = Integer.valueOf(widthStr);
            imageHeight = Integer.valueOf(heightStr);
        } catch (Exception e) {
        }
        //初始化一个标准尺寸参数
        double defaultWidth = 0;
        double defaultHeight = 0;

        //图片宽高
        if (imageWidth > 0 && imageHeight > 0) {
            int width = imageWidth;//宽度
            int height = imageHeight;//高度
            float scale = (float) width / height;
            // Every positive scale falls into exactly one of the five ranges; scales below 0.56 or
            // above 1.78 are clamped to a 1:1.78 or 1.78:1 box.
            if (scale > 0 && scale < 0.56) {//竖长图
                // screenHeight / 4 is integer division, so the width is rounded down before any
                // multiply.
                defaultWidth = screenHeight / 4;
                defaultHeight = defaultWidth * 1.78;
            } else if (scale >= 0.56 && scale < 1) {//竖图
                defaultWidth = screenHeight / 4;
                defaultHeight = defaultWidth / scale;
            } else if (scale == 1) {//正方形
                defaultWidth = screenHeight / 4;
                defaultHeight = defaultWidth;
            } else if (scale > 1 && scale <= 1.78) {//横图
                defaultHeight = screenHeight / 3.5;
                defaultWidth = defaultHeight * scale;
            } else if (scale > 1.78) {//横长图
                defaultHeight = screenHeight / 3.5;
                defaultWidth = defaultHeight * 1.78;
            }
        } else {
            defaultWidth = screenHeight / 4;
            defaultHeight = defaultWidth * 1.78;
        }
        HashMap<String, Integer> map = new HashMap<>();
        map.put("width", (int) defaultWidth);
        map.put("height", (int) defaultHeight);

        return map;
    }

    @Override
    public void onSuccess(String body) {
        // As a ResultCallback, the presenter passes a raw body straight to handleLivingData with
        // type -1.
        Logger.d("DetailLivingResult", body);
        //请求宽高的图
        handleLivingData(body, -1);
    }

    @Override
    public void onError(String s) {
        handleFailure(s);
    }

    /**
     * Nulling both fields is what stops ExtParamsRequestCallback from sending polls whose token
     * arrives later. cancelPendingRequest also cancels the pending extended-parameters call.
     */
    public void cancelRefresh(boolean cancelPendingRequest) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (cancelPendingRequest && extParamsCall != null) {
            extParamsCall.cancel();
        }
    }

    public void setScreenSize(Point screenSize) {
        this.screenSize = screenSize;
    }

    /**
     * After release the view is null, so replies still in flight change nothing on screen.
     */
    public void release() {
        if (listCall != null) {
            listCall.cancel();
        }
        if (view != null) {
            view = null;
        }
        cancelRefresh(true);
    }

    /**
     * isPolling becomes the callback's forceRefresh: true sends even when no timer is running, and
     * the timer itself passes false.
     */
    public void requestLiveExtParams(boolean isPolling, String liveId, String aid, ResultCallback<LiveExtParamsBean> callback) {
        RequestManager.getInstance().fetchAppToken(new ExtParamsRequestCallback(this, liveId, aid, isPolling, callback));
    }

    /**
     * Cancelling listCall and replacing listRequest drops an in-flight reply of the previous
     * request as well as one still waiting for its token.
     */
    public void requestLivingList(String liveId, int pageNo, int pageSize, String aid, int type, int extra, boolean isRealTime) {
        realTime = isRealTime;

        if (listCall != null) {
            listCall.cancel();
        }

        listRequest = new ListRequestCallback(this, aid, liveId, pageSize, pageNo, type, extra, isRealTime);
        RequestManager.getInstance().fetchAppToken(listRequest);
    }

    /**
     * Does nothing while a timer exists, so repeated calls keep a single timer; the first poll
     * runs after one full interval.
     */
    public void scheduleRefresh(final String liveId, final String aid, final ResultCallback<LiveExtParamsBean> callback) {
        if (refreshTimer == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    Date date = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Logger.d("getLivingExtParams", "查询是否有新消息，当前时间：" + formatter.format(date) + "   直播开始时间：" + liveStartTime);
                    // 如果直播未开始并且离开始时间小于十秒钟，把轮询时间改为两秒钟
                    if (!StringUtils.isBlank(liveStartTime) && !nearStart) {
                        // 计算剩余时间
                        try {
                            String[] sArra = liveStartTime.split(":");
                            if (sArra.length <= 2) {
                                // A value with at most two colon-separated parts, hours and
                                // minutes only, gets seconds appended so the pattern parses; the
                                // field keeps the completed value.
                                liveStartTime = liveStartTime + ":00";
                            }
                            Date endDate = formatter.parse(liveStartTime);
                            // A start 8 seconds ahead gives dif 8000, zero days, hours and
                            // minutes, and seconds 8, so the interval switches to 2 seconds. A
                            // start 5 seconds past gives seconds -5 and switches too, but a minute
                            // or more past makes minutes nonzero and it never does.
                            long dif = endDate.getTime() - date.getTime();
                            long days = dif / (1000 * 60 * 60 * 24);
                            long millisecond = dif - days * (60 * 60 * 24 * 1000);
                            long hours = millisecond / (60 * 60 * 1000);
                            long minutes = (millisecond - hours * (60 * 60 * 1000)) / (60 * 1000);
                            long seconds = dif / 1000 - days * (24 * 60 * 60) - hours * (60 * 60) - minutes * 60;
                            Logger.d("getLivingExtParams", "剩余: " + days + "天" + hours + "小时" + minutes + "分" + seconds + "秒");
                            if (days == 0 && hours == 0 && minutes == 0 && seconds <= 10){
                                nearStart = true;
                                refreshInterval = 2 * 1000;
                                // The timer is rebuilt at the new interval, and this tick sends no
                                // request; the next poll comes one new interval later.
                                cancelRefresh(true);
                                scheduleRefresh(liveId, aid, callback);
                                return;
                            }
                        } catch (Exception e) {
                            // An unparsable start time is logged, and the tick still polls.
                            Logger.d("getLivingExtParams", e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        // 开始时间临近后轮询超过五次，就把轮询时间还原为十秒钟
                        if (nearStart && pollCount > 5 && !fallbackPolled) {
                            // The switch back happens once, because fallbackPolled stops both the
                            // counting and this branch.
                            fallbackPolled = true;
                            refreshInterval = 10 * 1000;
                            cancelRefresh(true);
                            scheduleRefresh(liveId, aid, callback);
                            return;
                        }
                        if (!fallbackPolled) {
                            pollCount++;
                        }
                    }
                    if (extParamsCall != null) {
                        extParamsCall.cancel();
                    }
                    // false makes ExtParamsRequestCallback drop this request if cancelRefresh runs
                    // while its token is being fetched.
                    requestLiveExtParams(false, liveId, aid, callback);
                }
            };
        }
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(refreshTask, refreshInterval, refreshInterval);
        }
    }
}
