/*
 * A full-screen popup that pages through the users who paid for an article, using
 * ArticlePayUserPresenter with this popup as its view. The init block inflates the layout, colours
 * the loading indicator by theme, wires the close, backdrop and touch handlers, and requests page
 * 0 at once. Pull-to-refresh and scroll-to-bottom call onRefresh and onLoadMore, which set pageNum
 * and the isRefresh or isLoadingMore flag before each request. getArticalPayUserListView handles
 * the result: it clears the rows on refresh or appends them otherwise, shows the loading footer
 * after a full page of 10, and resets both flags.
 */
package com.raltetix.news.qinghairb.pay.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.raltetix.news.qinghairb.R
import com.raltetix.news.qinghairb.ReaderApplication
import com.raltetix.news.qinghairb.ThemeData
import com.raltetix.news.qinghairb.pay.PayCommentBean
import com.raltetix.news.qinghairb.pay.adapter.PayUserListAdapter
import com.raltetix.news.qinghairb.pay.presenter.ArticlePayUserPresenter
import com.raltetix.news.qinghairb.pay.view.ArticlePayUserView
import com.raltetix.news.qinghairb.util.NetworkUtils
import com.raltetix.news.qinghairb.widget.FooterView
import com.raltetix.news.qinghairb.widget.ListViewOfNews
import com.founder.common.theme.Logger
import com.hjq.toast.ToastUtils

/**
 * 支持人员列表
 *
 */
class PayUserListPopup(context : Context? , index : Int , aid : String   ) : PopupWindow() ,
    ArticlePayUserView {

    /**
     * A zero-based page index. It is reset to 0 by refresh and raised by one on each load-more.
     */
    private var pageNum = 0
    /**
     * isRefresh and isLoadingMore are set just before a request and cleared after every response,
     * including null ones.
     */
    private var isRefresh = false
    private var isLoadingMore = false
    private var footerView : FooterView? = null
    val view: View
    private val delLayout : LinearLayout
    private val closeImage : ImageView
    private var listView  : ListViewOfNews? = null
    private val context : Context

    private var payBean: PayCommentBean? = null
    /**
     * Given to the adapter in init; later responses clear it and append to it in place.
     */
    private var payDataList: ArrayList<PayCommentBean.ListBean>? = ArrayList()
    private var adapter : PayUserListAdapter ? = null
    private var presenter: ArticlePayUserPresenter? = null
    private var aid : String?
    private var themeData = ReaderApplication.applicationContext as ThemeData

    init {
        // A null context throws here, so the popup needs a non-null Context.
        this.context = context!!
        view = LayoutInflater.from(context).inflate(R.layout.popup_pay_user_list, null)
        delLayout = view.findViewById(R.id.pay_user_list_del_lay)
        closeImage = view.findViewById(R.id.pay_user_list_iv)
        listView = view.findViewById(R.id.pay_user_list_lv)
        this.aid = aid
        // With themeGray equal to 1, the grey resource colour is used. Otherwise themeColor must
        // be a colour string that Color.parseColor accepts.
        if (themeData.themeGray == 1 ){
            listView?.setLoadingColor(context.resources.getColor(R.color.one_key_grey))
        }else {
            listView?.setLoadingColor(Color.parseColor(themeData.themeColor))
        }
        closeImage.setOnClickListener {
          onCloseClick(it)
        }

        delLayout.setOnClickListener{
            onDelLayoutClick(it)
        }

        // The popup is neither outside-touchable nor focusable, so it closes only through the
        // close icon, the backdrop layout or the touch check below.
        isOutsideTouchable = false
        // The listener returns false, so touches still reach the list and the buttons.
        view.setOnTouchListener { v, motionEvent ->
            onTouchOutside(v, motionEvent)
        }

        payBean = PayCommentBean()
        adapter = PayUserListAdapter(payDataList, context)
        listView?.adapter = adapter
        presenter = ArticlePayUserPresenter(this)
        // The first page loads as soon as the popup is built, before it is shown.
        presenter?.loadPayUserList(aid ,"$pageNum")

        listView?.setOnRefreshListener {
            onRefreshAction()
        }

        listView?.setOnGetBottomListener {
            onLoadMoreAction()
        }

        setContentView(view)
        // Filling the window lets the translucent backdrop cover the screen and receive taps above
        // the panel.
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = false
        // translucent black backdrop
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
        animationStyle = R.style.my_pop_anim
    }

    private fun onCloseClick(it: View?) {
        dismiss()
    }

    private fun onDelLayoutClick(it: View?) {
        dismiss()
    }

    // a tap released above the list panel closes the popup
    private fun onTouchOutside(v: View?, motionEvent: MotionEvent): Boolean {
        // If the panel's top is 600 px, releasing at y 400 dismisses the popup, while releasing at
        // y 700 does not.
        val top = view.findViewById<LinearLayout>(R.id.pay_user_list_lay).top
        val y = motionEvent.y
        if(motionEvent.action == MotionEvent.ACTION_UP){
            if (y < top){
                dismiss()
            }
        }
        return false
    }

    private fun onRefreshAction(){
        onRefresh()
    }

    private fun onLoadMoreAction(){
        onLoadMore()
    }

    /**
     * pageNum is raised before the request and is not lowered if that page fails.
     */
    fun onLoadMore() {

        Logger.d("====UserListPopWindowK.onMyGetBootom=====","====UserListPopWindowK.onMyGetBootom=====")
        if (NetworkUtils.isNetworkAvailable(context)) {
            isRefresh = false
            isLoadingMore = true
            pageNum++
            presenter?.loadPayUserList(aid!! ,"$pageNum")
        } else {
            ToastUtils.show(context.resources.getString(R.string.network_error))
            showFooter(false)
        }
    }



    fun onRefresh() {
        Logger.d("====UserListPopWindowK.onMyRefresh=====","====UserListPopWindowK.onMyRefresh=====")
        if (NetworkUtils.isNetworkAvailable(context)) {
            isRefresh = true
            isLoadingMore = false
            pageNum = 0
            presenter?.loadPayUserList(aid!! ,"$pageNum")
        }else {
            ToastUtils.show(context.resources.getString(R.string.network_error))
            // Without a network, the refresh spinner is stopped, and pageNum and the flags are
            // left untouched.
            listView?.onRefreshComplete()
        }
    }

    /**
     * For example, a refresh returning 10 rows replaces the list and shows the footer; a following
     * load-more returning 3 rows grows it to 13 and removes the footer.
     */
    override fun getArticalPayUserListView(bean: PayCommentBean?) {
        if (bean != null) {
            if (bean.isSuccess() && bean.list != null && bean.list.size>0)   {
                if ( isRefresh ) {
                    if ( payDataList == null ) {
                        payDataList = ArrayList()
                    } else {
                        payDataList?.clear()
                    }
                }
                if ( isLoadingMore && payDataList == null ) {
                    payDataList = ArrayList<PayCommentBean.ListBean>()
                }
                payDataList?.addAll(bean.list)
                adapter?.notifyDataSetChanged()
                if ( bean.list.size >=  10) {
                    showFooter(true)
                } else {
                    showFooter(false)
                }

                // The refresh indicator is stopped and the flags reset once the response is handled.
                if(isRefresh){
                    listView?.onRefreshComplete()
                }
                isRefresh = false
                isLoadingMore = false
            } else {
               // An empty or failed refresh empties the list. The adapter is notified only when an
               // existing list was cleared.
               if ( isRefresh ) {
                    if ( payDataList == null ) {
                        payDataList = ArrayList()
                    } else {
                        payDataList?.clear()
                        adapter?.notifyDataSetChanged()
                    }
                }
                showFooter(false)
                if(isRefresh){
                    listView?.onRefreshComplete()
                }
                isRefresh = false
                isLoadingMore = false
            }
        } else {
            // A null bean comes from a request error. The rows are kept, and the footer and any
            // refresh indicator are closed.
            showFooter(false)
            if(isRefresh){
                listView?.onRefreshComplete()
            }
            isRefresh = false
            isLoadingMore = false
        }
    }

    /**
     * true adds the footer only when the list's footer count is not 1, so repeated calls do not
     * add it twice; false removes it.
     */
    fun showFooter(isShow : Boolean){
        if(isShow){
            // The footer view is built once and reused on later calls.
            if (footerView == null) {
                footerView = FooterView(context)
                footerView?.setTextView(context.resources.getString(R.string.newslist_more_loading_text))
                footerView?.setGravity(Gravity.CENTER)
                footerView?.setTextView(context.resources.getString(R.string.newslist_more_loading_text))
            }
            if(listView?.getFooterViewsCount()!= 1){
                listView?.addFooterView(footerView)
            }
        }else{
            listView?.removeFooterView(footerView)
        }
    }
    override fun getArticle(data: HashMap<String, String>) {

    }


    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(msg: String?) {
    }

    override fun showNetError() {
    }
}
