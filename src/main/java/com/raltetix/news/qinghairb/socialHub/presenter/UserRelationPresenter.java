/*
 * Pages through a user relation list of the type given at construction and delivers listBean
 * entries to a UserRelationView. refresh and loadMore reset requestCount, set the paging flags and
 * call loadUserRelationList. That method stores the cursor, maps the relation type to a request
 * name and keyword, and issues a signed GET for 20 entries. The handler sends page results to
 * getNewData or getNextData, and on any reported failure it gives the view an empty list and the
 * callback null.
 */
package com.raltetix.news.qinghairb.socialHub.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.socialHub.bean.SocialUserListBean;
import com.raltetix.news.qinghairb.socialHub.view.UserRelationView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRelationPresenter implements BasePresenter {

    private Context context;
    private UserRelationView view;

    // 常规请求参数
    private int pageIndex = 0;
    // 业务请求参数
    // 末参数ID
    public int lastFileId = 0;

    private String keyword = "";
    public int requestCount = 0;
    public int rowNumber;
    private boolean isRefreshing;
    private boolean isNoMore;
    private boolean isLoadMore;
    public CacheManager cache;
    private String relationType;

    public UserRelationPresenter(Context context, String type, UserRelationView view){
        this.context = context;
        this.view = view;
        // relationType is set only here, so the mapping in loadUserRelationList produces the same
        // name and keyword on every call.
        this.relationType = type;
        cache=CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    @Override
    public void start() {

    }

    public void loadMore(int lastFileId, int rowNumber) {
        isNoMore=false;
        isLoadMore=true;
        isRefreshing=false;
        requestCount=0;
        // Passes no callback, so results reach only the view.
        loadUserRelationList(lastFileId, rowNumber, null);
    }

    public void refresh(){
        isRefreshing = true;
        requestCount = 0;
        loadUserRelationList(0, 0, null);
    }

    /**
     * 请求类型
     */
    public void loadUserRelationList(int lastFileID,int rowNumber, final ResultCallback<ArrayList<SocialUserListBean.listBean>> callback) {
        // 赋值
        this.rowNumber = rowNumber;
        this.lastFileId = lastFileID;
        // 参数
        HashMap<String, String> params = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount=0;
        String relationName = relationType;

        // The "reporter" type is requested as "follow" with keyword "1". Because relationType
        // never changes, keyword is "1" exactly when the type is "reporter" and "" otherwise.
        if("reporter".equals(relationType)){
            relationName="follow";
            keyword = "1";
        }

        // Example: uid "9", type "reporter" and cursor 0/0 give "9follow100".
        String currentCacheKey =params.get("uid") + relationName + keyword + rowNumber + lastFileID;

        RequestManager.getInstance().signedGet("/api/getUserRelationList",
                CommonUtils.getUserRelationListParams( params.get("sid"), params.get("uid"), keyword , relationName,  rowNumber, lastFileID, 20), currentCacheKey, new ResultCallback<String>() {
                    @Override
                    public void onError(String error) {
                        if (view != null) {
                            // The rowNumber field is read at response time, so it reflects the
                            // latest call; when both cursor values are non-zero the next-page
                            // method is used.
                            if(UserRelationPresenter.this.rowNumber!=0&& lastFileID!=0){
                                view.getNextData(new ArrayList<>());
                            }else {
                                view.getNewData(new ArrayList<>());
                            }
                        }
                        if(callback!=null){
                            // The callback gets null on every error, whether for a first page or
                            // not.
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (response != null && response.length() > 0) {
                            try {
                                JSONObject jsonContent = new JSONObject(response);
                                String list = jsonContent.optString("list");

                                // A null or empty response, or an empty list field, notifies
                                // neither the view nor the callback.
                                if (!StringUtils.isEmpty(list)) {
                                    ArrayList<SocialUserListBean.listBean> usersList = SocialUserListBean.arrayInfoListFromData(list);

                                    // A null list or a missing view both go to onError, which then
                                    // skips the view and hands the callback null.
                                    if(usersList != null && view != null){
                                        if(UserRelationPresenter.this.rowNumber != 0 && lastFileID != 0){
                                            view.getNextData(usersList);
                                        }else {
                                            view.getNewData(usersList);
                                            if(callback!=null){
                                                // Only first-page results reach the callback.
                                                callback.onSuccess(usersList);
                                            }
                                        }
                                    } else {
                                        onError("");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed body is handled like a request error.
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
