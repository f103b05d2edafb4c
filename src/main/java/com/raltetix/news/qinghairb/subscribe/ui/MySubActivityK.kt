/*
 * Lists the signed-in user's subscribed columns page by page and lets a row's button cancel or
 * renew one. MySubPresenter answers through getMySubscribe with raw JSON, which is copied into
 * string maps in dataList, the same list SubRecommendAdapter holds. A row button posts a
 * FlagTextPairEvent that this screen receives only while resumed; the screen sends the request
 * through SubColFollowPresenter and, on success, reloads from page 0. page tracks the last page
 * requested, and showError steps it back when a load fails.
 */
package com.raltetix.news.qinghairb.subscribe.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.raltetix.news.qinghairb.R
import com.raltetix.news.qinghairb.base.NewsListBaseActivity
import com.raltetix.news.qinghairb.common.EventMessages.FlagTextPairEvent
import com.raltetix.news.qinghairb.common.EventMessages.TextFlagEvent
import com.raltetix.news.qinghairb.core.AppConfig
import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.login.LoginDialog
import com.raltetix.news.qinghairb.subscribe.MySubPresenter
import com.raltetix.news.qinghairb.subscribe.SubColFollowPresenter
import com.raltetix.news.qinghairb.subscribe.adapter.SubRecommendAdapter
import com.raltetix.news.qinghairb.subscribe.bean.FolSubscribeBean
import com.raltetix.news.qinghairb.subscribe.view.MySubView
import com.raltetix.news.qinghairb.subscribe.view.NetworkListener
import com.raltetix.news.qinghairb.util.NetworkUtils
import com.raltetix.news.qinghairb.widget.ListViewOfNews
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * My subscriptions (我的订阅): the columns the user subscribed, newest first, ten a page
 * (MySubPresenter), each with its button to cancel (or subscribe again). A cancelled column leaves
 * the list once the server confirms; the other screens are told with a sticky TextFlagEvent.
 * Extra "cid": the subscribe column ("0" for all).
 */
class MySubActivityK : NewsListBaseActivity(), MySubView, NetworkListener, NewsListBaseActivity.ListLoadCallback {
    /**
     * Sent as the column filter of every list request; it is "0" when the extra is absent.
     */
    private var cid = "0"
    private var page = 0
    private val dataList = arrayListOf<HashMap<String, String>>()
    private var presenter: MySubPresenter? = null
    private var adapter: SubRecommendAdapter? = null
    private var listView: ListViewOfNews? = null
    private var emptyView: TextView? = null
    /**
     * True while a subscribe request is pending, and set back to false in both onSuccess and
     * onError.
     */
    private var requesting = false

    override fun getLayoutId(): Int = R.layout.activity_my_sub

    override fun getThemeRes(): Int = R.style.MyAppTheme

    override fun getDarkThemeRes(): Int = R.style.MyAppThemeDark

    override fun getTitleText(): String = getString(R.string.sub_mine_title)

    override fun readArguments(extras: Bundle?) {
        cid = extras?.getString("cid") ?: "0"
    }

    override fun initView() {
        setupToolbar()
        listView = findViewById(R.id.my_sub_list)
        emptyView = findViewById(R.id.my_sub_empty)
        // The adapter holds dataList itself, so new rows appear by filling that list and calling
        // notifyDataSetChanged.
        adapter = SubRecommendAdapter(dataList, this, this)
        listView!!.adapter = adapter
        listView!!.setLoadingColor(dialogColor)
        setListView(listView!!, this)
    }

    /** Row buttons are taken while this screen is in front only, so a screen above it gets them alone. */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun initData() {
        presenter = MySubPresenter(this)
        load(0)
    }

    private fun load(page: Int) {
        this.page = page
        presenter?.loadMySubList(page, 0, page.toString(), cid, "0")
    }

    /** One page of the user's subscriptions, "" when it could not be loaded. */
    override fun getMySubscribe(subDesc: String) {
        // A reply that arrives after the screen has started finishing is dropped.
        if (isFinishing) return
        listView?.onRefreshComplete()
        if (subDesc == "") {
            showError(getString(R.string.sub_load_fail))
            return
        }
        val reply = try {
            JSONObject(subDesc)
        } catch (e: JSONException) {
            showError(getString(R.string.sub_load_fail))
            return
        }
        if (!reply.optBoolean("success")) {
            showError(reply.optString("msg"))
            return
        }
        // Page 0 replaces the rows (first load, refresh, or a reload after a subscribe change),
        // while later pages append.
        if (page == 0) dataList.clear()
        val list = reply.optJSONArray("list")
        for (i in 0 until (list?.length() ?: 0)) {
            val col = list!!.getJSONObject(i)
            val row = hashMapOf<String, String>()
            // Every value is stored with optString, so a JSON boolean isSubscribed becomes "true"
            // or "false", the text the adapter compares against.
            for (key in col.keys()) row[key] = col.optString(key)
            dataList.add(row)
        }
        adapter?.notifyDataSetChanged()
        emptyView?.visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
        // A successful load resets the text, replacing any error message that showError left
        // there.
        emptyView?.setText(R.string.sub_mine_empty)
        showLoadMore(reply.optBoolean("haveMore"))
    }

    override fun getRecSubColumns(subRecDesc: String) {}

    /** A row's button: cancel (or subscribe again); logged out, the user is asked to log in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscribeClick(event: FlagTextPairEvent) {
        // Both the login flag and the account info must be present, because the request needs the
        // account uid.
        if (!AppConfig.isLogin || getAccountInfo() == null) {
            LoginDialog(this, mContext, null)
            return
        }
        // Taps are dropped while a request is pending, so two quick taps send only one request.
        if (requesting) return
        requesting = true
        // The event's flag is the wanted state: true subscribes ("1") and false cancels ("0").
        val type = if (event.first) "1" else "0"
        SubColFollowPresenter(this).subscribeColumn(event.text ?: "0", "${getAccountInfo()!!.uid}", event.value, type,
            object : ResultCallback<String> {
                override fun onStart() {}

                override fun onSuccess(data: String?) {
                    requesting = false
                    val bean = FolSubscribeBean.objectFromData(data)
                    // Only the first cid result is read, since one column is sent per request; a
                    // missing result counts as a failure.
                    val result = bean?.getCids()?.firstOrNull()
                    if (result == null) {
                        ToastUtils.show(getString(R.string.sub_dy_fail))
                        return
                    }
                    ToastUtils.show(result.getMsg())
                    if (result.isSuccess) {
                        // The event is sticky, so screens that register later still receive the
                        // change.
                        EventBus.getDefault().postSticky(TextFlagEvent(type, true))
                        load(0)
                    }
                }

                override fun onError(msg: String?) {
                    requesting = false
                    ToastUtils.show(getString(R.string.sub_dy_fail))
                }
            })
    }

    override fun onMyRefresh() {
        load(0)
    }

    override fun onMyGetBootom() {
        load(page + 1)
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(message: String?) {
        // Steps page back after a failed load: if page 2 fails, page becomes 1, so the next bottom
        // reach asks for page 2 again. Page 0 stays 0.
        if (page > 0) page--
        listView?.onRefreshComplete()
        listView?.onLoadComplete()
        // If rows are already shown, the message is not displayed and the rows stay.
        if (dataList.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
            emptyView?.text = if (message.isNullOrEmpty()) getString(R.string.sub_load_fail) else message
        }
    }

    override fun showNetError() {
        showError(getString(R.string.sub_load_fail))
    }

    override fun onNetConnected(type: NetworkUtils.NetType?) {}

    override fun onNetDisConnect() {}

}
