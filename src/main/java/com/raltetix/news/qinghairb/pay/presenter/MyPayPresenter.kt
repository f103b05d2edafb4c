/*
 * Loads the signed-in user's own payment list, one page at a time, and passes the parsed
 * PayCommentBean to a MyPayListView. A failed request passes null instead. The URL is built from
 * the uid and a page number, logged, and fetched with an asynchronous GET. The returned call is
 * not kept, so this class cannot cancel a request once it has started.
 */
package com.raltetix.news.qinghairb.pay.presenter

import com.raltetix.news.qinghairb.concurrent.RequestManager
import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.pay.PayCommentBean
import com.raltetix.news.qinghairb.pay.view.MyPayListView
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter
import com.founder.common.theme.Logger

class MyPayPresenter (val myPayListViewK: MyPayListView): BasePresenter {

    /**
     * Holds the most recent successfully parsed page. Errors do not reset it.
     */
    var payBean: PayCommentBean? = null

    override fun start() {

    }

    /**
     * The view callback runs once per request, either with the parsed bean or with null on error.
     */
    fun loadMyPayList(uid: String , pageNum : String  ) {

        val url = buildMyPayListUrl(uid ,pageNum)
        // The view decides between refresh and append using its own flags, so this method only
        // fetches and forwards.
        RequestManager.getInstance().simpleGet(url, object : ResultCallback<String?> {

            override fun onStart() {
            }

            override fun onSuccess(response: String?) {
                Logger.d("==getMyPayList.success.result==",response)
                payBean = PayCommentBean.objectFromData(response)
                myPayListViewK.getMyPayListView(payBean)
            }

            override fun onError(response: String?) {
                Logger.d("==getMyPayList.fail.result==",response)
                myPayListViewK.getMyPayListView(null)
            }
        })

    }


    /**
     * uid and pageNum are concatenated unencoded. For example, uid "42" with pageNum "1" ends in
     * payApi/getMyPayList?&sid=demosite&uid=42&pageNum=1.
     */
    fun buildMyPayListUrl(uid : String , pageNum : String ): String {
        // the H5 host is the API base without its "api/" path
        var url: String = "https://h5.newsapp.example/api/".replace("api/", "") + "payApi/getMyPayList?&sid=demosite&uid="+uid+"&pageNum="+pageNum
        Logger.d("=====getMyPayListUrl=====",url)
        return url
    }

}
