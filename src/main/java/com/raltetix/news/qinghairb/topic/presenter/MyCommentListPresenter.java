/*
 * Loads one page of the signed-in user's discussion comments, or with listType 1 the list of their
 * comment likes, and hands the parsed beans to a MyCommentView. loadFirstPage and refresh reset
 * their counters and then both go through loadComments. loadComments builds the URL from the
 * common request params, issues a signed GET through the shared RequestManager and parses the
 * reply in the callback. The page and size in force decide whether the view gets a replacement
 * list or an appended one. Failures on the parse path reach the view as a null list with a
 * message.
 */
package com.raltetix.news.qinghairb.topic.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.topic.view.MyCommentView;
import com.raltetix.news.qinghairb.topicPlus.bean.MyTopicCommentBean;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentListPresenter implements BasePresenter {
    private MyCommentView commentView;
    private Context context;
    private boolean isFirstLoad, isRefreshing, isLoadingMore;
    public int pageNum;
    private int retryCount = 0;
    public int pageSize = 0;
    private int listType = 0;// 为 1 时加载点赞列表
    public CacheManager cache;
    public int loadedCount = 0;
    public MyCommentListPresenter(Context context,int listType,MyCommentView view) {
        this.context = context;
        this.listType = listType;
        commentView = view;
        this.cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    public void loadFirstPage() {
        isFirstLoad = true;
        loadedCount = 0;
        // A page and size of zero select the replacing setCommentList path in the callback, so the
        // first page replaces whatever the view shows.
        loadComments(0, 0);
    }

    public void refresh(int pageSize,int page) {
        isLoadingMore = false;
        isRefreshing = true;
        isFirstLoad = false;
        loadedCount = 0;
        loadComments(pageSize, page);
    }

    public void loadComments(int pageSize,int page) {
        // 请求网络获取数据
        this.pageNum = pageSize;
        // The pageSize field keeps the page argument; the callbacks read it back together with the
        // captured pageSize argument to choose between replacing and appending.
        this.pageSize = page;
        HashMap<String, String> params = CommonUtils.getCommonParams();
        // The shared RequestManager's retry counter is zeroed before each request.
        RequestManager.getInstance().retryCount = 0;
        String userid = params.get("uid");
        // The key passed to signedGet with the path and URL is the uid followed by size and page
        // as text; for example, uid 7, size 20 and page 2 give 7202.
        String userId = userid + pageSize + page;
        String url = CommonUtils.buildMyDiscussCommentsUrl(params.get("sid"), userid, page,pageSize);
        String path = "/topicApi/getMyDiscussCommentsList";
        // 点赞列表
        if (listType == 1) {
            url = CommonUtils.buildMyCommentPraiseUrl(params.get("sid"), userid, page,pageSize);
            path = "/topicApi/getMyDiscussCommentPraiseList";
        }
        RequestManager.getInstance().signedGet(path, url, userId, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(String data) {
                // A null or empty body never reaches the parser and is reported through onError
                // with an empty message.
                if (data != null && data.length() > 0) {
                    try {
                        JSONObject dataObj = new JSONObject(data);
                        String listDataArray = dataObj.optString("list");
                        // A missing or blank "list" is reported to the view through onError.
                        if (!StringUtils.isBlank(listDataArray)) {
                            @SuppressWarnings("unchecked")
                            ArrayList<MyTopicCommentBean> comments =(ArrayList<MyTopicCommentBean>)MyTopicCommentBean.arrayConfigBeanFromData(listDataArray);
                            if (comments != null && commentView != null) {
                                // The list is appended only when both the page (held in the field)
                                // and the size are nonzero; page 2 with size 20 appends, while
                                // page 0 or size 0 replaces the list.
                                if (MyCommentListPresenter.this.pageSize != 0 && pageSize != 0) {
                                    commentView.setMoreCommentList(comments, "");
                                } else {
                                    commentView.setCommentList(comments, "");
                                }
                            } else if (comments == null && commentView != null) {
                                onError("");
                            }
                        } else if (commentView != null) {
                            onError("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError("");
                    }
                } else if (commentView != null) {
                    onError("");
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Failures use the same page and size test as success, so a failed next-page load
                // is reported through setMoreCommentList rather than setCommentList.
                if (MyCommentListPresenter.this.pageSize != 0 && pageSize != 0) {
                    commentView.setMoreCommentList(null, errorMsg);
                } else {
                    commentView.setCommentList(null, errorMsg);
                }
            }
        });
    }

    @Override
    public void start() {

    }
}
