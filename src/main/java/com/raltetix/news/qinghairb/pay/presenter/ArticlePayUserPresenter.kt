/*
 * Fetches, for one article, the paged list of users who paid for it and the article's detail, and
 * hands each result to an ArticlePayUserView. Each load starts an asynchronous GET through
 * RequestManager and keeps the returned Call, so cancelRequests can abort it. A pay-user response
 * is parsed into a PayCommentBean, stored in payBean and forwarded; a failed request forwards null
 * instead. An article response is parsed into a map and forwarded only when the body is non-empty,
 * and article errors are dropped.
 */
package com.raltetix.news.qinghairb.pay.presenter

import com.raltetix.news.qinghairb.common.CommonUtils
import com.raltetix.news.qinghairb.concurrent.RequestManager
import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.pay.PayCommentBean
import com.raltetix.news.qinghairb.pay.view.ArticlePayUserView
import com.raltetix.news.qinghairb.util.StringUtils
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter
import com.alibaba.fastjson.JSON
import com.founder.common.theme.Logger
import retrofit2.Call

class ArticlePayUserPresenter(val articalPayUserListViewK: ArticlePayUserView): BasePresenter {

    /**
     * Each field holds only the latest call of its kind, because a new load overwrites it, so
     * cancelRequests can reach only the most recent request of each kind.
     */
    private var articleCall: Call<*>? = null
    private var payUserCall : Call<*>? = null

    /**
     * Holds the last parsed pay-user page and is replaced on every success. An error leaves the
     * previous value in place.
     */
    var payBean: PayCommentBean? = null

    override fun start() {

    }


    fun cancelRequests() {
        articleCall?.cancel()
        payUserCall?.cancel()
    }

    /**
     * pageNum is a zero-based page index passed as text. A null aid is concatenated into the query
     * as the text null.
     */
    fun loadPayUserList(aid: String? , pageNum : String  ) {

        val url = buildPayUserListUrl(aid ,pageNum)

        Logger.d("==getArticalPayUserList===","=============")
        payUserCall  = RequestManager.getInstance().simpleGet(url, object : ResultCallback<String?> {

            override fun onStart() {
            }

            override fun onSuccess(response: String?) {
                Logger.d("==getArticalPayUserList.success.result==",response)
                // The response is parsed as it arrives, so the view gets whatever bean
                // objectFromData builds from the body.
                payBean = PayCommentBean.objectFromData(response)
                articalPayUserListViewK.getArticalPayUserListView(payBean)
            }

            override fun onError(response: String?) {
                Logger.d("==getArticalPayUserList.fail.result==",response)
                articalPayUserListViewK.getArticalPayUserListView(null)
            }
        })

    }


    /**
     * The values are appended without encoding. For example, aid "123" and pageNum "0" end the URL
     * with payApi/getArticalPayUserList?&sid=demosite&aid=123&pageNum=0.
     */
    fun buildPayUserListUrl(aid : String? , pageNum : String ): String {
        // the H5 host is the API base without its "api/" path
        var url: String = "https://h5.newsapp.example/api/".replace("api/", "") + "payApi/getArticalPayUserList?&sid=demosite&aid="+aid+"&pageNum="+pageNum
        return url
    }

    fun loadArticle(columnId: Int, newsId: Int) {

        // The site id for the detail URL comes from the shared common-parameter map under the key
        // "sid".
        val accountInfoMap = CommonUtils.getCommonParams()
        val url = CommonUtils.getArticleDetailUrl(
            columnId,
            newsId,
            accountInfoMap["sid"]
        )

        articleCall = RequestManager.getInstance().simpleGet(url, object : ResultCallback<String?> {

            override fun onStart() {

            }

            override fun onSuccess(response: String?) {
                // An empty body skips the callback entirely, so the view hears nothing in that
                // case, just as it does on error.
                if (!StringUtils.isEmpty(response) && articalPayUserListViewK != null) {
                    // The body is parsed as a JSON object into a Map and passed on as a HashMap of
                    // strings.
                    val map = JSON.parseObject(response, Map::class.java)
                    articalPayUserListViewK.getArticle(map as HashMap<String, String>)
                }

            }

            override fun onError(response: String?) {
            }
        })
    }

}
