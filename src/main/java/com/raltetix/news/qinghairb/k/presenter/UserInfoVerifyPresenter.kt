/*
 * Checks a user's name and password against a verify endpoint with one GET request and routes the
 * string reply or error to the optional view. It shows loading in onStart and hides it in both
 * outcomes.
 */
package com.raltetix.news.qinghairb.k.presenter

import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.concurrent.RequestManager
import com.raltetix.news.qinghairb.verify.view.UserInfoVerifyView
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter
import java.net.URLEncoder

class UserInfoVerifyPresenter(private val userInfoVerifyView: UserInfoVerifyView?) : BasePresenter {
    fun verifyUser(verifyPwd: String, verifyName: String) {
        RequestManager.getInstance().simpleGet(buildVerifyUrl(verifyPwd, verifyName), object : ResultCallback<String> {
            override fun onStart() {
                userInfoVerifyView?.showLoading()
            }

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

    /**
     * Stripping the trailing api/ and then appending it again leaves the base with a single api/
     * segment before verifyBaseUserInfo. Both values are URL-encoded as UTF-8, so a name written
     * as a b is sent as a+b.
     */
    fun buildVerifyUrl(verifyPwd: String, verifyName: String): String {
        val url = "https://h5.newsapp.example/api/"
                .replace("api/", "")
        return url + "api/verifyBaseUserInfo?name=" + URLEncoder.encode(verifyName, "UTF-8") +
                "&pwd=" + URLEncoder.encode(verifyPwd, "UTF-8")
    }

    override fun start() {

    }
}
