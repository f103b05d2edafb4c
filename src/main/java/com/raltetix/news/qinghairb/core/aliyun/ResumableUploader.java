/*
 * Runs a resumable OSS upload of one local file to a fixed bucket and object key, keeping upload
 * records in a directory on disk. resumableUpload either reuses a request from the caller or
 * builds one with metadata and a progress listener. It then starts the upload asynchronously and
 * stores the task so cancelUpload can stop it. Progress for files that are not JPEG is shown
 * through ReminderManager3, and the outcome reaches the caller's ResultCallback.
 */
package com.raltetix.news.qinghairb.core.aliyun;

import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager3;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.founder.common.theme.Logger;

import java.io.File;

/**
 * <p>
 * 断点上传（适合大文件）
 * </p>
 */
public class ResumableUploader {
    private OSS oss;
    private String bucketName;
    private String objectKey;
    private String filePath;

    public ResumableUploader(OSS oss, String bucketName, String objectKey, String filePath) {
        this.oss = oss;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.filePath = filePath;
    }

    public OSSAsyncTask getUploadTask() {
        return uploadTask;
    }

    /**
     * Set by resumableUpload; it is null until the first upload starts and is replaced on each
     * later call.
     */
    public OSSAsyncTask uploadTask;

    /**
     * Static, so the latest progress value is shared by every uploader instance.
     */
    private static float progress;

    /**
     * 断点上传
     */
    public void resumableUpload(String recordPath, ObjectMetadata metadata,
                                float progressTotal, String pathFile, final ResumableUploadRequest request, final ResultCallback<String> callback) {
        // A path containing ".jpg" anywhere skips the progress dialog; any other path opens it at
        // progressTotal.
        if (!pathFile.contains(".jpg")) {
            progress = progressTotal;
            ReminderManager3.getInstance().showProgress("上传中", progress);
            ReminderManager3.getInstance().updateProgress("上传中...", progress);
        }

        // With no record path, a new timestamped directory under the app root is used, so records
        // from earlier runs are not reused.
        if (StringUtils.isEmpty(recordPath)) {
            // 设置断点记录
            recordPath = AppDirectory.rootDir + File.separator + "oss_record/"
                    + System.currentTimeMillis() + "/";
        }
        // 创建断点记录文件父目录
        File recordDir = new File(recordPath);
        // Parent directories are created as needed so the SDK has a place to write its record
        // files.
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        final String finalRecordDirectory = recordPath;
        ResumableUploadRequest request1 = request;
        // A request from the caller is used as it is; the metadata, record directory and progress
        // listener below apply only to a newly built request.
        if (null == request) {
            request1 = new ResumableUploadRequest(bucketName, objectKey, filePath, finalRecordDirectory);
            request1.setMetadata(metadata);
            // 设置上传过程中取消时，是否删除已上传的文件
            request1.setDeleteUploadOnCancelling(false);
            if (request1.getProgressCallback() == null) {
                // 监听上传进度
                request1.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                    @Override
                    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                        Logger.i("resumableUpload", "currentSize: " + currentSize
                                + " totalSize: " + totalSize);
                        // Takes the last four characters, so "photo.jpg" gives ".jpg" and no
                        // progress is shown, while "clip.mp4" gives ".mp4" and progress is shown.
                        String type = filePath.substring(filePath.length() - 4, filePath.length());
                        if (!type.contains(".jpg")) {
                            // Fraction done; for example, 512 of 2048 bytes gives 0.25.
                            progress = (float) currentSize / (float) totalSize;
                            ReminderManager3.getInstance().showProgress("上传中", progress);
                            ReminderManager3.getInstance().updateProgress("上传中...", progress);
                        }
                    }
                });
            }
        }


        // The returned task is kept in uploadTask so that cancelUpload can reach it.
        uploadTask = oss.asyncResumableUpload(request1, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                Logger.i("resumableUpload", "success!");
                filePath.substring(filePath.length() - 4, filePath.length());
                // Success always reports the literal string "success", not the result object.
                callback.onSuccess("success");
            }

            // Failure waits three seconds on the SDK callback thread, logs and tells the callback
            // unless the upload was cancelled; nothing retries here.
            @Override
            public void onFailure(final ResumableUploadRequest request,
                                  final ClientException clientExcepion, final ServiceException serviceException) {
                try {
                    // 失败后等待三秒
                    Thread.sleep(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.e("resumableUpload", "Try again!  ecxepion:"
                        + (clientExcepion != null ? clientExcepion.getMessage() : null)
                        + "-----finalRecordDirectory:" + finalRecordDirectory);
                if (clientExcepion == null || !Boolean.TRUE.equals(clientExcepion.isCanceledException())) {
                    // The client error message is used first; otherwise the service exception's
                    // string form is sent, which is "null" if both are absent.
                    callback.onError(clientExcepion != null ? clientExcepion.getMessage() : String.valueOf(serviceException));
                }
            }
        });
    }

    /**
     * 取消上传
     */
    public void cancelUpload() {
        // Before any upload has started this does nothing.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }
}
