/*
 * Fetches a paged notice list from the socialCircle notice endpoint and routes the parsed infoBean
 * lists to a NoticeView. refresh and loadMore reset requestCount and set the paging flags, then
 * call loadNoticeList. That method stores the cursor (rowNumber, lastFileId) in fields, resets the
 * shared RequestManager retry count and issues a signed GET with a key built from the query. The
 * response handler treats a call as a next page only when both cursor values are non-zero;
 * otherwise the result goes to getNewData and to the optional callback.
 */
package com.raltetix.news.qinghairb.socialHub.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.socialHub.bean.SocialDetailBean;
import com.raltetix.news.qinghairb.socialHub.view.NoticeView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticePresenter implements BasePresenter {

    private Context context;
    private NoticeView view;

    // 常规请求参数
    private int pageIndex = 0;
    // 业务请求参数
    // 末参数ID
    public int lastFileId = 0;
    private String userId = "";
    private String type = "";

    public int requestCount = 0;
    public int rowNumber;
    private boolean isRefreshing;
    private boolean isNoMore;
    private boolean isLoadMore;
    public CacheManager cache;

    public NoticePresenter(Context context, String type, String userId, NoticeView view){
        this.context = context;
        this.userId = userId;
        this.type = type;
        this.view = view;
        // The cache is taken from the application context, not from the context passed in.
        cache=CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    @Override
    public void start() {

    }

    /**
     * 请求更多列表
     *
     * @param lastFileID
     * @param rowNumber
     */
    public void loadMore(int lastFileID, int rowNumber) {
        isLoadMore=true;
        isNoMore=false;
        isRefreshing=false;
        requestCount=0;
        // Passes a null callback, so results reach only the view.
        loadNoticeList(lastFileID,rowNumber,null);
    }

    // 请求公告列表
    public void refresh(){
        this.isRefreshing=true;
        requestCount=0;
        // A zero cursor marks the first page, so the response is routed to getNewData.
        loadNoticeList(0,0,null);
    }

    /**
     * 请求类型
     */
    public void loadNoticeList(int lastFileID,int rowNumber, final ResultCallback<ArrayList<SocialDetailBean.infoBean>> callback) {
        // 赋值
        this.rowNumber = rowNumber;
        this.lastFileId = lastFileID;
        // 参数
        HashMap<String, String> params = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount=0;
        String cUid=params.get("uid");
        // Plain concatenation of the query values: userId "5", type "2", uid "9", rowNumber 20 and
        // lastFileID 300 give "52920300".
        String currentCacheKey = userId + type + cUid + rowNumber + lastFileID;

        // The page size is fixed at 20 in the request parameters.
        RequestManager.getInstance().signedGet("socialCircle/getSocialCircleNoticeList", CommonUtils.getNoticeListParams(params.get("sid"), type, userId, cUid, rowNumber, lastFileID, 20), currentCacheKey, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                // The rowNumber field is read when the response arrives, so it holds the value
                // stored by the latest loadNoticeList call; errors on a next page reach only the
                // view, never the callback.
                if(NoticePresenter.this.rowNumber!=0&& lastFileID!=0){
                    view.getNextData(null,error);
                }else {
                    view.getNewData(null,error);
                    if(callback!=null){
                        // On a first-page error the callback receives null rather than an error
                        // call.
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onSuccess(String response) {
                // A null or empty response, or an empty list field, notifies neither the view nor
                // the callback.
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonContent = new JSONObject(response);
                        String list = jsonContent.optString("list");

                        if (!StringUtils.isEmpty(list)) {
                            ArrayList<SocialDetailBean.infoBean> noticeList = SocialDetailBean.arrayInfoListFromData(list);

                            if(noticeList != null){
                                if(view != null){
                                    if(NoticePresenter.this.rowNumber != 0 && lastFileID != 0){
                                       view.getNextData(noticeList,"");
                                    } else {
                                        view.getNewData(noticeList,"");
                                        if(callback!=null){
                                            callback.onSuccess(noticeList);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body is handled as an error with an empty message, through
                        // this handler's own onError.
                        onError("");
                    }
                }
            }

            @Override
            public void onStart() {

            }
        });
    }
}
