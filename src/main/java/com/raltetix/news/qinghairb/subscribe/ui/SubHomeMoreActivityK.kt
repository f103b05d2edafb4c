/*
 * Shows the recommended columns under one parent cid as a list, each with a subscribe toggle, and
 * keeps that list in step with login state and with subscription changes. MySubListPresenter
 * fetches the columns, and getRecSubColumns turns each one into a string map in dataList, which
 * SubRecommendAdapter renders. A subscribe tap arrives as FlagTextPairEvent and goes through
 * SubColFollowPresenter. A successful reply posts sticky FlagTwoStringEvent and ActiveEvent, and
 * the ActiveEvent flips the tapped row back in this activity. EventBus registration is dropped in
 * onPause and redone in onResume, so sticky events posted while another screen is in front reach
 * the handlers on return.
 */
package com.raltetix.news.qinghairb.subscribe.ui

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.raltetix.news.qinghairb.R
import com.raltetix.news.qinghairb.ReaderApplication
import com.raltetix.news.qinghairb.ThemeData
import com.raltetix.news.qinghairb.base.NewsListBaseActivity
import com.raltetix.news.qinghairb.common.EventMessages.AccountEvent
import com.raltetix.news.qinghairb.common.EventMessages.ActiveEvent
import com.raltetix.news.qinghairb.common.EventMessages.FlagTextPairEvent
import com.raltetix.news.qinghairb.common.EventMessages.FlagTwoStringEvent
import com.raltetix.news.qinghairb.common.EventMessages.TextFlagEvent
import com.raltetix.news.qinghairb.common.EventMessages.TextHolderEvent
import com.raltetix.news.qinghairb.core.AppConfig
import com.raltetix.news.qinghairb.digital.callback.ResultCallback
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard
import com.raltetix.news.qinghairb.login.LoginDialog
import com.raltetix.news.qinghairb.subscribe.MySubListPresenter
import com.raltetix.news.qinghairb.subscribe.SubColFollowPresenter
import com.raltetix.news.qinghairb.subscribe.view.MySubView
import com.raltetix.news.qinghairb.subscribe.view.NetworkListener
import com.raltetix.news.qinghairb.mvp.view.SubscribeView
import com.raltetix.news.qinghairb.subscribe.adapter.SubRecommendAdapter
import com.raltetix.news.qinghairb.subscribe.bean.FolSubscribeBean
import com.raltetix.news.qinghairb.subscribe.bean.RecSubscribeBean
import com.raltetix.news.qinghairb.util.DensityUtils
import com.raltetix.news.qinghairb.util.NetworkUtils
import com.raltetix.news.qinghairb.util.StringUtils
import com.founder.common.theme.DeviceUtils
import com.founder.common.theme.Logger
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_sub_recommend.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the view callbacks that the presenters report to; the column list reply arrives in
 * getRecSubColumns.
 */
class SubHomeMoreActivityK: NewsListBaseActivity() ,MySubView, SubscribeView, NetworkListener,
    NewsListBaseActivity.ListLoadCallback{
    var isVs= false

    /**
     * Created in initData, recreated by subFreshRecBackState if still null, and detached in
     * onDestroy.
     */
    var subListImlK: MySubListPresenter?=null
    /**
     * Stays null until the first logged-in subscribe tap; a new presenter is built for every such
     * tap.
     */
    var subFollowImlK:SubColFollowPresenter?=null
    var adapter: SubRecommendAdapter? = null
    var isAdd = false// 是否是订阅
    /**
     * Set only after a successful subscribe reply; onDestroy checks it to decide whether to post
     * TextFlagEvent.
     */
    var isSubFol  = false
    //创建推荐实体
    var mRecSubBean= RecSubscribeBean()
    /**
     * Replaced by every parsed subscribe reply.
     */
    var subFolBean= FolSubscribeBean()
    /**
     * Points to the list taken from the last successful column reply, not a copy of it.
     */
    var mRecColData= arrayListOf<RecSubscribeBean.RecSubColsBean>()
    //创建集合对象，接收实体数据
    var dataList = arrayListOf<HashMap<String,String>>()
    //创建栏目cid,标题名称
    var cid=""
    /**
     * Empty or the text "null" makes getTitleText fall back to the default subscribe title.
     */
    var columnName=""
    var uid=""// 登录人的uid
    //创建订阅的id,类型，状态
    var selectId="" // 选中的订阅id
    /**
     * "1" when the last tap asked to subscribe, "0" otherwise; sent to the server and carried in
     * the TextFlagEvent from onDestroy.
     */
    var type="1" // 订阅，取消订阅
    var clickState=true // 防止重复点击，请求结束后恢复
    var themeData = ReaderApplication.applicationContext as ThemeData
    /**
     * Sent to subscribeColumn as the column's current state, "1" or "0".
     */
    var isUserSubscribe="0" // 判断当前栏目是否订阅了

    override fun getTitleText(): String? {
        var topName: String = resources.getString(R.string.subscribe_recommend)// 订阅
        // readArguments calls toString on a nullable String, so a missing extra arrives here as
        // the text "null"; that is rejected together with the empty string.
        if (!StringUtils.isEmpty(columnName) && "null" != columnName) {
            topName = columnName // title
        }
        return topName
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }


    override fun getDarkThemeRes(): Int {
        return R.style.MyAppThemeDark
    }

    override fun getThemeRes(): Int {
        return R.style.MyAppTheme
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isTranslucentStatusBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_recommend
    }

    override fun readArguments(extras: Bundle?) {
        //接收传递过来的cid
        cid = extras?.getString("cid").toString()
        //标题名称
        columnName = extras?.getString("columnName").toString()
    }

    override fun initView() {
        // EventBus throws when an already registered subscriber registers again; onResume repeats
        // the registration inside a try for the same reason.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setSwipeBackEnable(true)
        if (DeviceUtils.isAtLeastLollipop()) {
            val window = window
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // The window draws the status bar background only with this flag, and statusBarColor
            // below needs it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏颜色
            window.statusBarColor = readApp.dialogColor
        }
        // Of the views in this layout, only the title area and the list stay visible.
        sub_recommend_title_lay.visibility= View.VISIBLE
        sub_recommend_lay.visibility= View.GONE
        sub_recommend_lv.visibility= View.VISIBLE
        sub_recommend_bot_lay.visibility= View.GONE
    }
    override fun getFooterLayoutId(): Int {
        return 0
    }

    override fun initData() {
        // With no account the uid is empty, and the column load runs as logged out.
        uid=if(getAccountInfo()!=null) "${getAccountInfo()!!.uid}" else ""
        subListImlK = MySubListPresenter(this, this,null)
        // The result is delivered to getRecSubColumns, which fills dataList.
        subListImlK?.loadRecSubColumns( cid,uid)//请求订阅栏目数据
        // The adapter keeps this same dataList instance; later code only clears, fills or edits it
        // in place before notifyDataSetChanged, so the list view always reads current data.
        adapter= SubRecommendAdapter(dataList,this, this)
        sub_recommend_lv.adapter= adapter
        // Hides the list's own footer; the "view more" footer is added later in getRecSubColumns.
        sub_recommend_lv.hideFooter()
        (sub_recommend_tv.background as GradientDrawable).setStroke(
            DensityUtils.dp2px(mContext, 0.5f), dialogColor
        )//设置按钮边框颜色
        // Opens SubMoreActivity for the same cid; ClickGuard drops rapid repeat taps.
        sub_recommend_tv.setOnClickListener { // 查看更多
            if (!ClickGuard.isFastClick()) {
                val intent = Intent()
                intent.putExtra("cid", cid)
                intent.setClass(this, SubMoreActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showNetError() {}

    override fun showError(errorMsg: String?) {}

    fun showException(errorMsg: String?) {}

    //接收该页面我的订阅 成功后所返回的数据
  override fun getMySubscribe(subDesc: String) {

    }

    //接收该页面我的推荐中所订阅了的栏目 成功后所返回的数据
    override fun getRecSubColumns(subRecDesc: String) {
        // An empty reply is ignored, so the current rows stay on screen.
        if(subRecDesc!=""){
            mRecSubBean= RecSubscribeBean.objectFromData(subRecDesc)
            if(mRecSubBean!=null){
                if(mRecSubBean.isSuccess()){
                    if(mRecColData!=null){
                        mRecColData.clear()
                    }
                    mRecColData= mRecSubBean.getRecSubCols() as ArrayList<RecSubscribeBean.RecSubColsBean>
                    if(dataList!=null){
                        dataList.clear()
                    }
                    for(beans in mRecColData){
                        val data= hashMapOf<String,String>()
                        // Every field is joined with "", so a null becomes the text "null" and the
                        // subscribed flag becomes "true" or "false", the values that
                        // subFreshRecState compares against.
                        data["columnID"]=""+beans.columnID
                        data["imgUrl"]=""+beans.imgUrl
                        data["columnName"]=""+beans.columnName
                        data["isSubscribed"]= ""+beans.isIsSubscribed
                        data["description"]=""+beans.description
                        data["columnStyle"]=""+beans.columnStyle
                        dataList.add(data)
                    }
                    // A footer is inflated on each successful reply, but it is attached only under
                    // the footer count check below.
                    val foot= LayoutInflater.from(this@SubHomeMoreActivityK).inflate(R.layout.view_sub_footer,null,false)
                    val subImg = foot.findViewById<View>(R.id.sub_footer_tv) as TextView
                    subImg.setTextColor(dialogColor)
                    subImg.setOnClickListener {
                        // 查看更多
                        if (!ClickGuard.isFastClick()) {
                            val intent = Intent()
                            intent.putExtra("cid", cid)
                            intent.setClass(this, SubMoreActivity::class.java)
                            startActivity(intent)
                        }
                    }
                    // The footer is added only when the count is not 1. First load: count 0, so it
                    // is added. Later reload: count 1, so the new footer is discarded and the
                    // first one stays.
                    if( sub_recommend_lv.footerViewsCount != 1)sub_recommend_lv.addFooterView(foot)
                    adapter?.notifyDataSetChanged()
                }else{
                    if(mRecSubBean!=null){
                        // Joining with "" turns a null message into the text "null" in the toast.
                        val msg=mRecSubBean.getMsg()+""
                        ToastUtils.show(msg)
                    }
                }
            }

        }
    }

    override fun onNetConnected(type: NetworkUtils.NetType?) {}

    override fun onNetDisConnect() {}

    override fun onMyRefresh() {
    }

    override fun onMyGetBootom() {
    }
    // 退出登录事件回调刷新
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loginout(textHolder: TextHolderEvent){
        if(!AppConfig.isLogin){
            dataList.clear()
            adapter?.notifyDataSetChanged()
            uid=""
            subListImlK?.loadRecSubColumns( cid,uid)//请求订阅栏目数据
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        subListImlK?.detachView()
        // Sticky, so a subscriber that registers later still gets the last type with flag true.
        if (isSubFol) EventBus.getDefault().postSticky(TextFlagEvent(type, true))
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        // While paused, non-sticky events such as FlagTextPairEvent are missed; sticky ones are
        // held and delivered when onResume registers again.
        super.onPause()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshLoginInfo(event: AccountEvent) {
        // Acts only when logged in: it reloads with the new account's uid. Like loginout, it
        // leaves the sticky event in place.
        if(AppConfig.isLogin){
            dataList.clear()
            adapter?.notifyDataSetChanged()
            uid= if(getAccountInfo()!=null) "${getAccountInfo()!!.uid}" else ""
            subListImlK?.loadRecSubColumns( cid,uid)//请求订阅栏目数据
        }
    }

    //订阅栏目
    fun subColFollow(){
        // The uid is read again because the user may have logged in after initData ran.
        uid= if(getAccountInfo()!=null) "${getAccountInfo()!!.uid}" else ""
        // Sends the current state, uid, selected column id and action; both the success and error
        // paths set clickState back to true.
        subFollowImlK?.subscribeColumn( isUserSubscribe,uid,selectId,type,object: ResultCallback<String>{
            override fun onStart() {
            }
            override fun onSuccess(response: String?) {
                if(response!=null && response!=""){
                    subFolBean=FolSubscribeBean.objectFromData(response)
                    if(subFolBean!=null && subFolBean!=null){
                        // 只处理第一条结果
                        for( beans in subFolBean.getCids()){
                            // Only a successful first entry posts the events and sets isSubFol; a
                            // failed entry just ends the loop.
                            if(beans.isSuccess){
                                isSubFol = true
                                // 同时刷新订阅、订阅定阅页面
                                EventBus.getDefault().postSticky(FlagTwoStringEvent(true,beans.getCid(),subFolBean.getType()))
                                // This activity also receives the ActiveEvent, and
                                // subFreshRecState flips the row for selectId.
                                EventBus.getDefault().postSticky(ActiveEvent(true))
                                ToastUtils.show("${beans.getMsg()}")
                            }
                            break
                        }
                    }
                }
                // Reset whatever the parse gave, so the next tap can send a request.
                clickState = true
            }
            override fun onError(response: String) {
                clickState = true
                val dyFail: String = resources.getString(R.string.sub_dy_fail)
                ToastUtils.show(dyFail)
            }

        })
    }

    // 返回时刷新推荐订阅列表
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subFreshRecBackState(textFlag: TextFlagEvent){
            Logger.d("====subFreshRecBackState====","====SubHomeMoreActivityK===="+textFlag.flag)
        // Reloads only when the flag is true; the presenter is rebuilt if it is missing.
        if(textFlag.flag){
            uid= if(getAccountInfo()!=null) "${getAccountInfo()!!.uid}" else ""
            if (subListImlK == null) subListImlK = MySubListPresenter(this, this,null)
            subListImlK?.loadRecSubColumns( cid,uid)//请求订阅栏目数据
        }
        // Removing the event stops it from firing again at the next registration in onResume.
        EventBus.getDefault().removeStickyEvent(textFlag)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subFreshRecState(subActive: ActiveEvent){
        Logger.d("====subFreshRecState====","====SubHomeMoreActivityK===="+subActive.active)
        if(subActive.active){
            // Flips the isSubscribed flag of every row whose columnID equals selectId, the id set
            // by the latest tap. Example: "true" becomes "false", and any other value, "null"
            // included, becomes "true".
            for(i in 0 until dataList.size){
                if(dataList[i]["columnID"]== selectId){
                    if(dataList[i]["isSubscribed"]=="true"){
                        dataList[i]["isSubscribed"]="false"
                    }else{
                        dataList[i]["isSubscribed"]="true"
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
        EventBus.getDefault().removeStickyEvent(subActive)
    }
    // 订阅按钮回调：已登录则订阅/取消订阅，未登录则弹出登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subHomeMoreAddEV(subRecAddMessEvent: FlagTextPairEvent) {
        isAdd = subRecAddMessEvent.first
        selectId = subRecAddMessEvent.value
        Logger.d("====subRecAddEV====${subRecAddMessEvent.first}","========${subRecAddMessEvent.value}")
        // Example: text "" or "0" gives "0"; "5" gives "1".
        isUserSubscribe = if(!StringUtils.isEmpty(subRecAddMessEvent.text) && "0" != subRecAddMessEvent.text) "1" else "0"
        type = if(isAdd) "1" else "0"
        if(AppConfig.isLogin){
            subFollowImlK = SubColFollowPresenter(this)
            // While a request is pending, clickState is false and the tap sends nothing, but
            // selectId, type and isUserSubscribe above have already been overwritten.
            if(clickState){
                subColFollow()
                clickState = false
            }
        }else{
            // A logged-out tap goes to LoginDialog with isdetail set. The tapped column is not
            // kept, so after login refreshLoginInfo only reloads the list.
            val bundle= Bundle()
            bundle.putBoolean("isdetail",true)
            val subDialog = LoginDialog(this,mContext, bundle)
        }
        EventBus.getDefault().removeStickyEvent(subRecAddMessEvent)
    }

}
