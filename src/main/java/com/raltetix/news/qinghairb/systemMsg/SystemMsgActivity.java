/*
 * Shows the user's system messages in a pull-to-refresh XRecyclerView, opens a message on tap, and
 * marks one or all messages read. MsgListPresenter delivers a fresh first page to getNewData,
 * which replaces msgList, and later pages to getNextData, which appends to it; both record the
 * last item's id and the list size so the next loadMore continues from there. SysMsgPresenter
 * sends read requests, and a successful reply updates three things together: the shared msgList
 * entries, the adapter, and the application-wide readApp.unReadSystemCount. updateUnreadCount then
 * redraws the toolbar button from that counter. The list callbacks use msgAdapter without a null
 * check, so they rely on initView having built it.
 */
package com.raltetix.news.qinghairb.systemMsg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.adapter.MyMsgListAdapter;
import com.raltetix.news.qinghairb.activites.bean.MsgListBean;
import com.raltetix.news.qinghairb.activites.view.MsgDetailView;
import com.raltetix.news.qinghairb.activites.view.MsgListView;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceWebViewActivity;
import com.raltetix.news.qinghairb.systemMsg.list.MsgListPresenter;
import com.raltetix.news.qinghairb.systemMsg.list.SysMsgPresenter;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.FooterView;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both the list and the detail view callbacks, but only the list callbacks and
 * showError do any work here.
 */
public class SystemMsgActivity extends BaseActivity implements MsgListView, XRecyclerView.LoadingListener,
        MsgDetailView {
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.reload_iv)
    ImageView viewErrorIv;
    @BindView(R.id.reload_tv)
    TypefaceTextView viewErrorTv;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    private String userId;
    private String title;
    @BindView(R.id.baoliao_save)
    TextView rightClearTv;

    private boolean loadingMore;
    /**
     * Cursor for paging: the id of the last loaded message, parsed as an int, so a non-numeric id
     * makes Integer.valueOf throw NumberFormatException.
     */
    private int lastMsgId;
    /**
     * Number of messages held after the last load; it is sent to loadMore together with lastMsgId.
     */
    private int msgListSize;
    /**
     * The adapter holds this same list object, so every change has to be made in place with clear
     * or addAll and then followed by notifyDataSetChanged.
     */
    private ArrayList<MsgListBean> msgList = new ArrayList();
    private MyMsgListAdapter msgAdapter;

    private MsgListPresenter msgPresenter;
    private SysMsgPresenter detailPresenter;

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Runs only when the server confirmed the read. It sets the item's status to "4" and lowers
     * the global unread counter by one. For example, a counter of 3 becomes 2 and the button shows
     * "(未读2)".
     */
    private void markItemRead(int onSelectPosition, boolean isReaded) {
        if (msgAdapter != null && isReaded) {
            msgList.get(onSelectPosition).setMsgStatus(isReaded ? "4" : "3");
            msgAdapter.notifyDataSetChanged();
            readApp.unReadSystemCount--;
            updateUnreadCount();
        }
    }

    /**
     * Sets every loaded item to "4" when the server answered true, or to "3" otherwise. The
     * counter is zeroed in either case, so the updateUnreadCount call at the end hides the button.
     */
    private void markAllRead(boolean isReadAll) {
        if (msgAdapter != null) {
            for (int i = 0; i < msgList.size(); i++) {
                msgList.get(i).setMsgStatus(isReadAll ? "4" : "3");
            }
            msgAdapter.notifyDataSetChanged();
            readApp.unReadSystemCount = 0;
            ToastUtils.show("将全部消息标记为已读");
            updateUnreadCount();
        }
    }

    /**
     * Draws the toolbar button from the global counter. A count of 5 gives the label "(未读5)" with
     * the clear icon on the right, and a count of zero or less hides the button.
     */
    private void updateUnreadCount() {
        if (readApp.unReadSystemCount > 0) {
            rightClearTv.setBackground(null);
            rightClearTv.setText("(未读" + readApp.unReadSystemCount + ")");
            rightClearTv.setTextSize(15);
            rightClearTv.setVisibility(View.VISIBLE);
            // setBounds is needed because setCompoundDrawables uses the drawable's existing
            // bounds; without them the icon would draw at zero size.
            Drawable drawable = getResources().getDrawable(R.drawable.clear_all_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Color.parseColor throws IllegalArgumentException if the configured toolbar colour
            // string is malformed. Only a pure white toolbar switches the text and icon to
            // dialogColor.
            int toolbarBgColor = Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg);
            if (toolbarBgColor == Color.WHITE) {
                rightClearTv.setTextColor(dialogColor);
                drawable.setColorFilter(dialogColor, PorterDuff.Mode.SRC_IN);
            }
            rightClearTv.setCompoundDrawables(null, null, drawable, null);
            rightClearTv.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 6));
        } else {
            rightClearTv.setVisibility(View.GONE);
        }
    }

    /**
     * For read-all, both the id and the type are sent as "-1" and item may be null. Otherwise the
     * clicked item's id and type are sent. Errors are ignored, so the list stays unchanged when a
     * request fails.
     */
    private void requestMarkRead(boolean isReadAll, MsgListBean item, int onSelectPosition) {
        String msgId = isReadAll ? "-1" : item.getId();
        String type = isReadAll ? "-1" : item.getMsgType();
        detailPresenter.readMsg(msgId, type, new ResultCallback<String>() {
            @Override
            public void onSuccess(String isReaded) {
                if (isReadAll) {
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // string, including null, gives false.
                    markAllRead(Boolean.valueOf(isReaded));
                } else {
                    if (StringUtils.isEmpty(isReaded)) {
                        return;
                    }
                    // A single item is updated only on a case-insensitive "true" reply; any other
                    // reply leaves its status as it was.
                    if ("true".equalsIgnoreCase(isReaded)) {
                        markItemRead(onSelectPosition, Boolean.valueOf(isReaded));
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (null != bundle) {
            // Falls back to an empty title when the key is missing, and initView then uses the
            // configured label instead.
            title = bundle.getString("title", "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_msg_layout;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initView() {
        setTitle(StringUtils.isBlank(title) ? ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_msg : title);

        if (DeviceUtils.isAtLeastLollipop()) {
            Window window = getWindow();
            // Adding and then clearing the translucent flag leaves it cleared whatever its earlier
            // state; the window then draws the system bar backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        initStatusBar();

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setItemViewCacheSize(20);//缓存数量
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //底部刷新View颜色
        FooterView footerView = new FooterView(mContext);
        footerView.setThemeColor(dialogColor, readApp.isDarkMode);
        //header加载框架颜色
        loadingView.setIndicatorColor(dialogColor);
        recyclerView.setThemeColor(dialogColor, readApp.isDarkMode);
        recyclerView.setFootView(footerView);
        loadingView.setVisibility(View.VISIBLE);
        // The adapter receives msgList itself rather than a copy, which is why the callbacks can
        // change it in place.
        msgAdapter = new MyMsgListAdapter(msgList, mContext);
        recyclerView.setAdapter(msgAdapter);

        // Draws the button from the counter already held by the application, before any request
        // has returned.
        updateUnreadCount();

        msgAdapter.setOnItemClickListener(new MyMsgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Repeated quick taps are dropped, so only one screen opens per tap.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                MsgListBean msgListBean = msgList.get(position);
                // Only unread items, those with status "3", send a read request. The request runs
                // alongside the navigation, so its reply updates the list while this screen is
                // already in the background.
                if ("3".equalsIgnoreCase(msgListBean.getMsgStatus())) {
                    requestMarkRead(false, msgListBean, position);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Type "6" opens a web page instead. The uid and deviceID common parameters are
                // appended with "&", which expects the URL to already have a query part, for
                // example "page?a=1" becomes "page?a=1&uid=U&deviceID=D".
                if (!"6".equals(msgListBean.getMsgType())) {
                    intent.setClass(SystemMsgActivity.this, SystemMsgDetailsActivity.class);
                    // The whole bean is passed under "bean" for
                    // SystemMsgDetailsActivity.readArguments. "clearItemUnRead" is not set, so the
                    // detail screen does not mark the message read a second time.
                    bundle.putSerializable("bean", msgListBean);
                } else {

                    HashMap<String, String> data = CommonUtils.getCommonParams();
                    String token = data.get("uid");
                    String userId = data.get("deviceID");
                    intent.setClass(SystemMsgActivity.this, HomeServiceWebViewActivity.class);
                    bundle.putString("url", msgListBean.getUrl() + "&uid=" + token + "&deviceID=" + userId);
                    bundle.putBoolean("isShowShare", false);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getNewData(ArrayList<MsgListBean> newsList) {
        if (null == newsList || isFinishing() || isDestroyed()) {
            return;
        }
        loadingView.setVisibility(View.GONE);

        if (newsList.size() > 0) {
            loadingMore = false;
            msgList.clear();
            msgList.addAll(newsList);
            lastMsgId = Integer.valueOf(newsList.get(newsList.size() - 1).getId());
            msgListSize = msgList.size();
            if (layoutError != null) {
                layoutError.setVisibility(View.GONE);
            }
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            msgAdapter.notifyDataSetChanged();

        } else {
            showError(getResources().getString(R.string.system_msg_no_data));

            if (recyclerView.getVisibility() != View.GONE) {
                recyclerView.setVisibility(View.GONE);
            }
            msgList.clear();
        }

        // Stops the pull-to-refresh header for both the empty and the non-empty result.
        recyclerView.refreshComplete();
    }

    @Override
    protected void initData() {
        if (getAccountInfo() != null) {
            userId = getAccountInfo().getUid() + "";
        }

        msgPresenter = new MsgListPresenter(mContext, this, readApp);
        msgPresenter.reload();
        detailPresenter = new SysMsgPresenter(mContext, this);
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    public void showCloseApp() {
        showCloseAppDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (msgPresenter != null) {
            msgPresenter.cancelRequests();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getUnReadIdList(ArrayList<String> ids) {

    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.show(getResources().getString(R.string.network_error));
            recyclerView.loadMoreComplete();
            return;
        }

        Logger.d(TAG, TAG + "-onMyRefresh-");
        if (msgPresenter != null) {
            msgPresenter.loadMore(lastMsgId, msgListSize);
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.show(getResources().getString(R.string.network_error));
            recyclerView.refreshComplete();
            return;
        }

        Logger.d(TAG, TAG + "-onMyRefresh-");
        if (msgPresenter != null) {
            msgPresenter.reload();
        }
    }

    @Override
    public void getNextData(ArrayList<MsgListBean> newsList) {
        if (null == newsList || isFinishing() || isDestroyed()) {
            return;
        }
        if (newsList.size() > 0) {
            loadingMore = false;
            msgList.addAll(newsList);
            lastMsgId = Integer.valueOf(newsList.get(newsList.size() - 1).getId());
            msgListSize = msgList.size();

            msgAdapter.notifyDataSetChanged();
        }

        recyclerView.loadMoreComplete();
        recyclerView.setNoMore(newsList.size() > 0 ? false : true);
    }

    @Override
    public void getMsgDetails(MsgListBean bean) {

    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @OnClick({R.id.layout_error, R.id.baoliao_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_error:
                if (msgPresenter != null) {
                    msgPresenter.refresh();
                }
                break;
            case R.id.baoliao_save:
                requestMarkRead(true, null, -1);
                break;
        }
    }

    @Override
    public void showError(String msg) {
        if (!readApp.isDarkMode) {
            layoutError.setBackgroundColor(Color.WHITE);
        }
        layoutError.setVisibility(View.VISIBLE);
        viewErrorTv.setText(msg);
    }
}
