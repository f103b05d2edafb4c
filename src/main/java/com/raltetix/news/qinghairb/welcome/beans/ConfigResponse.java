/*
 * Gson model of the server's app configuration: top-level status (success, msg, code), link
 * addresses and switches, plus nested beans for theme, share-title text, the xiaoe account, the
 * newest release and the splash advert. objectFromData is its only builder, and every field is
 * filled by name from the JSON. Nested objects stay null when their key is missing, so readers
 * must check theme, xiaoe, appUpdate and adv before use. Several switches, such as ucTabisShow and
 * elderMode, are typed String, so whatever the server sends is kept as text.
 */
package com.raltetix.news.qinghairb.welcome.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The server's app configuration (getConfigDy); cached as JSON under "cache_config".
 */
public class ConfigResponse implements Serializable {
    /**
     * Status of the request itself, next to the configuration it carries.
     */
    public boolean success;
    public String msg;
    public String code;
    public ThemeBean theme;
    public String shequHomeUrl;
    public String templateUrl;
    public String duibaMallUrl;
    public int userSubscribeEnable;
    public int userContribute;
    public XiaoeBean xiaoe;
    public String ucTabisShow;
    public String ucTabPosition;
    public String ucTabString;
    public String ucTabIcon;
    public String ucTabUncheckIcon;
    public String ucTabOut;
    /** The newest release of the app (the update check offers it when its versionCode is higher). */
    public AppUpdateBean appUpdate;
    /** The splash advert (none: the splash shows none). */
    public AdvEntity adv;

    /** Any exception while parsing is swallowed and reported as null. */
    public static ConfigResponse objectFromData(String str) {
        try {
            // A value of the wrong kind, for example text that is not a number in versionCode,
            // makes Gson throw, so the whole config comes back null rather than partly filled.
            return new Gson().fromJson(str, ConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getUserSubscribeEnable() {
        return userSubscribeEnable;
    }

    public XiaoeBean getXiaoe() {
        return xiaoe;
    }

    public String getUcTabisShow() {
        return ucTabisShow;
    }

    public String getUcTabPosition() {
        return ucTabPosition;
    }

    public String getUcTabString() {
        return ucTabString;
    }

    public String getUcTabIcon() {
        return ucTabIcon;
    }

    public static class ThemeBean implements Serializable {
        public String themeColor;
        public String darkThemeColor;
        public String themTopBg;
        public boolean isHideAllReadCount;
        public boolean isHideAllPublishDate;
        public String placeholderImg;
        public String placeVoice;
        public String placeVideo;
        public String elderMode;
        public String interestLabelCheck;
        public String darkSwitch;
        public String closeDiscuss;
        public String rememberAppShareLocation;
        /**
         * Null when the theme has no share settings, so readers check it before the switch.
         */
        public appShareBean appShare;
    }

    /** Prefix/suffix added to shared titles when appShareSwitch is "1". */
    public static class appShareBean implements Serializable {
        public String appShareSwitch;
        public String titlePrefix;
        public String titleSuffix;
    }

    /** A release of the app: its versionCode and name, the APK's url, what changed, and whether it must be installed. */
    public static class AppUpdateBean implements Serializable {
        public int versionCode;
        public String versionName;
        public String url;
        public String content;
        public boolean isForce;
    }

    /** The xiaoe (knowledge shop) account the app logs the user into. */
    public static class XiaoeBean implements Serializable {
        /**
         * Spelled as the JSON key, since Gson maps by field name.
         */
        public String app_id;

        public String getApp_id() {
            return app_id;
        }
    }

    /** The start-up advert the home screen opens. */
    public static class AdvEntity implements Serializable {
        /**
         * Serializable, so SplashActivity can put the whole advert into an Intent extra.
         */
        public int adLinkType;
        public int advID;
        public String title;
        public String imgUrl;
        public String sharePic;
        public String contentUrl;
        public int articleID;
        public int articleLinkID;
        public int articleType;

        public int getAdLinkType() {
            return adLinkType;
        }

        public int getAdvID() {
            return advID;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSharePic() {
            return sharePic;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        /**
         * contentUrl is the only field with a setter; the others are read through getters or the
         * public fields.
         */
        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public int getArticleID() {
            return articleID;
        }

        public int getArticleLinkID() {
            return articleLinkID;
        }

        public int getArticleType() {
            return articleType;
        }
    }
}
