/*
 * Uploads a social post's or a topic discussion's files to Alibaba Cloud OSS and then submits the
 * post or discussion; it also uploads photos through LoginManager with retries and compresses
 * photos one at a time. Upload settings come from a signed request whose response fills static
 * connection fields and builds an OSS client with STS credentials, and the two file-upload methods
 * give a failure notice while that client is missing. In one upload call every file starts its own
 * resumable upload. The cover's callback records its address, and the video's callback waits for
 * the other uploads, then builds and sends the submission. Compression walks one map iterator
 * entry by entry, with each step started from the previous step's result, shares compressedPaths,
 * ready and allCompressed, and hands over the full map once its size matches the input.
 */
package com.raltetix.news.qinghairb.topic.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.LoginManager;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager3;
import com.raltetix.news.qinghairb.core.aliyun.ResumableUploader;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.model.UploadParamsResponse;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.socialHub.SocialHelper;
import com.raltetix.news.qinghairb.socialHub.bean.CreatSocialPostBean;
import com.raltetix.news.qinghairb.socialHub.presenter.SocialCirclePresenter2;
import com.raltetix.news.qinghairb.topic.view.TopicDetailView;
import com.raltetix.news.qinghairb.topic.view.UploadListener;
import com.raltetix.news.qinghairb.topic.view.UploadProgressListener;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicBean;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.FileTypeUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.founder.common.theme.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Results reach callers through default-EventBus events, ReminderManager3 notices,
 * UploadProgressListener and UploadListener. Connection settings are static, while the client,
 * upload lists and compression state belong to each instance.
 */
public class OssUploader {

    /**
     * Static, so the settings from the latest initClient call on any instance apply to every
     * instance; they stay empty strings until such a call.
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

    private Context context;
    /**
     * Uploaders started by the current uploadImagesForPost or uploadFilesForDiscuss call. Each
     * such call clears the list first, and the video's callback blocks on the others in it.
     */
    List<ResumableUploader> pendingUploads = new ArrayList<>();
    /**
     * Set only when compressedPaths reaches the input's size. While it is true, the start methods
     * and the chain begin no further step, until compressImages or compressImagesMap resets it.
     */
    private boolean allCompressed = false;//表示所有图片是否完成了压缩
    /**
     * False while one image is in flight. The start methods begin a chain only when it is true, so
     * a second start cannot run beside a step in progress.
     */
    private boolean ready = true;//表示当前压缩的操作是否完成

    /**
     * Maps each input key to its compressed file path, or to the original path when that path was
     * empty, remote or failed. A batch is complete when its size equals the input's size, so
     * exactly one entry per key is needed.
     */
    public LinkedHashMap<String, String> compressedPaths = new LinkedHashMap<>();
    /**
     * Last settings parsed from the server, reused by later fetchUploadParams calls. It is null on
     * a new instance, so the fetch started by a constructor always waits for the response.
     */
    private UploadParamsResponse uploadParams;

    /**
     * Null until initClient builds it. Both file-upload methods show the failure notice and return
     * while it is null.
     */
    private OSS ossClient;
    private CacheManager cache;

    //上传
    List<OSSAsyncTask> asyncTasks = new ArrayList<>();// 存放断点续传任务，用于中途取消
    private UploadProgressListener progressListener;

    private boolean uploading = false;

    private String attachJson = "";
    /**
     * Written by the cover's callback and read by the video's callback after that callback has
     * waited on the other uploads.
     */
    private String coverUrl = "";

    /**
     * Copied onto the TopicBean and the TopicDetailPresenter in uploadFilesForDiscuss, so it must
     * be set before that method is called.
     */
    public String discussId = "";

    public void initClient(UploadParamsResponse paramsResponse) {
        if (paramsResponse == null) {
            return;
        }
        endpoint = paramsResponse.endpoint;
        if (StringUtils.isBlank(endpoint) && !StringUtils.isBlank(paramsResponse.region)) {
            endpoint = "https://" + paramsResponse.region + ".aliyuncs.com";
        }
        accessKeyId = paramsResponse.accessKeyId;
        accessKeySecret = paramsResponse.accessKeySecret;
        bucket = paramsResponse.bucket;
        uploadDir = paramsResponse.uploadDir;//客户端上传地址
        uploadFile = paramsResponse.uploadFile;
        webRoot = paramsResponse.webRoot;//播放地址
        picRoot = paramsResponse.picRoot;//图片地址
        stsToken = paramsResponse.stsToken;
        callbackBody = paramsResponse.callbackBody;

        // If building the client throws, ossClient keeps its earlier value (null on a first call),
        // and the user sees the upload-failure notice.
        try {
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                    accessKeyId, accessKeySecret, stsToken);
            OSSLog.disableLog(); //这个开启会支持写入手机sd卡中的日志文件
            //该配置类如果不设置，会有默认配置，具体可看该类
            ClientConfiguration conf = new ClientConfiguration();
            conf.setUserAgentMark(DeviceInfo.getUserAgent());
            // The client is bound to the application context, not to the context given to the
            // constructor.
            ossClient = new OSSClient(ReaderApplication.getInstace(), endpoint, credentialProvider, conf);
        } catch (Exception ex) {
            notifyUploadFail();
        }
    }

    /**
     * If cached parameters exist, the client is built from them right away and the request below
     * only refreshes the cache. Without a cache, the client is built once the response arrives, so
     * uploads started before then, or after the request failed, find no client and fail with a notice.
     */
    public void fetchUploadParams() {
        boolean hasLocalUploadParams = false;
        if (uploadParams != null) {
            initClient(uploadParams);
            hasLocalUploadParams = true;
        }
        HashMap<String, String> params = CommonUtils.getCommonParams();
        // Copied into an effectively final local so that the anonymous callback can read it.
        boolean finalHasLocalUploadParams = hasLocalUploadParams;
        // Resets the retry counter of the shared RequestManager before this request is sent.
        RequestManager.getInstance().retryCount = 0;
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + "/ossApi/getOssAccessTokenInfoDy", "/ossApi/getOssAccessTokenInfoDy", CommonUtils.getTokenParams(params.get("sid"), params.get("uid")), "",
                new ResultCallback<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        // A null or empty body is ignored: no client is built and no notice is
                        // shown.
                        if (response != null && response.length() > 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A body that lacks either "success" or "msg" is treated as an
                                // error and shows the failure notice.
                                if (jsonObject.has("success") && jsonObject.has("msg")) {
                                    if (jsonObject.optBoolean("success")) {
                                        try {
                                            String info = jsonObject.optString("info");
                                            // If parsing throws, uploadParams keeps its earlier
                                            // value; when nothing was cached before, initClient
                                            // then receives null and returns at once.
                                            uploadParams = UploadParamsResponse.objectFromData(info);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (!finalHasLocalUploadParams) {
                                            initClient(uploadParams);
                                        }
                                    } else {
                                        String msg = jsonObject.optString("msg");
                                        // An invalid-token message removes the stored "app_token"
                                        // and shows no notice; any other failure message goes
                                        // through onError and shows the notice.
                                        if (CommonUtils.isTokenInvalid(msg)) {
                                            cache.remove("app_token");

                                        } else {
                                            onError("");
                                        }
                                    }
                                } else {
                                    onError("");
                                }
                            } catch (Exception e) {
                                // Malformed JSON also goes through onError, so the user sees the
                                // failure notice.
                                onError("");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        notifyUploadFail();
                    }
                });
    }

    /**
     * Keeps the progress listener that photo uploads and compression report to. The settings
     * request starts at once, so ossClient stays null until its response arrives.
     */
    public OssUploader(Context context, UploadProgressListener progressListener, ResultCallback callback) {
        this.context = context;
        this.progressListener = progressListener;
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
        fetchUploadParams();
    }

    /**
     * Leaves progressListener null. Photo-upload progress and compression results are then never
     * reported, because every report checks the listener first.
     */
    public OssUploader(Context context, ResultCallback callback) {
        this.context = context;
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
        fetchUploadParams();
    }

    public void notifyUploadFail() {
        // Posts a show event and a hide event, both carrying the upload-failure string resource.
        EventBus.getDefault().post(new EventMessages.ShowTextEvent(true, ReaderApplication.getInstace().getResources().getString(R.string.upload_fail),false));
        EventBus.getDefault().post(new EventMessages.HiddenTextEvent(true, ReaderApplication.getInstace().getResources().getString(R.string.upload_fail),false));
    }

    /**
     * 上传视频及封面，视频上传完成后发布帖子
     */
    public void uploadImagesForPost(String reminderId, String socialId, String socialContent, String uid, CreatSocialPostBean creatSocialPostBean, ArrayList<String> imgPaths) {
        // A null or empty list does nothing, not even a notice.
        if (imgPaths != null && imgPaths.size() > 0) {
            // Without the upload settings there is no client to upload with.
            if (ossClient == null) {
                notifyUploadFail();
                return;
            }
            pendingUploads.clear();
            // A cover from an earlier call is not this post's cover.
            coverUrl = "";
                // Every file starts uploading inside this loop, so the files upload side by side.
                // Because the index i goes into the object name, two files with the same name in
                // one call get distinct objects.
                for (int i = 0; i < imgPaths.size(); i++) {

                final String localPath = imgPaths.get(i);
                // Paths shorter than four characters are skipped, but i still counts them, so
                // later object names keep their position in the list.
                if (localPath.length() >= 4) {
                    String[] localPaths = localPath.split("/");
                    String fileName = localPaths[localPaths.length - 1];
                    // Parts are joined with no separator: uploadDir "d/", uploadFile "f", i 1 and
                    // file name "v.mp4" give "d/f_1v.mp4".
                    String objectName = uploadDir + uploadFile + "_" + i + fileName;

                    final String fileNameF = fileName;
                    final String objectNameF = objectName;
                    Logger.i("successTopicLocation", localPath);
                    ObjectMetadata meta = new ObjectMetadata();
                    String mIMEType = FileTypeUtil.getMIMETypeFromUrl(localPath);
                    Logger.d("mIMEType", "video-mIMEType:" + mIMEType);

                    // Without a known MIME type, the metadata carries no content type.
                    if (!StringUtils.isEmpty(mIMEType)) {
                        meta.setContentType(mIMEType);
                    }


                    final ResumableUploader resumableUploader = new ResumableUploader(ossClient, bucket, objectName, localPath);
                    // Registered so that the video's callback can find and wait on this upload.
                    pendingUploads.add(resumableUploader);
                    resumableUploader.resumableUpload("", meta, 0.0f, fileName, null, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // Only the result text "success" counts. Any other text leaves this
                            // file unrecorded and, for the video, sends no post.
                            if (data.equals("success")) {

                                // A file name containing ".jpg" is handled as the cover; any other
                                // file is handled as the video and leads to the post.
                                if (fileNameF.contains(".jpg")) {
                                    // Example: picRoot "p" and object name "d/f_0c.jpg" give
                                    // "p/d/f_0c.jpg".
                                    String path = picRoot + "/" + objectNameF;
                                    coverUrl = path;
                                    Logger.i("successTopicLocation", path);
                                } else {
                                    String path = webRoot + "/" + objectNameF;
                                    Logger.i("successTopicLocation", path);
                                    // The cover uploads beside the video: once it has finished,
                                    // coverUrl holds its address (empty when this post has none).
                                    waitForOtherUploads(resumableUploader);
                                    attachJson = "[{\"src\":\"" + path + "\",\"pic\":\"" + coverUrl + "\"}]";
                                    SocialHelper socialHelper = new SocialHelper();
                                    // buildVideoJson receives the video address, the cover
                                    // address, the content, the social id and the uid; its result
                                    // is what goes on the post bean.
                                    attachJson = socialHelper.buildVideoJson(path, coverUrl,socialContent, socialId, uid);
                                }
                                //视频上传完成，提交到服务器
                                if (!fileNameF.contains(".jpg")) {
                                    creatSocialPostBean.attach = attachJson;
                                    creatSocialPostBean.attachType = "2";
                                    SocialCirclePresenter2 socialCirclePresenter = new SocialCirclePresenter2(ReaderApplication.getInstace());
                                    socialCirclePresenter.createPost(new ResultCallback<String>() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(String s) {
                                            // On success the reminder gets a flag event and a
                                            // "submitted" notice, its task is removed, and
                                            // uploadListener, if set, is told last.
                                            EventBus.getDefault().post(new EventMessages.FlagTextFlagEvent(true, reminderId, true));
                                            ReminderManager3.getInstance().showNotice(reminderId, "提交成功");//起个通知
                                            ReminderManager3.getInstance().removeTask(reminderId);

                                            if (uploadListener!=null){
                                                uploadListener.onUploadSuccess();
                                            }
                                        }

                                        @Override
                                        public void onError(String s) {
                                            // A failed post shows a notice and removes the
                                            // reminder task, but it posts no failure event and
                                            // does not tell uploadListener.
                                            ReminderManager3.getInstance().showNotice(reminderId, "上传失败");
                                            ReminderManager3.getInstance().removeTask(reminderId);
                                        }
                                    }, creatSocialPostBean);
                                    // Runs right after createPost has been called, not after its
                                    // result arrives.
                                    resumableUploader.cancelUpload();
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // A failure of any file, cover or video, shows a notice and removes
                            // the reminder task; nothing here stops the other files' uploads.
                            ReminderManager3.getInstance().showNotice(reminderId, "上传失败");
                            ReminderManager3.getInstance().removeTask(reminderId);
                        }

                        @Override
                        public void onStart() {

                        }
                    });

                    // The task is fetched after the upload has started and is kept so that
                    // cancelUploads can cancel it.
                    final OSSAsyncTask uploadTask = resumableUploader.getUploadTask();
                    asyncTasks.add(uploadTask);
                }
            }
        }
    }

    /**
     * 上传话题讨论的视频及封面，视频上传完成后提交讨论
     */
    public void uploadFilesForDiscuss(String reminderId, String topicId, String uid, String discussContent, String publishStatus, ArrayList<String> filePaths) {
        // The bean is filled before any upload starts. All file callbacks of this call share it
        // and add the cover and video addresses to it.
        TopicBean topicBean = new TopicBean();
        topicBean.setTopicID(topicId);
        topicBean.discussID = discussId;
        topicBean.setDiscussContent(discussContent);
        topicBean.setUid(uid);
        topicBean.setPublishstatus(publishStatus);
        // A null or empty list sends nothing, so the filled bean is never submitted.
        if (filePaths != null && filePaths.size() > 0) {
            // Without the upload settings there is no client to upload with.
            if (ossClient == null) {
                notifyUploadFail();
                return;
            }
            pendingUploads.clear();
            for (int i = 0; i < filePaths.size(); i++) {

                final String localPath = filePaths.get(i);
                if (localPath.length() >= 4) {
                    String[] localPaths = localPath.split("/");
                    final String fileNameF = localPaths[localPaths.length - 1];
                    // The object name follows the same rule as for posts: uploadDir, uploadFile,
                    // "_", the list index, then the file name.
                    final String objectNameF = uploadDir + uploadFile + "_" + i + fileNameF;
                    Logger.i("successTopicLocation", localPath);
                    ObjectMetadata meta = new ObjectMetadata();
                    String mIMEType = FileTypeUtil.getMIMETypeFromUrl(localPath);
                    Logger.d("mIMEType", "video-mIMEType:" + mIMEType);

                    if (!StringUtils.isEmpty(mIMEType)) {
                        meta.setContentType(mIMEType);
                    }

                    final ResumableUploader resumableUploader = new ResumableUploader(ossClient, bucket, objectNameF, localPath);
                    pendingUploads.add(resumableUploader);
                    resumableUploader.resumableUpload("", meta, 0.0f, fileNameF, null, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (data.equals("success")) {

                                if (fileNameF.contains(".jpg")) {
                                    String path = picRoot + "/" + objectNameF;
                                    Logger.i("successTopicLocation", path);
                                    // The cover's address goes on the bean as its video picture,
                                    // where the video's callback reads it after waiting.
                                    topicBean.setVideoPics(path);
                                } else {
                                    String path = webRoot + "/" + objectNameF;
                                    Logger.i("successTopicLocation", path);
                                    topicBean.setVideos(path);
                                }
                                //视频上传完成，提交到服务器
                                if (!fileNameF.contains(".jpg")) {
                                    // The cover uploads beside the video; the discussion waits
                                    // until its address is on the bean.
                                    waitForOtherUploads(resumableUploader);
                                    // A new presenter with an empty view is built for each
                                    // submission; only the callback below reports the outcome.
                                    TopicDetailPresenter topicPublishPresenter = new TopicDetailPresenter(new TopicDetailView() {
                                    });
                                    // The presenter gets the same discussId as the bean.
                                    topicPublishPresenter.discussId = discussId;
                                    topicPublishPresenter.commitDiscuss(topicBean, discussContent, uid, publishStatus, topicId, filePaths, new ResultCallback<String>() {
                                        @Override
                                        public void onError(String s) {
                                            // The hide event is posted sticky, so a subscriber
                                            // that registers later still receives it; then comes
                                            // the usual failure notice.
                                            EventBus.getDefault().postSticky(new EventMessages.HiddenTextEvent(true, "上传失败", false));
                                            notifyUploadFail();
                                            ReminderManager3.getInstance().removeTask(reminderId);
                                        }

                                        @Override
                                        public void onSuccess(String s) {
                                            // Only a body whose "success" flag is true reports
                                            // completion. A body that cannot be parsed is passed
                                            // to onError and handled as a failure.
                                            if (!StringUtils.isEmpty(s.toString())) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    boolean success = jsonObject.optBoolean("success");
                                                    jsonObject.optString("msg");
                                                    if (success) {
                                                        EventBus.getDefault().post(new EventMessages.FlagTextFlagEvent(true, reminderId, true));
                                                        ReminderManager3.getInstance().showNotice(reminderId, "提交成功");//起个通知
                                                        ReminderManager3.getInstance().removeTask(reminderId);

                                                        if (uploadListener != null) {
                                                            uploadListener.onUploadSuccess();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    onError(e.getMessage());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onStart() {

                                        }
                                    });
                                    // Runs right after commitDiscuss has been called, without
                                    // waiting for its result.
                                    resumableUploader.cancelUpload();
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // As for posts, any file's failure ends the reminder task with a
                            // notice.
                            ReminderManager3.getInstance().showNotice(reminderId, "上传失败");
                            ReminderManager3.getInstance().removeTask(reminderId);
                        }

                        @Override
                        public void onStart() {

                        }
                    });

                    // Kept for cancelUploads; the list is never cleared, so tasks from earlier
                    // calls stay in it.
                    final OSSAsyncTask uploadTask = resumableUploader.getUploadTask();
                    asyncTasks.add(uploadTask);
                }
            }
        }
    }



    /**
     * Package-private and possibly null; it is told only after a successful post or discussion.
     */
    UploadListener uploadListener;

    /** Waits, on an upload's own callback thread, until this call's other uploads have finished. */
    private void waitForOtherUploads(ResumableUploader self) {
        // Iterates over a copy, so another upload call clearing pendingUploads meanwhile cannot
        // break the loop. Uploads without a task are skipped instead of waited on, and
        // waitUntilFinished blocks the calling thread.
        for (ResumableUploader upload : new ArrayList<>(pendingUploads)) {
            if (upload != self && upload.getUploadTask() != null) {
                upload.getUploadTask().waitUntilFinished();
            }
        }
    }




    /**
     * Counts retries of uploadPhotos on this instance and is never reset. Counts 0 to 3 each allow
     * a retry, so after four retries the next failure gives up, and later calls share the same
     * budget.
     */
    private int retryCount = 0;

    /**
     * 上传图片，失败时重试
     */
    public void uploadPhotos(String usersession, String uid, final LinkedHashMap<String, String> photos) {
        // Holds this attempt's results only. A retry builds a new map, so progress then counts
        // from that retry's own results.
        final LinkedHashMap<String, String> uploadedImages = new LinkedHashMap<>();
        LoginManager.getInstance().uploadImages(usersession, uid, photos, new ResultCallback<LinkedHashMap<String, String>>() {
            @Override
            public void onStart() {
                if (progressListener != null) {
                    progressListener.onStartUploadedImages();
                }
            }

            @Override
            public void onSuccess(LinkedHashMap<String, String> data) {
                // Each onSuccess adds its entries. The end is reported only when the collected
                // size equals the number of photos, so partial results only update progress.
                uploadedImages.putAll(data);
                Logger.d("commitPublishPhotos", "-commitPublishPhotos-onSuccess-" + data);
                Logger.d("commitPublishPhotos", "-commitPublishPhotos-onSuccess-" + data);
                Logger.d("commitPublishPhotos", "-commitPublishPhotos-in-size-" + photos.toString());
                Logger.d("commitPublishPhotos", "-commitPublishPhotos-out-size-" + uploadedImages.toString());

                if (progressListener != null) {
                    // Example: 3 of 4 photos done gives 75. An empty photos map gives 0/0, which
                    // is NaN, and the int cast turns it into 0.
                    float progress = (float) uploadedImages.size() / (float) photos.size() * 100f;
                    progressListener.onUploadImagesProgress((int) progress);
                }

                if (uploadedImages.size() == photos.size()) {
                    Logger.d("commitPublishPhotos", "-commitPublishPhotos-onSuccess-all-" + String.valueOf(uploadedImages));
                    if (progressListener != null) {
                        progressListener.onEndUploadedImages(uploadedImages);
                    }
                }
            }

            @Override
            public void onError(LinkedHashMap<String, String> data) {
                Logger.d("commitPublishPhotos", "-commitPublishPhotos-onFail-" + data);
                if (progressListener != null) {
                    float progress = (float) uploadedImages.size() / (float) photos.size() * 100f;
                    progressListener.onUploadImagesProgress((int) progress);
                }
                if (retryCount <= 3) {
                    if (progressListener != null) {
                        progressListener.onUploadImagesProgress(1);//重试时，给个进度
                    }
                    retryCount += 1;
                    // Retries the whole photos map, including any photos already uploaded in the
                    // failed attempt.
                    uploadPhotos(usersession, uid, photos);
                } else {
                    // Gives up: the failure is told, and the photos uploaded before it end the
                    // upload.
                    uploadedImages.putAll(data);
                    // The failure notice comes before the end report, so listeners see both.
                    notifyUploadFail();
                    Logger.d("commitPublishPhotos", "-commitPublishPhotos-onSuccess-all-" + String.valueOf(uploadedImages));
                    if (progressListener != null) {
                        progressListener.onEndUploadedImages(uploadedImages);
                    }
                }
            }
        });
    }

    /**
     * 在子线程中依次压缩图片
     */
    public void compressImages(final HashMap<String, String> uploadFilesPaths) {
        // Resets the shared state for a new batch. Without this, allCompressed from an earlier
        // batch would stop the start method from doing anything.
        ready = true;
        allCompressed = false;
        compressedPaths.clear();
        // Only the first step, with its bitmap decoding, runs on this new thread; later steps
        // start on the thread where each compression result is delivered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LinkedHashMap<String, String> compressedImage = new LinkedHashMap<>();
                startLubanCompress(uploadFilesPaths, new ResultCallback<LinkedHashMap<String, String>>() {
                    // Makes the listener hear the end of the batch once, whichever of onSuccess or
                    // onError comes first.
                    boolean done = false;//表示是否完成

                    @Override
                    public synchronized void onError(LinkedHashMap<String, String> uploadFilesPaths) {
                        if (progressListener != null && !done) {
                            // The entries are copied into this call's own map, so a later clear of
                            // compressedPaths does not empty what the listener received.
                            compressedImage.putAll(uploadFilesPaths);
                            done = true;
                            Logger.d("commitPublishPhotos", "-compressImages-onSuccess-all-" + String.valueOf(compressedImage));
                            progressListener.onEndCompressImages(compressedImage);
                        }
                    }

                    @Override
                    public void onSuccess(LinkedHashMap<String, String> data) {
                        if (progressListener != null && !done) {
                            compressedImage.putAll(data);
                            done = true;
                            Logger.d("commitPublishPhotos", "-compressImages-onSuccess-all-" + String.valueOf(compressedImage));
                            progressListener.onEndCompressImages(compressedImage);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (progressListener != null) {
                            progressListener.onStartCompressImages();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same as compressImages but keeps insertion order.
     */
    public void compressImagesMap(final LinkedHashMap<String, String> uploadFilesPaths) {
        ready = true;
        allCompressed = false;
        compressedPaths.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LinkedHashMap<String, String> compressedImage = new LinkedHashMap<>();
                // Differs from compressImages only in the start method it calls; the end reporting
                // and the done guard are the same.
                startLubanCompressMap(uploadFilesPaths, new ResultCallback<LinkedHashMap<String, String>>() {
                    boolean done = false;//表示是否完成

                    @Override
                    public synchronized void onError(LinkedHashMap<String, String> uploadFilesPaths) {
                        if (progressListener != null && !done) {
                            compressedImage.putAll(uploadFilesPaths);
                            done = true;
                            Logger.d("commitPublishPhotos", "-compressImages-onSuccess-all-" + String.valueOf(compressedImage));
                            progressListener.onEndCompressImages(compressedImage);
                        }
                    }

                    @Override
                    public void onSuccess(LinkedHashMap<String, String> data) {
                        if (progressListener != null && !done) {
                            compressedImage.putAll(data);
                            done = true;
                            Logger.d("commitPublishPhotos", "-compressImages-onSuccess-all-" + String.valueOf(compressedImage));
                            progressListener.onEndCompressImages(compressedImage);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (progressListener != null) {
                            progressListener.onStartCompressImages();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Starts the chain with the map's first entry and passes on the iterator, so each finished
     * step fetches the next entry. An empty map starts nothing and no callback fires.
     */
    private void startLubanCompress(final HashMap<String, String> uploadFilesPaths, final ResultCallback<LinkedHashMap<String, String>> callback) {
        com.founder.common.theme.Logger.d("lubanCompress", "lubanCompress-in-0-uploadFilesPaths" + uploadFilesPaths.toString());

        if (uploadFilesPaths.size() > 0) {
            final Iterator<Map.Entry<String, String>> iterator = uploadFilesPaths.entrySet().iterator();
            // Does nothing once the batch is complete or while one image is still in flight.
            if (!allCompressed && ready && iterator.hasNext()) {
                ready = false;
                Map.Entry<String, String> next = iterator.next();
                final String key = next.getKey();
                final String newPath = next.getValue();
                Logger.d("lubanCompress", "lubanCompress-in-0-1");
                // The map's size, fixed here, is the count that decides completion in every step.
                compressWithLuban(iterator, uploadFilesPaths.size(), key, newPath, callback);
            }
        }
    }


    /**
     * Synchronized on this instance. Each step records exactly one entry in compressedPaths and
     * reports progress as recorded / total * 100, so 2 of 3 gives 66. When the counts match, it
     * passes compressedPaths to callback.onSuccess and sets allCompressed.
     */
    private synchronized void compressWithLuban(
            final Iterator<Map.Entry<String, String>> mapIterator,
            final int sizeForResult,
            final String keyForResult,
            final String pathForResult,
            final ResultCallback<LinkedHashMap<String, String>> callback
    ) {
        Logger.d("lubanCompress", "lubanCompress-in-1");
        // An empty path, or one starting with "http", is not compressed: it is recorded unchanged
        // under its key.
        if (StringUtils.isEmpty(pathForResult) || pathForResult.startsWith("http") || pathForResult.startsWith("https")) {
            final LinkedHashMap<String, String> compressedImage = new LinkedHashMap<>();
            compressedImage.put(keyForResult, pathForResult);
            compressedPaths.putAll(compressedImage);
            float progress = (float) compressedPaths.size() / (float) sizeForResult * 100f;
            if (progressListener != null) {
                progressListener.onCompressImagesProgress((int) progress);
            }
            if (compressedPaths.size() == sizeForResult) {
                com.founder.common.theme.Logger.d("commitPublishPhotos", "-CompressImageForLuban-2:" + compressedPaths);
                callback.onSuccess(compressedPaths);
                allCompressed = true;
            }
            // ready goes back to true, so a start method can begin a new step.
            ready = true;
        } else {
            // A file that cannot be decoded gives no bitmap; its compression then fails and the
            // original path is kept, as for any compression error.
            Bitmap bitmap = BitmapUtils.decodeFile(pathForResult);
            if (bitmap != null) {
                bitmap.getWidth();
                bitmap.getHeight();
            }
            // Compression runs on the RxJava io scheduler and its result arrives on the Android
            // main thread, so every later step starts from the main thread.
            com.lengyue524.taishan.Taishan.compress()
                    .source(new com.lengyue524.taishan.BitmapSource(bitmap))
                    .gear(3)
                    .asObservable()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    // 如果压缩图片过程中出现错误，则使用原图片代替
                    .doOnError(new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On a compression error the original path is recorded, keeping one
                            // entry per key so the completion count still adds up, and the chain
                            // goes on with the next entry.
                            LinkedHashMap<String, String> compressedImage = new LinkedHashMap<>();
                            compressedImage.put(keyForResult, pathForResult);
                            compressedPaths.putAll(compressedImage);
                            float progress = (float) compressedPaths.size() / (float) sizeForResult * 100f;
                            if (progressListener != null) {
                                progressListener.onCompressImagesProgress((int) progress);
                            }
                            if (compressedPaths.size() == sizeForResult) {
                                com.founder.common.theme.Logger.d("commitPublishPhotos", "-CompressImageForLuban-2:" + compressedPaths);
                                callback.onSuccess(compressedPaths);
                                allCompressed = true;
                            }
                            ready = true;
                            // The next entry is taken only while the batch is incomplete and
                            // entries remain.
                            if (!allCompressed && mapIterator.hasNext()) {
                                ready = false;
                                Map.Entry<String, String> next = mapIterator.next();
                                OssUploader.this.compressWithLuban(mapIterator, sizeForResult, next.getKey(), next.getValue(), callback);
                            }
                        }
                    })
                    .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends byte[]>>() {
                        @Override
                        public rx.Observable<? extends byte[]> call(Throwable throwable) {
                            return rx.Observable.empty();
                        }
                    })
                    .subscribe(new rx.functions.Action1<byte[]>() {
                        @Override
                        public void call(byte[] bytes) {

                            // The compressed bytes are written to a file in the cache directory,
                            // named by the current time in milliseconds, and that file's path is
                            // recorded.
                            File lubanFile = com.lengyue524.taishan.TaishanFiles.write(context.getCacheDir() + File.separator + System.currentTimeMillis(), bytes);
                            final LinkedHashMap<String, String> compressedImage = new LinkedHashMap<>();
                            compressedImage.put(keyForResult, lubanFile.getAbsolutePath());
                            compressedPaths.putAll(compressedImage);
                            float progress = (float) compressedPaths.size() / (float) sizeForResult * 100f;
                            if (progressListener != null) {
                                progressListener.onCompressImagesProgress((int) progress);
                            }
                            com.founder.common.theme.Logger.d("commitPublishPhotos", "-CompressImageForLuban-lubanCompress-00:" + sizeForResult);
                            com.founder.common.theme.Logger.d("commitPublishPhotos", "-CompressImageForLuban-lubanCompress-01:" + compressedPaths);
                            // Completion relies on one entry per key, and map keys are distinct,
                            // so each input entry is counted once.
                            if (compressedPaths.size() == sizeForResult) {
                                com.founder.common.theme.Logger.d("commitPublishPhotos", "-CompressImageForLuban-lubanCompress-1:" + compressedPaths);
                                callback.onSuccess(compressedPaths);
                                allCompressed = true;
                            }
                            ready = true;
                            // ready was just set to true, so whether the chain goes on depends
                            // only on allCompressed and on whether entries remain.
                            if (!allCompressed && ready && mapIterator.hasNext()) {
                                ready = false;
                                Map.Entry<String, String> next = mapIterator.next();
                                final String key = next.getKey();
                                final String newPath = next.getValue();
                                com.founder.common.theme.Logger.d("lubanCompress", "lubanCompress-in-0-1=====>" + newPath);
                                OssUploader.this.compressWithLuban(mapIterator, sizeForResult, key, newPath, callback);
                            }
                        }
                    });
        }
    }


    private void startLubanCompressMap(final LinkedHashMap<String, String> uploadFilesPaths, final ResultCallback<LinkedHashMap<String, String>> callback) {
        com.founder.common.theme.Logger.d("lubanCompress", "lubanCompress-in-0-uploadFilesPaths" + uploadFilesPaths.toString());

        if (uploadFilesPaths.size() > 0) {
            final Iterator<Map.Entry<String, String>> iterator = uploadFilesPaths.entrySet().iterator();
            if (!allCompressed && ready && iterator.hasNext()) {
                ready = false;
                Map.Entry<String, String> next = iterator.next();
                final String key = next.getKey();
                final String newPath = next.getValue();
                com.founder.common.theme.Logger.d("lubanCompress", "lubanCompress-in-0-1=====>" + newPath);
                compressWithLuban(iterator, uploadFilesPaths.size(), key, newPath, callback);
            }
        }
    }




    /**
     * 取消上传任务
     */
    public void cancelUploads() {
        // Cancels every task kept by earlier upload calls, including ones that have already
        // finished; the list is not cleared afterwards.
        if (asyncTasks != null) {
            for (int i = 0; i < asyncTasks.size(); i++) {
                asyncTasks.get(i).cancel();
            }
        }
    }
}
