/*
 * Fills the form from the cached account and AppConfig.accountBaseInfo, then asks UserManager to
 * refresh the profile; the resulting UserInfoEvent comes back over EventBus to showProfile. Save
 * sends the three fields, with the current password, through ModifyLoginInfoPresenter. A password
 * change first verifies the old password, holds the new one in pendingPassword and only then sends
 * it. modifyInfo tells the two kinds of reply apart by whether pendingPassword is set. EventBus
 * registration in initData is paired with unregistration in onDestroy.
 */
package com.raltetix.news.qinghairb.memberCenter.ui

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.raltetix.news.qinghairb.R
import com.raltetix.news.qinghairb.account.view.ModifyInfoView
import com.raltetix.news.qinghairb.base.BaseActivity
import com.raltetix.news.qinghairb.common.CommonUtils
import com.raltetix.news.qinghairb.common.EventMessages
import com.raltetix.news.qinghairb.common.UserManager
import com.raltetix.news.qinghairb.core.AppConfig
import com.raltetix.news.qinghairb.k.presenter.ModifyLoginInfoPresenter
import com.raltetix.news.qinghairb.k.presenter.UserInfoVerifyPresenter
import com.raltetix.news.qinghairb.util.NetworkUtils
import com.raltetix.news.qinghairb.util.StringUtils
import com.raltetix.news.qinghairb.verify.view.UserInfoVerifyView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The logged-in user's profile (nickname, location, signature) and password. A change is sent with
 * the account's current password (a third-party account's: its platform code), as the user centre
 * requires; then the profile is read again from the server and shown. A new password is sent only
 * after the current one passes the identity check (UserInfoVerifyPresenter).
 */
class ModifyProfileActivity : BaseActivity(), ModifyInfoView, UserInfoVerifyView {

    private lateinit var nickName: EditText
    private lateinit var address: EditText
    private lateinit var userDes: EditText
    private lateinit var oldPassword: EditText
    private lateinit var newPassword: EditText
    /**
     * Created in initData; calls made before then are skipped by the safe call.
     */
    private var presenter: ModifyLoginInfoPresenter? = null
    /** The password being set, while its change is under way. */
    private var pendingPassword: String? = null

    override fun getLayoutId(): Int = R.layout.activity_modify_profile

    override fun getThemeRes(): Int = R.style.MyAppTheme

    override fun getDarkThemeRes(): Int = R.style.MyAppThemeDark

    override fun getTitleText(): String = getString(R.string.setting_profile)

    override fun hasToolbar(): Boolean = true

    override fun readArguments(extras: Bundle?) {}

    override fun initView() {
        setupToolbar()
        nickName = findViewById(R.id.et_profile_nickname)
        address = findViewById(R.id.et_profile_address)
        userDes = findViewById(R.id.et_profile_des)
        oldPassword = findViewById(R.id.et_profile_old_password)
        newPassword = findViewById(R.id.et_profile_new_password)
        findViewById<Button>(R.id.btn_profile_save).setBackgroundColor(dialogColor)
        findViewById<Button>(R.id.btn_profile_password).setBackgroundColor(dialogColor)
        findViewById<Button>(R.id.btn_profile_save).setOnClickListener { saveProfile() }
        findViewById<Button>(R.id.btn_profile_password).setOnClickListener { changePassword() }
        // With no logged-in account the mobile and nickname fields start empty.
        val account = accountInfo
        findViewById<TextView>(R.id.tv_profile_mobile).text = account?.mobile ?: ""
        nickName.setText(account?.nickName ?: "")
        // The cached base info may be stale; showProfile replaces these values when the refreshed
        // profile arrives.
        AppConfig.accountBaseInfo?.let {
            address.setText(it.address ?: "")
            userDes.setText(it.userDes ?: "")
        }
    }

    override fun initData() {
        presenter = ModifyLoginInfoPresenter(this)
        // Registered before the refresh is requested, so its reply cannot arrive unheard.
        EventBus.getDefault().register(this)
        accountInfo?.let { UserManager.getInstance().refreshUserBaseInfo(it.uid.toString()) }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** The profile as the server has it now. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showProfile(event: EventMessages.UserInfoEvent) {
        nickName.setText(event.nickName ?: "")
        address.setText(event.address ?: "")
        userDes.setText(event.userDes ?: "")
        val account = accountInfo ?: return
        if (event.nickName != null && event.nickName != account.nickName) {
            account.nickName = event.nickName
            account.faceUrl = event.faceUrl
            account.address = event.address
            updateAccountInfo(Gson().toJson(account))
            EventBus.getDefault().postSticky(EventMessages.AccountEvent(account))
        }
    }

    /** What the user centre takes as the account's password for a change. */
    private fun currentPassword(): String {
        // For a third-party login the cached "thirdCode" is used, falling back to the account's
        // userID and then "". A phone login uses the password saved in user_info, or "".
        if (AppConfig.isThirdLogin) {
            val code = mCache.getAsString("thirdCode")
            return if (StringUtils.isEmpty(code)) accountInfo?.userID ?: "" else code
        }
        return getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("password", "") ?: ""
    }

    private fun baseParams(password: String): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["sid"] = CommonUtils.SITE_ID
        // Without an account, uid falls back to "0".
        map["uid"] = accountInfo?.uid?.toString() ?: "0"
        map["password"] = password
        map["encryptMode"] = "1"
        return map
    }

    private fun saveProfile() {
        val map = baseParams(currentPassword())
        map["nickName"] = nickName.text.toString().trim()
        map["address"] = address.text.toString().trim()
        map["userDes"] = userDes.text.toString().trim()
        // Clearing it makes modifyInfo treat the next reply as a profile save.
        pendingPassword = null
        presenter?.modifyLoginInfo(map)
    }

    private fun changePassword() {
        val old = oldPassword.text.toString()
        val changed = newPassword.text.toString()
        // Both fields must be non-empty; otherwise a hint toast appears and no request is made.
        if (StringUtils.isEmpty(old) || StringUtils.isEmpty(changed)) {
            ToastUtils.show(getString(R.string.login_hint_password))
            return
        }
        pendingPassword = changed
        // The check runs against the account's mobile; its reply arrives in verifyResult.
        UserInfoVerifyPresenter(this).verifyUser(old, accountInfo?.mobile ?: "")
    }

    override fun verifyResult(result: String) {
        // A reply that cannot be parsed counts as a failed check.
        val passed = try {
            JSONObject(result).optBoolean("success")
        } catch (e: Exception) {
            false
        }
        val changed = pendingPassword
        // Also fails when pendingPassword was cleared in the meantime, for example by a save or an
        // error; every failure clears the pending value.
        if (!passed || changed == null) {
            pendingPassword = null
            ToastUtils.show(getString(R.string.profile_wrong_password))
            return
        }
        // The old password is read again from the field when the reply arrives, not when the
        // button was pressed.
        val map = baseParams(oldPassword.text.toString())
        map["newPassword"] = changed
        presenter?.modifyLoginInfo(map)
    }

    override fun modifyInfo(result: String) {
        val json = try {
            JSONObject(result)
        } catch (e: Exception) {
            null
        }
        // On failure the server's msg is shown when it is non-empty, else a generic text.
        if (json == null || !json.optBoolean("success")) {
            pendingPassword = null
            ToastUtils.show(json?.optString("msg")?.takeIf { it.isNotEmpty() } ?: getString(R.string.profile_save_fail))
            return
        }
        val changed = pendingPassword
        if (changed != null) {
            pendingPassword = null
            // Only a phone login's saved password is replaced, which keeps currentPassword in step
            // for later saves; a third-party account's code stays as it was.
            if (!AppConfig.isThirdLogin) {
                getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("password", changed).apply()
            }
            oldPassword.setText("")
            newPassword.setText("")
            ToastUtils.show(getString(R.string.profile_password_changed))
            return
        }
        // A non-empty auditStatusList means the change awaits review, and the toast says so; the
        // refresh then shows what the server holds.
        val audit = json.optJSONArray("auditStatusList")
        ToastUtils.show(getString(if (audit != null && audit.length() > 0) R.string.profile_in_audit else R.string.profile_saved))
        accountInfo?.let { UserManager.getInstance().refreshUserBaseInfo(it.uid.toString()) }
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * Any request error ends a pending password change.
     */
    override fun showError(message: String) {
        pendingPassword = null
        ToastUtils.show(if (StringUtils.isEmpty(message)) getString(R.string.profile_save_fail) else message)
    }

    override fun onNetConnected(type: NetworkUtils.NetType) {}

    override fun onNetDisConnect() {}
}
