/*
 * Submits a tip-off post with optional file attachments. start() fetches object-storage upload
 * parameters, uploadFiles() sends each local file to the OSS bucket and collects the resulting
 * URLs, and submit() signs and posts the form once every accepted file has uploaded. The OSS
 * settings live in static fields that configOss() overwrites, so all instances share the last
 * configuration, while each instance uses its own oss client built from them. Upload and submit
 * failures mostly end in the same pair of EventBus text events from notifyUploadFailed(). The
 * modify flag switches both the signed path and the submit URL between creating a tip-off and
 * changing the one named by tipOffId.
 */
package com.raltetix.news.qinghairb.baoliao;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.EventMessages.HiddenTextEvent;
import com.raltetix.news.qinghairb.common.EventMessages.ShowTextEvent;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager3;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.aliyun.ResumableUploader;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.home.model.BaoliaoPostBean;
import com.raltetix.news.qinghairb.home.model.BaoliaoResponse;
import com.raltetix.news.qinghairb.home.model.UploadParamsResponse;
import com.raltetix.news.qinghairb.util.AttachmentUtil;
import com.raltetix.news.qinghairb.util.FileTypeUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.founder.common.theme.Logger;
import com.google.gson.Gson;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaoliaoPresenter implements BasePresenter {
    private CacheManager cache;
    private OSS oss;
    private Call tokenCall;
    private Call postCall;
    private UploadParamsResponse uploadParams;
    private ApiService baoliaoService;
    /**
     * Shared by every instance and rewritten on each configOss() call; uploadDir and uploadFile
     * form the object key prefix in uploadFiles(), and webRoot and picRoot prefix the resulting
     * URLs.
     */
    private static String endpoint = "";
    private static String accessKeyId = "";
    private static String accessKeySecret = "";
    private static String bucket = "";
    private static String uploadDir = "";
    private static String uploadFile = "";
    private static String webRoot = "";
    private static String picRoot = "";
    private static String stsToken = "";
    private static String callbackBody = "";
    /**
     * Holds the uploaders of the latest uploadFiles() call and is cleared at its start, while
     * asyncTasks is never cleared here and keeps growing across calls, so cancelRequests() reaches
     * every task started.
     */
    List<ResumableUploader> uploaders = new ArrayList<>();
    List<OSSAsyncTask> asyncTasks = new ArrayList<>();
    public String tipOffId = "";//爆料id
    public int classifyId = 0;//爆料分类id
    /**
     * When true, submit() signs and posts to the modify endpoint, adds tipOffId to the signed
     * string and sends it as the id parameter.
     */
    public boolean modify;
    public BaoliaoPresenter(){
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    // Loads the OSS upload credentials
    @Override
    public void start() {
        // Cached parameters from an earlier start() let uploads work at once; the fresh fetch
        // below then only stores the new parameters without rebuilding the client.
        boolean configured = false;
        if(uploadParams != null){
            configOss(uploadParams);
            configured = true;
        }

        HashMap<String,String> userInfo = CommonUtils.getCommonParams();
        String tokenUrl = "/ossApi/getOssAccessTokenInfoDy";
        // Resets the shared RequestManager retry counter before this request is made.
        RequestManager.getInstance().retryCount = 0;
        // Copied into a final local because the anonymous callback can only capture effectively
        // final values, and configured is reassigned above.
        final boolean ossConfigured = configured;
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + tokenUrl, tokenUrl, CommonUtils.getTokenParams(userInfo.get("sid"),userInfo.get("uid")), "", new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                if (response!=null && response.length() > 0) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        // A body lacking either key counts as an error, but onError here is this
                        // callback's own empty method, so nothing reaches the UI.
                        if(jObject.has("success") && jObject.has("msg")) {
                            boolean success = jObject.optBoolean("success");
                            if (success) {
                                try {
                                    String info = jObject.optString("info");
                                    // A parse failure is only printed and leaves uploadParams as
                                    // it was; if it is still null, configOss() returns at once.
                                    uploadParams = UploadParamsResponse.objectFromData(info);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                // Only a fetch that follows a start() without cached parameters
                                // builds the client; otherwise the new parameters are kept for the
                                // next start().
                                if(!ossConfigured) {
                                    configOss(uploadParams);
                                }
                                return;
                            }
                            // An invalid-token message drops the cached "app_token" entry; no
                            // retry is made from here.
                            String msg = jObject.optString("msg");
                            if(CommonUtils.isTokenInvalid(msg))
                                cache.remove("app_token");
                            else
                                onError("");
                            return;
                        }
                        onError("");

                    } catch (Exception e) {
                        onError("");
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Cancelling postCall makes its failure callback skip notifyUploadFailed(), and every OSS task
     * started by uploadFiles() is cancelled in order.
     */
    public void cancelRequests(){
        if(tokenCall !=null && !tokenCall.isCanceled()){
            tokenCall.cancel();
        }

        if(postCall != null ){
            postCall.cancel();
        }

        if(asyncTasks != null){
            for(int i =0; i < asyncTasks.size(); i ++ ){
                asyncTasks.get(i).cancel();
            }
        }
    }
    /**
     * Copies the parameters into the static fields, then builds an OSS client with STS credentials
     * from them; a null argument leaves all fields and the client unchanged.
     */
    public void configOss(UploadParamsResponse params){
        if(params == null)
            return;

        endpoint = params.endpoint;
        if(StringUtils.isBlank(endpoint) && !StringUtils.isBlank(params.region))
            endpoint = "https://" + params.region + ".aliyuncs.com";

        accessKeyId = params.accessKeyId;
        accessKeySecret = params.accessKeySecret;
        bucket = params.bucket;
        uploadDir = params.uploadDir;
        uploadFile = params.uploadFile;
        webRoot = params.webRoot;
        picRoot = params.picRoot;
        stsToken = params.stsToken;
        callbackBody = params.callbackBody;


        try {
            OSSStsTokenCredentialProvider ossCredentialProvider
                    = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, stsToken);
            // Turns off OSS SDK logging before the client is created.
            OSSLog.disableLog();
            ClientConfiguration conf = new ClientConfiguration();
            conf.setUserAgentMark(DeviceInfo.getUserAgent());
            oss = new OSSClient(ReaderApplication.getInstace(), endpoint, ossCredentialProvider, conf);

        }catch (Exception e){
            // A failed client build is shown as an upload failure, and the previous oss client, if
            // any, stays in place.
            notifyUploadFailed();
        }
    }

    /**
     * 上传失败重置UI
     */
    public void notifyUploadFailed(){
        EventBus.getDefault().post(new ShowTextEvent(true, ReaderApplication.getInstace().getResources().getString(R.string.upload_fail), false));
        EventBus.getDefault().post(new HiddenTextEvent(true, ReaderApplication.getInstace().getResources().getString(R.string.upload_fail), false));
    }

    /**
     * Replaces the attachment lists of postData, starts one resumable upload per path of at least
     * 4 characters and calls submit() once the last of them succeeds; a null or empty list submits
     * straight away. configOss() must have run, as each uploader takes the current oss client,
     * bucket and key prefix.
     */
    public void uploadFiles(BaoliaoPostBean postData, ArrayList<String> filePaths, String type) {
        postData.attachmentBean = new BaoliaoPostBean.AttachmentBean();
        postData.attachmentBean.pics = new ArrayList<>();
        postData.attachmentBean.videos = new ArrayList<>();
        postData.attachmentBean.videoPics = new ArrayList<>();
        if (filePaths != null && filePaths.size() > 0) {
            uploaders.clear();
            // Counts the paths that will be uploaded with the same length test as the loop, so
            // total equals the number of uploads; e.g. ["a", "/s/b.jpg", "/s/c.mp4"] gives total
            // 2.
            int accepted = 0;
            for (String p : filePaths) {
                if (p.length() >= 4) accepted++;
            }
            final int total = accepted;
            // Shared by all callbacks of this call; incrementAndGet() keeps the count correct if
            // callbacks arrive on different threads.
            final AtomicInteger finished = new AtomicInteger();
            for (int i = 0; i < filePaths.size(); i ++) {
                String filePath = filePaths.get(i);
                String fileName;
                String objectKey = null;
                if (filePath.length() >= 4) {
                    String[] temp = filePath.split("/");
                    fileName = temp[temp.length - 1];
                    // The key uses the list index, not the accepted count, so "/s/b.jpg" at index
                    // 1 becomes uploadDir + uploadFile + "_1b.jpg", and two files with the same
                    // name still get distinct keys.
                    objectKey = uploadDir + uploadFile + "_" + i + fileName;
                } else {
                    continue;
                }

                Logger.i("successLocation",filePath);
                ObjectMetadata metadata = new ObjectMetadata();
                // The content type is set only when a MIME type can be derived from the path;
                // otherwise the metadata carries none.
                String mIMEType = FileTypeUtil.getMIMETypeFromUrl(filePath);

                Logger.d("mIMEType","video-mIMEType:" + mIMEType);
                if (!StringUtils.isEmpty(mIMEType))
                    metadata.setContentType( mIMEType);


                final String objectKeyFinal = objectKey;
                final ResumableUploader uploader = new ResumableUploader(oss, bucket, objectKey, filePath);
                uploaders.add(uploader);
                // Each file reports on its own; a file that ends in onError never adds to
                // finished, so the count cannot reach total and the post is not submitted, while
                // the other uploads keep running.
                uploader.resumableUpload("", metadata, 0.0f, fileName, null, new ResultCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String res) {
                        // Any result other than "success" is ignored and also leaves the count
                        // short of total.
                        if(res.equals("success")) {
                            // Names containing ".jpg" go to videoPics under picRoot and every
                            // other file goes to videos under webRoot, so pics stays empty; e.g.
                            // key k with picRoot P gives "P/k".
                            if(fileName.contains(".jpg")) {
                                String imageUrl = picRoot + "/" + objectKeyFinal;
                                postData.attachmentBean.videoPics.add(imageUrl);
                                Logger.i("successLocation", imageUrl);
                            } else {
                                String videoUrl = webRoot + "/" + objectKeyFinal;
                                postData.attachmentBean.videos.add(videoUrl);//视屏地址
                                Logger.i("successLocation", videoUrl);
                            }
                            // The post is submitted once, after every accepted file has uploaded.
                            if(finished.incrementAndGet() == total){//全部上传完后再提交数据
                                submit(postData);
                            }
                            // Runs after the possible submit(), so the last upload's URL is
                            // already in the attachment lists before cancelUpload() is called on a
                            // finished non-jpg upload.
                            if(!fileName.contains(".jpg")){
                                uploader.cancelUpload();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        notifyUploadFailed();
                    }
                });

                // Kept in asyncTasks so cancelRequests() can cancel it.
                OSSAsyncTask task = uploader.getUploadTask();
                asyncTasks.add(task);
            }
        } else {
            // With no files the post goes out at once with empty picture and video lists.
            submit(postData);
        }
    }

    /**
     * Serialises the attachments, fetches an app token, signs the form with it and posts it, then
     * reports the outcome through EventBus and the reminder manager.
     */
    private void submit(final BaoliaoPostBean postData){
        // Done before the token fetch because attachment is part of both the signed string and the
        // form.
        postData.attachment = AttachmentUtil.toAttachmentString(postData.attachmentBean);
        if(baoliaoService == null){
            baoliaoService = ApiFactory.create(ApiService.class);
        }

        // The token string given to onSuccess feeds the signing key and is also passed as a
        // request header.
        RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // Read once, so the nonce and timeStamp used for signing and headers, and the
                // nonce later used for decryption, all come from this same map.
                final HashMap<String, String> userInfo = CommonUtils.getCommonParams();
                postData.sid = userInfo.get("sid");
                postData.userID = userInfo.get("uid");
                postData.deviceID = userInfo.get("deviceID");
                postData.source = userInfo.get("source");

                final String tenant = userInfo.get("tenant");
                final String nonce = userInfo.get("nonce");
                final String timeStamp = userInfo.get("timeStamp");


                String sign = null;
                try {
                    String ciHuiLuUrl = "/api/tipOffDy";
                    String param = "";
                    // In modify mode both the signed path and the signed values change: tipOffId
                    // is inserted between resVersion and userID.
                    if(modify) {
                        ciHuiLuUrl = "/api/modiifyTipOff";
                        param = "" + tipOffId;
                    }
                    String url = StringUtils.getSignKey(response,ciHuiLuUrl);

                    // Plain string concatenation, so a null field adds "null" and any change in
                    // order or content changes the signature.
                    String orignal = tenant+nonce+timeStamp+userInfo.get("version")+userInfo.get("appVersion")+userInfo.get("resVersion")+param+postData.userID+postData.userName+postData.phone+postData.topic+postData.content+postData.attachment+userInfo.get("deviceID")+userInfo.get("source");

                    sign = RequestSigner.sign(url,orignal);

                }catch (GeneralSecurityException e){
                    // If signing throws, sign stays null and the request is still built and sent
                    // with it.
                    e.printStackTrace();
                }

                postData.sign = sign;
                HashMap<String, String> requestParams = new HashMap<>();
                requestParams.put("attachment", postData.attachment);
                requestParams.put("content", postData.content);
                requestParams.put("deviceID", postData.deviceID);
                requestParams.put("phone", postData.phone);
                requestParams.put("sid", postData.sid);
                // id is sent only when modifying; classifyID is always sent, as "0" when no
                // category was set.
                if(modify)
                {
                    requestParams.put("id", tipOffId);
                }

                requestParams.put("classifyID", "" + classifyId);
                requestParams.put("sign", postData.sign);
                requestParams.put("source", postData.source);
                requestParams.put("topic", postData.topic);
                requestParams.put("userID", postData.userID);
                requestParams.put("userName", postData.userName);

                String jsonSrc = StringUtils.getSign(null, requestParams);
                // Stored in postCall so cancelRequests() can cancel it and the callbacks can check
                // isCanceled().
                postCall = baoliaoService.postWithHeaders(jsonSrc, getSubmitUrl(), requestParams, userInfo.get("tenant"),response,userInfo.get("timeStamp"),userInfo.get("nonce"),userInfo.get("version"), DeviceInfo.getUserAgent());

                postCall.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A cancelled call ends silently; only other failures reset the UI.
                        if(!call.isCanceled())
                            notifyUploadFailed();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {

                        try {
                            // A null body is reported as a failed upload.
                            if (response.body() == null) {
                                notifyUploadFailed();
                                return;
                            }
                            String responseString = response.body().toString();
                            // Decrypted with the nonce and device ID captured when the request was
                            // signed.
                            responseString = StringUtils.decrypt(nonce, userInfo.get("deviceID"), responseString);
                                JSONObject jObject = new JSONObject(responseString);
                                // getBoolean throws if success is missing; like other JSON errors
                                // this is only printed and no event is posted.
                                boolean success = jObject.getBoolean("success");

                                if(success) {
                                    if (!postCall.isCanceled()) {
                                        BaoliaoResponse baoliaoResponse = new BaoliaoResponse();
                                        baoliaoResponse.msg = "";
                                        baoliaoResponse.success = success;
                                        Gson g = new Gson();
                                        g.toJson(baoliaoResponse);
                                    }

                                    // Success shows the submit text, then shows and removes the
                                    // "tipOff" reminder task.
                                    EventBus.getDefault().post(new ShowTextEvent(true, ReaderApplication.getInstace().getResources().getString(R.string.ask_submint_success), true));
                                    ReminderManager3.getInstance().showNotice("tipOff", "提交成功");
                                    ReminderManager3.getInstance().removeTask("tipOff");

                                } else {
                                    if (!postCall.isCanceled()) {
                                        // The hide event is posted sticky, so subscribers that
                                        // register later still receive it; nothing is posted if
                                        // the call was cancelled.
                                        EventBus.getDefault().postSticky(new HiddenTextEvent(true, ReaderApplication.getInstace().getResources().getString(R.string.base_upload_fail), false));
                                        notifyUploadFailed();
                                    }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onError(String error) {
                // postCall is null before the first post, so a token failure on the first submit
                // is always shown.
                if(postCall == null || !postCall.isCanceled())
                    notifyUploadFailed();
            }
        });
    }

    /**
     * Returns the endpoint whose path matches the one signed in submit(): the modify endpoint in
     * modify mode, otherwise the create endpoint.
     */
    private String getSubmitUrl() {
        if(modify){
            return "https://h5.portal.example/api/modiifyTipOff";
        }else {
            return "https://h5.portal.example/api/tipOffDy";
        }
    }
}
