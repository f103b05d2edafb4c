/*
 * Fetches two lists for the current user over signed GETs: the discussions they posted in and the
 * topics they follow, each by user name and page number. Each load builds its URL from a fixed
 * base and checks the success flag of the JSON reply. On an invalid-token message it removes the
 * cached app token and issues the same request again. Parsed responses go to whichever of
 * MyDiscussView and MyFollowView the constructor was given, and discussion results also go to an
 * optional callback. detach drops both view references, so callbacks arriving later skip them, and
 * cancels any held calls.
 */
package com.raltetix.news.qinghairb.topic.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.topic.view.MyDiscussView;
import com.raltetix.news.qinghairb.topic.view.MyFollowView;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailDiscussListResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicListBean;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import org.json.JSONObject;

import retrofit2.Call;

public class MyTopicListPresenter implements BasePresenter {
    private MyDiscussView discussView;
    private MyFollowView followView;
    private Context context;
    /**
     * These are the call handles that detach cancels when they are set.
     */
    private Call discussCall,followCall;
    /**
     * Only the discussion view is bound here, so a successful follow-list reply is not parsed or
     * delivered.
     */
    public MyTopicListPresenter(Context context, MyDiscussView commentView) {
        this.context = context;
        this.discussView = commentView;
    }
    /**
     * Only the follow view is bound here; discussion results then reach just the callback passed
     * to loadMyDiscussList.
     */
    public MyTopicListPresenter(Context context,MyFollowView followView) {
        this.context = context;
        this.followView = followView;
    }
    public MyTopicListPresenter(Context context,MyDiscussView discussView, MyFollowView followView) {
        this.context = context;
        this.discussView = discussView;
        this.followView = followView;
    }

    /**
     * 我的帖子列表接口
     * @param uName
     * @param pageNum
     */
    public void loadMyDiscussList(String uName, String pageNum, ResultCallback<TopicDetailDiscussListResponse> callback) {
        RequestManager.getInstance().retryCount = 0;
        String sName = "/topicApi/getMyDiscussListDy";
        // The key handed to signedGet with the path and URL is the user name followed by the page
        // number; name u1 and page 3 give u13.
        String userId = uName + pageNum;
        RequestManager.getInstance().signedGet(sName, buildMyDiscussUrl(uName, pageNum), userId, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                // An empty body ends here, with no call to the view or the callback.
                if (!StringUtils.isEmpty(data)) {
                    try {
                        JSONObject dataObj = new JSONObject(data);
                        String msg = dataObj.optString("msg", "");
                        // A reply without a success field counts as a failure and is reported with
                        // its msg value, which is an empty string if msg is absent.
                        if (dataObj.has("success")) {
                            boolean success = dataObj.optBoolean("success");
                            if (!success) {
                                // On an invalid-token message the cached app token is removed and
                                // the same request repeats with identical arguments; each further
                                // invalid-token reply repeats it again.
                                if (CommonUtils.isTokenInvalid(msg)) {
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    loadMyDiscussList(uName, pageNum, callback);
                                } else {
                                    onError(msg);
                                }
                            } else {
                                if (!StringUtils.isEmpty(data)) {
                                    // The whole body is parsed into the response, and the view and
                                    // the callback both receive the same object.
                                    final TopicDetailDiscussListResponse response = TopicDetailDiscussListResponse.objectFromData(data);
                                    if (discussView != null) discussView.getTopicDiscussList(response);
                                    if (callback != null) callback.onSuccess(response);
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
                // Failures never reach the callback's onError: the view and the callback both get
                // a null response through their success methods, so callers must test for null.
                if (discussView != null) {
                    discussView.getTopicDiscussList(null);
                }
                if (callback != null) callback.onSuccess(null);
            }
        });
    }
    /**
     * 话题的关注列表
     *
     * @param uName
     * @param pageNum
     */
    public void loadMyFollowList(String uName, String pageNum) {
        RequestManager.getInstance().retryCount = 0;
        String sName = "/topicApi/getMyFollowListDy";
        String userId = uName + pageNum;
        RequestManager.getInstance().signedGet(sName, buildMyFollowUrl(uName, pageNum), userId, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                if (!StringUtils.isEmpty(data)) {
                    try {
                        JSONObject dataObj = new JSONObject(data);
                        String msg = dataObj.optString("msg", "");
                        if (dataObj.has("success")) {
                            boolean success = dataObj.optBoolean("success");
                            if (!success) {
                                if (CommonUtils.isTokenInvalid(msg)) {
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    loadMyFollowList(uName, pageNum);
                                } else {
                                    onError(msg);
                                }
                            } else {
                                // The response is parsed only when a follow view is attached.
                                if (followView != null && !StringUtils.isEmpty(data)) {
                                    TopicListBean response = TopicListBean.objectFromData(data);
                                    followView.getTopicFollow(response);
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
                // Follow failures reach only the view, as a null TopicListBean.
                if (followView != null) {
                    followView.getTopicFollow(null);
                }
            }
        });
    }

    /**
     * 构建我参与的帖子接口
     *
     * @param userId
     * @return
     */
    private String buildMyDiscussUrl(String userId, String pageNum) {
        String topicUrl = "";
        try {
            String sName = "topicApi/getMyDiscussListDy";
            // Removing api/ from the base leaves the host root, so the topicApi path is appended
            // directly to it; sid, uid and pageNum follow as query parameters, appended as given
            // without encoding.
            topicUrl = ("https://h5.newspaper.example/api/").replace("api/", "");
            topicUrl += sName;
            topicUrl = topicUrl + "?sid=" + "YOUR_SITE_ID";
            topicUrl = topicUrl + "&uid=" + userId;
            topicUrl = topicUrl + "&pageNum=" + pageNum;
        } catch (Exception e) {
            return null;
        }
        return topicUrl;
    }

    /**
     * 构建我关注的话题列表
     *
     * @param userId
     * @return
     */
    private String buildMyFollowUrl(String userId, String pageNum) {
        // Builds the follow-list URL the same way as buildMyDiscussUrl, with the follow-list path.
        String topicUrl = "";
        try {
            String sName = "topicApi/getMyFollowListDy";
            topicUrl = ("https://h5.newspaper.example/api/").replace("api/", "");
            topicUrl += sName;
            topicUrl = topicUrl + "?sid=" + "YOUR_SITE_ID";
            topicUrl = topicUrl + "&uid=" + userId;
            topicUrl = topicUrl + "&pageNum=" + pageNum;
        } catch (Exception e) {
            return null;
        }
        return topicUrl;
    }

    @Override
    public void start() {

    }

    /**
     * Only the view references and held calls are cleared; loads issued afterwards still run and
     * reach only a discussion callback, if one is passed.
     */
    public void detach() {
        if (discussView != null){
            discussView = null;
        }
        if (followView != null){
            followView = null;
        }
        if (discussCall != null) {
            discussCall.cancel();
        }
        if (followCall != null) {
            followCall.cancel();
        }
    }
}
