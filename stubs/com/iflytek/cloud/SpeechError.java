// Stand-in for iFlytek MSC (com.iflytek.cloud.SpeechError): why speaking failed.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode) {
        super("语音合成失败");
        this.errorCode = errorCode;
    }

    /**
     * Same text for every code, unlike iFlytek.
     */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (错误码:" + errorCode + ")" : getMessage();
    }
}
