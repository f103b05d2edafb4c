/*
 * Requests the column list for a column id in two hops: it first asks RequestManager for an app
 * token, then signs and sends a column request with that token and hands the decrypted JSON to the
 * ColumnEventListener through getSunColumnsX. Callback2 carries the cid and the presenter between
 * the two hops. The presenter keeps the in-flight Call so cancelRequest can stop it, and a retry
 * counter shared across attempts. Most failure paths end in Callback2.onError, which reports an
 * empty string to the listener instead of data. When the server rejects the token, the cached
 * token is dropped and the whole sequence restarts from requestColumns.
 */
package com.raltetix.news.qinghairb.baoliao

import com.raltetix.news.qinghairb.ReaderApplication
import com.raltetix.news.qinghairb.common.CommonUtils
import com.raltetix.news.qinghairb.core.cache.CacheManager
import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.sync.RequestBuilder
import com.raltetix.news.qinghairb.concurrent.RequestManager
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener
import com.raltetix.news.qinghairb.util.StringUtils
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter
import com.founder.common.theme.Logger
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.security.GeneralSecurityException

class ColumnPresenter(locationViewK: ColumnEventListener) : BasePresenter {

    val locationView: ColumnEventListener? = locationViewK

    /**
     * Holds the latest column request built in Callback2.onSuccess; it stays null until a token
     * has arrived, so cancelRequest has nothing to cancel before then.
     */
    var call: Call<*>? = null

    //重试
    var retryCount: Int = 0

    /**
     * Starts from the token fetch rather than the column request, so each retry fetches a token
     * again before re-signing.
     */
    fun requestColumns(cid: String) {
        RequestManager.getInstance().fetchAppToken(Callback2(cid, this))
    }

    /**
     * Cancels only the stored column call; the token fetch started by requestColumns is not
     * tracked here.
     */
    fun cancelRequest() {
        if (call != null) {
            call!!.cancel()
        }
    }

    /**
     * 重写数据回调接口
     */
    private class Callback2(private val cid: String, private val presenter: ColumnPresenter) : ResultCallback<String> {
        override fun onStart() {
        }

        /**
         * result is the app token; it is used both to derive the signing key for the column
         * endpoint path and to build the call itself.
         */
        override fun onSuccess(result: String) {
            val map = CommonUtils.getCommonParams()
            try {
                val nonce = map["nonce"] as String?
                val deviceID = map["deviceID"] as String?
                val resVersion = map["resVersion"] as String?
                val strUrl = StringUtils.getSignKey(result, "/api/getSunColumnsDy")
                // The common params, cid and the literal are joined in a fixed order, so changing
                // any value or its position changes the signature.
                val rawSign = "" + map["tenant"] +
                        nonce + map["timeStamp"] + map["version"] + map["appVersion"] + resVersion + cid + "2" + deviceID + map["source"]
                val sign = RequestSigner.sign(strUrl, rawSign)
                val token = map["sid"] as String?
                val userName = map["uid"] as String?
                val source = map["source"] as String?
                val params = CommonUtils.buildColumnParams(token, cid + "", deviceID, userName, source, sign)
                val data = StringUtils.getSign(params, null)
                // Stored on the presenter before enqueueing so cancelRequest can reach the
                // in-flight call.
                presenter.call = RequestBuilder.getInstance().buildColumnsCall(data, params, map, nonce, result)

                @Suppress("UNCHECKED_CAST")
                (presenter.call as Call<Any>?)?.enqueue(object : Callback<Any> {
                    override fun onResponse(call: Call<Any>?, response: Response<Any>) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                val result = response.body().toString()

                                if (!StringUtils.isEmpty(result)) {
                                    try {
                                        // Decrypts with the same nonce and deviceID that went into
                                        // the signature, both read from the one params map taken
                                        // at the start of onSuccess.
                                        val PsId: String = StringUtils.decrypt(nonce, deviceID, result)
                                        val jsonObject = JSONObject(PsId)
                                        // A reply with no success field counts as success and goes
                                        // straight to the listener.
                                        val success = jsonObject.optBoolean("success", true)
                                        if (!success) {
                                            val errMsg = jsonObject.optString("msg")
                                            if (CommonUtils.isTokenInvalid(errMsg)) {
                                                CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token")
                                                // Retries happen while the count is 0, 1 or 2, so at
                                                // most three re-requests follow the first attempt;
                                                // on the next rejection the count is reset to 0 for
                                                // later calls and the error path runs.
                                                if (presenter.retryCount < 3) {
                                                    presenter.requestColumns(cid)
                                                    presenter.retryCount = presenter.retryCount + 1
                                                } else {
                                                    presenter.retryCount = 0
                                                    this@Callback2.onError("")
                                                }
                                            } else {
                                                this@Callback2.onError("")
                                            }
                                        } else {
                                            // A good reply resets the counter, so a later token
                                            // rejection gets a fresh set of retries.
                                            presenter.retryCount = 0
                                            // Exceptions thrown inside the listener's
                                            // getSunColumnsX are caught and sent to onError, so
                                            // the listener can receive the data call followed by
                                            // an empty-string call.
                                            try {
                                                if (presenter.locationView != null) {
                                                    presenter.locationView.getSunColumnsX(PsId)
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                this@Callback2.onError("")
                                            }

                                        }
                                    } catch (e: Exception) {
                                        // Reached when decryption or JSON parsing of the reply
                                        // fails.
                                        Logger.d("JSON", "JSON:" + e.message)
                                        this@Callback2.onError("")
                                    }

                                } else {
                                    this@Callback2.onError("")
                                }
                            } else {
                                this@Callback2.onError("")
                            }
                        } else {
                            this@Callback2.onError("")
                        }
                    }

                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        this@Callback2.onError("")
                    }
                })
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            }

        }

        /**
         * An empty string is the only failure signal the listener receives.
         */
        override fun onError(message: String) {
            if (presenter.locationView != null) {
                presenter.locationView.getSunColumnsX("")
            }
        }
    }

    override fun start() {

    }
}
