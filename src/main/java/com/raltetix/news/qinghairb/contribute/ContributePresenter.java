/*
 * Sends a user's article contributions and contribution operations to the server, and loads one
 * contributed article's info, the contribution config and the user's contribution stats. Each
 * result is delivered through a ResultCallback. The two write paths, submit and operate, first get
 * an app token from RequestManager. They then sign a concatenation of common parameters and
 * request fields with a key derived from that token, post with headers, and decrypt the reply with
 * the same attempt's nonce and deviceID. The three read paths use signedGet with a cache key and
 * read the reply as plain JSON. Every reply is judged by its "success" and "msg" fields: a missing
 * success field is an error, and a token-invalid message drops the cached "app_token" and runs the
 * call again.
 */
package com.raltetix.news.qinghairb.contribute;

import android.content.Context;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.creation.beans.CreationConfigBean;
import com.raltetix.news.qinghairb.creation.beans.CreationStatBean;
import com.raltetix.news.qinghairb.creation.beans.CreationSubmitBean;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContributePresenter implements BasePresenter {
    private Context context;
    public CacheManager cacheManager;
    private String emptyText = "";

    public ContributePresenter(Context context) {
        this.context = context;
        this.cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    /**
     * Public entry point; it starts with tokenRetried false, so one expired-token reply can
     * trigger a single rerun.
     */
    public void submitContribute(final boolean isThreeColumn, final CreationSubmitBean dataBean, final String labels,
                                 final ResultCallback<Boolean> callback) {
        submitContribute(isThreeColumn, dataBean, labels, callback, false);
    }

    private void submitContribute(final boolean isThreeColumn, final CreationSubmitBean dataBean, final String labels,
                                  final ResultCallback<Boolean> callback, final boolean tokenRetried) {
        // Fetched fresh for each attempt. The nonce, deviceID and other values from this one map
        // feed the signature, the post and the decryption of the reply, so all three must use the
        // same map.
        final HashMap<String, String> commonParams = CommonUtils.getCommonParams();
        String uid = commonParams.get("uid");
        // Resets the shared retry counter in RequestManager before this attempt's requests.
        RequestManager.getInstance().retryCount = 0;
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errMsg) {
                // If the token fetch fails, the toast shows the error message, or a fixed fallback
                // text when the message is blank, and the callback gets false.
                ToastUtils.show(StringUtils.isBlank(errMsg) ? "\u6295\u7a3f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd54" : errMsg);
                if (callback != null) {
                    callback.onError(false);
                }
            }

            @Override
            public void onSuccess(String response) {
                // Kept as final locals so the nested reply handler decrypts with the same nonce
                // and deviceID this attempt signed with.
                final String nonce = commonParams.get("nonce");
                final String deviceID = commonParams.get("deviceID");
                final String resVersion = commonParams.get("resVersion");
                // The encoded content is sent in the params but is not part of the signed string.
                String content = StringUtils.encode(dataBean.content);
                // Missing pictures become "" so the signed string does not contain the text
                // "null", which Java string concatenation would produce for a null field.
                String pic1 = !StringUtils.isEmpty(dataBean.pic1) ? dataBean.pic1 : "";
                String pic2 = !StringUtils.isEmpty(dataBean.pic2) ? dataBean.pic2 : "";
                String pic3 = !StringUtils.isEmpty(dataBean.pic3) ? dataBean.pic3 : "";
                // The channel is "2" by default and "3" for the three-column layout; the same
                // value is both signed and sent.
                String articleChannel = "2";
                if (isThreeColumn) {
                    articleChannel = "3";
                }
                String signStr = null;
                try {
                    // The signed string joins these fields in this fixed order with no separators:
                    // tenant, nonce, timeStamp, version, appVersion, resVersion, uid, bigPic,
                    // isThreeArticleImg, title, pic1 to pic3, linkID, articleChannel, deviceID and
                    // source. This string and the params below are built from the same values, so
                    // a change to one belongs in the other.
                    signStr = RequestSigner.sign(StringUtils.getSignKey(response, "/api/submitContributeArticle"),
                            commonParams.get("tenant") + nonce + commonParams.get("timeStamp") + commonParams.get("version") +
                                    commonParams.get("appVersion") + resVersion + uid + dataBean.bigPic + dataBean.isThreeArticleImg +
                                    dataBean.title + pic1 + pic2 + pic3 + dataBean.linkID + articleChannel + commonParams.get("deviceID") + commonParams.get("source"));
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();

                }

                String url = CommonUtils.getSubmitContributeUrl();
                // Every body value is a string; numbers and booleans are turned into text by
                // appending "".
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("sid", commonParams.get("sid"));
                params.put("articleChannel", articleChannel);
                params.put("uid", uid);
                params.put("title", dataBean.title);
                params.put("aid", dataBean.aid + "");
                params.put("isDarft", dataBean.isDarft + "");
                params.put("bigPic", dataBean.bigPic + "");
                params.put("isThreeArticleImg", dataBean.isThreeArticleImg + "");
                // Blank labels are sent as an empty string.
                if (StringUtils.isBlank(labels)) {
                    params.put("labels", "");
                } else {
                    params.put("labels", labels);
                }

                // Video articles are sent with articleType 2 and all others with 0.
                params.put("articleType", (dataBean.isVideoArticle ? 2 : 0) + "");
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                try {
                    // Non-video articles send an empty attachment array. A video sends a
                    // one-element array holding its thumbnail path, video path, title and type 1.
                    if (!dataBean.isVideoArticle) {
                        params.put("attachments", "[]");
                    } else {
                        object.put("thumbTail", dataBean.videoPicHttpPath);
                        object.put("url", dataBean.videoHttpPath);
                        object.put("title", dataBean.title);
                        object.put("type", dataBean.isVideoArticle ? 1 : 0);
                        array.put(object);
                        params.put("attachments", array.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A picture is sent only when present, while the signature above uses "" for each
                // absent one.
                if (!StringUtils.isEmpty(dataBean.pic1)) {
                    params.put("pic1", dataBean.pic1);
                }
                if (!StringUtils.isEmpty(dataBean.pic2)) {
                    params.put("pic2", dataBean.pic2);
                }
                if (!StringUtils.isEmpty(dataBean.pic3)) {
                    params.put("pic3", dataBean.pic3);
                }
                // linkID is signed under that name but sent under the key "linkId".
                params.put("linkId", dataBean.linkID + "");
                params.put("content", content);

                params.put("deviceID", commonParams.get("deviceID"));
                params.put("source", commonParams.get("source"));
                params.put("sign", signStr);

                RequestManager.getInstance().postWithHeaders(url, params, commonParams, nonce, response, new ResultCallback<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(String errMsg) {
                        // With no callback, a failed post is neither toasted nor reported.
                        if (callback != null) {
                            ToastUtils.show(StringUtils.isBlank(errMsg) ? "\u6295\u7a3f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd53" : errMsg);
                            callback.onError(false);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty reply reports nothing to the callback.
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                // Replies are decrypted with this attempt's nonce and deviceID
                                // before they are parsed.
                                response = StringUtils.decrypt(nonce, deviceID, response);
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.optString("msg", "");
                                // A reply without a "success" field counts as a failure and
                                // carries its msg.
                                if (jsonObject.has("success")) {
                                    boolean success = jsonObject.optBoolean("success");
                                    if (!success) {
                                        // On an expired token, the cached app_token is dropped and
                                        // the whole submit is rerun from the start, which fetches
                                        // fresh common params and a new nonce. This retry runs
                                        // once; a second expired-token reply is reported as an
                                        // error.
                                        if (CommonUtils.isTokenInvalid(message) && !tokenRetried) {
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                            submitContribute(isThreeColumn, dataBean, labels, callback, true);
                                        } else {
                                            onError(message);
                                        }
                                        return;
                                    }
                                    // On success the toast shows the server msg, or a fixed
                                    // default text when msg is absent.
                                    ToastUtils.show(jsonObject.optString("msg", "\u4e0a\u4f20\u6210\u529f"));
                                    if (callback != null) {
                                        // success is always true here, since a false value
                                        // returned earlier.
                                        callback.onSuccess(success);
                                    }
                                } else {
                                    onError(message);
                                }
                            } catch (Exception e) {
                                Logger.d("JSON", "JSON:" + e.getMessage());
                                onError(e.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 操作用户投稿
     */
    public void operateUserContribute(final int type, final String articleId, final ResultCallback<Boolean> callback) {
        operateUserContribute(type, articleId, callback, false);
    }

    /**
     * Does the work for operateUserContribute; tokenRetried is false on the first attempt and true
     * on the one rerun after an expired token.
     */
    private void operateUserContribute(final int type, final String articleId, final ResultCallback<Boolean> callback, final boolean tokenRetried) {
        final HashMap<String, String> commonParams = CommonUtils.getCommonParams();
        String uid = commonParams.get("uid");
        // Resets the shared retry counter before the token fetch, as in submit.
        RequestManager.getInstance().retryCount = 0;
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errMsg) {
                // The fixed failure text is followed directly by the error message, with no
                // separator.
                ToastUtils.show("\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd54" + errMsg);
                if (callback != null) {
                    callback.onError(false);
                }
            }

            @Override
            public void onSuccess(String response) {
                final String nonce = commonParams.get("nonce");
                final String deviceID = commonParams.get("deviceID");
                final String resVersion = commonParams.get("resVersion");
                String signStr = null;
                try {
                    // Signs tenant, nonce, timeStamp, version, appVersion, resVersion, uid,
                    // articleId, type, deviceID and source in that order, with type appended as
                    // its decimal digits; the params below carry the same values.
                    signStr = RequestSigner.sign(StringUtils.getSignKey(response, "/api/operateUserContribute"),
                            commonParams.get("tenant") + nonce + commonParams.get("timeStamp") + commonParams.get("version") +
                                    commonParams.get("appVersion") + resVersion + uid + articleId + type + commonParams.get("deviceID") + commonParams.get("source"));
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }

                String url = CommonUtils.getOperateUserContributeUrl();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("sid", commonParams.get("sid"));
                params.put("uid", uid);
                params.put("aid", articleId);
                params.put("deviceID", commonParams.get("deviceID"));
                params.put("source", commonParams.get("source"));

                params.put("type", type + "");

                params.put("sign", signStr);

                RequestManager.getInstance().postWithHeaders(url, params, commonParams, nonce, response, new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(String errMsg) {
                        // As in submit, with no callback there is neither a toast nor a report.
                        if (callback != null) {
                            ToastUtils.show("\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd53" + errMsg);
                            callback.onError(false);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                // The reply is decrypted with this attempt's nonce and deviceID
                                // before it is parsed.
                                response = StringUtils.decrypt(nonce, deviceID, response);
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.optString("msg", "");
                                if (jsonObject.has("success")) {
                                    boolean success = jsonObject.optBoolean("success");
                                    if (!success) {
                                        if (CommonUtils.isTokenInvalid(message) && !tokenRetried) {
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                            // After a token expiry, the operation is retried once
                                            // with the same arguments; a second expiry is reported
                                            // as an error.
                                            operateUserContribute(type, articleId, callback, true);
                                        } else {
                                            onError(message);
                                        }
                                        return;
                                    }
                                    // On success the toast shows the server msg or a fixed default
                                    // text, and the callback then receives true.
                                    ToastUtils.show(jsonObject.optString("msg", "\u64cd\u4f5c\u6210\u529f"));
                                    if (callback != null) {
                                        callback.onSuccess(success);
                                    }
                                } else {
                                    onError(message);
                                }
                            } catch (Exception e) {
                                Logger.d("JSON", "JSON:" + e.getMessage());
                                onError(e.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }


    @Override
    public void start() {

    }

    /**
     * 获取投稿管理的一个稿件信息
     */
    public void loadArticleInfo(final String articleId, final String type, final ResultCallback<AudioArticleBean> callback) {
        // Read paths go through signedGet with no token fetch here, and they parse the reply as
        // plain JSON without decrypting it.
        final HashMap<String, String> commonParams = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;
        final String userId = commonParams.get("sid");
        // The cache key joins articleId and type without a separator, for example "12" and "3"
        // give "123".
        RequestManager.getInstance().signedGet("/api/getContributeArticleInfo",
                CommonUtils.getArticleInfoParams(articleId, userId, type), articleId + type,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String errMsg) {
                        // On failure the message is dropped and the callback receives null.
                        if (callback != null) {
                            callback.onError(null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.optString("msg", "");
                                if (jsonObject.has("success")) {
                                    boolean success = jsonObject.optBoolean("success");
                                    if (!success) {
                                        // A token-invalid reply drops the cached app_token and
                                        // runs this load again with the same arguments.
                                        if (CommonUtils.isTokenInvalid(message)) {
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                            loadArticleInfo(articleId, type, callback);
                                        } else {
                                            onError(message);
                                        }
                                        return;
                                    }
                                    // The article itself is parsed from the reply's "info" field.
                                    AudioArticleBean infoBean = AudioArticleBean.objectFromData2(jsonObject.optString("info"));
                                    if (callback != null) {
                                        callback.onSuccess(infoBean);
                                    }
                                } else {
                                    onError(message);
                                }
                            } catch (Exception e) {
                                Logger.d("JSON", "JSON:" + e.getMessage());
                                onError(e.getMessage());
                            }
                        }
                    }
                });
    }

    public void loadContributeConfig(final String userId, final ResultCallback<CreationConfigBean> callback) {
        final HashMap<String, String> commonParams = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;
        final String sid = commonParams.get("sid");
        // The config request is cached under the userId alone.
        RequestManager.getInstance().signedGet("/api/getContributeConfig",
                CommonUtils.getContributeConfigParams(userId, sid), userId,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(String errMsg) {
                        if (callback != null) {
                            callback.onError(null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.optString("msg", "");
                                if (jsonObject.has("success")) {
                                    boolean success = jsonObject.optBoolean("success");
                                    if (!success) {
                                        // Same token handling as loadArticleInfo: drop the cached
                                        // token and run the load again.
                                        if (CommonUtils.isTokenInvalid(message)) {
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                            loadContributeConfig(userId, callback);
                                        } else {
                                            onError(message);
                                        }
                                        return;
                                    }
                                    // The config is read from the "info" field.
                                    CreationConfigBean infoBean = CreationConfigBean.objectFromData2(jsonObject.optString("info"));
                                    if (callback != null) {
                                        callback.onSuccess(infoBean);
                                    }
                                } else {
                                    onError(message);
                                }
                            } catch (Exception e) {
                                Logger.d("JSON", "JSON:" + e.getMessage());
                                onError(e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 投稿统计接口
     */
    public void loadUserContributeStat(final String uid, final ResultCallback<CreationStatBean> callback) {
        final HashMap<String, String> commonParams = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;
        final String sid = commonParams.get("sid");
        // The stats request is cached under the uid alone.
        RequestManager.getInstance().signedGet("/api/getUserContributeStat",
                CommonUtils.getUserContributeStatParams(uid, sid), uid,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String errMsg) {
                        // As in the other reads, the error message is dropped and the callback
                        // receives null.
                        if (callback != null) {
                            callback.onError(null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.optString("msg", "");
                                if (jsonObject.has("success")) {
                                    boolean success = jsonObject.optBoolean("success");
                                    if (!success) {
                                        if (CommonUtils.isTokenInvalid(message)) {
                                            CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                            // Runs the stats load again with the same uid and
                                            // callback after dropping the cached token.
                                            loadUserContributeStat(uid, callback);
                                        } else {
                                            onError(message);
                                        }
                                        return;
                                    }
                                    // Unlike the info and config loads, the stat bean is built
                                    // from the whole reply rather than its "info" field.
                                    CreationStatBean infoBean = CreationStatBean.objectFromData2(response);
                                    if (callback != null) {
                                        callback.onSuccess(infoBean);
                                    }
                                } else {
                                    onError(message);
                                }
                            } catch (Exception e) {
                                Logger.d("JSON", "JSON:" + e.getMessage());
                                onError(e.getMessage());
                            }
                        }
                    }
                });
    }
}
