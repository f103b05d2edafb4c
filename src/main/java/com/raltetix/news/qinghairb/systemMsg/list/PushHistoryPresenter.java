/*
 * Loads the push-history list in pages for a PushHistoryView. refresh and loadMore set the mode
 * flags and clear the retry count before calling loadData. loadData waits for an app token, signs
 * and posts a request carrying the paging cursor rowNumber and lastFileId, decrypts the reply and
 * parses it into maps of strings, and stores the cursor the server returns for the next page. The
 * mode flags decide whether results go to getNewData or getNextData, and failures deliver null
 * through the same choice. detachView cancels the in-flight call and drops the view so late
 * replies are ignored.
 */
package com.raltetix.news.qinghairb.systemMsg.list;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.view.PushHistoryView;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.model.ActivityModel;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushHistoryPresenter implements BasePresenter {

    private boolean refreshing;
    private boolean loadingMore;

    /**
     * Only the latest request is held; detachView cancels it.
     */
    private Call historyCall;

    private PushHistoryView view;

    /**
     * Paging cursor: both start at 0 and are replaced by the rowNumber and lastFileID of each
     * successful reply, so loadMore continues from the last page received.
     */
    int rowNumber = 0;
    public int lastFileId;
    public CacheManager cache;

    /**
     * True for refresh and false for loadMore; together with loadingMore it picks getNewData or
     * getNextData.
     */
    private boolean freshLoad;
    /**
     * Counts token-expiry reloads within one refresh or loadMore; both entry points reset it to 0.
     */
    public int retryCount = 0;

    public PushHistoryPresenter(PushHistoryView view){
        this.view = view;
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }


    /**
     * Retrofit reports a cancelled call through onFailure, and that path reaches the view only
     * behind null checks, which see null once this method returns.
     */
    public void detachView(){
        if(historyCall != null){
            historyCall.cancel();
            historyCall = null;
        }
        if(view != null)
            view = null;
    }

    public void refresh(){
        refreshing = true;
        loadingMore = false;
        freshLoad = true;
        retryCount = 0;
        lastFileId = 0; //下拉刷新，初值设置成最开始的值
        // Reset together with lastFileId so the first page is requested from the start.
        rowNumber = 0;
        loadData();
    }

    /**
     * Keeps lastFileId and rowNumber from the previous reply, so the request asks for the page
     * after it. Called before any successful load, it sends 0 and 0 like refresh, but the results
     * still go to getNextData.
     */
    public void loadMore(){
        refreshing = false;
        loadingMore = true;
        freshLoad = false;
        retryCount = 0;
        loadData();
    }


    /**
     * Serves both refresh and loadMore; the cursor and mode flags are read when the token arrives
     * and when the reply is handled, not when loadData is called.
     */
    public void loadData(){
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final String baseUrl) {

                HashMap<String, String> params = CommonUtils.getCommonParams();
                try {
                    String sign;
                    // Final because the response callback needs this request's nonce and device ID
                    // to decrypt the reply.
                    final String uuid = params.get("nonce");
                    final String deviceID = params.get("deviceID");
                    String tStamp = params.get("timeStamp");
                    String resVersion = params.get("resVersion");
                    // appVersion comes from the application configuration here, not from the
                    // common parameters that the other requests in this package sign.
                    String appVersion = ReaderApplication.getInstace().configBean.EngineerSetting.appVersion;
                    String completeUrl = StringUtils.getSignKey(baseUrl, "/api/getPushHistoryList");
                    // The cursor ints join the string as decimal text with no separator; for
                    // example, rowNumber 20 and lastFileId 1534 append "201534" after uid.
                    sign = RequestSigner.sign(completeUrl, params.get("tenant") + uuid + tStamp + params.get("version") + appVersion + resVersion + params.get("uid") +
                            rowNumber +lastFileId + params.get("deviceID") + params.get("source"));
                    String body = params.get("sid");
                    String uid = params.get("uid");

                    String requestBody = CommonUtils.buildHistoryBody(body, rowNumber, lastFileId, uid, params.get("deviceID"), params.get("source"), sign);


                    // The older-version flag is sent as "1" or "0".
                    String olderStr = ReaderApplication.getInstace().olderVersion?"1":"0";
                    historyCall = ActivityModel.getInstance().loadHistory(olderStr,requestBody,params, baseUrl,uuid);
                    historyCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // Inside this anonymous Callback, onError resolves to the enclosing
                            // ResultCallback's onError, so network failures reach the view as null
                            // data.
                            onError("");
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if(response != null && response.isSuccessful()){
                                if(response.body() != null && response.body().toString() != null) {
                              String responseLine = response.body().toString();
                              if (!StringUtils.isEmpty(responseLine)) {
                                  try {
                                      String decodeJson = StringUtils.decrypt(uuid, deviceID, responseLine);
                                      JSONObject obj = new JSONObject(decodeJson);
                                      if (obj.has("success") && obj.has("msg")) {
                                          boolean errcode = obj.optBoolean("success");
                                          if(!errcode){
                                              String msg = obj.optString("msg");
                                              if(CommonUtils.isTokenInvalid(msg)){
                                                  CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                                  if(retryCount < 3){
                                                      // retryCount is raised after loadData is scheduled;
                                                      // this only works because the request is
                                                      // asynchronous, so the next check sees the new
                                                      // count. After three retries the view is told
                                                      // of the failure.
                                                      loadData();
                                                      retryCount ++;
                                                  }else {
                                                      retryCount = 0;
                                                      onFailure(null,null);
                                                  }
                                              }else {
                                                  onFailure(null,null);
                                              }
                                          }else {
                                              try {
                                                  String rowList = obj.optString("list");
                                                  // The cursor is stored before the list is parsed, so
                                                  // it advances even when the list turns out empty or
                                                  // fails to parse.
                                                  lastFileId = obj.optInt("lastFileID");
                                                  rowNumber = obj.optInt("rowNumber");
                                                  ArrayList<HashMap<String, String>> mData = new ArrayList<>();
                                                  JSONArray array = new JSONArray(rowList);
                                                  // An empty list counts as a failure: the view gets
                                                  // null rather than an empty list.
                                                  if(array.length() > 0){
                                                      for (int i = 0; i < array.length(); i++) {
                                                          // Each element must be a JSON object; anything else
                                                          // throws ClassCastException, which the catch below
                                                          // turns into a failure.
                                                          JSONObject msgeObj = (JSONObject) array.get(i);
                                                          Iterator it = msgeObj.keys();
                                                          HashMap<String, String> map = new HashMap<String, String>();
                                                          // Every value is stored as its toString text, so
                                                          // nested objects and arrays become JSON text and
                                                          // JSON null becomes "null".
                                                          while (it.hasNext()) {
                                                              // 获得key
                                                              String key = it.next().toString();
                                                              // 获得value
                                                              map.put(key, msgeObj.get(key).toString());
                                                          }
                                                          // Objects with no keys are skipped, so mData can be
                                                          // shorter than the array.
                                                          if (map.size() > 0) {
                                                              mData.add(map);
                                                          }
                                                      }
                                                      if (view != null) {
                                                          // refresh sets freshLoad true and loadingMore false,
                                                          // so its pages go to getNewData; loadMore sets the
                                                          // opposite and uses getNextData.
                                                          if(freshLoad || !loadingMore){
                                                              view.getNewData(mData);
                                                          }else{
                                                              view.getNextData(mData);
                                                          }
                                                      }
                                                  }else
                                                      onError("");
                                              }catch (Exception e1){
                                                  e1.printStackTrace();
                                                  onError("");
                                              }
                                          }
                                      } else {
                                          // A reply lacking success or msg cancels the call, and
                                          // the view gets no callback.
                                          call.cancel();
                                      }
                                  } catch (Exception ex) {
                                      Logger.d("JSON","JSON:"+ ex.getMessage());
                                      onFailure(null, null);
                                  }
                              }else{
                                  onFailure(null, null);
                              }
                            }
                            }else{
                                onFailure(null, null);
                            }
                        }
                    });
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    // A signing failure is reported like any other failure, with null data.
                    onError("");
                }
            }

            @Override
            public void onError(String message) {
                // The choice between getNewData and getNextData mirrors the success path, so a
                // failed refresh and a failed loadMore reach different view methods.
                if (view != null) {
                    if(freshLoad || !loadingMore){
                        view.getNewData(null);
                    }else{
                        view.getNextData(null);
                    }
                }
            }
        });
    }

    @Override
    public void start() {

    }
}
