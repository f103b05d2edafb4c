/*
 * Drives the social circle screens: loading recommended circles, paging the circle list for a
 * circle type and id, and following a user. Each request resets the shared RequestManager retry
 * count, builds a cache key from the current uid and the query, and issues a signed GET. JSON
 * responses are parsed into RecSocialListBean lists and pushed to the SocialCircleView. refresh
 * and loadMore go through loadSocialCircleList with a null callback, so their results reach only
 * the view. The circle list retries an empty first page along the server's cursor, and it tracks
 * the attempts in emptyRetryCount.
 */
package com.raltetix.news.qinghairb.socialHub.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.socialHub.bean.RecSocialListBean;
import com.raltetix.news.qinghairb.socialHub.view.SocialCircleView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialCirclePresenter implements BasePresenter {

    private Context context;
    private SocialCircleView view;

    // 常规请求参数
    private int pageIndex = 0;
    private String cacheKey = "";

    // 业务请求参数
    // 末参数ID
    public int lastFileId = 0;
    // 圈子分类ID
    public int circleType = 0;
    // 圈子ID
    public int circleId = 0;

    public int requestCount = 0;
    public int emptyRetryCount = 0;
    public int rowNumber;
    private boolean isRefreshing;
    private boolean isNoMore;
    private boolean isLoadMore;
    public CacheManager cache;

    public SocialCirclePresenter(Context context, int circleType, int circleId, SocialCircleView view){
        this.context = context;
        this.circleType = circleType;
        this.circleId = circleId;
        this.view = view;
        cache=CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    @Override
    public void start() {

    }

    /**
     * 关注相关内容
     */
    public void follow(String nickname, String ruid, final ResultCallback<String> callback){
        // 参数
        HashMap<String, String> params = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount=0;
        // The key concatenates uid, ruid and nickname, so "9", "7" and "x" give "97x".
        String cacheKey=params.get("uid")+ruid+nickname;

        RequestManager.getInstance().signedGet("/socialCircle/follow", CommonUtils.follow(params.get("sid"), ruid, nickname, params.get("uid")), cacheKey, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                if (callback != null) {
                    // Request errors pass their message straight through to the callback's
                    // onError.
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonContent = new JSONObject(response);
                        // optString turns a boolean true into "true", so {"success":true} yields
                        // "true" while a missing or false value yields "false". The result is sent
                        // as a string, not a boolean.
                        String result = jsonContent.optString("success");
                        if (callback != null) {
                            callback.onSuccess("" + "true".equals(result));
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged; the callback gets neither a success nor
                        // an error call.
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onStart() {

            }
        });
    }

    // 请求圈子列表
    public void refresh(){
        this.isRefreshing=true;
        requestCount=0;
        // Zero cursor values make the response take the first-page branch.
        loadSocialCircleList(0,0,null);
    }

    // 请求更多列表
    public void loadMore(int lastFileID,int rowNumber){
        isNoMore=false;
        isLoadMore=true;
        isRefreshing=false;
        requestCount=0;
        loadSocialCircleList(lastFileID,rowNumber,null);
    }

    // 请求推荐列表
    public void loadRecommendCircle() {
        // 参数
        HashMap<String, String> params = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount=0;
        // The key is only the uid, so every recommend request from the same user shares one key.
        String currentCacheKey =params.get("uid");

        // 请求
        RequestManager.getInstance().signedGet("/socialCircle/getRecommendCircle", CommonUtils.getRecommendCircleParams(params.get("sid"), params.get("uid")), currentCacheKey, new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                if(view != null){
                    // Errors reach the view as a null list; a null or empty response or list field
                    // does not call the view at all.
                    view.getRecSocialListData(null);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonContent = new JSONObject(response);
                        String list = jsonContent.optString("list");

                        if (!StringUtils.isEmpty(list)) {
                            ArrayList<RecSocialListBean> socialList = RecSocialListBean.arrayListFromData(list);

                            if(socialList != null){
                                if(view != null){
                                    view.getRecSocialListData(socialList);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onStart() {
            }
        });
    }

    // 请求圈子列表
    public void loadSocialCircleList(int lastFileID,int rowNumber, final ResultCallback<ArrayList<RecSocialListBean>> callback){
        // 赋值
        this.rowNumber = rowNumber;
        this.lastFileId = lastFileID;

        // 参数
        HashMap<String, String> params = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount=0;
        // Example: uid "9", rowNumber 20, lastFileID 300, type 1 and id 4 give "9203002014"; the
        // page size 20 appears both in the key and in the request.
        String currentCacheKey =params.get("uid")+rowNumber+lastFileID+"20"+circleType+circleId;
        RequestManager.getInstance().signedGet("socialCircle/getSocialCircleList",
                CommonUtils.getSocialCircleListParams(params.get("sid"),params.get("uid")+"",rowNumber,lastFileID,20,circleType,circleId), currentCacheKey, new ResultCallback<String>() {
                    @Override
                    public void onError(String error) {
                        if (callback != null) {
                            // Errors reach only the callback, as a null result. The view is not
                            // told, so with refresh and loadMore a failure notifies nothing.
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (response != null && response.length() > 0) {
                            try {
                                JSONObject jsonContent = new JSONObject(response);
                                String list = jsonContent.optString("list");
                                if (!StringUtils.isEmpty(list)) {
                                    ArrayList<RecSocialListBean> socialList = RecSocialListBean.arrayListFromData(list);

                                    if(socialList != null){
                                        if(view != null){
                                            // Missing cursor values default to -1 and haveMore
                                            // defaults to true, which keeps the empty-page retry
                                            // from firing.
                                            int nextLastFileID=jsonContent.optInt("lastFileID",-1);
                                            int rowNum=jsonContent.optInt("rowNumber",-1);
                                            boolean haveMore=jsonContent.optBoolean("haveMore",true);
                                            // The rowNumber field is read when the response
                                            // arrives, so it reflects the latest
                                            // loadSocialCircleList call. When both values are
                                            // non-zero the response is a next page and goes to
                                            // getNextData with the server's cursor.
                                            if(SocialCirclePresenter.this.rowNumber!=0&&lastFileID!=0){
                                                // 分页
                                                view.getNextData(socialList, "", haveMore,nextLastFileID,rowNum);
                                            }else {
                                                // A retry needs fewer than three earlier attempts,
                                                // haveMore, a positive server cursor and an empty
                                                // list. For example, an empty first page with
                                                // rowNumber 20 and lastFileID 500 requests (500,
                                                // 20).
                                                if(emptyRetryCount<3&&haveMore&&rowNum>0&&nextLastFileID>0&&socialList!=null&&socialList.size()==0){
                                                    // 次数不到,重新请求
                                                    loadSocialCircleList(nextLastFileID,rowNum,callback);
                                                    // The retried call stores non-zero cursor values, so
                                                    // its response goes through getNextData rather than
                                                    // this branch. emptyRetryCount is reset only when a
                                                    // first page is delivered.
                                                    emptyRetryCount++;
                                                }else {
                                                    emptyRetryCount=0;
                                                    //  首次or刷新
                                                    view.getNewData(socialList, "",haveMore,nextLastFileID,rowNum);
                                                    if(callback!=null){
                                                        // Only first-page results reach the callback; next
                                                        // pages go to the view alone.
                                                        callback.onSuccess(socialList);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed body is handled through onError, which gives the
                                // callback null.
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
