/*
 * Drives the topic detail screens: it posts or edits a discussion and fetches a topic's ads, its
 * basic info, its discussion list and a single discussion's content, each as a signed request
 * through the shared RequestManager. Each constructor binds one of TopicMainView, TopicDetailView
 * or TopicContentView, and results go to the bound view if it is not null or to a callback the
 * caller supplies. loadTopicInfo shows loading, delivers the topic info and then chains into
 * loadDiscussList, whose result hides the loading state. An invalid-token reply to the list,
 * content or info request clears the cached app token and retries once per request kind, tracked
 * by three flags. The discussion list also re-requests empty pages up to three times.
 */
package com.raltetix.news.qinghairb.topic.presenter;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.adv.bean.ColumenAdvBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.topic.view.TopicContentView;
import com.raltetix.news.qinghairb.topic.view.TopicDetailView;
import com.raltetix.news.qinghairb.topic.view.TopicMainView;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicBean;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailDiscussListResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailMainInfoResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDiscussContentResponse;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class TopicDetailPresenter implements BasePresenter {
    private TopicMainView mainView;
    private TopicDetailView detailView;
    private TopicContentView contentView;
    private Call topicCall,discussCall,adCall;
    /**
     * Each flag allows one token-clearing retry for its request kind. It is set before the retry
     * and cleared on the next success or non-token failure, so a second invalid-token reply in a
     * row is reported as an error.
     */
    private boolean discussListTokenRetried, discussContentTokenRetried, topicInfoTokenRetried;
    /**
     * Counts re-requests of an empty discussion page. It belongs to this presenter, is not reset
     * when a new list load starts, and returns to 0 whenever a page is delivered.
     */
    public int retryCount = 0;
    /**
     * When this holds a non-blank id, commitDiscuss edits that discussion instead of inserting a
     * new one.
     */
    public String discussId;
    /**
     * Each constructor binds a single view and leaves the others null; view deliveries test for
     * null first.
     */
    public TopicDetailPresenter(TopicMainView mainView) {
        this.mainView = mainView;
    }

    public TopicDetailPresenter(TopicDetailView detailView) {
        this.detailView = detailView;
    }

    public TopicDetailPresenter(TopicContentView contentView) {
        this.contentView = contentView;
    }
    /**
     * 发表评论
     */
    public void commitDiscuss(TopicBean topicBean,String content,String uid,String publishStatus,
                              String topicId,ArrayList<String> imgs,ResultCallback<String> callback) {
        // 调用接口提交  新评论
        HashMap<String, String> discuss_params = new HashMap<>();
        discuss_params.put("uid",uid);
        discuss_params.put("topicID",topicId);
        discuss_params.put("content",content);
        discuss_params.put("publishStatus",publishStatus);

        // The URL-encoded content is used only in the request key built below.
        String discussUrl = StringUtils.encode(content);
        // With a topic bean, attachments come from its video cover and video fields and imgs is
        // ignored. For example, cover a.jpg and video b.mp4 give an attUrls object with videoPics
        // [{url: a.jpg}] and videos [{url: b.mp4}], and a bean with neither field gives an empty
        // object.
        if (topicBean != null){
            try {
                JSONObject videoObject = new JSONObject();
                JSONObject videoPicObjectItem = new JSONObject();
                JSONArray videoPicArrayItem = new JSONArray();
                JSONObject videoArrayItem = new JSONObject();
                if ((topicBean.getVideoPics() != null)  && (!topicBean.getVideoPics().equals(""))){
                    videoPicObjectItem.put("url", topicBean.getVideoPics());
                    videoPicArrayItem.put(videoPicObjectItem);
                    videoObject.put("videoPics", videoPicArrayItem);
                }

                JSONArray videoJSONArray = new JSONArray();
                if ((topicBean.getVideos() != null) && (!topicBean.getVideos().equals(""))){
                    videoArrayItem.put("url", topicBean.getVideos());
                    videoJSONArray.put(videoArrayItem);
                    videoObject.put("videos", videoJSONArray);
                }
                discuss_params.put("attUrls",videoObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            if ((imgs != null) && (imgs.size() > 0)){
                JSONObject videoObject = new JSONObject();
                JSONArray imageJSONArray = new JSONArray();
                // Each pass rewrites pics and attUrls with the growing array, so after the loop
                // attUrls lists every path in order; with imgs null or empty, no attUrls is sent.
                for (String path : imgs){
                    JSONObject videoObjectItem = new JSONObject();
                    try {
                        videoObjectItem.put("url",path);
                        imageJSONArray.put(videoObjectItem);
                        videoObject.put("pics",imageJSONArray);
                        discuss_params.put("attUrls",videoObject.toString());
                        Logger.d("getUpdataArticalHashMapInfo","getCommitTopicDiscussContentHashMap:"+discuss_params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        String discussSourceUrl = CommonUtils.getInsertDiscussBaseUrl();
        // 已有评论id时调用修改接口
        String subUrl = "";
        // A set id switches to the modify URL and path and sends discussID; otherwise a null or
        // blank id is normalised to the empty string, so the key below never contains null.
        if (!StringUtils.isBlank(this.discussId)) {
            discussSourceUrl = CommonUtils.getModifyDiscussBaseUrl();
            discuss_params.put("discussID",this.discussId);
            subUrl = "/topicApi/modifyDiscussDy";
        }else {
            this.discussId = "";
            subUrl = "/topicApi/insertDiscussDy";
        }

        // The key passed to signedPost is the uid, topic id, discussion id and encoded content
        // joined together.
        String userId = uid + topicId + this.discussId + discussUrl;
        RequestManager.getInstance().signedPost(discussSourceUrl, subUrl, discuss_params, userId, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                // Any non-empty body counts as success: after the post is recorded with
                // AnalyticsManager, the raw text goes to the callback without any check of a
                // success flag. An empty body calls neither onSuccess nor onError.
                if (!StringUtils.isEmpty(data)) {
                    try {
                        AnalyticsManager.getInstance().recordPost("", content,10);
                        if (callback != null) callback.onSuccess(data);
                    } catch (Exception e) {
                        Logger.d("JSON", "JSON:" + e.getMessage());
                        onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) callback.onError(errorMsg);
            }
        });
    }

    /**
     * 话题广告
     * @param callback
     */
    public void loadTopicAdv(String topicId,ResultCallback<List<ColumenAdvBean.ListBean>> callback) {
        // 请求网络获取数据
        HashMap<String, String> params = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;

        String sid = params.get("sid");
        String uid = params.get("uid");
        // The key is the topic id followed by the uid from the common params.
        String userId = topicId + uid;
        String path = "topicApi/getTopicAdv";

        RequestManager.getInstance().signedGet(path, CommonUtils.buildTopicAdvUrl(uid, sid, topicId), userId, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                if (!StringUtils.isEmpty(data)) {
                    try {
                        // A body starting with [{ is parsed as a bare JSON array of ads; anything
                        // else is parsed as an object whose success flag gates delivery of its
                        // list.
                        if (data.startsWith("[{")) {
                            List<ColumenAdvBean.ListBean> adBeanList = ColumenAdvBean.jsonDataList(data);
                            if (callback != null) callback.onSuccess(adBeanList);
                        } else {
                            ColumenAdvBean adBean = ColumenAdvBean.objectFromData(data);
                            if (adBean.getSuccess()) {
                                List<ColumenAdvBean.ListBean> arrayList = adBean.getList();
                                if (callback != null) callback.onSuccess(arrayList);
                            } else {
                                onError("");
                            }
                        }
                    } catch (Exception e) {
                        Logger.d("JSON", "JSON:" + e.getMessage());
                        onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The error text is dropped, and the callback's onError always receives null.
                if (callback != null) callback.onError(null);
            }
        });
    }
    /**
     * 话题评论列表
     */
    public void loadDiscussList(String topicId,String UserId,String pageNum) {
        // 请求网络获取数据
        RequestManager.getInstance().retryCount = 0;
        String path = "/topicApi/getDiscussListDy";
        // The key is the page number followed by the topic id; page 2 and topic 15 give 215.
        String userId = pageNum + topicId;

        RequestManager.getInstance().signedGet(path, buildDiscussListUrl(topicId, pageNum), userId, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                if (!StringUtils.isEmpty(data)) {
                    try {
                        JSONObject dataObj = new JSONObject(data);
                        String msg = dataObj.optString("msg", "");
                        // When fields are missing, haveMore defaults to true but rowNumber and
                        // lastFileID default to -1, which keeps the empty-page retry below from
                        // firing.
                        boolean haveMore = dataObj.optBoolean("haveMore", true);
                        int rowNumber = dataObj.optInt("rowNumber",-1);
                        int lastFileID = dataObj.optInt("lastFileID",-1);
                        if (dataObj.has("success")) {
                            boolean success = dataObj.optBoolean("success");
                            if (!success) {
                                // On an expired token the cached token is removed and the same
                                // page asked for again, once.
                                if (CommonUtils.isTokenInvalid(msg) && !discussListTokenRetried) {
                                    discussListTokenRetried = true;
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    loadDiscussList(topicId, UserId, pageNum);
                                } else {
                                    discussListTokenRetried = false;
                                    onError(msg);
                                }
                            } else {
                                discussListTokenRetried = false;
                                // A successful reply with no main view bound is dropped without
                                // any call.
                                if (mainView != null && !StringUtils.isEmpty(data)) {
                                    final TopicDetailDiscussListResponse response = TopicDetailDiscussListResponse.objectFromData(data);
                                    // 有更多数据但本页为空时重试，最多 3 次
                                    if (retryCount < 3 && (haveMore && rowNumber > 0 && lastFileID > 0 && (response != null && response.getList().size() == 0))) {
                                        loadDiscussList(topicId, UserId, pageNum);
                                        retryCount += 1;
                                    } else {
                                        retryCount = 0;
                                        // The hideLoading call here ends the loading state that
                                        // onStart in loadTopicInfo began.
                                        mainView.setTopicDetailDiscussListData(haveMore,rowNumber,lastFileID,response);
                                        mainView.hideLoading();
                                    }
                                }
                            }
                        } else {
                            onError(msg);
                        }
                    } catch (Exception e) {
                        Logger.d("JSON", "JSON:" + e.getMessage());
                        onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Failures, including a reply without a success field, hide loading and show the
                // message.
                if (mainView != null) {
                    mainView.hideLoading();
                    mainView.showError(errorMsg);
                }
            }
        });
    }

    /**
     * 加载评论内容
     * @param discussId
     */
    public void loadDiscussContent(String discussId) {
        // 请求网络获取数据
        RequestManager.getInstance().retryCount = 0;
        HashMap<String, String> params = CommonUtils.getCommonParams();
        // The uid comes from the common params and goes into the URL; the request key is the
        // discussion id alone.
        String userId = params.get("uid");
        String path = "/topicApi/getTopicDiscussContentDy";

        RequestManager.getInstance().signedGet(path, buildDiscussContentUrl(discussId, userId), discussId, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                if (!StringUtils.isEmpty(data)) {
                    try {
                        JSONObject dataObj = new JSONObject(data);
                        String msg = dataObj.optString("msg", "");
                        // optBoolean gives false when success is absent, but the has check below
                        // sends that case to the error branch rather than to the token check.
                        boolean success = dataObj.optBoolean("success");
                        if (dataObj.has("success")) {
                            if (!success) {
                                if (CommonUtils.isTokenInvalid(msg) && !discussContentTokenRetried) {
                                    discussContentTokenRetried = true;
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    loadDiscussContent(discussId);
                                } else {
                                    discussContentTokenRetried = false;
                                    onError(msg);
                                }
                            } else {
                                discussContentTokenRetried = false;
                                if (!StringUtils.isEmpty(data) && contentView != null) {
                                    TopicDiscussContentResponse topicDiscussContentResponse = TopicDiscussContentResponse.objectFromData(data);
                                    contentView.setTopicDiscussContent(topicDiscussContentResponse);
                                }
                            }
                        } else {
                            onError(msg);
                        }
                    } catch (Exception e) {
                        Logger.d("JSON", "JSON:" + e.getMessage());
                        onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Content failures reach the view as a null response, and the message is
                // discarded.
                if (contentView != null) {
                    contentView.setTopicDiscussContent(null);
                }
            }
        });
    }


    /**
     * The UserId argument is not read: the URL, the token retry and the chained discussion-list
     * load all use the uid from the common params.
     */
    public void loadTopicInfo(String topicId,String UserId,String pageNum) {
        // 请求网络获取数据
        HashMap<String, String> params = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;
        String userId = params.get("uid");
        String topUserId = userId + topicId;

        String path = "/topicApi/getTopicInfoDy";
        RequestManager.getInstance().signedGet(path, buildTopicInfoUrl(topicId,userId), topUserId, new ResultCallback<String>() {
            @Override
            public void onStart() {
                // The loading shown here is hidden by the discussion-list result or by onError.
                if (mainView != null) {
                    mainView.showLoading();
                }
            }
            @Override
            public void onSuccess(String data) {
                // With no main view bound, the whole reply is ignored, including the chained list
                // load.
                if (mainView != null) {
                    if (!StringUtils.isEmpty(data)) {
                        try {
                            JSONObject dataObj = new JSONObject(data);
                            boolean success = dataObj.optBoolean("success");
                            String msg = dataObj.optString("msg", "");
                            // There is no has check here, so a reply without success is treated as
                            // a failure, and its msg can still trigger the token retry.
                            if (!success) {
                                if (CommonUtils.isTokenInvalid(msg) && !topicInfoTokenRetried) {
                                    topicInfoTokenRetried = true;
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    loadTopicInfo(topicId, userId, pageNum);
                                } else {
                                    topicInfoTokenRetried = false;
                                    onError(msg);
                                }
                            }else {
                                topicInfoTokenRetried = false;
                                TopicDetailMainInfoResponse response = TopicDetailMainInfoResponse.objectFromData(data);
                                if (mainView != null) mainView.setTopicDetailBaseInfo(response);
                                // The discussion list loads only after the topic info succeeds,
                                // with the same topic and page.
                                loadDiscussList(topicId,userId,pageNum);
                            }
                        } catch (JSONException e) {
                            onError(e.getMessage());
                            e.printStackTrace();
                        }

                    }  else {
                        onError("");
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (mainView != null) {
                    // A failure clears the base info with null before hiding loading and showing
                    // the message.
                    mainView.setTopicDetailBaseInfo(null);
                    mainView.hideLoading();
                    mainView.showError(errorMsg);
                }
            }
        });
    }

    /**
     * 话题详情页 主页面 基本信息接口
     * @param topicId
     * @param uid
     * @return
     */
    private String buildTopicInfoUrl(String topicId,String uid) {
        String topicUrl = "";
        // Removing api/ from the base leaves the host root, and the topicApi path is appended to
        // it; topicID and uid are added only when non-empty.
        topicUrl = "https://h5.newspaper.example/api/".replace("api/","");
        topicUrl = topicUrl + "topicApi/getTopicInfoDy";

        topicUrl = topicUrl + "?sid=" + "YOUR_SITE_ID";
        topicUrl = topicUrl + ((StringUtils.isEmpty(topicId)) ? "" : ("&topicID=" + topicId));
        topicUrl = topicUrl + ((StringUtils.isEmpty(uid)) ? "" : ("&uid=" + uid));
        return topicUrl;
    }
    /**
     * 评论列表页面 接口
     * @param topicId
     * @return
     */
    private String buildDiscussListUrl(String topicId,String pageNum) {
        String topicUrl = "";
        topicUrl = "https://h5.newspaper.example/api/".replace("api/","");
        topicUrl = topicUrl + "topicApi/getDiscussListDy";
        HashMap<String, String> params = CommonUtils.getCommonParams();
        // The uid comes from the common params and is appended whatever its value, while topicID
        // and pageNum are skipped when empty.
        String uid = params.get("uid");
        topicUrl = topicUrl + "?sid=YOUR_SITE_ID";
        topicUrl = topicUrl + ((StringUtils.isEmpty(topicId)) ? "" : ("&topicID=" + topicId));
        topicUrl = topicUrl + ((StringUtils.isEmpty(pageNum)) ? "" : ("&pageNum=" + pageNum));
        topicUrl = topicUrl + "&uid=" + uid;
        return topicUrl;
    }
    /**
     * 根据话题评论id和userId获取该话题评论内容
     * 评论内容页面 接口
     * @param discussId
     * @return
     */
    private String buildDiscussContentUrl(String discussId,String uid) {
        String topicUrl = "";
        topicUrl = "https://h5.newspaper.example/api/".replace("api/","");
        topicUrl = topicUrl + "topicApi/getTopicDiscussContentDy";
        topicUrl = topicUrl + "?sid=" + "YOUR_SITE_ID";
        // Built the same way: discussID and uid are each left out when empty.
        topicUrl = topicUrl + ((StringUtils.isEmpty(discussId)) ? "" : ("&discussID=" + discussId));
        topicUrl = topicUrl + ((StringUtils.isEmpty(uid)) ? "" : ("&uid=" + uid));
        return topicUrl;
    }

    @Override
    public void start() {

    }

    /**
     * Only mainView is cleared, so detail and content views bound through the other constructors
     * still receive replies; each held call is cancelled and released.
     */
    public void detach() {
        if (mainView != null) {
            mainView = null;
        }
        if (discussCall != null) {
            discussCall.cancel();
            discussCall = null;
        }
        if (topicCall != null){
            topicCall.cancel();
            topicCall = null;
        }
        if (adCall != null){
            adCall.cancel();
            adCall = null;
        }
    }
}
