/*
 * Holds theme and display fields that screens read and set directly, plus getAccountInfo, which
 * rebuilds the logged-in account from the JSON cached under "login". Because the application
 * object extends this class, every field is a single process-wide value that all screens share.
 */
package com.raltetix.news.qinghairb;

import android.app.Application;

import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;

/**
 * The theme and display state the screens share. The application object is a ThemeData
 * (ReaderApplication extends it), so callers cast the application context to it.
 */
public class ThemeData extends Application {

    /** Theme colour as "#RRGGBB": the local config's colour, replaced by the server's. */
    public String themeColor;
    /** 0: use the theme colour, 1: grey theme, 2: the local config's colour (no server theme). */
    public int themeGray;
    public boolean isOneKeyGray;
    public boolean isWiFi;
    public boolean olderVersion;
    public String placeholderImg;
    public String placeVoice;
    public String placeVideo;
    public String themTopBg;
    public String themeTopLogo;
    public boolean isHideAllReadCount;
    public boolean isHideAllPublishDate;
    public String elderMode;
    public String interestLabelCheck;
    public String darkSwitch;
    public String closeDiscuss;
    public String rememberAppShareLocation;
    /** The server configuration (getConfigDy), once loaded. */
    public ConfigResponse configresponse;

    /** The logged-in account cached under "login", or null. */
    public Account getAccountInfo() {
        String json = CacheManager.getInstance(this).getAsString("login");
        // JSON that is only whitespace counts as absent, so "  " returns null instead of reaching
        // the parser; the account is parsed again on every call and never kept.
        if (json == null || json.trim().equals("")) {
            return null;
        }
        return Account.objectFromData(json);
    }
}
