/*
 * Loads one page of a subscription column's detail with a signed GET and pushes the raw response
 * to SubDetailView. loadSubDetail sets the subscribe and show flags from whether userID is blank.
 * It then builds the URL with buildSubDetailUrl and a matching signature string, and passes both
 * to RequestManager.signedGet. On success getSubDetailViewK gets true and the body; on failure it
 * gets false and the error text, and both paths then call hideLoading.
 */
package com.raltetix.news.qinghairb.subscribe

import com.raltetix.news.qinghairb.common.CommonUtils
import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.concurrent.RequestManager
import com.raltetix.news.qinghairb.subscribe.view.SubDetailView
import com.raltetix.news.qinghairb.util.StringUtils
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter
import com.founder.common.theme.Logger
import org.json.JSONException
import retrofit2.Call

class SubDetailPresenter(subDetailViewK: SubDetailView) : BasePresenter {
    private var view: SubDetailView? = subDetailViewK
    private var call: Call<*>? = null

    fun loadSubDetail(
        userID: String,
        cid: String,
        uid: String,
        pageNum: String,
        lastFileID: String,
        rowNumber: String,
        isShowAr: String
    ) {
        var subscribed: String
        var isShow = isShowAr
        // A non-blank userID forces both flags to 1 and overrides isShowAr. A blank userID gives
        // subscribed 0 and keeps isShowAr, so userID "" with isShowAr "0" yields 0 and 0.
        if (!StringUtils.isBlank(userID)) {
            subscribed = "1"
            isShow = "1"
        } else {
            subscribed = "0"
        }
        val baseMap = CommonUtils.getCommonParams()
        val callBackListener = object : ResultCallback<String> {
            override fun onSuccess(result: String?) {
                // A null or empty body gets no view call, so hideLoading is not reached in that
                // case.
                if (result != null && result.isNotEmpty()) {
                    try {
                        if (view != null && !StringUtils.isEmpty(result)) {
                            Logger.d(
                                "======SubDetailPresenterImlK.getSubDetailData==",
                                result + ""
                            )

                            getView()?.getSubDetailViewK(true, result)

                            getView()?.hideLoading()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        onError(e.message)
                    }
                }
            }

            override fun onError(result: String?) {
                if (view != null) {
                    Logger.d("======SubDetailPresenterImlK.getSubDetailData.false==", result + "")
                    // A null error text reaches the view as an empty string.
                    if (null != result) {
                        getView()?.getSubDetailViewK(false, result)
                    } else {
                        getView()?.getSubDetailViewK(false, "")
                    }
                    getView()?.hideLoading()
                }
            }

            override fun onStart() {

            }
        }
        // The uid used in both the URL and the signature comes from the common params map, where a
        // missing entry becomes the text null.
        val tempToken = baseMap["uid"].toString()

        // signature input: user id, column id, subscribe flag and paging values
        val strSign = tempToken + cid + subscribed + rowNumber + lastFileID + isShow
        RequestManager.getInstance().retryCount = 0

        // The signature follows uid, cid, subscribe flag, rowNumber, lastFileID and show flag;
        // pageNum is sent in the URL but is not signed.
        RequestManager.getInstance().signedGet(
            "/subscribe/getSubDetailDy",
            buildSubDetailUrl(
                subscribed,
                cid,
                tempToken,
                pageNum,
                lastFileID,
                rowNumber,
                isShow

            ), strSign, callBackListener
        )
    }

    fun getView(): SubDetailView? {
        return view
    }

    fun buildSubDetailUrl(
        isUserSubscribe: String,
        cid: String,
        uid: String,
        pageNum: String,
        lastFileID: String,
        rowNumber: String,
        isShowAr: String
    ): String =
        "https://h5.newsapp.example/api/".replace("api/", "") + "subscribe/getSubDetailDy?sid=YOUR_SITE_ID&cid=" + cid +
                "&uid=" + uid + "&isUserSubscribe=" + isUserSubscribe + "&pageNum=" + pageNum + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber + "&isShowAr=" + isShowAr

    override fun start() {
    }

    fun cancel() {
        if (call != null) {
            call!!.cancel()
        }
    }
}
