/*
 * Runs a column search for the subscribe screen. searchSubColumns builds a GET address with
 * buildSearchUrl and hands it to RequestManager, and an anonymous ResultCallback passes the raw
 * response string to the view. Success and error both end in searchSubColumnsView, so the view
 * gets either the body or the error text and must tell them apart itself.
 */
package com.raltetix.news.qinghairb.subscribe

import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.concurrent.RequestManager
import com.raltetix.news.qinghairb.subscribe.view.SearchSubMoreView
import com.raltetix.news.qinghairb.util.StringUtils
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter
import com.founder.common.theme.Logger

class SearchSubPresenter(searchSubViewK: SearchSubMoreView) : BasePresenter {
    private var view: SearchSubMoreView? = searchSubViewK

    fun searchSubColumns(cid: String, uid: String, searchColName: String) {
        val callBackListener = object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                // An empty successful body is dropped, and the view gets no call at all.
                if (view != null && !StringUtils.isEmpty(result)) {
                    Logger.d(
                        "======SubSearchPresenterImlK.getSearSubColumnsData==",
                        result + ""
                    )
                    getView()?.searchSubColumnsView(result)
                }
            }

            override fun onError(result: String) {
                if (view != null) {
                    Logger.d(
                        "======SubSearchPresenterImlK.getSearSubColumnsData.false==",
                        result + ""
                    );
                    getView()?.searchSubColumnsView(result)
                }

            }

            override fun onStart() {

            }
        }
        RequestManager.getInstance().simpleGet(buildSearchUrl(cid, uid, searchColName), callBackListener)
    }


    fun getView(): SearchSubMoreView? {
        return view
    }


    fun buildSearchUrl(cid: String, uid: String, searchColName: String): String {
        // Only an exactly empty uid leaves the uid parameter out; a blank-looking value such as a
        // space is still added, and every value is joined into the query as given.
        if (uid == "") {
            // The replace call removes the api/ segment, so the search path starts at the host
            // root.
            return "https://h5.newsapp.example/api/".replace("api/", "") + "subscribe/searchSubColumns?sid=YOUR_SITE_ID&cid=" + cid + "&searchColName=" + searchColName
        } else {
            return "https://h5.newsapp.example/api/".replace("api/", "") + "subscribe/searchSubColumns?sid=YOUR_SITE_ID&cid=" + cid + "&uid=" + uid + "&searchColName=" + searchColName
        }
    }

    override fun start() {
    }
}
