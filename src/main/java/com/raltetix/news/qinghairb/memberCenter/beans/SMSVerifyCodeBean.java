/*
 * Carries the four string values of a verification-code request, filled by Gson from a JSON object
 * whose keys must match the field names exactly, including the underscore in nc_token.
 */
package com.raltetix.news.qinghairb.memberCenter.beans;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 验证码所需参数数据
 */

public class SMSVerifyCodeBean implements Serializable {

    String csessionid;
    String sig;
    String scenenc;
    String nc_token;

    public static SMSVerifyCodeBean arraySMSVerifyCodeBean(String str) {

        // The TypeToken names the bean type itself, so the result is a single object, not a list;
        // Gson errors reach the caller unchanged.
        Type listType = new TypeToken<SMSVerifyCodeBean>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getCsessionid() {
        return csessionid;
    }

    public String getNc_token() {
        return nc_token;
    }

    public String getScenenc() {
        return scenenc;
    }

    public String getSig() {
        return sig;
    }

    public void setCsessionid(String csessionid) {
        this.csessionid = csessionid;
    }

    public void setNc_token(String nc_token) {
        this.nc_token = nc_token;
    }

    public void setScenenc(String scenenc) {
        this.scenenc = scenenc;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
