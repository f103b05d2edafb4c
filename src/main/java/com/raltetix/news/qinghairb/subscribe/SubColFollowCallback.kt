/*
 * Wraps a caller's ResultCallback for the follow request. A successful body is decrypted with the
 * nonce and device ID it was built with before being passed on, while error text is passed on
 * unchanged.
 */
package com.raltetix.news.qinghairb.subscribe

import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.util.StringUtils
import com.founder.common.theme.Logger

class SubColFollowCallback(
    private val nonce: String?,
    private val deviceID: String,
    private val callback: ResultCallback<String>
) :
    ResultCallback<String> {

    override fun onSuccess(result: String?) {
        val data = StringUtils.decrypt(nonce, deviceID, result)
        Logger.d("==subColFollow.success.result==", data)
        callback.onSuccess(data)
    }

    override fun onError(result: String?) {

        callback.onError(result)
        Logger.d("==subColFollow.fail.result==", result)
    }

    override fun onStart() {
    }
}
