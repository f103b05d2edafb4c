/*
 * Hands subscription-list loading to a MySubListPresenter that is created on first use and reused,
 * and that reports to this presenter's view.
 */
package com.raltetix.news.qinghairb.subscribe

import com.raltetix.news.qinghairb.subscribe.view.MySubView
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter

class MySubPresenter(mySubViewK: MySubView) : BasePresenter {
    private var view: MySubView? = mySubViewK
    private var listPresenter: MySubListPresenter? = null

    fun loadMySubList(page: Int, type: Int, pageNum: String, cid: String, isShowAr: String) {
        if (listPresenter == null) {
            listPresenter = MySubListPresenter(null, view, null)
        }

        // The last two values go in as isShowAr then cid, the reverse of this method's own order.
        listPresenter?.getMySubData(page, type, 10, pageNum, isShowAr, cid)
    }

    override fun start() {}
}
