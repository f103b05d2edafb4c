/*
 * Holds the storage upload settings as public String fields parsed in one step with Gson, which
 * also fills callbackBody when the reply carries it.
 */
package com.raltetix.news.qinghairb.home.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The upload settings of the OSS store (ossApi/getOssAccessTokenInfoDy's "info"): endpoint (or
 * region), the temporary credentials, the bucket and the object-name prefix (uploadDir + uploadFile),
 * and the web roots of uploaded videos (webRoot) and pictures (picRoot).
 */
public class UploadParamsResponse implements Serializable {
    public String endpoint;
    public String region;
    public String accessKeyId;
    public String accessKeySecret;
    public String stsToken;
    public String bucket;
    public String uploadDir;
    public String uploadFile;
    public String webRoot;
    public String picRoot;
    public String callbackBody;

    /**
     * Unlike the other parsers here, a malformed string is not caught, so Gson's
     * JsonSyntaxException reaches the caller.
     */
    public static UploadParamsResponse objectFromData(String str) {
        return new Gson().fromJson(str, UploadParamsResponse.class);
    }
}
