/*
 * Uploads a local file to an OSS bucket in one asynchronous put, adding content metadata and, when
 * a callback body is given, server callback settings. One shared instance holds the OSS client and
 * bucket name. upload builds a PutObjectRequest from them and sets the MIME type and, for text,
 * the charset. It then attaches the progress listener and gives the request to the client along
 * with the completion callback. Callback variables carry session and device details as Base64
 * JSON.
 */
package com.raltetix.news.qinghairb.core.aliyun;

import android.util.Base64;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.util.DeviceUtil;
import com.raltetix.news.qinghairb.util.FileTypeUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.founder.common.theme.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class PutObjectUtils {
    private static volatile PutObjectUtils instance = null;
    private OSS oss;
    private String bucketName;

    public PutObjectUtils(OSS oss, String bucketName) {
        this.oss = oss;
        this.bucketName = bucketName;
    }

    /**
     * Creates the one shared instance lazily, with double-checked locking on the class; the
     * volatile field makes the new instance visible to other threads. Only the first call's oss
     * and bucketName are kept, and later calls ignore their arguments.
     */
    public static PutObjectUtils getInstance(OSS oss, String bucketName) {
        if (instance == null) {
            synchronized (PutObjectUtils.class) {
                if (instance == null) {
                    instance = new PutObjectUtils(oss, bucketName);
                }
            }
        }
        return instance;
    }

    /**
     * 文件上传
     *
     * @param module   上传的业务模块
     * @param fileType 上传的业务文件类型
     * @param body     回调内容
     * @param ossPath  OSS上的路径
     * @param path     本地文件路径
     */
    public void upload(String module, final String fileType, String body, String ossPath, String path,
                       OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback,
                       OSSProgressCallback<PutObjectRequest> progressCallback) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, ossPath, path);

        ObjectMetadata meta = new ObjectMetadata();
        String mIMEType = FileTypeUtil.getMIMETypeFromUrl(path);
        Logger.d("mIMEType", "mIMEType:" + mIMEType);
        // Content encoding is set only for "txt" uploads, using the charset FileTypeUtil detects
        // in the local file.
        if ("txt".equals(fileType)) {
            meta.setContentEncoding(FileTypeUtil.getCharset(path));
        }
        // An empty MIME type leaves the content type unset on the metadata.
        if (!StringUtils.isEmpty(mIMEType)) {
            meta.setContentType(mIMEType);
        }

        // 异步上传时可以设置进度回调
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        put.setMetadata(meta);

        // 有回调内容时设置服务端回调参数
        if (!StringUtils.isBlank(body)) {
            // Server callback is set up only for a non-blank body. The host entry is the callback
            // URL with its https scheme removed, and the body is sent form-encoded.
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", "https://upload-api.example/ossApi/ossCBNotify");
                    put("callbackHost", "https://upload-api.example".replace("https://", ""));
                    put("callbackBodyType", "application/x-www-form-urlencoded");
                    put("callbackBody", body);
                }
            });

            put.setCallbackVars(new HashMap<String, String>() {
                {
                    // sid and uid are read from the common request parameters and are null if that
                    // map lacks them.
                    HashMap<String, String> param = CommonUtils.getCommonParams();
                    String sid = param.get("sid");
                    String uid = param.get("uid");
                    String version = "" + DeviceUtil.getAppVersion(ReaderApplication.applicationContext);
                    String systemVersion = DeviceUtil.getSystemVersion();
                    String phoneType = DeviceUtil.getPhoneType();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sid", sid);
                    map.put("module", module);
                    map.put("type", fileType);
                    map.put("uid", uid);
                    map.put("device", "Android");
                    map.put("appVersion", version);
                    map.put("systemVersion", systemVersion);
                    map.put("phoneType", phoneType);
                    JSONObject jsonObject = new JSONObject(map);

                    // The JSON of session, module, file type and device details is Base64-encoded
                    // without line breaks into the x:sourceInfo custom variable.
                    put("x:sourceInfo", android.util.Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP));
                }
            });
        }
        // Without a completion callback or a client nothing is sent, and the method returns
        // without any error.
        if (completedCallback != null && oss != null) {
            oss.asyncPutObject(put, completedCallback);
        }

    }

}
