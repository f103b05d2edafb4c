/*
 * Drives the user-center screen: a ListView whose header holds the avatar, name, score and
 * third-party login icons, followed by shortcut rows parsed from the app config. initViews must
 * run first. It calls initTabs to build the rows and create the login presenter, attaches header
 * and adapter, registers on EventBus and wires every click. Third-party login flows from an icon
 * tap through the privacy and install checks to authorize, then the ShareSDK callbacks,
 * loginWithThirdParty, the presenter and finally loginComplete, which caches the account and posts
 * sticky events. The header is redrawn from those sticky events and from getAccountInfo, while the
 * authorizing flags and loginDialog are shared across the whole login path.
 */
package com.raltetix.news.qinghairb.home.ui

import android.Manifest
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import com.raltetix.news.qinghairb.R
import com.raltetix.news.qinghairb.ReaderApplication
import com.raltetix.news.qinghairb.login.LoginDialog
import com.raltetix.news.qinghairb.core.AppConfig
import com.raltetix.news.qinghairb.account.LoginHelper
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListActivity
import com.raltetix.news.qinghairb.baoliao.RequestSigner
import com.raltetix.news.qinghairb.baoliao.ui.BaoLiaoActivity
import com.raltetix.news.qinghairb.base.BaseActivity
import com.raltetix.news.qinghairb.base.BaseFragment
import com.raltetix.news.qinghairb.base.PermissionActivity
import com.raltetix.news.qinghairb.bean.Column
import com.raltetix.news.qinghairb.common.CommonUtils
import com.raltetix.news.qinghairb.common.EventMessages
import com.raltetix.news.qinghairb.common.MapUtils
import com.raltetix.news.qinghairb.common.UserManager
import com.raltetix.news.qinghairb.common.ArticleJumper
import com.raltetix.news.qinghairb.common.reminder.ReminderManager3
import com.raltetix.news.qinghairb.config.ServerConfig
import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.digital.epaper.presenter.EpaperNavigator
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard
import com.raltetix.news.qinghairb.home.ui.adapter.UserCenterAdapter
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceWebViewActivity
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
import com.raltetix.news.qinghairb.subscribe.ui.MySubActivityK
import com.raltetix.news.qinghairb.topicPlus.ui.MyTopicPlusHomeActivity
import com.raltetix.news.qinghairb.userCenter.UserCenterActivity
import com.raltetix.news.qinghairb.util.AppInstallUtils
import com.raltetix.news.qinghairb.util.CityUtils
import com.raltetix.news.qinghairb.util.DensityUtils
import com.raltetix.news.qinghairb.util.StringUtils
import com.raltetix.news.qinghairb.view.CircleImageView
import com.raltetix.news.qinghairb.widget.TypefaceTextView
import com.raltetix.news.qinghairb.widget.TypefaceTextViewBold
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle
import com.raltetix.news.qinghairb.widget.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.founder.common.theme.Logger
import com.founder.common.theme.ThemeUtils
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import java.security.GeneralSecurityException
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as click listener for the header login icons, as the LoginView the presenter reports to
 * and as the ShareSDK PlatformActionListener, so all three result paths meet in the same fields.
 */
class HomeUserCenterFragment : BaseFragment(), View.OnClickListener, LoginView, PlatformActionListener {
    /**
     * Adapter over visibleTabItems, created in initViews. getUserJiFenScore dereferences it with
     * !!, so it must exist before any sticky UserInfoEvent can be delivered.
     */
    private var homeAdapter: UserCenterAdapter? = null
    /**
     * Latest interaction info taken from a UserInfoEvent. It is forwarded to MyInteractionActivity
     * when non-null and reset to null whenever the header shows the logged-out state.
     */
    var interactionEntity: AccountBaseInfo.InteractionEntity? = null
        private set
    /**
     * Progress dialog shown while a platform authorizes. showAuthDialog replaces the reference on
     * each call, so dismissAuthDialog can only reach the most recent dialog.
     */
    private var loginDialog: MaterialDialog? = null
    /**
     * Becomes true once initUserInfo finds a stored account.
     */
    private var accountLoaded = false

    /**
     * Created in initTabs. loginWithThirdParty skips the server login while it is null, and its
     * results come back through loginComplete.
     */
    private var presenter: ThirdPartyLoginPresenter? = null

    /**
     * While true, dismissAuthDialog leaves the dialog open; loginComplete sets it back to false
     * before its final dismiss.
     */
    private var loginInProgress = false

    /**
     * Per-platform flags. When one is set, a second tap on that icon shows a waiting toast instead
     * of starting a new authorization. authorize raises one; onError, onCancel, loginout and a
     * failed loginComplete clear them.
     */
    private var authorizingQQ = false
    private var authorizingSina = false
    private var authorizingWechat = false
    private var authorizingFacebook = false
    /**
     * Gate for onComplete. Platform results are ignored unless authorize started an authorization
     * that onError, onCancel, loginout or onDestroy has not yet cleared.
     */
    private var authorizing = false

    /**
     * Read from the arguments in readArguments; when true, the themed top_view strip is hidden in
     * initViews.
     */
    private var fromLeftInto = false

    private var headerView: View? = null

    private val logTag = "HomeUserCenterFragmentK"

    /**
     * Key handed to RequestSigner.encrypt when the top_apply entry builds its signed my-activity
     * URL.
     */
    var signKey = "YOUR_SIGN_KEY"
        private set

    /**
     * Codes carried by the EventMessages this fragment posts, so other subscribers can follow
     * authorization progress: 2 logging in, 3 cancelled, 4 failed, 5 complete.
     */
    private val authLoggingCode = 2
    private val authCancelCode = 3
    private val authErrorCode = 4
    private val authCompleteCode = 5

    /**
     * Every row parsed from config, sorted by HomeTabComparator. visibleTabItems keeps only the
     * visible rows, in the same order, and is the very list the adapter shows.
     */
    private var leftTabItems = ArrayList<HomeTabBean>()
    var visibleTabItems = ArrayList<HomeTabBean>()
        private set

    /**
     * Platform key derived in onComplete. It picks the field names and type code in
     * loginWithThirdParty, and it keeps its previous value when no platform string matches.
     */
    private var platformName = ""


    /**
     * Opens ScanActivity once the host's camera permission dialog reports success; on error the
     * host sends the user toward permission settings with the same message. A throttled tap does
     * nothing at all.
     */
    private fun requestCameraPermission() {
        val intent = Intent()
        val bundle = Bundle()
        val fastClick = ClickGuard.isFastClick()
        if (!fastClick) {
            val message = context!!.resources.getString(R.string.camera_can)
            (activity as BaseActivity).showPermissionDialog(message, object : ResultCallback<Boolean> {
                override fun onStart() {}

                override fun onSuccess(result: Boolean?) {
                    intent.setClass(context!!, ScanActivity::class.java)
                    // With the AR SDK enabled in config, the scan bundle also gets ar_type 7 with
                    // an empty key and path; otherwise the bundle stays empty.
                    if (app.configBean.OverallSetting.ArSDK.use_ar) {
                        bundle.putString("ar_key", "")
                        bundle.putInt("ar_type", 7)
                        bundle.putString("ar_path", "")
                    }
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onError(result: Boolean?) {
                    (activity as PermissionActivity).onPermissionsGoSetting(message)
                }
            }, Manifest.permission.CAMERA)
        }
    }

    /**
     * 授权 支持微信、QQ、新浪、facebook
     */
    private fun showAuthDialog(name: String) {
        // progress(true, 0) makes the dialog indeterminate, and cancelable(false) stops back
        // presses from closing it. It stays up until dismissAuthDialog runs with no login in
        // progress.
        loginDialog = MaterialDialog.Builder(activity).content(name).cancelable(false).widgetColor(themeColor).progress(true, 0)
            .typeface(ReaderApplication.getInstace().typeface, ReaderApplication.getInstace().typeface).show()
    }

    /**
     * loginComplete calls this on failure to clear the QQ waiting flag. The Sina, WeChat and
     * Facebook setters below work the same way for their own flags.
     */
    fun setAuthorizingQQ(authorizingQQ: Boolean) {
        this.authorizingQQ = authorizingQQ
    }

    fun setAuthorizingSina(authorizingSina: Boolean) {
        this.authorizingSina = authorizingSina
    }

    fun setAuthorizingWechat(authorizingWechat: Boolean) {
        this.authorizingWechat = authorizingWechat
    }

    fun setAuthorizingFacebook(authorizingFacebook: Boolean) {
        this.authorizingFacebook = authorizingFacebook
    }

    /**
     * Starts authorization for one platform. TAG selects the flag to raise: for example
     * "isAuthorizeWechat" sets authorizingWechat. Only the Facebook tag is compared ignoring case.
     * A null or unknown TAG raises no platform flag but still sets authorizing, so the result is
     * still accepted.
     */
    private fun authorize(plat: Platform, TAG: String?) {
        authorizing = true

        Logger.d(logTag, "authorize执行了")
        Logger.d(logTag, "plat==" + plat + "-authorize-" + TAG)
        if (TAG != null && TAG == "isAuthorizeQQ") {
            authorizingQQ = true
        } else if (TAG != null && TAG == "isAuthorizeSina") {
            authorizingSina = true
        } else if (TAG != null && TAG == "isAuthorizeWechat") {
            authorizingWechat = true
        } else if (TAG != null && TAG.equals("isAuthorizeFacebook", ignoreCase = true)) {
            authorizingFacebook = true
        }
        // Clears any stored authorization so the user is asked again. It registers this fragment
        // as listener before showUser(null) requests the signed-in user's profile, whose outcome
        // arrives in onComplete, onError or onCancel.
        plat.removeAccount(true)
        plat.setPlatformActionListener(this)
        plat.SSOSetting(false)
        plat.showUser(null)
    }

    /**
     * Handles the profile result, ignoring it unless an authorization is active. For action 8 it
     * posts a complete event and then a logging-in event that names the platform. For any accepted
     * action it works out platformName and hands res and the platform's stored user id to
     * loginWithThirdParty.
     */
    override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
        if (authorizing) {
            if (action == 8) {
                EventBus.getDefault()
                    .post(EventMessages(authCompleteCode, resources.getString(R.string.auth_complete)))
                // QQ, Weibo and WeChat get localized titles from resources; any other platform,
                // such as Facebook, is named by platform.name as it stands.
                val platformTitle: String = if (QZone.NAME == platform.name) {
                    resources.getString(R.string.ssdk_qq)
                } else if (SinaWeibo.NAME == platform.name) {
                    resources.getString(R.string.ssdk_sinaweibo)
                } else if (Wechat.NAME == platform.name) {
                    resources.getString(R.string.weixin)
                } else {
                    platform.name
                }
                EventBus.getDefault()
                    .post(EventMessages(authLoggingCode, resources.getString(R.string.logining, platformTitle)))
            }
            Logger.d(logTag, "res===$res")
            Logger.d(logTag, "User Name===" + platform.db.userName)
            Logger.d(logTag, "User ID===" + platform.db.userId)
            // The key comes from platform.toString(), matched by substring in this order. For
            // example, a string containing "QZone" yields "QZone", which loginWithThirdParty maps
            // to type code "2".
            if (platform.toString().contains("SinaWeibo")) {
                platformName = "SinaWeibo"
            } else if (platform.toString().contains("QZone")) {
                platformName = "QZone"
            } else if (platform.toString().contains("Wechat")) {
                platformName = "Wechat"
            } else if (platform.toString().contains("facebook")) {
                platformName = "facebook"
            }
            val name = platformName
            loginWithThirdParty(name, res, platform.db.userId)
        }
    }

    /**
     * Marks the app as logged in and completed before the server has answered. Only when res holds
     * at least one entry are the nickname and avatar read with per-platform keys and sent to the
     * presenter. A null or empty res leaves just the two flags set. An unmatched name sends empty
     * nickname, photo and type.
     */
    private fun loginWithThirdParty(name: String, res: HashMap<String, Any>?, userId: String) {
        AppConfig.isLogin = true
        AppConfig.isLoginCompleted = true
        if (res != null && res.size > 0) {
            var nickName = ""
            var userPhoto = ""
            var login_from = ""
            var unionId = ""
            // Type codes are Weibo "1", QQ "2", WeChat "3" and Facebook "4". Only WeChat also
            // supplies a unionid, and Facebook reads the same keys as WeChat.
            when (name) {
                "SinaWeibo" -> {
                    nickName = MapUtils.getString(res, "name")
                    userPhoto = MapUtils.getString(res, "avatar_large")
                    login_from = "1"
                }
                "QZone" -> {
                    nickName = MapUtils.getString(res, "nickname")
                    userPhoto = MapUtils.getString(res, "figureurl_qq_2")
                    login_from = "2"
                }
                "Wechat" -> {
                    nickName = MapUtils.getString(res, "nickname")
                    userPhoto = MapUtils.getString(res, "headimgurl")
                    login_from = "3"
                    unionId = MapUtils.getString(res, "unionid")
                }
                "facebook" -> {
                    nickName = MapUtils.getString(res, "nickname")
                    userPhoto = MapUtils.getString(res, "headimgurl")
                    login_from = "4"
                }
            }
            Logger.d(logTag, "NICKNAME===$nickName,userPhoto===$userPhoto,userId===$userId")
            // The platform user id and the WeChat unionid are saved before the server call; for
            // every platform except WeChat, unionId is still empty here.
            WechatLoginHelper.getInstance().saveThirdPartyUserId(userId)
            WechatLoginHelper.getInstance().saveWechatUnionId(activity, unionId)

            if (presenter != null) {
                presenter!!.loginOtherWithBinding(
                    buildLoginParams(login_from, nickName, userId,
                        unionId), userPhoto)
            }
        }
    }

    /**
     * Builds the server login form: code carries the platform user id, uType the type code and
     * owncity the current city. As a side effect the user id is cached under "thirdCode". For
     * example, type "3" gives six keys including unionid, while type "1" gives five.
     */
    fun buildLoginParams(type: String, nickName: String, userId: String, unionid: String): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["sid"] = "YOUR_SITE_ID"
        map["code"] = userId
        mCache.put("thirdCode", userId)
        map["uType"] = type
        map["nickName"] = nickName
        map["owncity"] = CityUtils.getCity()
        if (type == "3") {
            map["unionid"] = unionid
        }
        return map
    }

    /**
     * Authorization failure. For action 8, every authorizing flag is cleared so the icons work
     * again, the dialog closes when allowed, and an error event is posted. The stack trace is
     * printed for every action code.
     */
    override fun onError(platform: Platform, action: Int, t: Throwable) {
        if (action == 8) {
            authorizing = false
            authorizingQQ = false
            authorizingSina = false
            authorizingWechat = false
            authorizingFacebook = false
            dismissAuthDialog()
            EventBus.getDefault()
                .post(EventMessages(authErrorCode, resources.getString(R.string.auth_error)))
        }
        t.printStackTrace()
    }

    /**
     * Same reset as onError but posts the cancel code. Cancellations with other action codes are
     * ignored entirely.
     */
    override fun onCancel(platform: Platform, action: Int) {
        if (action == 8) {
            authorizing = false
            authorizingQQ = false
            authorizingSina = false
            authorizingWechat = false
            authorizingFacebook = false
            dismissAuthDialog()
            EventBus.getDefault()
                .post(EventMessages(authCancelCode, resources.getString(R.string.auth_cancel)))
        }
    }

    /**
     * Closes the progress dialog only when it exists, is showing and no login is in progress.
     * Repeated calls are harmless, which loginComplete relies on when it calls this twice.
     */
    private fun dismissAuthDialog() {
        if (loginDialog != null) {
            if (loginDialog!!.isShowing && !loginInProgress) {
                loginDialog?.dismiss()
            }
        }
    }

    /*发表意见*/
    private fun openFeedback() {
        // Opens feedback in BaoLiaoActivity. While ReminderManager3 reports an upload, only a
        // toast appears. The activity starts inside the checkLogin callback once a login is
        // confirmed. The click count sits outside that callback, so it is sent for every
        // unthrottled tap, whatever the login result.
        val intent = Intent()
        val bundle = Bundle()
        if (!ReminderManager3.getInstance().isUploading) {
            val fastClick = ClickGuard.isFastClick()
            if (!fastClick) {
                LoginHelper.getInstance().checkLogin(context) { login ->
                    if (login) {
                        intent.setClass(context!!, BaoLiaoActivity::class.java)
                        intent.putExtra("isHomeLeft", true)
                        intent.putExtra("title", "意见反馈")
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                // Analytics go through whichever host type is present; a host that is neither
                // HomeActivity nor UserCenterActivity records no click.
                if (activity is HomeActivity) {
                    (activity as BaseActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao)
                } else if (activity is UserCenterActivity) {
                    (activity as UserCenterActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao)
                }
            }
        } else {
            ToastUtils.show(resources.getString(R.string.baoliao_uploading_waiting))
        }
    }

    /**
     * Opens the invite-code web page with no throttle and no login gate. With an account, the URL
     * carries its invite code and invite count; without one, it is built from an empty code and 0.
     */
    private fun openInviteCode() {
        var url: String
        val bundle = Bundle()
        var inviteCode: String? = ""
        var invateNum = 0
        val intent = Intent()
        if (getAccountInfo() != null) {
            getAccountInfo()!!.uid
            inviteCode = getAccountInfo()!!.inviteCode
            invateNum = getAccountInfo()!!.inviteNum
        }
        url = CommonUtils.getInviteCodeUrl(inviteCode, invateNum)
        bundle.putString("url", url)
        bundle.putString("columnName", resources.getString(R.string.share_invite_code))
        bundle.putString("isInviteCode", "1")
        intent.putExtras(bundle)
        intent.setClass(context!!, HomeInviteCodeWebViewActivity::class.java)
        startActivity(intent)
    }

    /*我的收藏*/
    private fun openCollect() {
        // My collection opens MyMemberCenterActivity with mctype 4. It needs both the logged-in
        // flag and a stored account; otherwise a login dialog is constructed. A throttled tap is
        // dropped before either check.
        val intent = Intent()
        val bundle = Bundle()
        if (!ClickGuard.isFastClick()) {
            if (AppConfig.isLogin && getAccountInfo() != null) {
                intent.setClass(context!!, MyMemberCenterActivity::class.java)
                bundle.putInt("mctype", 4)
                intent.putExtras(bundle)
                startActivity(intent)
                if (activity is HomeActivity) {
                    (activity as BaseActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect)
                } else if (activity is UserCenterActivity) {
                    (activity as UserCenterActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect)
                }
            } else {
                LoginDialog(activity, context, null)
            }
        }
    }

    /*我的话题*/
    private fun openTopicPlus() {
        // My topics opens MyTopicPlusHomeActivity with the configured column name and mctype 1,
        // behind the same login gate as openCollect. The click is counted under the comment
        // entry's configured name.
        val intent = Intent()
        val bundle = Bundle()
        if (!ClickGuard.isFastClick()) {
            if (AppConfig.isLogin && getAccountInfo() != null) {
                intent.setClass(context!!, MyTopicPlusHomeActivity::class.java)
                bundle.putString("columnName",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_topic_plus)
                bundle.putString("myTopicTitle", "我的话题")
                bundle.putInt("mctype", 1)
                intent.putExtras(bundle)
                startActivity(intent)
                if (activity is HomeActivity) {
                    (activity as BaseActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",
                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment)
                } else if (activity is UserCenterActivity) {
                    (activity as UserCenterActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",
                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment)
                }
            } else {
                LoginDialog(activity, context, null)
            }
        }
    }

    /**
     * Reading history for courses ("1") or books ("2"). Column id -1 tells NewsColumnListActivity this
     * is not a real column.
     */
    fun openReadHistory(historyType: String, name: String) {
        // For example, top_course calls this with ("1", "我的课程"), so the list opens with
        // historyType "1" and that title, and the same title is reported to analytics.
        val intent = Intent()
        val bundle = Bundle()
        if (!ClickGuard.isFastClick()) {
            if (AppConfig.isLogin && getAccountInfo() != null) {
                intent.setClass(context!!, NewsColumnListActivity::class.java)
                bundle.putBoolean("isReadHistoryClassBook", true)
                bundle.putString("historyType", historyType)
                bundle.putString("titleName", name)
                val column = Column()
                column.columnId = -1
                bundle.putSerializable("column", column)
                intent.putExtras(bundle)
                startActivity(intent)
                if (activity is HomeActivity) {
                    (activity as BaseActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click", name)
                } else if (activity is UserCenterActivity) {
                    (activity as UserCenterActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click", name)
                }
            } else {
                LoginDialog(activity, context, null)
            }
        }
    }

    /**
     * Settings entry used by right_setting; unlike the other entries it has no login check.
     * Callers pass a fresh Intent and Bundle, which are filled here.
     */
    fun openSetting(intent: Intent, bundle: Bundle) {
        if (!ClickGuard.isFastClick()) {
            intent.setClass(context!!, SettingActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            if (activity is HomeActivity) {
                (activity as BaseActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting)
            } else if (activity is UserCenterActivity) {
                (activity as UserCenterActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting)
            }
        }
    }

    /**
     * The arguments bundle must be non-null because it is dereferenced with !!. A missing key
     * defaults to false.
     */
    override fun readArguments(arguments: Bundle?) {
        fromLeftInto = arguments!!.getBoolean("fromLeftInto", false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center_jrnsh
    }

    /**
     * Order matters here. initTabs fills visibleTabItems before the adapter is built on it, and
     * the header is added before setAdapter. EventBus registration follows the homeAdapter
     * assignment because sticky events are delivered during register and getUserJiFenScore
     * dereferences the adapter. initUserInfo runs last, once every header view has been found and
     * wired.
     */
    override fun initViews() {
        initTabs()
        val inflater = LayoutInflater.from(context)
        // The header is inflated without a parent and added as non-selectable. It takes list
        // position 0, which is why onTabItemClick subtracts one.
        headerView = inflater.inflate(R.layout.view_user_header_jrnsh, null)
        requireView().findViewById<ListView>(R.id.user_center_mlv).addHeaderView(headerView, null, false)
        homeAdapter = UserCenterAdapter(visibleTabItems, context!!, false)
        requireView().findViewById<ListView>(R.id.user_center_mlv).adapter = homeAdapter
        EventBus.getDefault().register(this)

        // The four header targets (login text, no-score text, name and avatar) share one rule.
        // When logged in, a third-party account (uType above 0) with no mobile number goes to the
        // phone-binding dialog if config requires binding, and otherwise to the user's own page.
        // When logged out, a plain login dialog opens.
        requireView().findViewById<TypefaceTextViewInCircle>(R.id.user_header_login_tv).setOnClickListener(View.OnClickListener {
            if (!ClickGuard.isFastClick()) {
                if (AppConfig.isLogin) {
                    val account = this.account
                    // 如果是第三方登录，需绑定手机号码
                    if (account != null && account.uType > 0 &&
                        StringUtils.isEmpty(account.mobile) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        val bundle = Bundle()
                        bundle.putBoolean("isBingPhone", true)
                        bundle.putBoolean("isChangePhone", false)
                        LoginDialog(activity, context, bundle, true)
                    } else {
                        SocialHelper().openOwnUserPage(context)
                    }
                } else {
                    LoginDialog(activity, context, null)
                }
            }
        })
        // Same rule as the login text, reading the account field.
        requireView().findViewById<TypefaceTextViewInCircle>(R.id.user_header_no_jifen_tv).setOnClickListener(View.OnClickListener {
            if (!ClickGuard.isFastClick()) {
                if (AppConfig.isLogin) {
                    val account = this.account
                    if (account != null && account.uType > 0 && StringUtils.isEmpty(account.mobile) && ReaderApplication
                            .getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        val bundle = Bundle()
                        bundle.putBoolean("isBingPhone", true)
                        bundle.putBoolean("isChangePhone", false)
                        LoginDialog(activity, context, bundle, true)
                    } else {
                        SocialHelper().openOwnUserPage(context)
                    }
                } else {
                    LoginDialog(activity, context, null)
                }
            }
        })
        // Same rule, but the account is read through getAccountInfo rather than the account field.
        requireView().findViewById<TypefaceTextViewBold>(R.id.user_header_name_tv).setOnClickListener(View.OnClickListener {
            if (!ClickGuard.isFastClick()) {
                if (AppConfig.isLogin) {
                    // 如果是第三方登录，需绑定手机号码
                    if (getAccountInfo() != null && getAccountInfo()!!.uType > 0 && StringUtils.isEmpty(getAccountInfo()!!.mobile) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        val bundle = Bundle()
                        bundle.putBoolean("isBingPhone", true)
                        bundle.putBoolean("isChangePhone", false)
                        LoginDialog(activity, context, bundle, true)
                    } else {
                        SocialHelper().openOwnUserPage(context)
                    }
                } else {
                    LoginDialog(activity, context, null)
                }
            }
        })
        requireView().findViewById<CircleImageView>(R.id.user_header_url_iv).setOnClickListener(View.OnClickListener {
            if (!ClickGuard.isFastClick()) {
                if (AppConfig.isLogin) {
                    if (getAccountInfo() != null && getAccountInfo()!!.uType > 0 && StringUtils.isEmpty(getAccountInfo()!!.mobile) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        val bundle = Bundle()
                        bundle.putBoolean("isBingPhone", true)
                        bundle.putBoolean("isChangePhone", false)
                        LoginDialog(activity, context, bundle, true)
                    } else {
                        SocialHelper().openOwnUserPage(context)
                    }
                } else {
                    LoginDialog(activity, context, null)
                }
            }
        })
        // openSetting applies the throttle itself, so nothing else is needed here.
        requireView().findViewById<TypefaceTextViewInCircle>(R.id.right_setting).setOnClickListener(
            View.OnClickListener { openSetting(Intent(), Bundle()) })
        // My subscriptions opens MySubActivityK with cid "0" behind the usual login gate.
        requireView().findViewById<TypefaceTextView>(R.id.top_sub).setOnClickListener(View.OnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            if (!ClickGuard.isFastClick()) {
                if (AppConfig.isLogin && getAccountInfo() != null) {
                    intent.putExtra("cid", "0")
                    intent.setClass(context!!, MySubActivityK::class.java)
                    startActivity(intent)
                } else {
                    LoginDialog(activity, context, null)
                }
            }
        })
        // Course and book history share openReadHistory and differ only in the type code and
        // title.
        requireView().findViewById<TypefaceTextView>(R.id.top_course).setOnClickListener(View.OnClickListener { openReadHistory("1", "我的课程") })
        requireView().findViewById<TypefaceTextView>(R.id.top_book).setOnClickListener(View.OnClickListener { openReadHistory("2", "我的书籍") })
        // My-activity page. The sid value followed by the uid is encrypted with signKey and
        // appended as sign. The base string has "api/" removed, so the URL becomes host +
        // "myactivity?sid=…&uid=…&sign=…".
        requireView().findViewById<TypefaceTextView>(R.id.top_apply).setOnClickListener(View.OnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            if (!ClickGuard.isFastClick()) {
                if (AppConfig.isLogin && getAccountInfo() != null) {
                    intent.setClass(context!!, HomeServiceWebViewActivity::class.java)
                    bundle.putString("columnName", getString(R.string.my_activity))
                    val signStr = signKey
                    val source = "YOUR_SITE_ID"
                    val sSrc = source + getAccountInfo()!!.uid
                    // If signing throws, the stack trace is printed and the activity still starts,
                    // without a url extra.
                    try {
                        val sign = RequestSigner.encrypt(signStr, sSrc)
                        bundle.putString("url", "https://h5.cloud.example/api/".replace("api/", "") + "myactivity?sid=YOUR_SITE_ID&uid=" + getAccountInfo()!!.uid + "&sign=" + sign
                        )
                    } catch (e: GeneralSecurityException) {
                        e.printStackTrace()
                    }
                    intent.putExtras(bundle)
                    startActivity(intent)

                    if (activity is HomeActivity) {
                        (activity as BaseActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",
                            getString(R.string.my_activity))
                    } else if (activity is UserCenterActivity) {
                        (activity as UserCenterActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",
                            getString(R.string.my_activity))
                    }
                } else {
                    LoginDialog(activity, context, null)
                }
            }
        })

        requireView().findViewById<TypefaceTextView>(R.id.top_collect).setOnClickListener(View.OnClickListener { openCollect() })

        // Mall pages for collection, orders and addresses open in HomeServiceWebViewActivity with
        // the toolbar hidden. The analytics label is the same literal as the page title.
        requireView().findViewById<LinearLayout>(R.id.store_collect_layout).setOnClickListener(View.OnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            if (!ClickGuard.isFastClick()) {
                if (AppConfig.isLogin && getAccountInfo() != null) {
                    intent.setClass(context!!, HomeServiceWebViewActivity::class.java)
                    bundle.putString("url", "http://mall.example:8888/#/collection?isUserCenter=true")
                    bundle.putString("title", "商品收藏")
                    bundle.putBoolean("isShowToolbar", false)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    if (activity is HomeActivity) {
                        (activity as BaseActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click", "商品收藏")
                    } else if (activity is UserCenterActivity) {
                        (activity as UserCenterActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click", "商品收藏")
                    }
                } else {
                    LoginDialog(activity, context, null)
                }
            }
        })

        requireView().findViewById<LinearLayout>(R.id.store_order_layout).setOnClickListener(View.OnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            if (!ClickGuard.isFastClick()) {
                if (AppConfig.isLogin && getAccountInfo() != null) {
                    intent.setClass(context!!, HomeServiceWebViewActivity::class.java)
                    bundle.putString("columnName", "商品订单")
                    bundle.putString("url", "http://mall.example:8888/#/myOrder?type=0&isUserCenter=true")
                    bundle.putBoolean("isShowToolbar", false)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    if (activity is HomeActivity) {
                        (activity as BaseActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click", "商品订单")
                    } else if (activity is UserCenterActivity) {
                        (activity as UserCenterActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click", "商品订单")
                    }
                } else {
                    LoginDialog(activity, context, null)
                }

            }
        })

        requireView().findViewById<LinearLayout>(R.id.store_address_layout).setOnClickListener(View.OnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            if (!ClickGuard.isFastClick()) {
                if (AppConfig.isLogin && getAccountInfo() != null) {
                    intent.setClass(context!!, HomeServiceWebViewActivity::class.java)
                    bundle.putString("columnName", "我的地址")
                    bundle.putString("url", "http://mall.example:8888/#/addressManage?isUserCenter=true")
                    bundle.putBoolean("isShowToolbar", false)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    if (activity is HomeActivity) {
                        (activity as BaseActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click", "我的地址")
                    } else if (activity is UserCenterActivity) {
                        (activity as UserCenterActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click", "我的地址")
                    }
                } else {
                    LoginDialog(activity, context, null)
                }
            }
        })

        requireView().findViewById<LinearLayout>(R.id.my_comment_layout).setOnClickListener(View.OnClickListener { openMyComment(Intent(), Bundle()) })

        requireView().findViewById<LinearLayout>(R.id.my_ask_layout).setOnClickListener(View.OnClickListener { openTopicPlus() })

        requireView().findViewById<LinearLayout>(R.id.zxing_layout).setOnClickListener(View.OnClickListener { requestCameraPermission() })

        requireView().findViewById<LinearLayout>(R.id.feedback_layout).setOnClickListener(View.OnClickListener { openFeedback() })

        requireView().findViewById<LinearLayout>(R.id.invite_layout).setOnClickListener(View.OnClickListener { openInviteCode() })

        // Score page: base URL + "/myScore?uid=…&sid=…", titled "我的" followed by the configured
        // score unit. When logged out, the login dialog gets isdetail true instead of a null
        // bundle.
        requireView().findViewById<ImageView>(R.id.user_header_jifen_iv).setOnClickListener(View.OnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            if (!ClickGuard.isFastClick()) {
                if (AppConfig.isLogin && getAccountInfo() != null) {
                    val uid = getAccountInfo()!!.uid
                    val url = (ServerConfig.getInstance().getBaseUrl()
                        + "/myScore?uid=" + uid + "&sid=YOUR_SITE_ID")
                    bundle.putString("url", url)
                    bundle.putString("isInviteCode", "1")
                    bundle.putBoolean("isMall", true)
                    bundle.putString("columnName", "我的${app.configBean.OverallSetting.scoreMallUnit}")
                    intent.putExtras(bundle)
                    intent.setClass(context!!, HomeInviteCodeWebViewActivity::class.java)
                    startActivity(intent)
                } else {
                    val bundle1 = Bundle()
                    bundle1.putBoolean("isdetail", true)
                    LoginDialog(activity, context, bundle1)
                }
            }
        })

        // Same handler as the score icon, attached to the score text.
        requireView().findViewById<TypefaceTextView>(R.id.user_header_jifen_tv).setOnClickListener(View.OnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            if (!ClickGuard.isFastClick()) {
                if (AppConfig.isLogin && getAccountInfo() != null) {
                    val uid = getAccountInfo()!!.uid
                    val url = (ServerConfig.getInstance().getBaseUrl()
                        + "/myScore?uid=" + uid + "&sid=YOUR_SITE_ID")
                    bundle.putString("url", url)
                    bundle.putString("isInviteCode", "1")
                    bundle.putBoolean("isMall", true)
                    bundle.putString("columnName", "我的${app.configBean.OverallSetting.scoreMallUnit}")
                    intent.putExtras(bundle)
                    intent.setClass(context!!, HomeInviteCodeWebViewActivity::class.java)
                    startActivity(intent)
                } else {
                    val bundle1 = Bundle()
                    bundle1.putBoolean("isdetail", true)
                    LoginDialog(activity, context, bundle1)
                }
            }
        })

        // Each third-party icon follows its own config flag; the phone icon is never hidden here.
        if (app.configBean.UserCenterSetting.isShowFacebook) {
            requireView().findViewById<ImageView>(R.id.user_header_facebook_iv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.user_header_facebook_iv).visibility = View.GONE
        }
        if (app.configBean.UserCenterSetting.isShowQQLogin) {
            requireView().findViewById<ImageView>(R.id.user_header_qq_iv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.user_header_qq_iv).visibility = View.GONE
        }
        if (app.configBean.UserCenterSetting.isShowWeiXinLogin) {
            requireView().findViewById<ImageView>(R.id.user_header_wechat_iv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.user_header_wechat_iv).visibility = View.GONE
        }
        if (app.configBean.UserCenterSetting.isShowWeiBoLogin) {
            requireView().findViewById<ImageView>(R.id.user_header_sina_iv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.user_header_sina_iv).visibility = View.GONE
        }
        // All five login icons route to onClick, which dispatches on the view id.
        requireView().findViewById<ImageView>(R.id.user_header_facebook_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.user_header_phone_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.user_header_qq_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.user_header_wechat_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.user_header_sina_iv).setOnClickListener(this)

        // With themeGray 1 the login icons are greyed; updateAccountView does the same for the
        // avatar each time it loads one.
        if (themeData.themeGray == 1) {
            ThemeUtils.applyGray(requireView().findViewById<ImageView>(R.id.user_header_phone_iv))
            ThemeUtils.applyGray(requireView().findViewById<ImageView>(R.id.user_header_qq_iv))
            ThemeUtils.applyGray(requireView().findViewById<ImageView>(R.id.user_header_wechat_iv))
            ThemeUtils.applyGray(requireView().findViewById<ImageView>(R.id.user_header_sina_iv))
            ThemeUtils.applyGray(requireView().findViewById<ImageView>(R.id.user_header_facebook_iv))
        }

        requireView().findViewById<View>(R.id.top_view).setBackgroundColor(themeColor)
        // Hides the themed strip when the fragment is opened from the left side.
        if (fromLeftInto) {
            requireView().findViewById<View>(R.id.top_view).visibility = View.GONE
        }

        // top_bg's background must be a GradientDrawable or the cast throws. mutate() gives this
        // view its own drawable state, so changing colour and corners leaves other users of the
        // same resource untouched.
        val topView = requireView().findViewById<ImageView>(R.id.top_bg).background as GradientDrawable
        topView.mutate()
        topView.setStroke(0, themeColor)
        topView.setColor(themeColor)
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // Entries 0 to 3 stay 0 and entries 4 to 7 get 10dp, converted to pixels by DensityUtils,
        // so only the bottom corners are rounded.
        val radiusArr = FloatArray(8)
        for (i in 0..7) {
            radiusArr[i] = 0f
        }
        val radius = DensityUtils.dp2px(context, 10f).toFloat()
        radiusArr[0] = 0f
        radiusArr[1] = 0f
        radiusArr[2] = 0f
        radiusArr[3] = 0f
        radiusArr[4] = radius
        radiusArr[5] = radius
        radiusArr[6] = radius
        radiusArr[7] = radius
        topView.setCornerRadii(radiusArr)

        // The store header image and title are tinted with the theme colour.
        requireView().findViewById<ImageView>(R.id.store_top_img_bg).setColorFilter(themeColor)
        requireView().findViewById<TypefaceTextView>(R.id.store_top_tv).setTextColor(themeColor)

        // Row clicks go to onTabItemClick. In the lambda, id shadows this local, which names the
        // ListView.
        val id = requireView().findViewById<ListView>(R.id.user_center_mlv)
        id?.setOnItemClickListener { parent, view, position, id ->
            onTabItemClick(
                parent,
                view,
                position,
                id
            )
        }
        initUserInfo()
    }

    /**
     * Dispatches a row tap by comparing the row's display name with the names in UserLeftSetting;
     * the first equal one wins. Position 0 is the header, so pos 1 maps to visibleTabItems[0]. A
     * name that matches no branch does nothing. Analytics here cast the host straight to
     * BaseActivity.
     */
    private fun onTabItemClick(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
        val item = visibleTabItems[pos - 1]
        val tabName = item.name

        val intent = Intent()
        val bundle = Bundle()

        val leftBean = ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting

        if (tabName == leftBean.navigation_left_jifen) {
            ClickGuard.isFastClick()
        } else if (tabName == leftBean.youZanLeftName) {
            val fastClick = ClickGuard.isFastClick()
            if (!fastClick) {
                if (app.isAgreePrivacy) {
                    intent.setClass(context!!, YouZanBasicActivity::class.java)
                    startActivity(intent)
                    (activity as BaseActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",
                        leftBean.youZanLeftName)
                } else {
                    if (activity is BaseActivity) {
                        (activity as BaseActivity).showPrivacyDialog()
                        (activity as BaseActivity).setmOnPrivacyClickListener { isAgree ->
                            (activity as BaseActivity).materialPrivacyDialog = null
                            if (isAgree) {
                                (activity as BaseActivity).initSDKMethod()
                            }
                        }
                    }
                }
            }
        } else if (tabName == leftBean.navigation_left_active) {
            val fastClick = ClickGuard.isFastClick()
            if (!fastClick) {
                intent.setClass(context!!, MyInteractionActivity::class.java)
                if (interactionEntity != null) {
                    intent.putExtra("interaction", interactionEntity)
                }
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",
                    leftBean.navigation_left_active)
            }
        } else if (tabName == leftBean.navigation_left_comment) {
            val fastClick = ClickGuard.isFastClick()
            if (!fastClick) {
                if (AppConfig.isLogin && getAccountInfo() != null) {
                    intent.setClass(context!!, MyMemberCenterActivity::class.java)
                    bundle.putInt("mctype", 1)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    (activity as BaseActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",
                        leftBean.navigation_left_comment)
                } else {
                    LoginDialog(activity, context, null)
                }
            }
        } else if (tabName == leftBean.navigation_left_collect) {
            val fastClick = ClickGuard.isFastClick()
            if (!fastClick) {
                intent.setClass(context!!, MyMemberCenterActivity::class.java)
                bundle.putInt("mctype", 4)
                intent.putExtras(bundle)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                    leftBean.navigation_left_collect)
            }
        } else if (tabName == leftBean.navigation_left_search) {
            val fastClick = ClickGuard.isFastClick()
            if (!fastClick) {
                intent.putExtra("columnId", "0")
                intent.setClass(context!!, SearchNewsActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                    leftBean.navigation_left_search)
            }
        } else if (tabName == leftBean.navigation_left_pager) {
            EpaperNavigator(context).openEpaperAndCommit("1", null)
            (activity as BaseActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                leftBean.navigation_left_pager)
        } else if (tabName == leftBean.navigation_left_baoliao) {
            if (!ReminderManager3.getInstance().isUploading) {
                val fastClick = ClickGuard.isFastClick()
                if (!fastClick) {
                    LoginHelper.getInstance().checkLogin(context) { login ->
                        if (login) {
                            intent.setClass(context!!, BaoLiaoActivity::class.java)
                            intent.putExtra("isHomeLeft", true)
                            intent.putExtras(bundle)
                            startActivity(intent)

                            (activity as BaseActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                                ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao)
                        }
                    }
                }
            } else {
                ToastUtils.show(resources.getString(R.string.baoliao_uploading_waiting))
            }
        } else if (tabName == leftBean.navigation_left_setting) {
            val fastClick = ClickGuard.isFastClick()
            if (!fastClick) {
                intent.setClass(context!!, SettingActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                    leftBean.navigation_left_setting)
            }
        } else if (tabName == leftBean.navigation_left_about) {
            val fastClick = ClickGuard.isFastClick()
            if (!fastClick) {
                intent.setClass(context!!, AboutActivity::class.java)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                    leftBean.navigation_left_about)
            }
        } else if (tabName == leftBean.navigation_left_qrc_scan) {
            val fastClick = ClickGuard.isFastClick()
            if (!fastClick) {
                val permissionMsg = context!!.resources.getString(R.string.camera_can)
                (activity as BaseActivity).showPermissionDialog(permissionMsg, object : ResultCallback<Boolean> {
                    override fun onStart() {}

                    override fun onSuccess(b: Boolean?) {
                        intent.setClass(context!!, ScanActivity::class.java)
                        if (app.configBean.OverallSetting.ArSDK.use_ar) {
                            bundle.putString("ar_key", "")
                            bundle.putInt("ar_type", 7)
                            bundle.putString("ar_path", "")
                        }
                        intent.putExtras(bundle)
                        startActivity(intent)
                        (activity as BaseActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan)
                    }

                    override fun onError(b: Boolean?) {
                        (activity as PermissionActivity).onPermissionsGoSetting(permissionMsg)
                    }
                }, Manifest.permission.CAMERA)
            }
        } else if (tabName == leftBean.navigation_left_yaoqing) {
            openInviteCode()
        } else if (tabName == leftBean.navigation_left_block) {
            ArticleJumper.openBlockPage(activity)
        }
    }

    /**
     * Public comment entry used by my_comment_layout. It matches the comments row but dispatches
     * analytics by host type.
     */
    fun openMyComment(intent: Intent, bundle: Bundle) {
        if (!ClickGuard.isFastClick()) {
            if (AppConfig.isLogin && getAccountInfo() != null) {
                intent.setClass(context!!, MyMemberCenterActivity::class.java)
                bundle.putInt("mctype", 1)
                intent.putExtras(bundle)
                startActivity(intent)
                if (activity is HomeActivity) {
                    (activity as BaseActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",
                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment)
                } else if (activity is UserCenterActivity) {
                    (activity as UserCenterActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",
                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment)
                }
            } else {
                LoginDialog(activity, context, null)
            }
        }
    }

    /**
     * These lifecycle hooks do nothing here; initViews does all the setup.
     */
    override fun initData() {

    }

    override fun initListeners() {

    }

    override fun initExtra() {

    }

    /**
     * Builds the row lists from config and starts the login presenter. The fourteen fixed entries,
     * plus jubao and block when present, are each a comma string. Both lists are appended to
     * without being cleared, so one call per fragment instance keeps the rows unique.
     */
    fun initTabs() {
        presenter = ThirdPartyLoginPresenter(activity, this)
        // onStart is called right after construction, before any authorization can deliver a
        // result.
        presenter!!.onStart()

        val comparator = HomeTabComparator()
        val strings = ArrayList<String?>()
        val leftSettingBean = ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting
        strings.add(leftSettingBean.home_left_name.home_left_zhanneixin)
        strings.add(leftSettingBean.home_left_name.home_left_jifenshangcheng)
        strings.add(leftSettingBean.home_left_name.home_left_youzanshangcheng)
        strings.add(leftSettingBean.home_left_name.home_left_active)
        strings.add(leftSettingBean.home_left_name.home_left_zhuanjifen)
        strings.add(leftSettingBean.home_left_name.home_left_comment)
        strings.add(leftSettingBean.home_left_name.home_left_collect)
        strings.add(leftSettingBean.home_left_name.home_left_search)
        strings.add(leftSettingBean.home_left_name.home_left_paper)
        strings.add(leftSettingBean.home_left_name.home_left_baoliao)
        strings.add(leftSettingBean.home_left_name.home_left_setting)
        strings.add(leftSettingBean.home_left_name.home_left_qrscan)
        strings.add(leftSettingBean.home_left_name.home_left_about)
        strings.add(leftSettingBean.home_left_name.home_left_yaoqing)
        val jubao = leftSettingBean.home_left_name.home_left_jubao
        if (jubao != null) {
            strings.add(jubao)
        }
        val block = leftSettingBean.home_left_name.home_left_block
        if (block != null) {
            strings.add(block)
        }
        for (i in strings.indices) {
            // Fixed entries are dereferenced with !!, so a null one throws; only jubao and block
            // are null-checked above.
            val pinnedValue = strings[i]!!
            // 格式：名称,标识,显示方式,排序
            val ss = pinnedValue.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val name = ss[1]
            var iconRes = 0
            var iconName = ""

            // The icon is chosen by substring of the identifier, tested in this order with the
            // first hit winning. An identifier containing several keywords gets the earliest one,
            // and no hit leaves iconRes 0 and an empty iconName.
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

            val tab = HomeTabBean()
            tab.name = ss[0]
            tab.iconRes = iconRes
            tab.iconName = iconName
            // Display values "1" and "2" both mean visible; any other value hides the row, though
            // it stays in leftTabItems.
            tab.visible = (ss[2] == "1" || ss[2] == "2")
            tab.sort = Integer.valueOf(ss[3])
            // Every row is marked as not needing login; each click branch applies its own gate
            // instead.
            tab.loginRequired = false
            leftTabItems.add(tab)
        }
        // Sorting comes before the visibility filter, so visible rows keep ascending sort order.
        Collections.sort(leftTabItems, comparator)

        for (i in leftTabItems.indices) {
            val tempBean = leftTabItems[i]
            if (leftTabItems[i].visible) {
                visibleTabItems.add(tempBean)
            }
        }
    }

    /**
     * Renders the header. A logged-in account shows the nickname and "unit：scores". When faceUrl
     * is non-empty, the avatar is loaded with disk caching off, so a changed photo appears at
     * once; an empty faceUrl leaves the current image. A null account or logged-out state shows
     * the login prompt, the default avatar and an empty score, and clears the interaction data.
     */
    fun updateAccountView(account: Account?) {
        if (account != null && AppConfig.isLogin) {

            requireView().findViewById<TypefaceTextViewBold>(R.id.user_header_name_tv).text = account.nickName
            requireView().findViewById<TypefaceTextView>(R.id.user_header_jifen_tv).text =
                app.configBean.OverallSetting.scoreMallUnit + "：" + account.scores
            if (!StringUtils.isEmpty(account.faceUrl)) {
                Glide.with(context)
                    .load(account.faceUrl).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.new_user_icon)
                    .into(requireView().findViewById<ImageView>(R.id.user_header_url_iv))
                if (themeData.themeGray == 1) {
                    ThemeUtils.applyGray(requireView().findViewById<ImageView>(R.id.user_header_url_iv))
                }
            }
        } else {
            requireView().findViewById<TypefaceTextViewBold>(R.id.user_header_name_tv).text = resources.getString(R.string.login_zhuan_jifen)
            val resout = resources
            Glide.with(context).load(resout.getDrawable(R.drawable.new_user_icon)).into(requireView().findViewById<ImageView>(R.id.user_header_url_iv))
            requireView().findViewById<TypefaceTextView>(R.id.user_header_jifen_tv).text = ""
            if (homeAdapter != null) {
                homeAdapter!!.setInteraction(null)
            }
            interactionEntity = null
        }
    }

    /**
     * Also refreshes the account's base info (score, unread interactions) from the back end.
     */
    fun initUserInfo() {
        // Shows the stored account and writes the score text again from it. The base-info refresh
        // is requested by uid only when an account exists; without one the logged-out header
        // stays.
        val account = getAccountInfo()
        updateAccountView(account)
        if (account != null) {
            accountLoaded = true
            val scores = account.scores
            requireView().findViewById<TypefaceTextView>(R.id.user_header_jifen_tv).text =
                app.configBean.OverallSetting.scoreMallUnit + "：" + scores
            UserManager.getInstance().refreshUserBaseInfo("" + account.uid)
        }
    }

    /**
     * Applies a sticky UserInfoEvent. points are added to the stored score first, then a positive
     * total replaces it: with 100 stored, points 5 and scores 0 give 105, while scores 120 gives
     * 120 whatever the points. Zero values change nothing. The merged account is stored back as
     * JSON.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getUserJiFenScore(jiFenMessageEvent: EventMessages.UserInfoEvent) {
        val account = getAccountInfo()
        updateAccountView(account)
        if (account != null && jiFenMessageEvent.points > 0) {
            account.scores = account.scores + jiFenMessageEvent.points
        }
        val totalScores = jiFenMessageEvent.scores
        if (account != null && totalScores > 0) {
            account.scores = totalScores
        }
        val inviteNum = jiFenMessageEvent.inviteNum
        if (account != null && inviteNum > 0) {
            account.inviteNum = inviteNum
        }
        val interaction = jiFenMessageEvent.interaction
        if (interaction != null) {
            interactionEntity = interaction
            // homeAdapter must be set here; initViews assigns it before registering on EventBus.
            homeAdapter!!.setInteraction(jiFenMessageEvent.interaction)
        }
        if (account != null) {
            requireView().findViewById<TypefaceTextView>(R.id.user_header_jifen_tv).text =
                app.configBean.OverallSetting.scoreMallUnit + "：" + account.scores
            requireView().findViewById<TypefaceTextViewBold>(R.id.user_header_name_tv).text = account.nickName
            Glide.with(context)
                .load(account.faceUrl).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.new_user_icon)
                .into(requireView().findViewById<ImageView>(R.id.user_header_url_iv))
            if (themeData.themeGray == 1) {
                ThemeUtils.applyGray(requireView().findViewById<ImageView>(R.id.user_header_url_iv))
            }
        }
        updateAccountInfo(Gson().toJson(account))
        // Removing the sticky event stops it from being delivered again the next time a subscriber
        // registers.
        EventBus.getDefault().removeStickyEvent(jiFenMessageEvent)
    }

    /**
     * Presenter callback. A null account means failure: flags are cleared, the logged-in flag
     * dropped and a failure toast shown. A non-null account is stored in the field. When completed
     * and successful, it is also cached, published and refreshed. SelectedEvent is posted for
     * every completed result, successful or not.
     */
    override fun loginComplete(account: Account?, completed: Boolean) {
        if (account != null) {
            this.account = account
            AppConfig.isLoginCompleted = completed
            if (completed) {
                if (account.isSuccess) {
                    // The stored login is replaced, and AccountEvent is posted before the
                    // phone-binding check, so listeners see the new account first.
                    mCache.remove("login")
                    mCache.put("user_id", account.uid.toString())
                    mCache.put("login", Gson().toJson(account))
                    AppConfig.isLogin = true
                    EventBus.getDefault().postSticky(EventMessages.AccountEvent(account))
                    ToastUtils.show(resources.getString(R.string.login_success))
                    dismissAuthDialog()
                    // A first registration reports behaviour "1" and a returning login "2", both
                    // with "0" as the second argument.
                    if (account.isFirstRegister) {
                        UserManager.getInstance().commitJiFenBehavior("1", "0")
                    } else {
                        UserManager.getInstance().commitJiFenBehavior("2", "0")
                    }
                    // The bind check reads the account through getAccountInfo rather than the
                    // parameter, then requests that account's base info by uid.
                    val accountInfo = getAccountInfo()
                    if (accountInfo != null) {
                        if (accountInfo.uType > 0
                            && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                            && StringUtils.isEmpty(accountInfo.mobile)) {
                            val bundle = Bundle()
                            bundle.putBoolean("isBingPhone", true)
                            bundle.putBoolean("isChangePhone", false)
                            LoginDialog(activity, context, bundle, true)
                        }
                        UserManager.getInstance().refreshUserBaseInfo("" + accountInfo.uid)
                    }
                }
                EventBus.getDefault().postSticky(EventMessages.SelectedEvent(true))
            }
        } else {
            setAuthorizingQQ(false)
            setAuthorizingSina(false)
            setAuthorizingWechat(false)
            setAuthorizingFacebook(false)
            AppConfig.isLogin = false
            dismissAuthDialog()
            ToastUtils.show(resources.getString(R.string.login_fail))
        }
        // loginInProgress is cleared before the final dismiss, so the dialog can close even when
        // the earlier call was blocked.
        loginInProgress = false
        dismissAuthDialog()
    }

    /**
     * Sticky TextHolderEvent: clears all authorization state and closes the dialog. When logged
     * out, the account's uid and userID become 0 and success false before the header is redrawn.
     * The account field must be non-null here, since it is dereferenced with !!.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loginout(event: EventMessages.TextHolderEvent) {
        authorizing = false
        authorizingQQ = false
        authorizingSina = false
        authorizingWechat = false
        authorizingFacebook = false
        dismissAuthDialog()
        if (!AppConfig.isLogin) {
            account!!.uid = 0
            val account = this.account!!
            account.userID = "0"
            account.success = false
        }
        updateAccountView(this.account)
    }

    /**
     * AccountEvent is posted sticky by loginComplete and not removed here, so this fragment
     * receives its own post, and any later registration redraws the last account.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshLoginInfo(event: EventMessages.AccountEvent) {
        account = event.account
        updateAccountView(event.account)
    }

    /**
     * A LoadingEvent with loading true asks for fresh base info for the current account; the
     * sticky event is removed either way.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: EventMessages.LoadingEvent) {
        if (event.loading && account != null) {
            val tag = TAG
            Logger.d(tag, tag + "-update user info")
            UserManager.getInstance().refreshUserBaseInfo("" + account!!.uid)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The LoginView progress and error hooks are no-ops; progress is shown through loginDialog
     * instead.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(err: String?) {}

    override fun showNetError() {}

    /**
     * Handles login icon taps behind the throttle. The phone icon follows the header rule, except
     * that when logged out it opens the login dialog with isNewLogin true.
     */
    override fun onClick(v: View?) {
        if (!ClickGuard.isFastClick()) {
            when (v?.id) {
                R.id.user_header_phone_iv -> {
                    if (AppConfig.isLogin) {
                        val account = this.account
                        // 如果是第三方登录，需绑定手机号码
                        if (account != null && account.uType > 0 && StringUtils.isEmpty(account.mobile)
                            && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                            val bundle = Bundle()
                            bundle.putBoolean("isBingPhone", true)
                            bundle.putBoolean("isChangePhone", false)
                            LoginDialog(activity, context, bundle, true)
                        } else {
                            SocialHelper().openOwnUserPage(context)
                        }
                    } else {
                        val bundle = Bundle()
                        bundle.putBoolean("isNewLogin", true)
                        LoginDialog(activity, context, bundle)
                    }
                }
                R.id.user_header_qq_iv -> {
                    // Privacy gate: only the stored string "true" counts as consent. Otherwise the
                    // pref is written as "false", the privacy dialog is shown and the method
                    // returns. After the user agrees, the host initialises its SDKs and checks the
                    // phone-state permission; the user then taps the icon again.
                    val approved = PrefsUtil.getString("cache_private_where_or_not_approve")
                    if (!(!StringUtils.isEmpty(approved) && approved == "true")) {
                        PrefsUtil.put("cache_private_where_or_not_approve", "false")
                        app.isAgreePrivacy = false
                        val homeActivity = activity as BaseActivity
                        homeActivity.showPrivacyDialog()
                        homeActivity.setmOnPrivacyClickListener { isAgree ->
                            homeActivity.materialPrivacyDialog = null
                            if (isAgree) {
                                homeActivity.initSDKMethod()
                                homeActivity.checkReadPhoneStatusPermissions()
                            }
                        }
                        return
                    }
                    // QQ must be installed, checked by package name, before any authorization
                    // starts.
                    if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
                        ToastUtils.show(context!!.getString(R.string.open_error_not_install_qq))
                        return
                    }
                    // Consent is stored again as "true". The progress dialog appears before the
                    // waiting flag is checked, so a repeated tap gets both the dialog and the
                    // waiting toast.
                    PrefsUtil.put("cache_private_where_or_not_approve", "true")
                    app.isAgreePrivacy = true
                    showAuthDialog(resources.getString(R.string.login_shouquanzhong))
                    if (authorizingQQ) {
                        ToastUtils.show(resources.getString(R.string.login_waiting))
                    } else {
                        authorize(QZone(), "isAuthorizeQQ")
                    }
                }
                R.id.user_header_wechat_iv -> {
                    val approved = PrefsUtil.getString("cache_private_where_or_not_approve")
                    if (!(!StringUtils.isEmpty(approved) && approved == "true")) {
                        PrefsUtil.put("cache_private_where_or_not_approve", "false")
                        app.isAgreePrivacy = false
                        val homeActivity = activity as BaseActivity
                        homeActivity.showPrivacyDialog()
                        homeActivity.setmOnPrivacyClickListener { isAgree ->
                            homeActivity.materialPrivacyDialog = null
                            if (isAgree) {
                                homeActivity.initSDKMethod()
                                homeActivity.checkReadPhoneStatusPermissions()
                            }
                        }
                        return
                    }
                    // WeChat must be installed, checked by package name.
                    if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mm")) {
                        ToastUtils.show(context!!.getString(R.string.open_error_not_install_wechat))
                        return
                    }
                    PrefsUtil.put("cache_private_where_or_not_approve", "true")
                    app.isAgreePrivacy = true
                    showAuthDialog(resources.getString(R.string.login_shouquanzhong))
                    if (authorizingWechat) {
                        ToastUtils.show(resources.getString(R.string.login_waiting))
                    } else {
                        // WeChat's platform object comes from ShareSDK.getPlatform by name, while
                        // QQ and Weibo are built directly.
                        val wechat = ShareSDK.getPlatform(Wechat.NAME)
                        authorize(wechat, "isAuthorizeWechat")
                    }
                }
                R.id.user_header_sina_iv -> {
                    val approved = PrefsUtil.getString("cache_private_where_or_not_approve")
                    if (!(!StringUtils.isEmpty(approved) && approved == "true")) {
                        PrefsUtil.put("cache_private_where_or_not_approve", "false")
                        app.isAgreePrivacy = false
                        val homeActivity = activity as BaseActivity
                        homeActivity.showPrivacyDialog()
                        homeActivity.setmOnPrivacyClickListener { isAgree ->
                            homeActivity.materialPrivacyDialog = null
                            if (isAgree) {
                                homeActivity.initSDKMethod()
                                homeActivity.checkReadPhoneStatusPermissions()
                            }
                        }
                        return
                    }
                    // Same sequence as QQ, with the Weibo package checked.
                    if (!AppInstallUtils.isAppInstalled(context, "com.sina.weibo")) {
                        ToastUtils.show(context!!.getString(R.string.open_error_not_install_sina))
                        return
                    }
                    PrefsUtil.put("cache_private_where_or_not_approve", "true")
                    app.isAgreePrivacy = true
                    showAuthDialog(resources.getString(R.string.login_shouquanzhong))
                    if (authorizingSina) {
                        ToastUtils.show(resources.getString(R.string.login_waiting))
                    } else {
                        authorize(SinaWeibo(), "isAuthorizeSina")
                    }
                }
                // Facebook has no install check, and its branches are written the other way round:
                // stored consent leads straight to authorization, and anything else shows the
                // privacy dialog.
                R.id.user_header_facebook_iv -> {
                    val approved = PrefsUtil.getString("cache_private_where_or_not_approve")
                    if (!StringUtils.isEmpty(approved) && approved == "true") {
                        PrefsUtil.put("cache_private_where_or_not_approve", "true")
                        app.isAgreePrivacy = true
                        showAuthDialog(resources.getString(R.string.login_shouquanzhong))
                        if (authorizingFacebook) {
                            ToastUtils.show(resources.getString(R.string.login_waiting))
                        } else {
                            authorize(Facebook(), "isAuthorizeFacebook")
                        }
                    } else {
                        PrefsUtil.put("cache_private_where_or_not_approve", "false")
                        app.isAgreePrivacy = false
                        val homeActivity = activity as BaseActivity
                        homeActivity.showPrivacyDialog()
                        homeActivity.setmOnPrivacyClickListener { isAgree ->
                            homeActivity.materialPrivacyDialog = null
                            if (isAgree) {
                                homeActivity.initSDKMethod()
                                homeActivity.checkReadPhoneStatusPermissions()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregistering pairs with the register in initViews. Clearing authorizing makes onComplete
     * ignore any platform result that arrives later.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissAuthDialog()
        authorizing = false
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    /** 按排序值升序排列 */
    class HomeTabComparator : Comparator<HomeTabBean> {
        /**
         * Sorts ascending by sort: sort values 3 and 5 give -2, so the row with sort 3 comes
         * first; equal values give 0.
         */
        override fun compare(o1: HomeTabBean, o2: HomeTabBean): Int {
            return o1.sort - o2.sort
        }
    }

}
