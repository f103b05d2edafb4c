/*
 * Holds the user centre's login reply as public fields that Gson fills by name, plus static
 * helpers. They parse JSON into an Account, derive an MD5 hex of the password saved in the
 * user_info preferences, and build the JSON an H5 page receives. Being Serializable, an Account
 * can go into an Intent or Bundle extra.
 */
package com.raltetix.news.qinghairb.memberCenter.beans;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.security.MessageDigest;

/**
 * The logged-in user as the user centre returns it (loginDy, registerDy, loginByOther*Dy); cached
 * as JSON under "login".
 */
public class Account implements Serializable {
    /**
     * Whether the request succeeded, with msg carrying the server's text.
     */
    public boolean success;
    public String msg;
    public int uid;
    public String userID;
    public String nickName;
    public String faceUrl;
    public String mobile;
    public String address;
    public int uType;
    public int scores;
    public String inviteCode;
    public int inviteNum;
    public String bindDataCode;
    public boolean isFirstRegister;
    public boolean isThirdPartyLogin;

    /** Any exception while parsing is swallowed and reported as null. */
    public static Account objectFromData(String str) {
        try {
            return new Gson().fromJson(str, Account.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * MD5 (lower-case hex) of the password saved in the "user_info" preferences, or "" when none
     * is saved.
     */
    public static String getAesToMd5Pwd(Context context) {
        // A missing key gives the default "", which is treated as no saved password.
        SharedPreferences preference = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String pwd = preference.getString("password", "");
        if (pwd == null || pwd.length() == 0) {
            return "";
        }
        try {
            // Hashes the UTF-8 bytes; the 16-byte digest becomes 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(pwd.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so %02x prints two digits; a byte of
                // -1 prints ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The user's details as JSON for an H5 page's postUserInfo(); "{}" without an account. */
    public static String getPostUserInfo(Account account, String pwdCiphertext) {
        JSONObject obj = new JSONObject();
        if (account != null) {
            try {
                obj.put("uid", account.uid);
                obj.put("userID", account.userID);
                obj.put("nickName", account.nickName);
                obj.put("faceUrl", account.faceUrl);
                obj.put("mobile", account.mobile);
                obj.put("uType", account.uType);
                obj.put("password", pwdCiphertext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    public boolean isSuccess() {
        return success;
    }

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getuType() {
        return uType;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getBindDataCode() {
        return bindDataCode;
    }

    public boolean isIsThirdPartyLogin() {
        return isThirdPartyLogin;
    }

    public void setIsThirdPartyLogin(boolean isThirdPartyLogin) {
        this.isThirdPartyLogin = isThirdPartyLogin;
    }
}
