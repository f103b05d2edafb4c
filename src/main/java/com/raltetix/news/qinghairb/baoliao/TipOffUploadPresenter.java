/*
 * Collects a tip-off post's attachments, uploads local files to an object-storage bucket, then
 * signs and submits the post to a create or a modify endpoint and reports the outcome to the
 * owning fragment. start fetches temporary storage credentials and then the roll message, and
 * initOssClient copies those credentials into static fields and builds the client that both upload
 * paths use. Both upload methods count each attachment, remote or finished uploading, in the
 * shared uploadedCount, and the callback that brings it up to the list size calls submitPost.
 * submitPost picks the create or modify request from the modifying flag, and cancelAll cancels the
 * calls and storage tasks it holds.
 */
package com.raltetix.news.qinghairb.baoliao;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager3;
import com.raltetix.news.qinghairb.core.aliyun.PutObjectUtils;
import com.raltetix.news.qinghairb.core.aliyun.ResumableUploader;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.model.BaoliaoPostBean;
import com.raltetix.news.qinghairb.home.model.BaoliaoResponse;
import com.raltetix.news.qinghairb.home.model.UploadParamsResponse;
import com.raltetix.news.qinghairb.home.ui.HomeBaoliaoFragment;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.AttachmentUtil;
import com.raltetix.news.qinghairb.util.FileTypeUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.founder.common.theme.Logger;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * start is the BasePresenter entry point and must run, and its credential response must arrive,
 * before either upload method can do anything but re-enable the button.
 */
public class TipOffUploadPresenter implements BasePresenter {
    private HomeBaoliaoFragment fragment;
    /**
     * Last credential response parsed in start; kept so a later start call can rebuild the client
     * right away, before the new fetch returns.
     */
    private UploadParamsResponse uploadParams;
    private CacheManager cache;
    private Call pendingCall;
    /**
     * Holds the latest create or modify call; its cancelled state decides whether response
     * callbacks still touch the fragment, and cancelAll cancels it.
     */
    private Call submitCall;
    /**
     * Attachments counted so far for the current post, reset to zero at the start of each upload
     * pass and raised from upload callbacks; submission happens when it equals the list size.
     */
    private int uploadedCount = 0;
    /**
     * Created lazily in submitPost, so both submit paths can rely on it being non-null.
     */
    private ApiService tipOffService;
    /**
     * The credential and path fields are static, so every presenter instance shares whatever the
     * most recent initOssClient call wrote; all start empty.
     */
    private static String accessKeyId = "";
    private static String ossEndpoint = "";
    private static String accessKeySecret = "";
    private static String bucketName = "";
    private static String uploadDir = "";
    private static String uploadFile = "";
    private static String webRoot = "";
    private static String picRoot = "";
    private static String stsToken = "";
    private static String callbackBody = "";
    /**
     * Built by initOssClient and passed to both the resumable uploader and the put-object helper;
     * stays unset until credentials have been applied at least once.
     */
    private OSS ossClient;
    /**
     * Resumable upload tasks of the current pass; cleared when uploadAttachmentTasks starts a new
     * pass.
     */
    List<ResumableUploader> uploadTasks = new ArrayList<>();
    /**
     * Each resumable upload appends its task handle here so cancelAll can cancel it.
     */
    List<OSSAsyncTask> asyncTasks = new ArrayList<>();

    /**
     * 是否正在编辑已有爆料
     */
    public boolean modifying;

    /**
     * 编辑中的爆料id
     */
    public String tipOffId = "";

    /**
     * Sent as classifyID only by the modify request; the create request uses the post's own
     * classifyID instead.
     */
    public int classifyId = 0;

    /**
     * Keeps the fragment for all result callbacks and takes the cache from the application
     * context, which later drops an invalid app token.
     */
    public TipOffUploadPresenter(HomeBaoliaoFragment f) {
        fragment = f;
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    /**
     * The attachment string is built first because it is part of both the signature key and the
     * form, so attachmentBean must already be filled by an upload method.
     */
    private void submitPost(BaoliaoPostBean post) {
        post.attachment = AttachmentUtil.toAttachmentString(post.attachmentBean);
        if (tipOffService == null) {
            tipOffService = ApiFactory.create(ApiService.class);
        }
        if (modifying) {
            submitModifyTipOff(post);
        } else {
            submitTipOff(post);
        }
    }

    /**
     * Fetches an app token first; the string its onSuccess delivers is used both to derive the
     * signing URL and as a header argument of the post.
     */
    private void submitTipOff(BaoliaoPostBean post) {
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                // A null submitCall means no earlier submission could have been cancelled, so the
                // error is reported as long as the fragment is still attached.
                if ((submitCall == null || !submitCall.isCanceled()) && fragment != null && fragment.isAdded()) {
                    fragment.onResult(error);
                    fragment.showError(error);
                    showUploadFailure();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String baseUrl) {
                if (fragment != null) {
                    fragment.showLoading();
                }

                // Session, user, device and source values are written into the post before the key
                // is built, because the key reads them back from the post.
                HashMap<String, String> params = CommonUtils.getCommonParams();
                post.sid = params.get("sid");
                post.userID = params.get("uid");
                post.deviceID = params.get("deviceID");
                post.source = params.get("source");
                String tenant = params.get("tenant");
                String nonce = params.get("nonce");
                String timeStamp = params.get("timeStamp");
                // Signature input is a plain concatenation in a fixed order; any null part is
                // appended as the text "null" by Java string concatenation, so field order and
                // values must match what the server rebuilds.
                String key = tenant + nonce + timeStamp + params.get("version")
                        + params.get("appVersion") + params.get("resVersion")
                        + post.userID + post.userName + post.phone + post.topic
                        + post.content + post.attachment + params.get("deviceID") + params.get("source");

                String requestPath = "/api/tipOffDy";
                // The signing key is derived from the token string and the request path; if
                // signing throws, sign is set to null and the request is still sent with that
                // value.
                String url = StringUtils.getSignKey(baseUrl, requestPath);
                try {
                    post.sign = RequestSigner.sign(url, key);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    post.sign = null;
                }
                // Form fields of the create request; classifyID comes from the post, turned into
                // text such as 3 becoming "3".
                HashMap<String, String> map = new HashMap<>();
                map.put("attachment", post.attachment);
                map.put("content", post.content);
                map.put("deviceID", post.deviceID);
                map.put("phone", post.phone);
                map.put("sid", post.sid);
                map.put("sign", post.sign);
                map.put("source", post.source);
                map.put("topic", post.topic);
                map.put("classifyID", "" + post.classifyID);

                map.put("userID", post.userID);
                map.put("userName", post.userName);
                // Location fields are sent only when an address is present; longitude and latitude
                // are sent as their decimal text.
                if (!StringUtils.isEmpty(post.locationAddress)) {
                    map.put("location", post.locationAddress);
                    map.put("longitude", "" + post.locationLongitude);
                    map.put("latitude", "" + post.locationLatitude);
                }
                map.put("reporterID", post.reporterID);
                map.put("reporterName", post.reporterName);

                // A value computed from the whole form map, passed as the first argument of
                // postWithHeaders.
                String encryptData = StringUtils.getSign(null, map);
                // Assigned before enqueue so the callbacks and cancelAll both see this call.
                submitCall = tipOffService.postWithHeaders(encryptData, getTipOffUrl(), map, tenant, baseUrl, timeStamp, nonce, params.get("version"), DeviceInfo.getUserAgent());
                submitCall.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // An empty body is handled as a network failure by calling onFailure
                            // with a null throwable.
                            if (response.body() == null) {
                                onFailure(call, null);
                                return;
                            }
                            String string = response.body().toString();
                            // The reply is decrypted with the same nonce and deviceID that were
                            // sent with the request.
                            String json = StringUtils.decrypt(nonce, params.get("deviceID"), string);
                            JSONObject json2 = new JSONObject(json);
                            // A missing success key throws JSONException, which is only printed
                            // below, so the fragment then gets no result from this reply.
                            boolean success = json2.getBoolean("success");
                            if (success) {
                                // The fragment receives a built success JSON with an empty msg
                                // rather than the server's own reply.
                                if (!submitCall.isCanceled() && fragment != null && fragment.isAdded()) {

                                    // 记录上次发布的爆料内容
                                    AnalyticsManager instance = AnalyticsManager.getInstance();
                                    instance.recordPost(post.topic, post.content, 6);

                                    BaoliaoResponse result = new BaoliaoResponse();
                                    result.msg = "";
                                    result.success = success;
                                    String rst = new Gson().toJson(result);
                                    fragment.onResult(rst);
                                    fragment.hideLoading();
                                }
                                // The notice and task removal run even when the call was cancelled
                                // or the fragment is gone.
                                ReminderManager3.getInstance().showNotice("tipOff", "提交成功");
                                ReminderManager3.getInstance().removeTask("tipOff");
                            } else {
                                if (!submitCall.isCanceled() && fragment != null && fragment.isAdded()) {
                                    // On a server-side failure the fragment gets the decrypted
                                    // server JSON, an error text, and an upload-fail event is
                                    // posted on the default EventBus.
                                    fragment.onResult(json);
                                    fragment.showError("提交失败");
                                    EventBus.getDefault().post(new EventMessages.HiddenTextEvent(true,
                                            ReaderApplication.getInstace().getResources().getString(R.string.base_upload_fail), false));
                                    showUploadFailure();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Checks the call passed in rather than submitCall; the fragment's
                        // onResult here receives the token string, not a server reply.
                        if (!call.isCanceled() && fragment != null && fragment.isAdded()) {
                            fragment.onResult(baseUrl);
                            fragment.showError("提交失败");
                            showUploadFailure();
                        }
                    }
                });
            }
        });

    }

    /**
     * 发布修改提交
     */
    private void submitModifyTipOff(BaoliaoPostBean post) {
        // Same flow as submitTipOff, with three differences: the key carries tipOffId, the path
        // and URL are the modify ones, and the form sends id and the presenter's classifyId with
        // no location or reporter fields.
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onError(String error) {
                if ((submitCall == null || !submitCall.isCanceled()) && fragment != null && fragment.isAdded()) {
                    fragment.onResult(error);
                    fragment.showError(error);
                    showUploadFailure();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String baseUrl) {
                if (fragment != null) {
                    fragment.showLoading();
                }

                HashMap<String, String> params = CommonUtils.getCommonParams();
                post.sid = params.get("sid");
                post.userID = params.get("uid");
                post.deviceID = params.get("deviceID");
                post.source = params.get("source");
                String tenant = params.get("tenant");
                String nonce = params.get("nonce");
                String timeStamp = params.get("timeStamp");

                // tipOffId sits right after resVersion in the key, ahead of the user fields,
                // unlike the create key.
                String key = tenant + nonce + timeStamp + params.get("version")
                        + params.get("appVersion") + params.get("resVersion")
                        + tipOffId + post.userID + post.userName + post.phone + post.topic
                        + post.content + post.attachment + params.get("deviceID") + params.get("source");

                String requestPath = "/api/modiifyTipOff";
                String url = StringUtils.getSignKey(baseUrl, requestPath);
                try {
                    post.sign = RequestSigner.sign(url, key);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    post.sign = null;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("attachment", post.attachment);
                map.put("content", post.content);
                // id and classifyID come from the presenter's fields, so they must be set before
                // submission while modifying is true.
                map.put("id", tipOffId);
                map.put("classifyID", "" + classifyId);
                map.put("deviceID", post.deviceID);
                map.put("phone", post.phone);
                map.put("sid", post.sid);
                map.put("sign", post.sign);
                map.put("source", post.source);
                map.put("topic", post.topic);

                map.put("userID", post.userID);
                map.put("userName", post.userName);

                String encryptData = StringUtils.getSign(null, map);
                submitCall = tipOffService.postWithHeaders(encryptData, getModifyTipOffUrl(), map, tenant, baseUrl, timeStamp, nonce, params.get("version"), DeviceInfo.getUserAgent());
                submitCall.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (response.body() == null) {
                                onFailure(call, null);
                                return;
                            }
                            String string = response.body().toString();
                            String json = StringUtils.decrypt(nonce, params.get("deviceID"), string);
                            JSONObject json2 = new JSONObject(json);
                            boolean success = json2.getBoolean("success");
                            if (success) {
                                if (!submitCall.isCanceled() && fragment != null && fragment.isAdded()) {
                                    // 记录上次发布的爆料内容
                                    AnalyticsManager instance = AnalyticsManager.getInstance();
                                    instance.recordPost(post.topic, post.content, 6);

                                    BaoliaoResponse result = new BaoliaoResponse();
                                    result.msg = "";
                                    result.success = success;
                                    String rst = new Gson().toJson(result);
                                    fragment.onResult(rst);
                                    fragment.hideLoading();
                                }
                                ReminderManager3.getInstance().showNotice("tipOff", "提交成功");
                                ReminderManager3.getInstance().removeTask("tipOff");
                            } else {
                                if (!submitCall.isCanceled() && fragment != null && fragment.isAdded()) {
                                    fragment.onResult(json);
                                    fragment.showError("提交失败");
                                    EventBus.getDefault().post(new EventMessages.HiddenTextEvent(true,
                                            ReaderApplication.getInstace().getResources().getString(R.string.base_upload_fail), false));
                                    showUploadFailure();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (!call.isCanceled() && fragment != null && fragment.isAdded()) {
                            fragment.onResult(baseUrl);
                            fragment.showError("提交失败");
                            showUploadFailure();
                        }
                    }
                });
            }
        });


    }

    /**
     * Uploads files with resumable tasks and submits the post once every entry is counted. Entries
     * already holding an http or https address are not uploaded and go straight into the
     * attachment lists.
     */
    public void uploadAttachmentTasks(final BaoliaoPostBean post, final ArrayList<String> attachments, String type) {
        // An empty accessKeyId means start has not applied credentials yet. The button
        // is re-enabled so the user can try again.
        if (accessKeyId == null || accessKeyId.length() <= 0) {
            fragment.setButtonEnabled(true);
            fragment.setLoading(false);
            return;
        }
        // A fresh attachment bean is made on every pass; this path fills only videoPics and
        // videos, leaving pics empty.
        post.attachmentBean = new BaoliaoPostBean.AttachmentBean();
        post.attachmentBean.pics = new ArrayList<>();
        post.attachmentBean.videos = new ArrayList<>();
        post.attachmentBean.videoPics = new ArrayList<>();
        if (attachments != null && attachments.size() > 0) {
            try {
                // Clearing the task list and the count starts a new pass, so counts from an
                // earlier pass do not trigger this submission.
                uploadTasks.clear();
                uploadedCount = 0;
                for (int i = 0; i < attachments.size(); i++) {
                    final String s = attachments.get(i);
                    // Entries shorter than four characters are skipped without being uploaded or
                    // counted.
                    if (s.length() < 4) continue;
                    // Remote entries count at once; for example [remote a.jpg, local b.mp4] counts
                    // 1 here and the upload of b.mp4 brings it to 2, equal to the size, which
                    // submits.
                    if (s.contains("http://") || s.contains("https://")) {
                        uploadedCount++;

                        // Remote entries whose text contains ".jpg" go to videoPics; every other
                        // remote entry goes to videos.
                        if (s.contains(".jpg") || s.equalsIgnoreCase(".png")) {
                            post.attachmentBean.videoPics.add(s);
                        } else {
                            post.attachmentBean.videos.add(s);
                        }
                        // When every entry is remote, the last one triggers submitPost
                        // synchronously inside this loop.
                        if (uploadedCount == attachments.size()) {
                            submitPost(post);
                        }
                        continue;
                    }
                    // The file name is the last path segment, and the object key is uploadDir +
                    // uploadFile + "_" + index + file name, so "/sdcard/a.mp4" at index 2 ends in
                    // "_2a.mp4"; the index keeps equal file names apart.
                    String[] split = s.split("/");
                    String fileName = split[split.length - 1];
                    //文件名处理start
                    final String objectKey = uploadDir + uploadFile + "_" + i + fileName;
                    Logger.i("successLocation", s);
                    ObjectMetadata objectMetadata = new ObjectMetadata();
                    // The content type is set only when a non-blank MIME type can be derived from
                    // the path; otherwise the metadata carries none.
                    String mIMEType = FileTypeUtil.getMIMETypeFromUrl(s);
                    Logger.d("mIMEType", "video-mIMEType:" + mIMEType);
                    if (!StringUtils.isBlank(mIMEType)) {
                        objectMetadata.setContentType(mIMEType);
                    }
                    // One resumable task per local file, kept in uploadTasks for this pass.
                    ResumableUploader task = new ResumableUploader(ossClient, bucketName, objectKey, s);
                    uploadTasks.add(task);
                    // Only a callback string equal to "success" counts as a finished upload; any
                    // other string is ignored.
                    task.resumableUpload("", objectMetadata, 0, fileName, null, new ResultCallback<String>() {
                        @Override
                        public void onError(String error) {
                            // A failed file shows the failure toast and does not raise
                            // uploadedCount, so no submission follows from this pass.
                            showUploadFailure();
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String s) {
                            // A file name containing ".jpg" gives a picRoot address in videoPics,
                            // otherwise a webRoot address in videos; picRoot "P" and key "K" give
                            // "P/K".
                            if (s.equals("success")) {
                                if (fileName.contains(".jpg")) {
                                    String successLocation = picRoot + "/" + objectKey;
                                    post.attachmentBean.videoPics.add(successLocation);
                                    Logger.i("successLocation", successLocation);
                                } else {
                                    String successLocation = webRoot + "/" + objectKey;
                                    post.attachmentBean.videos.add(successLocation);
                                    Logger.i("successLocation", successLocation);
                                }

                                // Callbacks may finish in any order, so addresses are appended in
                                // completion order, and whichever callback makes the count equal
                                // the list size submits.
                                uploadedCount++;
                                // 全部文件上传成功后发起爆料
                                if (uploadedCount == attachments.size()) {
                                    submitPost(post);
                                }
                                if (!fileName.contains(".jpg")) {
                                    task.cancelUpload();
                                }
                            }
                        }
                    });
                    // The task handle is recorded so cancelAll can cancel this upload.
                    OSSAsyncTask ossAsyncTask = task.getUploadTask();
                    asyncTasks.add(ossAsyncTask);
                }
            } catch (Exception ex) {
                // Any exception in the loop shows the failure toast; uploads already started
                // earlier in the loop are not cancelled here.
                showUploadFailure();
                ex.printStackTrace();
            }

        } else {
            // With no attachments the post is submitted at once with empty lists.
            submitPost(post);
        }
    }

    @Override
    public void start() {
        // If parameters were fetched before, the client is rebuilt from them right away. Newly
        // fetched parameters are applied to the client as soon as they arrive.
        if (uploadParams != null) {
            initOssClient(uploadParams);
        }

        HashMap<String, String> params = CommonUtils.getCommonParams();
        // The retry counter is reset before each signed request so earlier failures do not count
        // against this one.
        RequestManager.getInstance().retryCount = 0;
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/ossApi/getOssAccessTokenInfoDy", "/ossApi/getOssAccessTokenInfoDy", CommonUtils.getTokenParams(params.get("sid"), params.get("uid")), "", new ResultCallback<String>() {

            @Override
            public void onError(String error) {
                // On a failed credential fetch loading stops and the submit button stays disabled.
                if (fragment != null) {
                    fragment.setLoading(false);
                    fragment.setButtonEnabled(false);
                }
            }

            @Override
            public void onStart() {
                // The button is disabled while credentials load, so no upload can start with stale
                // or empty credentials.
                if (fragment != null) {
                    fragment.setLoading(true);
                    fragment.setButtonEnabled(false);
                }
            }

            @Override
            public void onSuccess(String content) {
                if (fragment != null) {
                    fragment.setLoading(false);
                    fragment.setButtonEnabled(false);
                }
                // An empty response is ignored; loading has already been turned off above.
                if (content != null && content.length() > 0) {
                    try {
                        JSONObject json = new JSONObject(content);
                        // Both success and msg keys are required; a response missing either is
                        // treated as an error.
                        if (json.has("success") && json.has("msg")) {
                            if (!json.optBoolean("success")) {
                                String msg = json.optString("msg");

                                // A token-invalid message only removes the cached app token and
                                // returns without calling onError; any other failure message calls
                                // onError.
                                if (CommonUtils.isTokenInvalid(msg)) {
                                    cache.remove("app_token");
                                } else {
                                    onError("");
                                }
                                return;
                            }
                            // If parsing info throws, uploadParams keeps its earlier value, which
                            // is then applied again below.
                            try {
                                String info = json.optString("info");
                                uploadParams = UploadParamsResponse.objectFromData(info);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            if (uploadParams != null) {
                                initOssClient(uploadParams);
                            }
                            // The roll message is fetched only after a successful credential
                            // response, with no refresh callback.
                            fetchTipOffMessages(null);
                        } else {
                            onError("");
                        }

                    } catch (Exception ex) {
                        onError("");
                        ex.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Cancels the pending call if not yet cancelled, the latest submission, and every recorded
     * storage task.
     */
    public void cancelAll() {
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
        }
        if (submitCall != null) {
            submitCall.cancel();
        }
        if (asyncTasks != null) {
            for (int i = 0; i < asyncTasks.size(); i++) {
                OSSAsyncTask ossAsyncTask = asyncTasks.get(i);
                ossAsyncTask.cancel();
            }
        }

    }

    /**
     * Errors are ignored here; the roll message is shown only when success is true and rollMsg is
     * not blank, and switchRoll of 0 and the two flags equal to 1 become the three boolean
     * arguments.
     */
    public void fetchTipOffMessages(final ResultCallback<JSONObject> refreshCallback) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        RequestManager.getInstance().retryCount = 0;
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/api/getTipOffMsgDy", "/api/getTipOffMsgDy", CommonUtils.getTokenParams(params.get("sid"), params.get("uid")), "", new ResultCallback<String>() {

            @Override
            public void onError(String error) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String content) {
                if (content != null && content.length() > 0) {
                    try {
                        JSONObject json = new JSONObject(content);
                        if (fragment != null) {
                            // getBoolean and getString throw when a key is missing, which skips
                            // the refresh callback through the catch below.
                            if (json.getBoolean("success") && !StringUtils.isBlank(json.getString("rollMsg"))) {
                                int location = json.optInt("isOpenGetLocation", 0);
                                int toReporter = json.optInt("isToUserReporter", 0);
                                fragment.showRollMessage(json.getString("rollMsg"), json.optInt("switchRoll") == 0, location == 1, toReporter == 1);
                            }
                        }
                        // The callback receives the whole JSON whether or not a roll message was
                        // shown.
                        if (refreshCallback != null)
                            refreshCallback.onSuccess(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * A null response changes nothing; otherwise every static credential and path field is
     * overwritten before the client is built.
     */
    public void initOssClient(UploadParamsResponse request) {
        if (request == null) return;
        ossEndpoint = request.endpoint;
        // When no endpoint is given but a region is, an https endpoint is built from the region
        // name.
        if (StringUtils.isEmpty(ossEndpoint) && !StringUtils.isEmpty(request.region)) {
            ossEndpoint = "https://" + request.region + ".aliyuncs.com";
        }
        accessKeyId = request.accessKeyId;
        accessKeySecret = request.accessKeySecret;
        bucketName = request.bucket;
        uploadDir = request.uploadDir;
        uploadFile = request.uploadFile;
        webRoot = request.webRoot;
        picRoot = request.picRoot;
        stsToken = request.stsToken;
        callbackBody = request.callbackBody;
        try {
            // Temporary credentials combine key id, secret and token; the client's user-agent mark
            // is the device user agent.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, stsToken);
            OSSLog.disableLog(); //这行代码如果想在控制台查看日志的话, 请注释掉这行
            ClientConfiguration conf = new ClientConfiguration();
            String ua = DeviceInfo.getUserAgent();
            conf.setUserAgentMark(ua);

            ossClient = new OSSClient(ReaderApplication.getInstace(), ossEndpoint, credentialProvider, conf);
        } catch (Exception ex) {
            // If building the client throws, the failure toast shows and the previous client
            // remains, though the static fields above already hold the new values.
            showUploadFailure();
        }
    }

    /**
     * Cancels the fragment's loading dialog when one exists, then shows the upload-fail toast.
     */
    public void showUploadFailure() {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.cancel();
        }
        ToastUtils.show(ReaderApplication.getInstace().getString(R.string.upload_fail));
    }


    /**
     * Uploads each local file with a single put-object call; a type equal to "picture" puts every
     * address into pics, while any other type sorts by ".jpg" into videoPics or videos.
     */
    public void uploadAttachments(final BaoliaoPostBean post, final ArrayList<String> attachments, String type) {
        if (accessKeyId == null || accessKeyId.length() <= 0) {
            fragment.setButtonEnabled(true);
            fragment.setLoading(false);
            return;
        }
        post.attachmentBean = new BaoliaoPostBean.AttachmentBean();
        post.attachmentBean.pics = new ArrayList<>();
        post.attachmentBean.videos = new ArrayList<>();
        post.attachmentBean.videoPics = new ArrayList<>();
        // Only the count is reset here; no task list is kept for this path.
        uploadedCount = 0;
        if (attachments != null && attachments.size() > 0) {
            try {
                for (int i = 0; i < attachments.size(); i++) {
                    final String s = attachments.get(i);
                    if (s.length() < 4) continue;
                    String[] split = s.split("/");
                    String fileName = split[split.length - 1];
                    //文件名处理start
                    final String objectKey = uploadDir + uploadFile + "_" + i + fileName;
                    // Remote entries count at once and, when all entries are remote, the last one
                    // submits inside the loop.
                    if (s.contains("http://") || s.contains("https://")) {
                        uploadedCount++;
                        if ("picture".equalsIgnoreCase(type)) {
                            post.attachmentBean.pics.add(s);
                        } else {
                            if (s.contains(".jpg") || s.equalsIgnoreCase(".png")) {
                                post.attachmentBean.videoPics.add(s);
                            } else {
                                post.attachmentBean.videos.add(s);
                            }
                        }
                        if (uploadedCount == attachments.size()) {
                            submitPost(post);
                        }
                        continue;
                    }
                    // The storage folder argument is "pic" when type contains "pic" and "video"
                    // otherwise; a null type with a local file throws here and the catch below
                    // shows the failure.
                    PutObjectUtils instance = PutObjectUtils.getInstance(ossClient, bucketName);
                    String dir = type.contains("pic") ? "pic" : "video";
                    instance.upload("tipOff", dir, callbackBody, objectKey, s, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            try {
                                // The count rises before the address is added, so an exception
                                // while adding still counts toward submission.
                                uploadedCount++;
                                if ("picture".equalsIgnoreCase(type)) {
                                    post.attachmentBean.pics.add(picRoot + "/" + objectKey);
                                } else {
                                    if (fileName.contains(".jpg")) {
                                        post.attachmentBean.videoPics.add(picRoot + "/" + objectKey);
                                    } else {
                                        post.attachmentBean.videos.add(webRoot + "/" + objectKey);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The completion that makes the count equal the list size submits, for
                            // example the second of two local files.
                            if (uploadedCount == attachments.size()) {
                                submitPost(post);
                            }

                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            // A failed upload shows the failure toast without counting, so this
                            // pass does not submit.
                            showUploadFailure();
                        }
                    }, new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            // Progress is only logged.
                            Logger.v("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        }
                    });
                }
            } catch (Exception ex) {
                showUploadFailure();
                ex.printStackTrace();
            }

        } else {
            submitPost(post);
        }
    }

    /**
     * Fixed URL passed as the request URL of the create call; signing uses the path combined with
     * the token string instead.
     */
    private String getTipOffUrl() {
        return "https://h5.portal.example/api/tipOffDy";
    }

    /**
     * Fixed URL for the modify call; its path must match the one used to build the modify
     * signature.
     */
    private String getModifyTipOffUrl() {
        return "https://h5.portal.example/api/modiifyTipOff";
    }

}
