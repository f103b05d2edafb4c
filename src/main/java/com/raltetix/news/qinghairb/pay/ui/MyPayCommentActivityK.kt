/*
 * Shows the signed-in user's payment history in a pull-to-refresh list backed by MyPayPresenter.
 * initData creates the adapter over payDataList and the presenter, then requests page 0.
 * onMyRefresh resets pageNum to 0 and onMyGetBootom advances it, and each sets the isRefresh and
 * isGetBootom flags. getMyPayListView reads those flags to decide whether a response replaces the
 * rows or is appended to them. The class also implements Parcelable, writing and reading pageNum
 * and uid in a fixed order.
 */
package com.raltetix.news.qinghairb.pay.ui

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.raltetix.news.qinghairb.R
import com.raltetix.news.qinghairb.ReaderApplication
import com.raltetix.news.qinghairb.ThemeData
import com.raltetix.news.qinghairb.base.NewsListBaseActivity
import com.raltetix.news.qinghairb.pay.PayCommentBean
import com.raltetix.news.qinghairb.pay.adapter.MyPayListAdapter
import com.raltetix.news.qinghairb.pay.presenter.MyPayPresenter
import com.raltetix.news.qinghairb.pay.view.MyPayListView
import com.raltetix.news.qinghairb.util.NetworkUtils
import com.raltetix.news.qinghairb.widget.ListViewOfNews
import com.founder.common.theme.DeviceUtils
import com.founder.common.theme.Logger
import com.hjq.toast.ToastUtils

/**
 * 我的赞赏列表
 *
 */
class MyPayCommentActivityK() : NewsListBaseActivity(), MyPayListView, NewsListBaseActivity.ListLoadCallback, Parcelable {
    override fun getLayoutId(): Int = R.layout.activity_my_pay_comment

    protected override fun getDarkThemeRes(): Int = R.style.MyAppThemeDark

    protected override fun getThemeRes(): Int = R.style.MyAppTheme
    protected override fun isTranslucentStatusBar(): Boolean = true

    /**
     * Set to an empty bean in initData. Responses are not stored here.
     */
    var payBean: PayCommentBean? = null
    var myPayListPresenterImlK: MyPayPresenter? = null
    var myPayListAdapterK: MyPayListAdapter? = null
    /**
     * Starts non-null and is given to the adapter in initData. Refresh clears this list and
     * load-more appends to it in place; a new list is created only if it is null.
     */
    var payDataList: ArrayList<PayCommentBean.ListBean>? = ArrayList()
    var uid :String = ""
    var themeData = ReaderApplication.applicationContext as ThemeData
    /**
     * A zero-based page index sent as text. It is 0 on the first load and on refresh, and goes up
     * by one for each load-more.
     */
    var pageNum = 0

    protected override fun getTitleText(): String = ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_pay


    /**
     * On Lollipop and later, the status bar is drawn with dialogColor; swipe-back is enabled on
     * every version.
     */
    protected override fun initView() {
        //高版本手机上半透明状态栏下与主题同色
        if (DeviceUtils.isAtLeastLollipop()) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = dialogColor
        }

        setSwipeBackEnable(true)
    }


    override fun showError(msg: String?) {}

    override fun showLoading() {

    }
    override fun hideLoading() {

    }
    override fun showNetError() {

    }

    /**
     * A page with rows replaces the list on refresh or is appended otherwise. For example, a
     * refresh returning 10 rows leaves 10 rows and shows the load-more footer; a load-more that
     * then returns 4 rows leaves 14 and hides it.
     */
    override fun getMyPayListView(bean: PayCommentBean?) {
        if (bean != null) {
            if (bean.isSuccess() && bean.list != null && bean.list.size>0)   {
                if ( isRefresh ) {
                    if ( payDataList == null ) {
                        payDataList = ArrayList()
                    } else {
                        payDataList?.clear()
                    }
                }
                // Only matters when the list is null; a non-null list is appended to as it is.
                if ( isGetBootom && payDataList == null ) {
                    payDataList = ArrayList<PayCommentBean.ListBean>()
                }
                payDataList?.addAll(bean.list)
                myPayListAdapterK?.notifyDataSetChanged()
                // A page of ten or more rows is taken to mean another page may follow, so the
                // footer stays visible.
                if ( bean.list.size >=  10) {
                    showLoadMore(true)
                } else {
                    showLoadMore(false)
                }
            } else {
                // A failed or empty refresh clears the old rows and notifies the adapter.
                if ( isRefresh ) {
                    if ( payDataList == null ) {
                        payDataList = ArrayList()
                    } else {
                        payDataList?.clear()
                    }
                    myPayListAdapterK?.notifyDataSetChanged()
                }
                // Without rows, load-more is switched off whether the call was a refresh or a
                // load-more.
                showLoadMore(false)
            }
        } else {
            // A null bean, meaning a request error, hides the list when it holds no rows and leaves
            // the no-data image, greyed when one-key grey mode is on.
            if ( payDataList.isNullOrEmpty() ) {
                findViewById<ListViewOfNews>(R.id.my_pay_comment_lv).visibility = View.GONE
            }
            if (readApp.isOneKeyGray ) {
                val cm = ColorMatrix()
                cm.setSaturation(0f)
                val colorFilter = ColorMatrixColorFilter(cm )
                findViewById<ImageView>(R.id.my_pay_comment_no_data_iv).setColorFilter(colorFilter)
            }
        }
    }

    protected override fun readArguments(extras: Bundle?) {
    }

    protected override fun initData() {
        // uid is read once here and reused for every later page request.
        uid = "${accountInfo.uid}"
        payBean = PayCommentBean()
        findViewById<ListViewOfNews>(R.id.my_pay_comment_lv).setLoadingColor(dialogColor)
        // The adapter is built before the first request, so the response has an adapter to notify.
        myPayListAdapterK = MyPayListAdapter(payDataList, this)
        findViewById<ListViewOfNews>(R.id.my_pay_comment_lv).adapter = myPayListAdapterK
        myPayListPresenterImlK = MyPayPresenter(this)
        myPayListPresenterImlK?.loadMyPayList(uid,"$pageNum")
        // Passes this activity as the ListLoadCallback whose onMyRefresh and onMyGetBootom are
        // implemented below.
        setListView(findViewById<ListViewOfNews>(R.id.my_pay_comment_lv),this)
        Logger.d("=====uid======","${accountInfo.uid}")
    }


    /**
     * pageNum advances before the request and stays advanced if the request fails. Without a
     * network, the page is left unchanged and the footer is hidden.
     */
    override fun onMyGetBootom() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            isRefresh = false
            isGetBootom = true
            ++pageNum
            myPayListPresenterImlK?.loadMyPayList(uid,"$pageNum")
        } else {
            ToastUtils.show(resources.getString(R.string.network_error))
            showLoadMore(false)
        }
    }

    /**
     * The refresh indicator and the footer are closed at once, before any response arrives,
     * whether or not the network is up.
     */
    override fun onMyRefresh() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            isRefresh = true
            isGetBootom = false
            pageNum = 0
            myPayListPresenterImlK?.loadMyPayList(uid,"$pageNum")
        }else {
            ToastUtils.show(resources.getString(R.string.network_error))
        }
        showLoadMore(false)
        findViewById<ListViewOfNews>(R.id.my_pay_comment_lv).onRefreshComplete()
    }


    protected override fun getFooterLayoutId(): Int = 0


    protected override fun hasToolbar(): Boolean = true

    protected override fun isSwipeBackEnabled(): Boolean = true


    override fun onNetDisConnect() {

    }

    override fun onNetConnected(type: NetworkUtils.NetType?) {

    }
    /**
     * Writes pageNum and then uid; the Parcel constructor below must read them back in this same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(pageNum)
        parcel.writeString(uid)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun showException(s: String?) {}

    constructor(parcel: Parcel) : this() {
        pageNum = parcel.readInt()
        // uid is a non-null String when written, so the read-back string is asserted non-null.
        uid = parcel.readString()!!
    }
    /**
     * Named CREATOR so the Parcelable machinery can rebuild an instance through the Parcel
     * constructor.
     */
    companion object CREATOR: Parcelable.Creator<MyPayCommentActivityK> {
        override fun createFromParcel(parcel: Parcel): MyPayCommentActivityK {
            return MyPayCommentActivityK(parcel)
        }

        override fun newArray(size: Int): Array<MyPayCommentActivityK?> {
            return arrayOfNulls(size)
        }
    }

}
