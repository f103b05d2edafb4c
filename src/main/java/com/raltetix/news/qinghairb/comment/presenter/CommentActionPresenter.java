/*
 * Deletes and submits comments. Each request first fetches an app token through RequestManager,
 * then merges the shared deviceID and source into the caller's map. It signs a concatenation of
 * common and request fields with a key derived from jsuri and the endpoint path, and posts the
 * body through ApiService.postWithHeaders. Delete outcomes are posted on the EventBus as
 * CommentDeleteMsg, while submit outcomes go straight to the CommentPostView. Both flows write the
 * shared call and lastMessage fields, so a later request overwrites what an earlier one left
 * there.
 */
package com.raltetix.news.qinghairb.comment.presenter;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.comment.bean.CommentDeleteMsg;
import com.raltetix.news.qinghairb.comment.view.CommentPostView;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActionPresenter implements BasePresenter {
    private ApiService commentApi;
    private CommentPostView view;
    /**
     * Holds the most recently enqueued request; each deleteComment or submitComment call replaces
     * it, and this class never cancels it.
     */
    Call call;
    /**
     * The server's "msg" from the latest parsed response of either flow; the delete failure paths
     * post this value, so it can carry the message of an earlier response.
     */
    String lastMessage;

    /**
     * Only this constructor sets context; with the one-argument constructor it stays null, and
     * this class never reads it.
     */
    public CommentActionPresenter(Context context, CommentPostView view) {
        this.view = view;
        this.context = context;
    }

    private Context context;

    @Override
    public void start() {

    }

    public CommentActionPresenter(CommentPostView view) {
        this.view = view;
    }

    /**
     * 删除评论
     *
     * @param params
     */
    public void deleteComment(final HashMap params) {
        // All work happens once the token arrives; onStart and onError are empty, so a token
        // failure sends no request and posts no CommentDeleteMsg.
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String jsuri) {
                // One map from getCommonParams feeds both the signature and the call arguments, so
                // the signed nonce and timeStamp are the ones that get sent.
                HashMap methodParams = CommonUtils.getCommonParams();
                try {
                    // Mutates the caller's map, so deviceID and source go into the request along
                    // with the caller's own fields.
                    params.put("deviceID", methodParams.get("deviceID"));
                    params.put("source", methodParams.get("source"));
                    String nonce = (String) methodParams.get("nonce");
                    // Kept for the response callback, where it is used with deviceID to decrypt
                    // the body.
                    String finalNonce = nonce;
                    String deviceID = (String) methodParams.get("deviceID");
                    String resVersion = (String) methodParams.get("resVersion");
                    // The signed text joins the values without separators, in this order: tenant,
                    // nonce, timeStamp, version, appVersion, resVersion, userID, commentID,
                    // deviceID and source. A missing value is appended as the text "null", and
                    // reordering changes the signature.
                    String sign = RequestSigner.sign(
                            StringUtils.getSignKey(jsuri, "/api/delMyCommentDy"),
                            methodParams.get("tenant") + nonce + methodParams.get("timeStamp") + methodParams.get("version") +
                                    methodParams.get("appVersion") + resVersion + params.get("userID") + params.get("commentID") + methodParams.get("deviceID") + methodParams.get("source")
                    );
                    // The signature is added only after it is computed, so it is never part of its
                    // own input.
                    params.put("sign", sign);
                    commentApi = ApiFactory.create(ApiService.class);
                    String ts = buildDeleteUrl();
                    // The body string is built from params after sign has been added; the same map
                    // is also handed to the call.
                    String body = StringUtils.getSign(null, params);
                    Callback callback = new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // A transport failure reports commentID -1 and false, with whatever
                            // message an earlier response left in lastMessage.
                            EventBus.getDefault().post(new CommentDeleteMsg(lastMessage, -1, false));
                        }

                        @Override
                        public void onResponse(Call call, Response resp) {
                            if (resp != null && resp.isSuccessful()) {
                                String jsonString = resp.body().toString();
                                // The response text is decrypted with the nonce and deviceID of
                                // this same request before it is parsed.
                                jsonString = StringUtils.decrypt(finalNonce, deviceID, jsonString);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    // success and commentID are required, because getBoolean and
                                    // getString throw when a key is absent and the catch then
                                    // posts -1; msg is optional and defaults to empty.
                                    boolean msgCode = jsonObject.getBoolean("success");
                                    lastMessage = jsonObject.optString("msg", "");
                                    String commentID = jsonObject.getString("commentID");
                                    // Example: {"success":true,"msg":"ok","commentID":"42"} posts
                                    // CommentDeleteMsg("ok", 42, true); with success false, the
                                    // same id is posted with false.
                                    if (msgCode) {
                                        EventBus.getDefault().post(new CommentDeleteMsg(lastMessage, Integer.parseInt(commentID), true));
                                    } else {
                                        EventBus.getDefault().post(new CommentDeleteMsg(lastMessage, Integer.parseInt(commentID), false));
                                    }
                                } catch (JSONException e) {
                                    EventBus.getDefault().post(new CommentDeleteMsg(lastMessage, -1, false));
                                }
                            }
                        }
                    };
                    // Retrofit's enqueue sends the request asynchronously, and the result arrives
                    // in the callback above.
                    call = commentApi.postWithHeaders(body,ts,params,(String) methodParams.get("tenant"),jsuri,(String) methodParams.get("timeStamp"),nonce,(String) methodParams.get("version"),(String) methodParams.get("UserAgent"));
                    call.enqueue(callback);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String err) {

            }
        });
    }

    /**
     * Follows the same token, sign and post sequence as deleteComment, but against the submit
     * endpoint, and it reports through the view's isCommitCommentSucess and hideLoading instead of
     * the EventBus.
     */
    public void submitComment(final HashMap params) {
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String jsuri) {
                HashMap methodParams = CommonUtils.getCommonParams();
                try {
                    params.put("deviceID", methodParams.get("deviceID"));
                    params.put("source", methodParams.get("source"));
                    String topic = (String) params.get("topic");
                    String content = (String) params.get("userName");
                    // The escaped value is used only inside the signature; params keeps the value
                    // as the caller gave it.
                    content = StringUtils.escape(content);
                    String nonce = (String) methodParams.get("nonce");
                    String finalNonce = nonce;
                    String deviceID = (String) methodParams.get("deviceID");
                    String resVersion = (String) methodParams.get("resVersion");
                    // The signed text, without separators, is tenant, nonce, timeStamp, version,
                    // appVersion, resVersion, userID, the escaped userName value, rootID,
                    // parentID, sourceType, topic, articleType, deviceID and source.
                    String sign = RequestSigner.sign(
                            StringUtils.getSignKey(jsuri, "/api/submitCommentPro"),
                            methodParams.get("tenant") + nonce + methodParams.get("timeStamp") + methodParams.get("version") +
                                    methodParams.get("appVersion") + resVersion + params.get("userID") + content + params.get("rootID") + params.get("parentID") + params.get("sourceType") + topic +
                                    params.get("articleType") + methodParams.get("deviceID") + methodParams.get("source")
                    );
                    params.put("sign", sign);
                    commentApi = ApiFactory.create(ApiService.class);
                    String ts = buildSubmitUrl();
                    String body = StringUtils.getSign(null, params);
                    Callback callback = new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // Every outcome passes params' content value as text; because it is
                            // concatenated with an empty string, a missing value shows up as
                            // "null".
                            view.isCommitCommentSucess(params.get("content") + "", "", false, -1);
                            view.hideLoading();
                        }

                        @Override
                        public void onResponse(Call call, Response resp) {
                            if (resp != null && resp.isSuccessful()) {
                                String jsonString = resp.body().toString();
                                try {
                                    jsonString = StringUtils.decrypt(finalNonce, deviceID, jsonString);
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    boolean msgCode = jsonObject.getBoolean("success");
                                    lastMessage = jsonObject.optString("msg", "");
                                    // noAudit is required: if it or success is missing, the catch
                                    // reports failure with noAudit -1. Otherwise it is forwarded
                                    // to the view unchanged.
                                    int noAudit = jsonObject.getInt("noAudit");
                                    view.isCommitCommentSucess(params.get("content") + "", lastMessage, msgCode, noAudit);
                                } catch (JSONException e) {
                                    view.isCommitCommentSucess(params.get("content") + "", lastMessage, false, -1);
                                }
                                view.hideLoading();
                            } else {
                                // A null response or a non-2xx status is reported as a failure
                                // with an empty message.
                                view.isCommitCommentSucess(params.get("content") + "", "", false, -1);
                                view.hideLoading();
                            }

                        }


                    };
                    call = commentApi.postWithHeaders(body, ts, params, (String) methodParams.get("tenant"), jsuri, (String) methodParams.get("timeStamp"), nonce, (String) methodParams.get("version"), (String) methodParams.get("UserAgent"));
                    call.enqueue(callback);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String err) {

            }
        });

    }

    /**
     * Built from the application's configured base URL plus the endpoint name, whereas the delete
     * URL is fixed.
     */
    public String buildSubmitUrl() {
        return ReaderApplication.getInstace().getUcUrl() + "submitCommentPro";
    }


    /**
     * The path at the end of this URL is the same path deleteComment passes to getSignKey.
     */
    public String buildDeleteUrl() {
        return "https://h5.newsportal.example/api/delMyCommentDy";
    }
}
