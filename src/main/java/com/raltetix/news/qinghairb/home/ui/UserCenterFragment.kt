/*
 * Drives the user-center screen: a list of configured shortcut entries under a header that shows
 * either login buttons or the logged-in account's nickname, score and avatar. initViews fills the
 * tab list and adapter first. olderVersionSwitch then inflates the header, binds every header view
 * field and registers with EventBus, and refreshUserInfo fills the header last, because
 * updateHeader dereferences those fields. A third-party login runs from onClick through
 * authorizePlatform to the ShareSDK callbacks onComplete, onCancel and onError, then through
 * onPlatformLoginSuccess and the presenter, which is built with this fragment as its LoginView, to
 * loginComplete. The per-platform flags, the loading dialog and lastFaceUrl are shared state that
 * these callbacks and the EventBus subscribers read and reset.
 */
package com.raltetix.news.qinghairb.home.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat

import com.raltetix.news.qinghairb.R
import com.raltetix.news.qinghairb.ReaderApplication
import com.raltetix.news.qinghairb.baoliao.ui.BaoLiaoActivity
import com.raltetix.news.qinghairb.base.BaseActivity
import com.raltetix.news.qinghairb.base.BaseFragment
import com.raltetix.news.qinghairb.base.PermissionActivity
import com.raltetix.news.qinghairb.common.ArticleJumper
import com.raltetix.news.qinghairb.common.CommonUtils
import com.raltetix.news.qinghairb.common.EventMessages
import com.raltetix.news.qinghairb.common.EventMessages.AccountEvent
import com.raltetix.news.qinghairb.common.EventMessages.BitmapOnlyEvent
import com.raltetix.news.qinghairb.common.EventMessages.EnabledChangeEvent
import com.raltetix.news.qinghairb.common.EventMessages.LoadingEvent
import com.raltetix.news.qinghairb.common.EventMessages.SelectedEvent
import com.raltetix.news.qinghairb.common.EventMessages.TextHolderEvent
import com.raltetix.news.qinghairb.common.EventMessages.UserInfoEvent
import com.raltetix.news.qinghairb.common.MapUtils
import com.raltetix.news.qinghairb.common.UserManager
import com.raltetix.news.qinghairb.common.reminder.ReminderManager3
import com.raltetix.news.qinghairb.config.ServerConfig
import com.raltetix.news.qinghairb.core.AppConfig
import com.raltetix.news.qinghairb.account.LoginHelper
import com.raltetix.news.qinghairb.login.LoginDialog
import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.digital.epaper.presenter.EpaperNavigator
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard
import com.raltetix.news.qinghairb.home.ui.adapter.UserCenterAdapter
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceWebViewActivity
import com.raltetix.news.qinghairb.jifenMall.CreditActivity
import com.raltetix.news.qinghairb.k.presenter.ThirdPartyLoginPresenter
import com.raltetix.news.qinghairb.k.presenter.WechatLoginHelper
import com.raltetix.news.qinghairb.login.view.LoginView
import com.raltetix.news.qinghairb.memberCenter.beans.Account
import com.raltetix.news.qinghairb.memberCenter.beans.AccountBaseInfo
import com.raltetix.news.qinghairb.memberCenter.ui.AboutActivity
import com.raltetix.news.qinghairb.memberCenter.ui.MyMemberCenterActivity
import com.raltetix.news.qinghairb.memberCenter.ui.SettingActivity
import com.raltetix.news.qinghairb.search.ui.SearchNewsActivity
import com.raltetix.news.qinghairb.socialHub.SocialHelper
import com.raltetix.news.qinghairb.systemMsg.SystemMsgActivity
import com.raltetix.news.qinghairb.util.AppInstallUtils
import com.raltetix.news.qinghairb.util.CityUtils
import com.raltetix.news.qinghairb.util.StringUtils
import com.raltetix.news.qinghairb.welcome.presenter.WelcomePresenter
import com.raltetix.news.qinghairb.widget.WaveView
import com.raltetix.news.qinghairb.widget.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.founder.common.theme.Logger
import com.founder.common.theme.ThemeUtils
import com.google.gson.Gson
import com.hjq.toast.ToastUtils

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as View.OnClickListener for the header's login icons, as LoginView for the presenter's
 * login result and as PlatformActionListener for ShareSDK authorization results. One instance
 * therefore receives all three kinds of callback, and they coordinate only through the fields
 * below.
 */
class UserCenterFragment : BaseFragment(), View.OnClickListener, LoginView,
    PlatformActionListener {

    /** UI  */
    private var userCenterAdapter: UserCenterAdapter? = null
    /**
     * Interaction data from the latest UserInfoEvent that carried one. It is passed to
     * MyInteractionActivity and reset to null when updateHeader switches to the logged-out layout.
     */
    private var interactionEntity: AccountBaseInfo.InteractionEntity? = null

    /** 数据 */
    private var isAccountLoaded = false
    /**
     * Dialog from the most recent showLoadingDialog call; each call replaces this reference.
     */
    private var loadingDialog: MaterialDialog? = null
    /**
     * Created and started in initTabs; onPlatformLoginSuccess sends the third-party login request
     * through it and skips the request while it is null.
     */
    private var loginPresenter: ThirdPartyLoginPresenter? = null
    /**
     * While true, dismissLoadingDialog leaves the dialog open; loginComplete sets it back to false
     * at its end.
     */
    private var isLoggingIn = false
    /**
     * Per-platform pending flags, set by authorizePlatform. onClick checks them and shows a
     * waiting toast instead of starting a second attempt on the same platform. onCancel, onError,
     * loginout and loginFailed clear them.
     */
    private var isQqAuthorizing = false
    private var isSinaAuthorizing = false
    private var isWechatAuthorizing = false
    private var isFacebookAuthorizing = false
    /**
     * Gate for onComplete. authorizePlatform sets it; onCancel, onError, loginout and onDestroy
     * clear it.
     */
    private var isAuthorizing = false
    /**
     * Created on each successful third-party login when forced analytics reporting is on, then
     * used once for the login_app event.
     */
    private var welcomePresenter: WelcomePresenter? = null

    /** 需要的变量  */
    private var loginLayout: LinearLayout? = null
    /**
     * updateHeader shows loginLayout for a logged-in account and newLoginLayout for the login
     * prompt, and hides noLoginLayout in both states.
     */
    private var newLoginLayout: LinearLayout? = null
    private var noLoginLayout: LinearLayout? = null
    /**
     * This field and the header view fields below stay null until olderVersionSwitch first runs,
     * and each later call rebinds them to the new header.
     */
    private var nicknameTv: TextView? = null
    private var scoreTv: TextView? = null
    private var avatarIv: ImageView? = null
    private var shadowImg: ImageView? = null
    private var shadowTv: TextView? = null
    private var nameTagIv: ImageView? = null //认证标识
    private var facebookIv: ImageView? = null
    /**
     * Kept so olderVersionSwitch can remove the current header before it adds a new one.
     */
    private var headerView: View? = null

    /** 定义常量  */
    private val TAG = "HomeUserCenterFragmentK"
    /**
     * Codes posted as the first argument of EventMessages to report login and authorization
     * progress.
     */
    private val loginingCode = 2
    private val authCancelCode = 3
    private val authErrorCode = 4
    private val authCompleteCode = 5

    /**
     * 导航栏内容配置
     * */
    private val homeTabs: ArrayList<HomeTabBean> = ArrayList()
    /**
     * Tabs shown in the list, in sort order. The adapter and the item click handler both index
     * this same instance.
     */
    private val visibleTabs: ArrayList<HomeTabBean> = ArrayList()

    /**
     * Starts an authorization on the given ShareSDK platform and returns at once; the outcome
     * arrives later through this fragment's onComplete, onCancel or onError. stringType picks
     * which per-platform flag to raise, so "isAuthorizeWechat" sets isWechatAuthorizing. A string
     * that matches none of the four keys still sets isAuthorizing but leaves every platform flag
     * unchanged. A null platform throws at the !! below.
     */
    private fun authorizePlatform(platform: Platform?, stringType: String?) {
        isAuthorizing = true
        Logger.d(TAG, "authorize执行了")
        Logger.d(TAG, "plat==$platform-authorize-$stringType")
        // Only the Facebook key is compared ignoring case; the other three keys must match
        // exactly.
        if (stringType != null && stringType == "isAuthorizeQQ") {
            isQqAuthorizing = true
        } else if (stringType != null && stringType == "isAuthorizeSina") {
            isSinaAuthorizing = true
        } else if (stringType != null && stringType == "isAuthorizeWechat") {
            isWechatAuthorizing = true
        } else if (stringType != null && stringType.equals("isAuthorizeFacebook", ignoreCase = true)) {
            isFacebookAuthorizing = true
        }
        // removeAccount(true) drops the platform's stored account data first, so the user-info
        // request below starts from a fresh authorization instead of a cached one.
        platform!!.removeAccount(true)
        // The listener is attached before showUser so that the result of this request reaches this
        // fragment's callbacks.
        platform.platformActionListener = this
        platform.SSOSetting(false)
        // showUser(null) requests the current user's profile. Its result map is the res that
        // onPlatformLoginSuccess later reads keys such as nickname from.
        platform.showUser(null)
    }

    /**
     * Shows an indeterminate progress dialog tinted with the theme color and stores it in
     * loadingDialog. Because cancelable is false, Back doesn't close it; it stays until
     * dismissLoadingDialog runs from onCancel, onError, loginout, loginFailed, loginComplete or
     * onDestroy.
     */
    private fun showLoadingDialog(title: String) {
        loadingDialog =
            MaterialDialog.Builder(activity).content(title).cancelable(false).widgetColor(
                themeColor
            )
                .progress(true, 0).typeface(
                    ReaderApplication.getInstace().typeface,
                    ReaderApplication.getInstace().typeface
                ).show()
    }

    /**
     * Platform key that onComplete decides from platform.toString(). It keeps its last value when
     * no known key matches.
     */
    private var platformName = ""
    /**
     * Avatar URL last seen by updateHeader or getUserJiFenScore. Comparing against it avoids
     * reloading an unchanged avatar.
     */
    private var lastFaceUrl = ""
    /**
     * uType code of the login in progress. onPlatformLoginSuccess sets it, and loginComplete maps
     * it back to a platform name for the analytics report.
     */
    private var loginType = ""
    /**
     * 处理第三方登录信息
     */
    private fun onPlatformLoginSuccess(
        platName: String, res: HashMap<String, Any>?, authPlatformId: String
    ) {
        // Both flags are set before the result map is checked, so they become true even when res
        // is null or empty and no login request is sent.
        AppConfig.isLogin = true
        AppConfig.isThirdLogin = true
        if (res != null && res.size > 0) {
            val userId: String
            val userName: String
            val userPhoto: String
            val unionid: String
            var type = ""
            // Each platform returns its profile under different keys, mapped here to uType codes:
            // SinaWeibo 1, QZone 2, Wechat 3, facebook 4. An unknown name leaves type empty but
            // still sends a request, with an empty name and photo.
            when (platName) {
                "Wechat" -> {
                    userName = MapUtils.getString(res, "nickname")
                    userPhoto = MapUtils.getString(res, "headimgurl")
                    // Only the Wechat branch reads a unionid. The others use an empty string,
                    // which buildLoginParams leaves out anyway because their type isn't "3".
                    unionid = MapUtils.getString(res, "unionid")
                    type = "3"
                }
                "QZone" -> {
                    userName = MapUtils.getString(res, "nickname")
                    userPhoto = MapUtils.getString(res, "figureurl_qq_2")
                    type = "2"
                    unionid = ""
                }
                "SinaWeibo" -> {
                    userName = MapUtils.getString(res, "name")
                    userPhoto = MapUtils.getString(res, "avatar_large")
                    type = "1"
                    unionid = ""
                }
                "facebook" -> {
                    userName = MapUtils.getString(res, "nickname")
                    userPhoto = MapUtils.getString(res, "headimgurl")
                    type = "4"
                    unionid = ""
                }
                else -> {
                    unionid = ""
                    userPhoto = ""
                    userName = ""
                }
            }
            // Stored so loginComplete can turn the code back into a name, for example "2" becomes
            // "QQ".
            loginType = type
            // The user id comes from ShareSDK's stored platform data, passed in by onComplete, not
            // from the res map.
            userId = authPlatformId
            Logger.d(TAG, "NICKNAME===$userName,userPhoto===$userPhoto,userId===$userId")
            WechatLoginHelper.getInstance().saveThirdPartyUserId(userId) //保存第三方的用户ID
            WechatLoginHelper.getInstance().saveWechatUnionId(activity, unionid) //保存微信第三方的UnionId
            // If initTabs hasn't created the presenter yet, the ids are saved but no login request
            // is sent from here.
            if (loginPresenter != null) {
                loginPresenter!!.loginOtherWithBinding(
                    buildLoginParams(
                        type,
                        userName,
                        userId,
                        unionid
                    ), userPhoto
                )
            }
        }
    }

    /**
     * Builds the login request map from the profile values. For example, type "3", nickName
     * "nick", userId "abc" and unionid "u1" give sid, code=abc, uType=3, nickName=nick, owncity
     * and unionid=u1. Any other type leaves unionid out. As a side effect, the user id is also
     * written to mCache under "thirdCode".
     */
    fun buildLoginParams(
        type: String,
        nickName: String,
        userId: String,
        unionid: String
    ): HashMap<String, String> {
        val params = HashMap<String, String>()
        // sid is a fixed value, the same one appended to the score-page URLs built in
        // olderVersionSwitch.
        params["sid"] = "xhdsb"
        params["code"] = userId
        mCache.put("thirdCode", userId)
        params["uType"] = type
        params["nickName"] = nickName
        // owncity is read from CityUtils at call time, so it reflects the city known when the
        // login starts.
        params["owncity"] = CityUtils.getCity()
        if (type == "3") {
            params["unionid"] = unionid
        }
        return params
    }

    /**
     * 隐藏加载框
     */
    private fun dismissLoadingDialog() {
        // Nothing happens when the dialog is null or already hidden. It also stays open while
        // isLoggingIn is true.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing && !isLoggingIn) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * Reads nothing from the bundle; the screen's state comes from config, the cached account and
     * EventBus events.
     */
    override fun readArguments(arguments: Bundle?) {}
    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center
    }

    /**
     * Order matters here. initTabs fills visibleTabs and creates the login presenter before the
     * adapter wraps that list. olderVersionSwitch then inflates the header and binds nicknameTv,
     * avatarIv and the layout fields. refreshUserInfo runs last because updateHeader dereferences
     * those fields with !!, so moving it earlier would throw.
     */
    override fun initViews() {
        initTabs()
        // The adapter gets the same visibleTabs instance that the item click handler indexes, so
        // both use the same order.
        userCenterAdapter = UserCenterAdapter(
            visibleTabs,
            context,
            "xhdsb" == "syrb"
        )
        view!!.findViewById<ListView>(R.id.user_center_mlv).adapter = userCenterAdapter
        // The event is built from the current app.olderVersion, but olderVersionSwitch reads
        // app.olderVersion directly rather than the event's fields.
        olderVersionSwitch(EnabledChangeEvent(app.olderVersion))
        refreshUserInfo()
    }

    /**
     * Switches the header between the logged-in layout and the login prompt. Account details show
     * only when account is non-null and AppConfig.isLogin is true. If either fails, newLoginLayout
     * is shown and the stored interaction data is cleared. olderVersionSwitch must have run first,
     * since every view field is dereferenced with !!.
     */
    fun updateHeader(account: Account?) {
        if (account != null && AppConfig.isLogin) {
            newLoginLayout!!.visibility = View.GONE
            noLoginLayout!!.visibility = View.GONE
            loginLayout!!.visibility = View.VISIBLE
            nicknameTv!!.text = account.nickName
            // The score text is the number followed by the configured unit, for example scores 120
            // with unit "pts" shows "120pts".
            scoreTv!!.text =
                account.scores.toString() + app.configBean.OverallSetting.scoreMallUnit
            if (!StringUtils.isEmpty(account.faceUrl)) {
                // Off WiFi, a local placeholder drawable is shown instead of downloading the
                // avatar.
                if (!themeData.isWiFi) {
                    avatarIv!!.setImageDrawable(
                        context.resources.getDrawable(R.drawable.sub_normal_icon11)
                    )
                } else {
                    // The network load is skipped when the URL equals the last one seen, so
                    // repeated header refreshes don't re-download an unchanged avatar. With memory
                    // and disk caching both off, a new URL is fetched again rather than read from
                    // Glide's caches.
                    if (account.faceUrl != lastFaceUrl) {
                        val glideRequest = Glide.with(
                            context
                        ).load(account.faceUrl).skipMemoryCache(true).diskCacheStrategy(
                            DiskCacheStrategy.NONE
                        )
                        glideRequest.into(avatarIv!!)
                        //设置主题
                        if (themeData.themeGray == 1) {
                            // Here gray is applied only right after a fresh load;
                            // getUserJiFenScore applies it on every call.
                            ThemeUtils.applyGray(avatarIv)
                        }
                    }
                }
                // Recorded whenever the URL is non-empty, after either branch above.
                lastFaceUrl = account.faceUrl
            }
            //是否显示阴影
            if (AppConfig.getInstance().headShadowEnabled) {
                shadowImg!!.visibility = View.VISIBLE
                shadowTv!!.visibility = View.VISIBLE
            } else {
                shadowImg!!.visibility = View.GONE
                shadowTv!!.visibility = View.GONE
            }
            //是否显示认证标识
            if (AppConfig.getInstance().nameAuditPassed) {
                nameTagIv!!.visibility = View.VISIBLE
            } else {
                nameTagIv!!.visibility = View.GONE
            }
        } else {
            noLoginLayout!!.visibility = View.GONE
            loginLayout!!.visibility = View.GONE
            newLoginLayout!!.visibility = View.VISIBLE
            // Clearing both the adapter's copy and interactionEntity means the interaction page
            // isn't opened with the previous account's data after logout.
            userCenterAdapter?.setInteraction(null)
            interactionEntity = null
        }
    }

    override fun initData() {}
    override fun initListeners() {}
    override fun initExtra() {}
    /**
     * LoginView progress hooks left empty; login progress is shown through loadingDialog instead.
     */
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun showError(error: String) {}
    override fun showNetError() {}
    /**
     * Closes the dialog and clears isAuthorizing, so a ShareSDK onComplete that arrives afterwards
     * is ignored. It then unregisters from EventBus, which olderVersionSwitch registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
        isAuthorizing = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles taps on the header's login icons, and the whole body runs only when ClickGuard
     * doesn't report a fast repeat click. The QQ, WeChat and Weibo branches follow the same steps:
     * require stored privacy consent, require the client app to be installed, show the loading
     * dialog, then authorize unless that platform's flag shows an attempt is already pending. The
     * Facebook branch follows the same steps without the install check.
     */
    override fun onClick(view: View?) {
        if (!ClickGuard.isFastClick()) {
            val intent = Intent()
            val bundle = Bundle()
            when (view?.id) {
                R.id.user_header_phone_iv -> {
                    // Logged in: a third-party account (uType above 0) with no mobile number goes
                    // to phone binding when config makes binding mandatory; anyone else opens
                    // their own user page. Logged out: the login dialog opens with isNewLogin set.
                    if (AppConfig.isLogin) {
                        if (account != null && account!!.uType > 0 &&
                            StringUtils.isEmpty(account!!.mobile) &&
                            ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                        ) {
                            val mBundle = Bundle()
                            mBundle.putBoolean("isBingPhone", true) //标示是否需要绑定手机号
                            mBundle.putBoolean("isChangePhone", false) //标示是否是更改绑定手机号
                            LoginDialog(activity, context, mBundle, true)
                        } else {
                            SocialHelper().openOwnUserPage(context)
                        }
                        if (intent.component != null) {
                            startActivity(intent)
                        }
                    } else {
                        val loginBundle = Bundle()
                        loginBundle.putBoolean("isNewLogin", true)
                        LoginDialog(activity, context, loginBundle)
                    }
                }
                R.id.user_header_qq_iv -> {
                    // Consent counts only when the stored string equals "true"; a missing value or
                    // anything else counts as not agreed.
                    val isAgreePrivacy = PrefsUtil.getString("cache_private_where_or_not_approve")
                    if (StringUtils.isEmpty(isAgreePrivacy) || isAgreePrivacy != "true") {
                        // Without consent, the stored value is reset to "false" and the privacy
                        // dialog is shown. The branch then returns, so even after agreeing the
                        // user has to tap the icon again to start the login.
                        PrefsUtil.put("cache_private_where_or_not_approve", "false")
                        app.isAgreePrivacy = false
                        val baseActivity = activity as BaseActivity
                        baseActivity.showPrivacyDialog()
                        baseActivity.setmOnPrivacyClickListener { agreeOrNot ->
                            onQqPrivacyResult(baseActivity, agreeOrNot)
                        }
                        return
                    }
                    // A missing QQ client ends the attempt with a toast, before any dialog is
                    // shown or flag is set.
                    if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
                        ToastUtils.show(context.getString(R.string.open_error_not_install_qq))
                        return
                    } else {
                        // Reaching here means consent was already "true"; writing it again keeps
                        // the preference and app.isAgreePrivacy in step.
                        PrefsUtil.put("cache_private_where_or_not_approve", "true")
                        app.isAgreePrivacy = true
                        val title = resources.getString(R.string.login_shouquanzhong)
                        showLoadingDialog(title)
                    }
                    // isQqAuthorizing stays true from authorizePlatform until onCancel, onError,
                    // loginout or loginFailed clears it, so repeated taps in between only get the
                    // waiting toast.
                    if (isQqAuthorizing) {
                        ToastUtils.show(resources.getString(R.string.login_waiting))
                    } else {
                        authorizePlatform(QZone(), "isAuthorizeQQ")
                    }
                }
                R.id.user_header_wechat_iv -> {
                    val isAgreePrivacy2 = PrefsUtil.getString("cache_private_where_or_not_approve")
                    if (StringUtils.isEmpty(isAgreePrivacy2) || isAgreePrivacy2 != "true") {
                        PrefsUtil.put("cache_private_where_or_not_approve", "false")
                        app.isAgreePrivacy = false
                        val baseActivity2 = activity as BaseActivity
                        baseActivity2.showPrivacyDialog()
                        baseActivity2.setmOnPrivacyClickListener { agreeOrNot ->
                            onWechatPrivacyResult(
                                baseActivity2,
                                agreeOrNot
                            )
                        }
                        return
                    }
                    if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mm")) {
                        ToastUtils.show(context.getString(R.string.open_error_not_install_wechat))
                        return
                    } else {
                        PrefsUtil.put("cache_private_where_or_not_approve", "true")
                        app.isAgreePrivacy = true
                        val title = resources.getString(R.string.login_shouquanzhong)
                        showLoadingDialog(title)
                    }
                    // Same pending guard as QQ. Here the platform comes from ShareSDK.getPlatform,
                    // and a null result means no authorization starts.
                    if (isWechatAuthorizing) {
                        ToastUtils.show(resources.getString(R.string.login_waiting))
                    } else {
                        val platform = ShareSDK.getPlatform(
                            Wechat.NAME
                        )
                        if (platform != null) {
                            authorizePlatform(platform, "isAuthorizeWechat")
                        }
                    }
                }
                R.id.user_header_sina_iv -> {
                    val isAgreePrivacy3 = PrefsUtil.getString("cache_private_where_or_not_approve")
                    if (StringUtils.isEmpty(isAgreePrivacy3) || isAgreePrivacy3 != "true") {
                        PrefsUtil.put("cache_private_where_or_not_approve", "false")
                        app.isAgreePrivacy = false
                        val baseActivity = activity as BaseActivity
                        baseActivity.showPrivacyDialog()
                        baseActivity.setmOnPrivacyClickListener { agreeOrNot ->
                            onSinaPrivacyResult(baseActivity, agreeOrNot)
                        }
                        return
                    }
                    if (!AppInstallUtils.isAppInstalled(context, "com.sina.weibo")) {
                        ToastUtils.show(context.getString(R.string.open_error_not_install_sina))
                        return
                    } else {
                        PrefsUtil.put("cache_private_where_or_not_approve", "true")
                        app.isAgreePrivacy = true
                        val title = resources.getString(R.string.login_shouquanzhong)
                        showLoadingDialog(title)
                    }
                    // Same pending guard for Weibo, which authorizes a new SinaWeibo instance.
                    if (isSinaAuthorizing) {
                        ToastUtils.show(resources.getString(R.string.login_waiting))
                    } else {
                        authorizePlatform(SinaWeibo(), "isAuthorizeSina")
                    }
                }
                // Facebook flow: the same consent gate, but no installed-client check before the
                // dialog is shown and authorization starts.
                2131299927 -> {
                    val isAgreePrivacy4 = PrefsUtil.getString("cache_private_where_or_not_approve")
                    if (StringUtils.isEmpty(isAgreePrivacy4) || isAgreePrivacy4 != "true") {
                        PrefsUtil.put("cache_private_where_or_not_approve", "false")
                        app.isAgreePrivacy = false
                        val baseActivity = activity as BaseActivity
                        baseActivity.showPrivacyDialog()
                        baseActivity.setmOnPrivacyClickListener { agreeOrNot ->
                            onFacebookPrivacyResult(baseActivity, agreeOrNot)
                        }
                        return
                    } else {
                        PrefsUtil.put("cache_private_where_or_not_approve", "true")
                        app.isAgreePrivacy = true
                        val title = resources.getString(R.string.login_shouquanzhong)
                        showLoadingDialog(title)
                    }
                    if (isFacebookAuthorizing) {
                        ToastUtils.show(resources.getString(R.string.login_waiting))
                    } else {
                        authorizePlatform(
                            Facebook(), "isAuthorizeFacebook"
                        )
                    }
                }
            }
        }
    }

    /**
     * 隐私条款勾选结果  微博
     */
    private fun onSinaPrivacyResult(baseActivity: BaseActivity, agreeOrNot: Boolean) {
        // Clears the activity's dialog reference. On agreement it initializes the SDKs and asks
        // for the phone-state permission. It doesn't resume the Weibo login; that needs a new tap.
        baseActivity.materialPrivacyDialog = null
        if (agreeOrNot) {
            baseActivity.initSDKMethod()
            baseActivity.checkReadPhoneStatusPermissions()
        }
    }

    /**
     * 隐私条款勾选结果  facebook
     */
    private fun onFacebookPrivacyResult(baseActivity: BaseActivity, agreeOrNot: Boolean) {
        // Same handling as the Weibo variant; the Facebook login also starts only on a later tap.
        baseActivity.materialPrivacyDialog = null
        if (agreeOrNot) {
            baseActivity.initSDKMethod()
            baseActivity.checkReadPhoneStatusPermissions()
        }
    }

    /**
     * 隐私条款勾选结果  QQ
     */
    private fun onQqPrivacyResult(homeActivity: BaseActivity, agreeOrNot: Boolean) {
        // Same handling for QQ; after agreeing, the user taps the QQ icon again to log in.
        homeActivity.materialPrivacyDialog = null
        if (agreeOrNot) {
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    /**
     * 隐私条款勾选结果  微信
     */
    private fun onWechatPrivacyResult(homeActivity: BaseActivity, agreeOrNot: Boolean) {
        // Same handling for WeChat, with no automatic retry of the login.
        homeActivity.materialPrivacyDialog = null
        if (agreeOrNot) {
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    /**
     * 第三方登录 回调
     */
    override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
        // Results are dropped unless an attempt was started through authorizePlatform and
        // isAuthorizing hasn't been cleared since by onDestroy, onCancel, onError or loginout.
        if (isAuthorizing) {
            // Only action code 8 posts the two progress messages; the profile is processed for any
            // action code while isAuthorizing holds.
            if (action == 8) {
                EventBus.getDefault().post(
                    EventMessages(
                        authCompleteCode,
                        resources.getString(R.string.auth_complete)
                    )
                )
                var loginTip = ""
                // Picks a localized label for the logging-in message. A platform without one, such
                // as Facebook, is shown by its raw platform name.
                loginTip = if (QZone.NAME == platform.name) {
                    resources.getString(R.string.ssdk_qq)
                } else if (SinaWeibo.NAME == platform.name) {
                    resources.getString(R.string.ssdk_sinaweibo)
                } else if (Wechat.NAME == platform.name) {
                    resources.getString(R.string.weixin)
                } else {
                    platform.name
                }
                EventBus.getDefault().post(
                    EventMessages(
                        loginingCode,
                        resources.getString(R.string.logining, loginTip)
                    )
                )
            }
            Logger.d(TAG, "res===$res")
            Logger.d(TAG, "User Name===" + platform.db.userName)
            Logger.d(TAG, "User ID===" + platform.db.userId)
            //根据不同的平台名称 判断第三方登录来源
            if (platform.toString().contains("SinaWeibo")) {
                platformName = "SinaWeibo"
            } else if (platform.toString().contains("QZone")) {
                platformName = "QZone"
            } else if (platform.toString().contains("Wechat")) {
                platformName = "Wechat"
            } else if (platform.toString().contains("facebook")) {
                platformName = "facebook"
            }
            // 处理第三方登录信息
            onPlatformLoginSuccess(
                platformName,
                res,
                platform.db.userId
            )
        }
    }

    /**
     * 第三方登录 取消
     */
    override fun onCancel(platform: Platform, action: Int) {
        // For action code 8, resets every authorization flag so any platform can be tried again,
        // closes the dialog and posts the cancel message with authCancelCode. Other action codes
        // are ignored.
        if (action == 8) {
            isAuthorizing = false
            isQqAuthorizing = false
            isSinaAuthorizing = false
            isWechatAuthorizing = false
            isFacebookAuthorizing = false
            dismissLoadingDialog()
            EventBus.getDefault().post(
                EventMessages(
                    authCancelCode,
                    resources.getString(R.string.auth_cancel)
                )
            )
        }
    }

    /**
     * 第三方登录 错误
     */
    override fun onError(platform: Platform, action: Int, t: Throwable) {
        // Handled like a cancel but posted with authErrorCode. The stack trace is printed for
        // every action code, not only 8.
        if (action == 8) {
            isAuthorizing = false
            isQqAuthorizing = false
            isSinaAuthorizing = false
            isWechatAuthorizing = false
            isFacebookAuthorizing = false
            dismissLoadingDialog()
            EventBus.getDefault().post(
                EventMessages(
                    authErrorCode,
                    resources.getString(R.string.auth_error)
                )
            )
        }
        t.printStackTrace()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 获取用户积分
     *
     * @param jiFenMessageEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getUserJiFenScore(jiFenMessageEvent: UserInfoEvent) {
        // Sticky main-thread subscriber for score and interaction updates. points is added to the
        // cached score and scores replaces it, and the replacement runs second. With a cached 100,
        // points 5 and scores 0 the result is 105; with scores 300 it is 300. The merged account
        // is passed to updateAccountInfo as JSON.
        val account = accountInfo
        // updateHeader draws the values from before this event is applied; the lines below then
        // rewrite the score and nickname text.
        updateHeader(account)
        if (jiFenMessageEvent.points > 0 && account != null) {
            account.scores = account.scores + jiFenMessageEvent.points
        }
        // These two branches use account with !!, unlike the points branch, so a cached account
        // must exist whenever scores or inviteNum is positive.
        if (jiFenMessageEvent.scores > 0) {
            account!!.scores = jiFenMessageEvent.scores
        }
        if (jiFenMessageEvent.inviteNum > 0) {
            account!!.inviteNum = jiFenMessageEvent.inviteNum
        }
        if (jiFenMessageEvent.interaction != null) {
            // Kept for the interaction page and handed to the adapter. A null interaction leaves
            // the previous one in place.
            interactionEntity = jiFenMessageEvent.interaction
            userCenterAdapter!!.setInteraction(jiFenMessageEvent.interaction)
        }
        if (account != null) {
            scoreTv!!.text =
                account.scores.toString() + app.configBean.OverallSetting.scoreMallUnit
            nicknameTv!!.text = account.nickName
            //筛选未更新的头像进行更新
            if (account.faceUrl != lastFaceUrl) {
                // Same cache-free load as in updateHeader, but without the WiFi check.
                val rq =
                    Glide.with(
                        context
                    ).load(account.faceUrl).skipMemoryCache(true).diskCacheStrategy(
                        DiskCacheStrategy.NONE
                    )
                rq.into(avatarIv!!)
            }
            //设置主题
            if (themeData.themeGray == 1) {
                ThemeUtils.applyGray(avatarIv)
            }
            lastFaceUrl = account.faceUrl
        }
        updateAccountInfo(Gson().toJson(account))
        // Removed after handling so the same change isn't applied again on a later registration.
        // This matters because points is additive.
        EventBus.getDefault().removeStickyEvent(jiFenMessageEvent)
    }

    /**
     * 第三方登录成功
     * @param loginAccount
     * @param openType
     */
    override fun loginComplete(loginAccount: Account?, openType: Boolean) {
        // A null account counts as failure. With openType false, only the account and isThirdLogin
        // are stored. The caching, event posting and score reporting below run only for a
        // third-party login, openType true.
        if (loginAccount != null) {
            account = loginAccount
            AppConfig.isThirdLogin = openType
            if (openType) {
                //登录部分
                val loginTypeName =
                    (if (loginType == "2") "QQ" else if (loginType == "1") "SinaWeibo" else if (loginType == "3") "Wechat" else if (loginType == "4") "facebook" else "")
                // loginTypeName maps loginType back, for example "3" gives "Wechat". An unset code
                // reports an empty name.
                if (loginAccount.isSuccess) {
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        welcomePresenter = WelcomePresenter()
                        welcomePresenter!!.reportEvent(
                            "login_app",
                            "{\"login_type\":\"$loginTypeName\",\"is_success\":true}"
                        )
                    }
                    // The old cached login is removed before the new one is written. user_id and
                    // the JSON copy of the account are what later cache reads see.
                    mCache.remove("login")
                    mCache.put("user_id", loginAccount.uid.toString())
                    mCache.put("login", Gson().toJson(loginAccount))
                    AppConfig.isLogin = true
                    // Posted sticky, so subscribers that register later, including this fragment's
                    // refreshLoginInfo, still receive the new account.
                    EventBus.getDefault().postSticky(AccountEvent(loginAccount))
                    ToastUtils.show(resources.getString(R.string.login_success))
                    dismissLoadingDialog()
                    // Reports behavior code "1" for a first registration and "2" for a returning
                    // login.
                    if (loginAccount.isFirstRegister) {
                        UserManager.getInstance().commitJiFenBehavior("1", "0")
                    } else {
                        UserManager.getInstance().commitJiFenBehavior("2", "0")
                    }
                    //刷新一下用户信息
                    val account = accountInfo
                    // accountInfo is read back after the cache write. A third-party account
                    // without a mobile number, when binding is mandatory, gets the bind-phone
                    // dialog before its base info is refreshed.
                    if (account != null) {
                        if (account.uType > 0 && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone && StringUtils.isEmpty(
                                account.mobile
                            )
                        ) {
                            val mBundle = Bundle()
                            mBundle.putBoolean("isBingPhone", true) //标示是否需要绑定手机号
                            mBundle.putBoolean("isChangePhone", false) //标示是否是更改绑定手机号
                            LoginDialog(activity, context, mBundle, true)
                        }
                        UserManager.getInstance().refreshUserBaseInfo("${account.uid}")
                    }
                } else {
                    loginFailed()
                }
                // Posted for every third-party result that reaches this point, successful or not.
                EventBus.getDefault().postSticky(SelectedEvent(true))
            }
        } else {
            loginFailed()
        }
        // Cleared at the very end, after the dismissLoadingDialog calls above have run.
        isLoggingIn = false
    }

    /**
     * A null or unsuccessful account means the login failed. All platform flags are cleared so
     * that a new attempt is allowed. isAuthorizing itself is left as it is.
     */
    private fun loginFailed() {
        // The per-platform flags are cleared through the public setters. AppConfig.isLogin goes
        // back to false even though onPlatformLoginSuccess set it to true.
        setQqAuthorizing(false)
        setSinaAuthorizing(false)
        setWechatAuthorizing(false)
        setFacebookAuthorizing(false)
        AppConfig.isLogin = false
        dismissLoadingDialog()
        ToastUtils.show(resources.getString(R.string.login_fail))
    }

    /**
     * Sticky subscriber for the logout event. It resets every authorization flag and closes the
     * dialog. When AppConfig.isLogin is false, it zeroes the cached account's uid, userID and
     * success before updateHeader shows the login prompt, so account must be non-null then. The
     * event isn't removed here, so a later registration receives it again unless something else
     * removes it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loginout(event: TextHolderEvent) {
        isAuthorizing = false
        isQqAuthorizing = false
        isSinaAuthorizing = false
        isWechatAuthorizing = false
        isFacebookAuthorizing = false
        dismissLoadingDialog()
        if (!AppConfig.isLogin) {
            account!!.uid = 0
            account!!.userID = "0"
            account!!.success = false
        }
        updateHeader(account)
    }

    /**
     * Builds or rebuilds the list header and wires all its views. It runs from initViews and again
     * on each EnabledChangeEvent, and the layout follows app.olderVersion rather than the event.
     * Each call removes the previous header, inflates a fresh one and rebinds every header field.
     * The first call also registers with EventBus after those fields are bound, so sticky events
     * delivered on registration find them ready.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun olderVersionSwitch(olderVersionEvent: EnabledChangeEvent) {
        if (headerView != null) {
            // The old header is removed first so repeated switches don't stack headers in the
            // list.
            view!!.findViewById<ListView>(R.id.user_center_mlv).removeHeaderView(headerView)
        }
        if ("xhdsb" == "syrb") {
            headerView = LayoutInflater.from(context).inflate(R.layout.view_user_header_sy, null)
        } else {
            headerView = LayoutInflater.from(context).inflate(
                if (app.olderVersion) R.layout.view_user_header_older else R.layout.view_user_header,
                null
            )

            val phoneTv = headerView!!.findViewById<TextView>(R.id.phone_tv)
            val qqTv = headerView!!.findViewById<TextView>(R.id.qq_tv)
            val wechatTv = headerView!!.findViewById<TextView>(R.id.wechat_tv)
            val sinaTv = headerView!!.findViewById<TextView>(R.id.sina_tv)
            val facebookTv = headerView!!.findViewById<TextView>(R.id.facebook_tv)

            // In the older layout, each text label beside a third-party icon shows only when that
            // login is enabled in config; the phone label depends on the layout alone.
            phoneTv.visibility = if (app.olderVersion) View.VISIBLE else View.GONE
            qqTv.visibility =
                if (app.olderVersion && app.configBean.UserCenterSetting.isShowQQLogin) View.VISIBLE else View.GONE
            wechatTv.visibility =
                if (app.olderVersion && app.configBean.UserCenterSetting.isShowWeiXinLogin) View.VISIBLE else View.GONE
            sinaTv.visibility =
                if (app.olderVersion && app.configBean.UserCenterSetting.isShowWeiBoLogin) View.VISIBLE else View.GONE
            facebookTv.visibility =
                if (app.olderVersion && app.configBean.UserCenterSetting.isShowFacebook) View.VISIBLE else View.GONE
        }
        // isSelectable false keeps the header from being chosen as a list item, but it still takes
        // position 0, which is why the item click handler subtracts 1.
        view!!.findViewById<ListView>(R.id.user_center_mlv).addHeaderView(headerView, null, false)
        val waveView = headerView!!.findViewById<WaveView>(R.id.user_header_wv)
        val loginTv = headerView!!.findViewById<TextView>(R.id.user_header_login_tv)
        val loginAvataNoScoreLoginTv = headerView!!.findViewById<TextView>(R.id.user_header_no_jifen_tv)
        nicknameTv = headerView!!.findViewById(R.id.user_header_nickname)
        scoreTv = headerView!!.findViewById(R.id.user_header_score_tv)
        avatarIv = headerView!!.findViewById(R.id.user_header_iv)
        val mysoreIv = headerView!!.findViewById<ImageView>(R.id.user_header_jifen_iv)
        facebookIv = headerView!!.findViewById(R.id.user_header_facebook_iv)
        val qqIv = headerView!!.findViewById<ImageView>(R.id.user_header_qq_iv) //QQ登录
        val wechatIv = headerView!!.findViewById<ImageView>(R.id.user_header_wechat_iv)
        val phoneIv = headerView!!.findViewById<ImageView>(R.id.user_header_phone_iv)
        val sinaIv = headerView!!.findViewById<ImageView>(R.id.user_header_sina_iv) //微博登录
        loginLayout = headerView!!.findViewById<LinearLayout>(R.id.user_header_login_lay)
        shadowImg = headerView!!.findViewById<ImageView>(R.id.header_shadow_img)
        shadowTv = headerView!!.findViewById<TextView>(R.id.header_shadow_tv)
        nameTagIv = headerView!!.findViewById<ImageView>(R.id.name_right_tag)
        newLoginLayout = headerView!!.findViewById<LinearLayout>(R.id.user_header_new_login_lay)
        noLoginLayout = headerView!!.findViewById<LinearLayout>(R.id.user_header_no_login_lay)
        if (app.configBean.UserCenterSetting.isShowFacebook) {
            facebookIv!!.visibility = View.VISIBLE
        } else {
            facebookIv!!.visibility = View.GONE
        }
        if (app.isDarkMode) {
            waveView.setColors(Color.BLACK, Color.BLACK)
        }
        // Registered only once, because EventBus rejects a second register call for the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The login text and the no-score prompt follow the same route as the phone icon in
        // onClick, but open LoginDialog without isNewLogin: with an empty bundle here and with
        // null for the no-score prompt.
        loginTv.setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                val loginIntent = Intent()
                if (AppConfig.isLogin) {
                    if (account != null && account!!.uType > 0 &&
                        StringUtils.isEmpty(account!!.mobile) &&
                        ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                    ) {
                        val mBundle = Bundle()
                        mBundle.putBoolean("isBingPhone", true) //标示是否需要绑定手机号
                        mBundle.putBoolean("isChangePhone", false) //标示是否是更改绑定手机号
                        LoginDialog(activity, context, mBundle, true)
                    } else {
                        val helper = SocialHelper()
                        helper.openOwnUserPage(context)
                    }
                } else {
                    val args = Bundle()
                    LoginDialog(activity, this.context, args)
                }
            }
        }
        loginAvataNoScoreLoginTv.setOnClickListener(View.OnClickListener {
            if (!ClickGuard.isFastClick()) {
                val loginIntent = Intent()
                if (AppConfig.isLogin) {
                    if (account != null && account!!.uType > 0
                        && StringUtils.isEmpty(account!!.mobile)
                        && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                    ) {
                        val mBundle = Bundle()
                        mBundle.putBoolean("isBingPhone", true) //标示是否需要绑定手机号
                        mBundle.putBoolean("isChangePhone", false) //标示是否是更改绑定手机号
                        LoginDialog(activity, context, mBundle, true)
                    } else {
                        val helper = SocialHelper()
                        helper.openOwnUserPage(context)
                    }
                } else {
                    LoginDialog(activity, this.context, null)
                }
            }
        })
        // The nickname and avatar taps check accountInfo, where the two handlers above check the
        // account field.
        nicknameTv!!.setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                val loginIntent = Intent()
                if (AppConfig.isLogin) {
                    if (accountInfo != null && accountInfo!!.uType > 0
                        && StringUtils.isEmpty(accountInfo!!.mobile)
                        && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                    ) {
                        val mBundle = Bundle()
                        mBundle.putBoolean("isBingPhone", true) //标示是否需要绑定手机号
                        mBundle.putBoolean("isChangePhone", false) //标示是否是更改绑定手机号
                        LoginDialog(activity, context, mBundle, true)
                    } else {
                        val helper = SocialHelper()
                        helper.openOwnUserPage(context)
                    }
                } else {
                    LoginDialog(activity, this.context, null)
                }
            }
        }
        avatarIv!!.setOnClickListener(View.OnClickListener {
            if (!ClickGuard.isFastClick()) {
                val loginIntent = Intent()
                if (AppConfig.isLogin) {
                    if (accountInfo != null && accountInfo!!.uType > 0
                        && StringUtils.isEmpty(accountInfo!!.mobile)
                        && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                    ) {
                        val mBundle = Bundle()
                        mBundle.putBoolean("isBingPhone", true) //标示是否需要绑定手机号
                        mBundle.putBoolean("isChangePhone", false) //标示是否是更改绑定手机号
                        LoginDialog(activity, context, mBundle, true)
                    } else {
                        val helper = SocialHelper()
                        helper.openOwnUserPage(context)
                    }
                } else {
                    LoginDialog(activity, this.context, null)
                }
            }
        })
        // Opens the score page in a web view, with the URL built as baseUrl + "/myScore?uid=" +
        // uid + "&sid=xhdsb"; uid 42 gives baseUrl/myScore?uid=42&sid=xhdsb. Without a login and a
        // cached account, it opens the login dialog with isdetail set instead.
        mysoreIv.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            val intent = Intent()
            val bundle = Bundle()
            if (AppConfig.isLogin && accountInfo != null) {
                val uid: String = accountInfo!!.uid.toString()
                bundle.putString("url", ServerConfig.getInstance().baseUrl + "/myScore?uid=" + uid + "&sid=xhdsb")
                bundle.putString("isInviteCode", "1")
                bundle.putBoolean("isMall", true)
                bundle.putString("columnName", "我的" + app.configBean.OverallSetting.scoreMallUnit)
                intent.putExtras(bundle)
                intent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
                this@UserCenterFragment.startActivity(intent)
            } else {
                val bundle2 = Bundle()
                bundle2.putBoolean("isdetail", true)
                LoginDialog(activity, context, bundle2)
            }
        }
        // Same score-page route as the score icon above.
        scoreTv!!.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            val intent = Intent()
            val bundle = Bundle()
            if (AppConfig.isLogin && accountInfo != null) {
                val uid = accountInfo!!.uid.toString()
                bundle.putString("url", ServerConfig.getInstance().baseUrl + "/myScore?uid=" + uid + "&sid=xhdsb")
                bundle.putString("isInviteCode", "1")
                bundle.putBoolean("isMall", true)
                bundle.putString("columnName", "我的" + app.configBean.OverallSetting.scoreMallUnit)
                intent.putExtras(bundle)
                intent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
                this@UserCenterFragment.startActivity(intent)
            } else {
                val bundle2 = Bundle()
                bundle2.putBoolean("isdetail", true)
                LoginDialog(activity, context, bundle2)
            }
        }
        /**是否展示第三方登录方式*/
        qqIv.setVisibility(if (app.configBean.UserCenterSetting.isShowQQLogin) View.VISIBLE else View.GONE)
        wechatIv.setVisibility(if (app.configBean.UserCenterSetting.isShowWeiXinLogin) View.VISIBLE else View.GONE)
        sinaIv.setVisibility(if (app.configBean.UserCenterSetting.isShowWeiBoLogin) View.VISIBLE else View.GONE)
        // All five login icons go through onClick, which tells them apart by view id.
        facebookIv!!.setOnClickListener(this)
        phoneIv.setOnClickListener(this)
        qqIv.setOnClickListener(this)
        wechatIv.setOnClickListener(this)
        sinaIv.setOnClickListener(this)
        // The wave listener sets a bottom margin of 12 plus the wave offset truncated to an Int,
        // so an offset of 8.6 gives 12 + 8 = 20.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        waveView.setOnWaveAnimationListener { y -> params.setMargins(0, 0, 0, 12 + y.toInt()) }

        //设置主题
        if (themeData.themeGray == 1) {
            ThemeUtils.applyGray(phoneIv)
            ThemeUtils.applyGray(qqIv)
            ThemeUtils.applyGray(wechatIv)
            ThemeUtils.applyGray(sinaIv)
            ThemeUtils.applyGray(facebookIv)
        }
        headerView!!.setBackgroundColor(themeColor)
        val listView = view?.findViewById<ListView>(R.id.user_center_mlv)
        // Entries are matched by comparing the tab's display name with each configured name in
        // turn, and only the first matching branch runs.
        listView?.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                val data = visibleTabs[position - 1]
                val intentMine = Intent()
                val bundleMine = Bundle()
                // This branch has no fast-click check. It needs a login and a cached account;
                // otherwise the login dialog opens with isRedirectLogin.
                if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen) { //跳转我的积分页（H5）
                    if (AppConfig.isLogin && accountInfo != null) {
                        val b = Bundle()
                        val uid: String = ReaderApplication.getInstace().accountInfo.uid.toString()
                        b.putString("url", ServerConfig.getInstance().baseUrl + "/myScore?uid=" + uid + "&sid=xhdsb")
                        b.putString("isInviteCode", "1")
                        b.putBoolean("isMall", true)
                        b.putString("columnName", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen)
                        intentMine.putExtras(b)
                        intentMine.setClass(activity, HomeInviteCodeWebViewActivity::class.java)
                        (activity as BaseActivity?)!!.AnalysisColumnClickCount("left_function", "home_left_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen)
                        startActivity(intentMine)
                    } else {
                        val bundle2 = Bundle()
                        bundle2.putBoolean("isRedirectLogin", true)
                        LoginDialog(activity, context, bundle2)
                    }
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao) { //跳转举报页面
                    // The report page opens with target, targetID and targetType all set to "0".
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    intentMine.setClass(context, ReportActivity::class.java)
                    bundleMine.putString("target", "0")
                    bundleMine.putString("targetID", "0")
                    bundleMine.putString("targetType", "0")
                    intentMine.putExtras(bundleMine)
                    startActivity(intentMine)
                    (activity as BaseActivity?)!!.AnalysisColumnClickCount("left_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao)
                } else if ( //跳转站内信
                    data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_zhanneixin
                ) {
                    // The message page needs a login. Its analytics record uses the
                    // interaction-message name rather than the tab name.
                    if (AppConfig.isLogin && accountInfo != null) {
                        intentMine.setClass(context, SystemMsgActivity::class.java)
                        intentMine.putExtras(bundleMine)
                        startActivity(intentMine)
                        (activity as BaseActivity?)!!.AnalysisColumnClickCount("my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_msg)
                    } else { //当未登陆时
                        val bundle2 = Bundle()
                        bundle2.putBoolean("isRedirectLogin", true)
                        LoginDialog(activity, context, bundle2)
                    }
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen) { //跳转积分商城
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    val urlJiFen =
                        app.configBean.UserCenterSetting.custom_jifen_link_url
                    // A custom mall link takes priority. The third-party mall opens only when
                    // isLoginRequired returns false (someone is logged in).
                    if (!StringUtils.isBlank(urlJiFen)) { //跳转自定义积分商城,第一优先级
                        val intent2 = Intent()
                        val bundle = Bundle()
                        bundle.putString(
                            "columnName",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen
                        )
                        bundle.putString("url", urlJiFen)
                        intent2.putExtras(bundle)
                        intent2.setClass(context!!, HomeServiceWebViewActivity::class.java)
                        startActivity(intent2)
                    } else if (!StringUtils.isLoginRequired("home", activity, true, null)) { //跳转第三方积分商城,第二优先级
                        intentMine.setClass(context, CreditActivity::class.java)
                        intentMine.putExtra("url", app?.configresponse?.duibaMallUrl)
                        intentMine.putExtras(bundleMine)
                        startActivity(intentMine)
                    }
                    (activity as BaseActivity?)!!.AnalysisColumnClickCount("left_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen)
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.youZanLeftName) { //跳转有赞商城
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    // The shop opens only after privacy consent. Agreeing in the dialog
                    // initializes the SDKs but doesn't open the shop, so the entry has to be
                    // tapped again.
                    if (app.isAgreePrivacy) {
                        intentMine.setClass(context, YouZanBasicActivity::class.java)
                        startActivity(intentMine)
                        (activity as BaseActivity?)!!.AnalysisColumnClickCount("left_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.youZanLeftName)
                    } else {
                        val baseActivity = activity
                        if (baseActivity is BaseActivity) {
                            baseActivity.showPrivacyDialog()
                            (activity as BaseActivity).setmOnPrivacyClickListener { agreeOrNot ->
                                (activity as BaseActivity?)!!.materialPrivacyDialog = null
                                if (agreeOrNot) {
                                    (activity as BaseActivity?)!!.initSDKMethod()
                                }
                            }
                        }
                    }
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_active) { //跳转互动中心
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    intentMine.setClass(context, MyInteractionActivity::class.java)
                    // The interaction data from the last UserInfoEvent is passed along when
                    // present.
                    if (interactionEntity != null) {
                        intentMine.putExtra("interaction", interactionEntity)
                    }
                    startActivity(intentMine)
                    (activity as BaseActivity?)!!.AnalysisColumnClickCount("left_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_active)
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment) { //跳转我的评论页
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    // Comments need a login and open with mctype 1; favorites below open with
                    // mctype 4 and need no login.
                    if (AppConfig.isLogin && accountInfo != null) {
                        intentMine.setClass(context, MyMemberCenterActivity::class.java)
                        bundleMine.putInt("mctype", 1)
                        intentMine.putExtras(bundleMine)
                        startActivity(intentMine)
                        (activity as BaseActivity?)!!.AnalysisColumnClickCount("left_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment)
                    } else { //当未登陆时
                        LoginDialog(activity, context, null)
                    }
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect) { //跳转我的收藏页
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    intentMine.setClass(context, MyMemberCenterActivity::class.java)
                    bundleMine.putInt("mctype", 4)
                    intentMine.putExtras(bundleMine)
                    startActivity(intentMine)
                    (activity as BaseActivity?)!!.AnalysisColumnClickCount("tab_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect)
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_search) { //跳转搜索子页面
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    intentMine.putExtra("columnId", "0")
                    intentMine.setClass(context, SearchNewsActivity::class.java)
                    intentMine.putExtras(bundleMine)
                    startActivity(intentMine)
                    (activity as BaseActivity?)!!.AnalysisColumnClickCount("tab_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_search)
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager) { //跳转电子版报刊
                    EpaperNavigator(context).openEpaperAndCommit("1", null)
                    (activity as BaseActivity?)!!.AnalysisColumnClickCount("tab_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager)
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao) { //跳转爆料
                    // An upload in progress blocks the entry before the fast-click check, so every
                    // tap during the upload shows this toast. Otherwise checkLogin runs the
                    // callback, and the page opens only when it reports true.
                    if (ReminderManager3.getInstance().isUploading) { //当处于正在上传爆料时
                        ToastUtils.show(resources.getString(R.string.baoliao_uploading_waiting))
                        return@OnItemClickListener
                    } else if (ClickGuard.isFastClick()) return@OnItemClickListener
                    LoginHelper.getInstance().checkLogin(context) { agreeOrNot: Boolean ->
                        if (agreeOrNot) {
                            intentMine.setClass(context, BaoLiaoActivity::class.java)
                            intentMine.putExtra("isHomeLeft", true)
                            intentMine.putExtras(bundleMine)
                            startActivity(intentMine)
                            (activity as BaseActivity?)!!.AnalysisColumnClickCount("tab_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao)
                        }
                    }
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting) { //跳转设置主页
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    intentMine.setClass(context, SettingActivity::class.java)
                    intentMine.putExtras(bundleMine)
                    startActivity(intentMine)
                    (activity as BaseActivity?)!!.AnalysisColumnClickCount("tab_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting)
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_about) { //跳转关于Activity
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    intentMine.setClass(context, AboutActivity::class.java)
                    startActivity(intentMine)
                    (activity as BaseActivity?)!!.AnalysisColumnClickCount("tab_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_about)
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan) { //跳转扫一扫
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    // The camera permission goes through the activity's dialog. When it is
                    // granted, the scan page opens, with the AR extras added when AR is enabled in
                    // config. When it is refused, the activity sends the user to the permission
                    // settings.
                    val permission = context.resources.getString(R.string.camera_can)
                    (activity as BaseActivity?)!!.showPermissionDialog(permission, object : ResultCallback<Boolean> {
                        override fun onStart() {}
                        override fun onSuccess(res: Boolean?) {
                            intentMine.setClass(context, ScanActivity::class.java)
                            if (app.configBean.OverallSetting.ArSDK.use_ar) {
                                bundleMine.putString("ar_key", "")
                                bundleMine.putInt("ar_type", 7)
                                bundleMine.putString("ar_path", "")
                            }
                            intentMine.putExtras(bundleMine)
                            startActivity(intentMine)
                            (activity as BaseActivity?)!!.AnalysisColumnClickCount("tab_function", "home_tab_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan)
                        }

                        override fun onError(res: Boolean?) {
                            (activity as PermissionActivity).onPermissionsGoSetting(permission)
                        }
                    }, "android.permission.CAMERA")
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_yaoqing) { //我的邀请码
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    val bundle = Bundle()
                    // Without a cached account, the invite URL is built from an empty code and a
                    // count of 0.
                    var inviteCode = ""
                    var inviteCodeCount = 0
                    if (accountInfo != null) {
                        accountInfo!!.uid.toString()
                        inviteCode = accountInfo!!.inviteCode
                        inviteCodeCount = accountInfo!!.inviteNum
                    }
                    bundle.putString(
                        "url",
                        CommonUtils.getInviteCodeUrl(inviteCode, inviteCodeCount)
                    )
                    bundle.putString("columnName", resources.getString(R.string.share_invite_code))
                    bundle.putString("isInviteCode", "1")
                    intentMine.putExtras(bundle)
                    intentMine.setClass(context, HomeInviteCodeWebViewActivity::class.java)
                    startActivity(intentMine)
                } else if (data.name == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_block) {
                    if (ClickGuard.isFastClick()) return@OnItemClickListener
                    ArticleJumper.openBlockPage(activity)
                }
            }
    }

    /**
     * 更新用户信息
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: LoadingEvent) {
        // Sticky subscriber. A LoadingEvent with loading true asks UserManager to refresh the base
        // info for the current uid. The event is removed either way, so each post is handled once.
        if (event.loading && account != null) {
            Logger.d(TAG, "$TAG-update user info")
            UserManager.getInstance().refreshUserBaseInfo("${account!!.uid}")
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * 更新用户头像
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateUserPic(event: BitmapOnlyEvent) {
        // Shows a posted bitmap directly, without Glide and without updating lastFaceUrl. The
        // sticky event isn't removed, so a later registration shows the same bitmap again.
        if (event.bitmap != null) {
            avatarIv!!.setImageBitmap(event.bitmap)
        }
    }

    /**
     * Setters used by loginFailed; they change only the per-platform flags, not isAuthorizing.
     */
    fun setFacebookAuthorizing(b: Boolean) {
        isFacebookAuthorizing = b
    }

    fun setQqAuthorizing(b: Boolean) {
        isQqAuthorizing = b
    }

    fun setSinaAuthorizing(b: Boolean) {
        isSinaAuthorizing = b
    }

    fun setWechatAuthorizing(b: Boolean) {
        isWechatAuthorizing = b
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Returns the live list, not a copy, so callers see any later rebuild by initTabs.
     */
    fun getVisibleTabs(): ArrayList<HomeTabBean> {
        return visibleTabs
    }

    /**
     * Null until a UserInfoEvent carries interaction data, and null again after updateHeader shows
     * the logged-out layout.
     */
    fun getInteractionEntity(): AccountBaseInfo.InteractionEntity? {
        return interactionEntity
    }

    /**
     * Builds homeTabs from the configured entries, then copies the visible ones in sorted order
     * into visibleTabs, which is the list the adapter shows. Both lists are cleared first, so
     * calling it again rebuilds the tabs. It also creates and initializes the third-party login
     * presenter, which onPlatformLoginSuccess needs.
     */
    fun initTabs() {
        homeTabs.clear()
        visibleTabs.clear()
        //获取第三方登录接口对象
        loginPresenter = ThirdPartyLoginPresenter(activity, this)
        // A new presenter is created and started on every call, replacing the previous one.
        loginPresenter!!.onStart()
        val HomeTabComparator = HomeTabComparator()
        val tabStrList = ArrayList<String>()
        // 首页左侧布局
        val home_left_name = ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting

        // Each entry is a comma-separated record of display name, key, visibility and sort order,
        // read by index below.
        tabStrList.add(home_left_name.home_left_name.home_left_zhanneixin)
        tabStrList.add(home_left_name.home_left_name.home_left_jifenshangcheng)
        tabStrList.add(home_left_name.home_left_name.home_left_youzanshangcheng)
        tabStrList.add(home_left_name.home_left_name.home_left_active)
        tabStrList.add(home_left_name.home_left_name.home_left_zhuanjifen)
        tabStrList.add(home_left_name.home_left_name.home_left_comment)
        tabStrList.add(home_left_name.home_left_name.home_left_collect)
        tabStrList.add(home_left_name.home_left_name.home_left_search)
        tabStrList.add(home_left_name.home_left_name.home_left_paper)
        tabStrList.add(home_left_name.home_left_name.home_left_baoliao)
        tabStrList.add(home_left_name.home_left_name.home_left_setting)
        tabStrList.add(home_left_name.home_left_name.home_left_qrscan)
        tabStrList.add(home_left_name.home_left_name.home_left_about)
        tabStrList.add(home_left_name.home_left_name.home_left_yaoqing)
        // Only the report and block entries are optional; the other fourteen are always added.
        if (home_left_name.home_left_name.home_left_jubao != null) {
            tabStrList.add(home_left_name.home_left_name.home_left_jubao)
        }
        if (home_left_name.home_left_name.home_left_block != null) {
            tabStrList.add(home_left_name.home_left_name.home_left_block)
        }
        for (j in tabStrList) {
            // Trailing empty fields are dropped, so an entry with fewer than four fields fails
            // with an index error below, and a non-numeric sort field throws
            // NumberFormatException. For example, "Search,left_search,1,8" gives name Search, the
            // search icon, visible and sort 8.
            val tabStr = j.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val homeTabData = HomeTabBean()
            var iconRes = 0
            var iconName = ""
            val name = tabStr[1]
            // The key checks run in order and stop at the first substring found, so a key that
            // contains two of these words gets the icon of the earlier check. A key matching none
            // keeps icon 0 and an empty icon name.
            if (name.contains("zhanneixin")) {
                iconRes = R.drawable.icon_tab_zhanneixin
                iconName = "icon_tab_zhanneixin"
            } else if (name.contains("jifen")) {
                iconRes = R.drawable.icon_tab_jifen_mall
                iconName = "icon_tab_jifen_mall"
            } else if (name.contains("youzan")) {
                iconRes = R.drawable.icon_tab_youzan_mall
                iconName = "icon_tab_youzan_mall"
            } else if (name.contains("active")) {
                iconRes = R.drawable.icon_tab_my_active
                iconName = "icon_tab_my_active"
            } else if (name.contains("zhuanjifen")) {
                iconRes = R.drawable.icon_tab_my_zhuanjifen
                iconName = "icon_tab_my_zhuanjifen"
            } else if (name.contains("comment")) {
                iconRes = R.drawable.icon_tab_my_comment
                iconName = "icon_tab_my_comment"
            } else if (name.contains("collect")) {
                iconRes = R.drawable.icon_left_my_collect
                iconName = "icon_left_my_collect"
            } else if (name.contains("search")) {
                iconRes = R.drawable.icon_tab_search
                iconName = "icon_tab_search"
            } else if (name.contains("pager")) {
                iconRes = R.drawable.icon_tab_pager
                iconName = "icon_tab_pager"
            } else if (name.contains("baoliao")) {
                iconRes = R.drawable.icon_tab_baoliao
                iconName = "icon_tab_baoliao"
            } else if (name.contains("setting")) {
                iconRes = R.drawable.icon_tab_setting
                iconName = "icon_tab_setting"
            } else if (name.contains("qrc_scan")) {
                iconRes = R.drawable.icon_tab_qrc_scan
                iconName = "icon_tab_qrc_scan"
            } else if (name.contains("about")) {
                iconRes = R.drawable.icon_tab_about
                iconName = "icon_tab_about"
            } else if (name.contains("yaoqing")) {
                iconRes = R.drawable.icon_tab_yaoqing
                iconName = "icon_tab_yaoqing"
            } else if (name.contains("jubao")) {
                iconRes = R.drawable.icon_tab_jubao
                iconName = "icon_tab_jubao"
            }
            homeTabData.name = tabStr[0]
            homeTabData.iconRes = iconRes
            homeTabData.iconName = iconName
            // Visibility codes "1" and "2" both show the entry; any other value hides it.
            homeTabData.visible = (tabStr[2] == "1" || tabStr[2] == "2")
            homeTabData.sort = tabStr[3].toInt()
            homeTabData.loginRequired = false
            homeTabs.add(homeTabData)
        }
        // Collections.sort is stable, so entries with equal sort values keep their config order.
        Collections.sort(homeTabs, HomeTabComparator)
        for (data in homeTabs) {
            if (data.visible) {
                visibleTabs.add(data)
            }
        }
    }

    /**
     * Orders tabs by ascending sort value; equal values compare as 0.
     */
    class HomeTabComparator internal constructor() : Comparator<HomeTabBean> {
        override fun compare(o1: HomeTabBean, o2: HomeTabBean): Int {
            return if (o1.sort != o2.sort) {
                o1.sort - o2.sort
            } else {
                0
            }
        }
    }

    /**
     * Sticky subscriber. It takes the account from the event, which loginComplete posts after a
     * successful third-party login, and redraws the header. The event isn't removed here, so a
     * later registration receives it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshLoginInfo(event: AccountEvent) {
        account = event.account
        updateHeader(account)
    }

    /**
     * Fills the header from the cached account. When one exists, it also marks the account as
     * loaded, shows its score and asks UserManager to refresh the base info for its uid.
     */
    fun refreshUserInfo() {
        val account = accountInfo
        updateHeader(account)
        if (account != null) {
            isAccountLoaded = true
            val scores = account.scores
            scoreTv!!.text = scores.toString() + app.configBean.OverallSetting.scoreMallUnit
            //更新本地登录信息
            UserManager.getInstance().refreshUserBaseInfo("${account.uid}")
        }
    }
}
