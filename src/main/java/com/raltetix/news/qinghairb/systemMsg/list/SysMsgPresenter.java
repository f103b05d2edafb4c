/*
 * Drives the message-detail screen: it fetches one message's details, marks a message as read and
 * loads the ids of unread messages, each after RequestManager supplies an app token. Detail and
 * read requests are delegated to MsgInfoCallback and ReadMsgCallback, which reach back into view,
 * cache and infoCall. The unread-id request is handled inline. On an expired-token reply each
 * request drops the cached app_token and starts itself again from the token fetch. cancelRequests
 * cancels and clears whichever held calls are set.
 */
package com.raltetix.news.qinghairb.systemMsg.list;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.view.MsgDetailView;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SysMsgPresenter implements BasePresenter {

    /**
     * Package-private so the callback classes in this package can reach the view; each use checks
     * it for null.
     */
    MsgDetailView view;
    private Context context;

    /**
     * Written by MsgInfoCallback when it sends a detail request, so cancelRequests can cancel it.
     */
    Call infoCall;
    private Call readCall;
    private Call unreadCall;

    /**
     * Shared with the callbacks, which remove app_token from it on an expired-token reply.
     */
    public CacheManager cache;

    public SysMsgPresenter(Context context, MsgDetailView view){
        this.context = context;
        this.view = view;
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }


    @Override
    public void start() {

    }

    /**
     * An empty fileId is sent as "0"; because the value is fixed here, token retries from
     * ReadMsgResponseCallback resend that same fileId.
     */
    public void readMsg(final String msgId, final String fileId, final ResultCallback<String> callback){
        String file = fileId;
        if(StringUtils.isEmpty(fileId)) file ="0";
        RequestManager.getInstance().fetchAppToken(new ReadMsgCallback(SysMsgPresenter.this,msgId, file, callback));


    }

    /**
     * Each call is cancelled and then set to null, so a second call to this method does nothing.
     */
    public void cancelRequests(){
        if(readCall != null){
            readCall.cancel();
            readCall = null;
        }
        if(infoCall != null){
            infoCall.cancel();
            infoCall = null;
        }
        if(unreadCall != null){
            unreadCall.cancel();
            unreadCall = null;
        }

    }

    /**
     * Like readMsg, maps an empty fileId to "0" before the token fetch; the parsed detail later
     * reaches the view through getMsgDetails.
     */
    public void getMsgDetail(String msgId, String fileId){
        String file = fileId;
        if(StringUtils.isEmpty(fileId)) file ="0";
        RequestManager.getInstance().fetchAppToken(new MsgInfoCallback(SysMsgPresenter.this, msgId, file));
    }

    //加载未读消息id
    public void loadUnreadIds(){
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(String baseUrl) {
                HashMap<String, String> params = CommonUtils.getCommonParams();
                try {
                    String sign;
                    String uuid = params.get("nonce");
                    String deviceID = params.get("deviceID");
                    String tStamp = params.get("timeStamp");
                    String resVersion = params.get("resVersion");
                    String uid = params.get("uid");
                    String completeUrl = StringUtils.getSignKey(baseUrl, "/api/getAppSysMsgUnRead");
                    // The signed text is tenant, nonce, timestamp, version, appVersion,
                    // resVersion, uid, deviceID and source, concatenated without separators; the
                    // body built below carries the same uid, deviceID and source.
                    sign = RequestSigner.sign(completeUrl, params.get("tenant") + uuid + tStamp + params.get("version") + params.get("appVersion") + resVersion +
                            uid + params.get("deviceID") + params.get("source"));

                    ApiService service = ApiFactory.create(ApiService.class);
                    String requestBody = CommonUtils.buildRequestBody(params.get("sid"), params.get("uid"), params.get("deviceID"),params.get("source"), sign);
                    String digestStr = StringUtils.getSign(requestBody, null);
                    // Stored in unreadCall so cancelRequests can cancel it; a newer request
                    // replaces the reference.
                    unreadCall = service.post(digestStr, requestBody, params.get("tenant"), baseUrl, params.get("timeStamp"), uuid, params.get("version"), params.get("UserAgent"));
                    unreadCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // Failures give the view an empty list rather than null.
                            if(view != null)
                                view.getUnReadIdList(new ArrayList<>());
                        }
                        @Override
                        public void onResponse(Call call, Response response) {
                            if(response!=null && response.isSuccessful()) {
                                String json = response.body().toString();
                                if (!StringUtils.isEmpty(json)) {
                                    try {
                                        String decodeJson = StringUtils.decrypt(uuid, deviceID, json);
                                        JSONObject obj = new JSONObject(decodeJson);
                                        if (obj.has("success") && obj.has("msg")) {
                                            boolean errorcode = obj.optBoolean("success");
                                            if(!errorcode){
                                                String msg = obj.optString("msg");
                                                if(CommonUtils.isTokenInvalid(msg)){
                                                    cache.remove("app_token");
                                                    // Each expired-token reply starts another full
                                                    // request through fetchAppToken, with no counter.
                                                    loadUnreadIds();
                                                }else{
                                                    onFailure(null,null);
                                                }
                                            }else{
                                                // A missing list makes optString return an empty
                                                // string, which fails to parse. The exception is
                                                // caught, and the view still gets the ids collected
                                                // so far, possibly none.
                                                String rowList = obj.optString("list");
                                                ArrayList<String> ids = new ArrayList<>();
                                                try {
                                                    JSONArray array = new JSONArray(rowList);
                                                    for (int i=0;i<array.length();i++)
                                                        ids.add(array.getString(i));
                                                }catch(Exception ex){
                                                    ex.printStackTrace();
                                                }
                                                if(view != null)
                                                    view.getUnReadIdList(ids);
                                            }
                                        } else {
                                            // A reply lacking success or msg cancels the call
                                            // without reaching the view.
                                            call.cancel();
                                        }
                                    } catch (Exception ex) {
                                        onFailure(null, null);
                                        ex.printStackTrace();
                                    }
                                }else{
                                    onFailure(null, null);
                                }
                            }else{
                                onFailure(null, null);
                            }
                        }
                    });
                } catch (GeneralSecurityException e) {
                    // A signing failure is only logged; the view gets no callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }
}
