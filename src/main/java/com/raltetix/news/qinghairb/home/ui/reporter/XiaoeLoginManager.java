/*
 * Starts Xiaoe login and logout. getLoginInfo answers from the cached login JSON when it can.
 * Otherwise it fetches an app token and chains XiaoeLoginCallback and then LoginResultCallback,
 * which fills the cache. logout reads the login token from that cache and chains
 * XiaoeLogoutCallback and then LogoutResultCallback; it does nothing when the SDK switch in config
 * is off or no login is cached.
 */
package com.raltetix.news.qinghairb.home.ui.reporter;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.ui.XiaoELoginBean;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;

public class XiaoeLoginManager implements BasePresenter {

    /**
     * Shared with both result callbacks, which write and clear the entry under this key.
     */
    public static String loginCacheKey = "xiaoeLoginCacheKey";
    private String loginToken = "";
    public CacheManager cache;

    public XiaoeLoginManager() {
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    public void getLoginInfo(ResultCallback<XiaoELoginBean> callback){
        String loginCache = cache.getAsString(loginCacheKey);
        // With a null callback the cache is skipped and a network fetch still runs.
        if (!StringUtils.isBlank(loginCache) && callback != null) {
            try {
                callback.onSuccess(XiaoELoginBean.objectFromData(loginCache));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resets the shared retry counter so this token fetch starts from zero.
        RequestManager.getInstance().retryCount = 0;
        RequestManager.getInstance().fetchAppToken(new XiaoeLoginCallback(this, callback));
    }

    public static void logout(String uid, ResultCallback<XiaoELoginBean> callback){
        if (!ReaderApplication.getInstace().configBean.FenceSetting.open_xiaoetong_sdk) {
            return;
        }
        String loginCache = CacheManager.getInstance(ReaderApplication.applicationContext).getAsString(loginCacheKey);
        String token = "";
        if (StringUtils.isBlank(loginCache)) {
            return;
        } else {
            try {
                // A cached entry that cannot be read ends logout silently, and the callback is not
                // told.
                token = XiaoELoginBean.objectFromData(loginCache).loginInfo.data.token_value;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            RequestManager.getInstance().retryCount = 0;
            RequestManager.getInstance().fetchAppToken(new XiaoeLogoutCallback(uid, token, callback));
        }
    }


    @Override
    public void start() {

    }
}
