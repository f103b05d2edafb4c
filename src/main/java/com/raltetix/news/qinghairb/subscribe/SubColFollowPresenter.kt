/*
 * Follows or unfollows a subscription column in two network steps. subscribeColumn first fetches
 * an app token, then reads the common params, signs the follow fields with buildFollowParams and
 * posts them to getFollowUrl. The reply goes through SubColFollowCallback, which decrypts it with
 * the same nonce and device ID before the caller's callback sees it. If the token fetch fails, the
 * error goes straight to the caller's onError and nothing is posted.
 */
package com.raltetix.news.qinghairb.subscribe

import com.raltetix.news.qinghairb.common.CommonUtils
import com.raltetix.news.qinghairb.baoliao.RequestSigner
import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.concurrent.RequestManager
import com.raltetix.news.qinghairb.subscribe.view.NetworkListener
import com.raltetix.news.qinghairb.util.StringUtils
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter
import com.founder.common.theme.Logger

class SubColFollowPresenter(subFollowViewK: NetworkListener) : BasePresenter {

    override fun start() {}

    // fetches a token first, then posts the signed follow request
    fun subscribeColumn(
        isUserSubscribe: String, uid: String, cid: String, type: String,
        callBackListener: ResultCallback<String>
    ) {
        RequestManager.getInstance().fetchAppToken(object : ResultCallback<String> {
            override fun onSuccess(token: String) {
                // The common params are read once per call, so the signature, the map passed to
                // postWithHeaders and the decryption all share one nonce and device ID.
                val baseMap = CommonUtils.getCommonParams()
                // If the key is missing, toString gives the text null rather than throwing.
                val deviceID = baseMap["deviceID"].toString()
                val nonce = baseMap["nonce"]
                RequestManager.getInstance().postWithHeaders(
                    getFollowUrl(),
                    buildFollowParams(
                        uid,
                        cid,
                        type,
                        isUserSubscribe,
                        deviceID,
                        token,
                        nonce.toString(),
                        baseMap
                    ),
                    baseMap,
                    nonce,
                    token,
                    SubColFollowCallback(nonce, deviceID, callBackListener)
                )
            }

            override fun onError(result: String) {
                Logger.i("CommitJiFenUserBehavior", "-CommitJiFenUserBehavior2-onFail:" + result)
                callBackListener.onError(result)
            }

            override fun onStart() {
            }
        })
    }

    fun buildFollowParams(
        uid: String,
        cid: String,
        type: String,
        isUserSubscribe: String,
        deviceID: String,
        token: String,
        nonce: String,
        headers: HashMap<String, String>
    ): HashMap<String, String> {
        val followMap1 = HashMap<String, String>()
        val resVersion = headers["resVersion"]

        // The signed string joins tenant, nonce, timeStamp, version, appVersion, resVersion, uid,
        // cid, type, deviceID and source in that order. isUserSubscribe is sent but not signed,
        // and a missing header entry enters the string as null.
        val unionSign =
            headers["tenant"].toString() + nonce + headers["timeStamp"].toString() + headers["version"].toString() + headers["appVersion"].toString() + resVersion + uid + cid + type + deviceID + headers["source"].toString()
        // The signing key comes from the token and the same path that getFollowUrl posts to.
        val key = StringUtils.getSignKey(token, "/subscribe/subColFollowDy")
        val sign = RequestSigner.sign(key, unionSign)
        followMap1["sid"] = "YOUR_SITE_ID"
        followMap1["cid"] = cid
        followMap1["uid"] = uid
        followMap1["type"] = type
        followMap1["isUserSubscribe"] = isUserSubscribe
        followMap1["deviceID"] = deviceID
        followMap1["source"] = headers["source"].toString()
        followMap1["sign"] = sign
        Logger.i("=====subColFollowMap=====", "subColFollowMap:$followMap1")
        return followMap1
    }

    fun getFollowUrl(): String =
        "https://h5.newsapp.example/api/".replace("api/", "") + "subscribe/subColFollowDy"
}
