/*
 * Posts a name and password as a form to a verification endpoint and relays the request's start,
 * failure and string result to an optional view.
 */
package com.raltetix.news.qinghairb.k.presenter

import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.concurrent.RequestManager
import com.raltetix.news.qinghairb.verify.view.UserInfoVerifyView
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter

/**
 * The view may be null; every call goes through ?. so the callbacks then do nothing while the
 * request still runs.
 */
class UserInfoVerifyPresenter(private val userInfoVerifyView: UserInfoVerifyView?) : BasePresenter {
    fun verifyUser(verifyPwd: String, verifyName: String) {
        val params = hashMapOf("name" to verifyName, "pwd" to verifyPwd)
        RequestManager.getInstance().postForm(buildVerifyUrl(), params, object : ResultCallback<String> {
            override fun onStart() {
                userInfoVerifyView?.showLoading()
            }

            // Loading is hidden on both failure and success, so the indicator ends whichever way
            // the request finishes.
            override fun onError(message: String) {
                userInfoVerifyView?.hideLoading()
                userInfoVerifyView?.showError(message)
            }

            override fun onSuccess(result: String) {
                userInfoVerifyView?.hideLoading()
                userInfoVerifyView?.verifyResult(result)
            }
        })
    }

    fun buildVerifyUrl(): String {
        val url = "https://h5.newsapp.example/api/"
                .replace("api/", "")
        return url + "api/verifyBaseUserInfo"
    }

    override fun start() {

    }
}
