/*
 * Intercepts page navigations in an embedded X5 WebView and turns special URLs into native actions
 * instead of page loads. shouldOverrideUrlLoading tests each URL against a fixed chain of
 * substring and prefix checks, and the first match wins, so branch order decides which handler
 * runs. Handlers show the privacy dialog, ask for location permission, store invite codes in the
 * account, open native screens, or answer the page by loading javascript: URLs that call
 * getLocationInfo, getAccountTokenSign or startH5Location. External schemes go to map, dialer,
 * payment or other apps through intents started on the context. The activity is cast to
 * BaseActivity for the account, dialog and permission calls, and unmatched URLs go to the base
 * client.
 */
package com.raltetix.news.qinghairb.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.util.AppInstallUtils;
import com.raltetix.news.qinghairb.util.CityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both a Context and an Activity. The Context starts intents and supplies resources and the
 * package name. The invite, account and permission branches cast the Activity to BaseActivity.
 */
public class WebViewCustomClient extends WebViewClient {
    private Activity activity;
    /**
     * Share id handed to StringUtils.handleShareUrl; it stays "0" when the two-argument
     * constructor is used.
     */
    private String shareId = "0";
    private Context context;
    private boolean locationPending = false;

    /**
     * Sets the share id used by the appShare and userShare branches; the activity is stored
     * through setActivity.
     */
    public WebViewCustomClient(Context context, Activity activity, String shareId) {
        super();
        this.context = context;
        this.shareId = shareId;
        setActivity(activity);
    }

    public WebViewCustomClient(Context context, Activity activity) {
        this.context = context;
        setActivity(activity);
    }

    /**
     * Anonymous callbacks read this field through the outer instance, so a later call here also
     * changes which activity already-created callbacks use.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * These lifecycle overrides only delegate to the base client and add no behavior.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Starts the map app for mapKind and returns true only when its package is installed and
     * startActivity did not throw. A caller-built inputUrl is launched as given. Only when it is
     * empty is a URL built from regularUrl, and only the gaode form then gets ACTION_VIEW and an
     * explicit package.
     */
    private boolean openMapNavigation(String inputUrl, String regularUrl,
                                      String mapKind, double latitude, double longitude, String name,
                                      String description) {
        boolean hasPackage = false;
        // The gaode package is the default, and any mapKind containing "baidu" switches to
        // com.baidu.BaiduMap, so an unrecognised kind is treated as gaode.
        String packageName = "com.autonavi.minimap";
        if (mapKind.contains("baidu")) {
            packageName = "com.baidu.BaiduMap";
        }


        // When the package is missing no intent is tried, and the caller falls back to the page's
        // own location handling.
        hasPackage = AppInstallUtils.isAppInstalled(context, packageName);

        if (hasPackage) {
            try {
                Intent intent = new Intent();
                //将功能Scheme以URI的方式传入data
                if (StringUtils.isEmpty(inputUrl)) {
                    if (mapKind.contains("baidu")) {
                        inputUrl = "baidumap://map/place/nearby?" + regularUrl + "&src=" + context.getPackageName();
                    } else {
                        inputUrl = "androidamap://poi?sourceApplication=softname" + regularUrl + "&dev=0";
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setPackage("com.autonavi.minimap");
                    }
                }
                intent.setData(Uri.parse(inputUrl));
                // The context may not be an Activity, and from API 28 starting an activity from a
                // non-Activity context without NEW_TASK throws; that throw would be caught below
                // and reported as false.
                if (Build.VERSION.SDK_INT >= 28) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception exception) {
                // Any failure, such as no activity handling the URI, reports false so the caller
                // can fall back.
                exception.printStackTrace();
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Branches use contains checks anywhere in the URL and are tried in order, so a URL mentioning
     * both userShare and sendCode is handled only by the userShare branch. Every matched branch
     * consumes the URL by returning true, except the base-client fallbacks noted below.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!StringUtils.isEmpty(url) && url.contains("xkyapp://appShare?")) {
            // Without privacy consent the dialog is shown and the link is dropped. Accepting
            // initializes the SDKs and checks phone-state permission, but the share is not
            // replayed. If the activity is not a BaseActivity, the share goes ahead without the
            // dialog.
            if (!ReaderApplication.getInstace().isAgreePrivacy && activity instanceof BaseActivity) {
                ((BaseActivity) activity).showPrivacyDialog();
                ((BaseActivity) activity).setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
                    @Override
                    public void onClick(boolean isClick) {
                        ((BaseActivity) activity).materialPrivacyDialog = null;
                        if (isClick) {
                            //去初始化SDK
                            ((BaseActivity) activity).initSDKMethod();

                            //这里检测READ_PHONE_STATE权限,
                            ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                        }
                    }
                });
                return true;
            }
            StringUtils.handleShareUrl(context, shareId, url, webView);
            return true;
        } else if (!StringUtils.isEmpty(url) && url.toLowerCase().contains("getLocationInfo".toLowerCase())) {
            if (!ReaderApplication.getInstace().isAgreePrivacy) {
                // This is the same privacy gate as the share branch. For a non-BaseActivity
                // nothing happens, and the URL is still consumed at the end of the branch.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showPrivacyDialog();
                    ((BaseActivity) activity).setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
                        @Override
                        public void onClick(boolean isClick) {
                            ((BaseActivity) activity).materialPrivacyDialog = null;
                            if (isClick) {
                                //去初始化SDK
                                ((BaseActivity) activity).initSDKMethod();

                                //这里检测READ_PHONE_STATE权限,
                                ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                            }
                        }
                    });
                    return true;
                }
            } else {
                // The server config flag open_location_permission gates all location sharing; when
                // it is off the request is only logged.
                if (ReaderApplication.getInstace().configBean.OverallSetting.open_location_permission) {
                    // True only when fine and coarse location are both denied. If either is
                    // granted, the dialog is skipped and sendLocationToWeb is called directly, and
                    // that method still needs both.
                    boolean isPermission = (activity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED
                            && activity.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED);
                    if (isPermission) {
                        String home_location = context.getResources().getString(R.string.home_location);
                        ((BaseActivity) activity).showPermissionDialog(home_location, new ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                sendLocationToWeb(webView);
                            }

                            @Override
                            public void onError(Boolean throwable) {
                                Logger.i("shouldOverrideUrlLoading", "H5获取APP的定位信息，用户拒绝了定位权限权限");
                            }

                            @Override
                            public void onStart() {

                            }
                        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                    } else {
                        //开启定位开关才获取定位信息
                        if (ReaderApplication.getInstace().configBean.OverallSetting.open_location_permission) {
                            sendLocationToWeb(webView);
                        }
                    }
                } else {
                    Logger.i("shouldOverrideUrlLoading", "H5获取APP的定位信息，用户拒绝了定位权限权限2");
                }

            }
            return true;
        } else if (url.contains("userShare")) {
            String inviteImgUrl, inviteCodeName, inviteCode;
            // userShare carries type, code and imgUrl values. The code is saved as the account's
            // invite code first, even when no share follows.
            HashMap<String, String> urlPars = StringUtils.parseUrlParams(url);
            inviteCodeName = MapUtils.getString(urlPars, "type");
            inviteCode = MapUtils.getString(urlPars, "code");
            inviteImgUrl = MapUtils.getString(urlPars, "imgUrl");

            // The whole account object, with only inviteCode changed, is serialized by Gson and
            // passed to updateAccountInfo.
            Account user = ((BaseActivity) activity).getAccountInfo();
            if (user != null) {
                user.inviteCode = inviteCode;
                ((BaseActivity) activity).updateAccountInfo(new Gson().toJson(user));
            }


            Logger.i("contains-inviteImgUrl", inviteImgUrl);
            Logger.i("contains", url + inviteCodeName);
            // A share happens only when type is present and is not the text "null" in any case.
            // For example, type=NULL skips the share, but the code has already been stored.
            if (inviteCodeName != null && !"".equals(inviteCodeName) && !inviteCodeName.equalsIgnoreCase("null")) {
                String.format(ReaderApplication.getInstace().getResources().getString(R.string.share_code_desc), "示例新闻", inviteCode);
                // The share target is the server's invite page, built from the base URL and the
                // invite code, not the incoming URL.
                String redirect = ServerConfig.getInstance().getBaseUrl() + "/invitecode_share?code=" + inviteCode + "&sid=YOUR_SITE_CODE&sc=YOUR_SITE_CODE&app=1";
                StringUtils.handleShareUrl(context, "" + shareId, redirect, webView);

            }
            return true;
        } else if (url.contains("webjifen")) {//跳转积分明细
            Intent intent = new Intent();
            intent.setClass(activity, CreditActivity.class);
            activity.startActivity(intent);
            return true;

        } else if (url.contains("jifenrule")) {//跳转积分规则
            Bundle bundle = new Bundle();
            // The rules page opens in the app's own web page screen, titled by the
            // home_jifen_rule_tips string.
            bundle.putString("url", ServerConfig.getInstance().getBaseUrl() + "/uc/ruleDefine?sc=YOUR_SITE_CODE");
            bundle.putString("columnName", context.getString(R.string.home_jifen_rule_tips));
            ArticleJumper.openWebPage(context, bundle);
            return true;

        } else if (url.contains("sendCode")) {
            //存储发出的邀请码
            String sendCode = MapUtils.getString(StringUtils.parseUrlParams(url), "code");
            // Only a non-empty code is stored, but an empty or missing code still consumes the
            // URL.
            if (sendCode != null && sendCode.length() > 0) {
                //存储到account中
                Account user = ((BaseActivity) activity).getAccountInfo();
                if (user != null) {
                    user.inviteCode = sendCode;
                    ((BaseActivity) activity).updateAccountInfo(new Gson().toJson(user));
                }

            }
            return true;
        } else if (url.contains("activateInvite")) {
            //用户成功输入邀请码并激活
            Account user = ((BaseActivity) activity).getAccountInfo();
            if (user != null) {
                // Asks UserManager to refresh the base info for this uid; nothing else is updated
                // here.
                UserManager.getInstance().refreshUserBaseInfo(user.getUid() + "");
            }
            return true;

        } else if (url.toLowerCase().contains("getaccounttokensign") && AppConfig.isLogin && isTrustedPage(webView.getUrl())) {
            //捕获js调用，返回token给js
            try {
                // The URL is decoded, then split on the literal "//?", and the text after it is
                // the parameter string the str value is read from. For example, ...//?str=abc&x=1
                // gives "str=abc&x=1". With no "//?" the parameter string is empty.
                String decodeUrl = URLDecoder.decode(url, "UTF-8");
                String[] ss = decodeUrl.split("//\\?");
                String param = ss.length > 1 ? ss[1] : "";
                final String paramValue = StringUtils.getUrlParam(param, "str");
                // The token arrives asynchronously, so the callback checks the host again, because
                // the WebView may have moved to another host in the meantime.
                RequestManager.getInstance().fetchAppToken(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String token) {
                        try {
                            if (!isTrustedPage(webView.getUrl())) {
                                return;
                            }
                            String str = RequestSigner.sign(token, paramValue);
                            JSONObject object = new JSONObject();
                            object.put("sign", str);
                            object.put("token", token);

                            // The page receives the result through its global getAccountTokenSign
                            // function, with the sign and token JSON passed as one single-quoted
                            // string.
                            String javaScript = "javascript: getAccountTokenSign(" + "'" + object.toString() + "')";
                            Logger.d("WebViewCustomClient", "getAccountTokenSign:" + javaScript);
                            webView.loadUrl(javaScript, DeviceInfo.getExtraHeaders(webView.getUrl()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors are ignored, so the page gets no callback when fetching the token
                    // fails.
                    @Override
                    public void onError(String throwable) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return super.shouldOverrideUrlLoading(webView, url);
            }


        } else if (!StringUtils.isEmpty(url) && (url.contains("baidumap://") || url.contains("androidamap://"))) {
            // Map scheme links have their encoded search text decoded before going to the map app.
            // If no map app opens, the page is told to locate by itself.
            String mapKey = "";
            String baseUrl = "";
            if (url.contains("androidamap")) {
                try {
                    mapKey = "gaode";
                } catch (Exception e) {
                    e.printStackTrace();
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            } else if (url.contains("baidumap")) {
                mapKey = "baidu";
            }

            try {
                String query;
                if (mapKey.equalsIgnoreCase("baidu")) {
                    String wmUrl = url;
                    // The Baidu query runs from "query=" up to the first "&" in the whole URL, so
                    // another parameter must follow it. Otherwise substring throws, and the catch
                    // below hands the URL to the base client.
                    int startIndex = url.indexOf("query=");
                    int endIndex = url.indexOf("&");
                    query = wmUrl.substring(startIndex, endIndex);
                    // A lone % not followed by two hex digits would make URLDecoder throw, so it
                    // is escaped first. For example, "query=50%off" becomes "query=50%25off",
                    // which decodes back to "query=50%off".
                    String decoder = query.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                    String decoder_query = URLDecoder.decode(decoder, "UTF-8");
                    baseUrl = wmUrl.replace(query, decoder_query) + this.context.getPackageName();
                    query = decoder_query;
                } else {
                    String wmUrl = url;
                    // For gaode, the replaced span runs from "&keywords=" to "&dev". If either is
                    // missing, indexOf gives -1, substring throws, and the URL goes to the base
                    // client.
                    String startStr = "&keywords=";
                    if (url.contains("keywords=")) {
                        startStr = "&keywords=";
                    }

                    int startIndex = url.indexOf(startStr);
                    int endIndex = url.indexOf("&dev");
                    query = wmUrl.substring(startIndex, endIndex);
                    String decoder = query.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                    String decoder_query = URLDecoder.decode(decoder, "UTF-8");
                    baseUrl = wmUrl.replace(query, decoder_query);
                    query = decoder_query;
                }
                // openMapNavigation launches baseUrl as given whenever it is non-empty; query
                // would only be used to build a URL if baseUrl were empty.
                boolean isOpenMap = openMapNavigation(baseUrl, query, mapKey, 0, 0, "我的位置", "目的地");
                if (isOpenMap) {
                    return true;
                } else {
                    if (webView != null) {
                        // With no map app available, the page's startH5Location function is called
                        // so it can locate by itself; only a null WebView reaches the base client.
                        webView.loadUrl("javascript: startH5Location()", DeviceInfo.getExtraHeaders(webView.getUrl()));
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(webView, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return super.shouldOverrideUrlLoading(webView, url);
            }
        } else if (!StringUtils.isEmpty(url) && url.startsWith("tel:")) {
            //跳转到系统拨号界面
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            if (Build.VERSION.SDK_INT >= 28) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("weixin") || url.startsWith("wechat")) {
            try {
                boolean isOpenWeixin_Client = AppInstallUtils.isAppInstalled(this.context, "com.tencent.mm");
                if (isOpenWeixin_Client) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    if (DeviceUtils.isAtLeastP()) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                } else {
                    ToastUtils.show("未检测到微信客户端，请安装后重试。");
                }
            } catch (Exception e) {
                ToastUtils.show("未检测到微信客户端，请安装后重试。");
            }
            return true;
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                boolean isOpenALiPay_Client = AppInstallUtils.isAppInstalled(this.context, "com.eg.android.AlipayGphone");
                if (isOpenALiPay_Client) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    if (DeviceUtils.isAtLeastP()) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                } else {
                    ToastUtils.show("未检测到支付宝客户端，请安装后重试。");
                }
            } catch (Exception e) {
                ToastUtils.show("未检测到支付宝客户端，请安装后重试。");
            }
            return true;
        } else if (StringUtils.isCustomScheme(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (DeviceUtils.isAtLeastP()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }

        // Ordinary URLs are left to the base client's default.
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * True only when the page URL's host equals the server base URL's host, ignoring case; scheme
     * and port are not compared. A null host or a parse failure gives false.
     */
    private boolean isTrustedPage(String pageUrl) {
        try {
            String pageHost = Uri.parse(pageUrl).getHost();
            String baseHost = Uri.parse(ServerConfig.getInstance().getBaseUrl()).getHost();
            return pageHost != null && pageHost.equalsIgnoreCase(baseHost);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the device location to the page only when fine and coarse location are both granted
     * and the WebView exists; otherwise it returns silently. A new CityUtils asks for a fresh fix
     * only when nothing is cached, and the page gets the result through its global getLocationInfo
     * function.
     */
    private void sendLocationToWeb(WebView webView) {
        try {
            if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                if (webView != null) {
                    CityUtils cb = new CityUtils(ReaderApplication.getInstace());
                    if (!cb.hasCachedLocation()) {
                        cb.requestLocation();
                    }
                    //获取定位，发送给前端
                    cb.setLocationCallback(new CityUtils.LocationCallback() {
                        @Override
                        public void onLocated() {
                            // Values come from the CityUtils static getters and are all sent as
                            // strings. redius, region, speed and accuracy are always empty, and
                            // time and timestamp carry the same millisecond value.
                            try {
                                JSONObject object = new JSONObject();
                                double latitude = CityUtils.getLatitude();
                                double longitude = CityUtils.getLongitude();
                                String city = CityUtils.getCity();
                                String province = CityUtils.getProvince();
                                String streetNumber = CityUtils.getAddress();
                                String time = System.currentTimeMillis() + "";
                                object.put("lat", latitude + "");
                                object.put("lon", longitude + "");
                                object.put("redius", "");
                                object.put("province", province);
                                object.put("city", city);
                                object.put("region", "");
                                object.put("addr", streetNumber);
                                object.put("speed", "");
                                object.put("accuracy", "");
                                object.put("time", time);
                                object.put("timestamp", time);
                                String javaScript = "javascript: getLocationInfo(" + "'" + object.toString() + "')";
                                webView.loadUrl(javaScript, DeviceInfo.getExtraHeaders(webView.getUrl()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            // Failures are only printed; the page gets neither a location nor an error.
            e.printStackTrace();
        }
    }

    /**
     * The request-based error callback is also passed straight to the base client.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

}
