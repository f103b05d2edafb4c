/*
 * Shows the signed-in user's block list in a pull-to-refresh, load-more list and lets the user
 * unblock one entry or all of them. A UserBlockListPresenter is given this activity as its view;
 * getNewData replaces blockList and getNextData appends to it. Both record the last row's uid and
 * the row count, and onLoadMore passes these as the paging cursor. Removal goes through a confirm
 * dialog and then SocialHelper.updateUserBlock, with position -1 and uid "-1" meaning "all". On
 * success the same blockList is edited locally, and an empty list switches to the error layout
 * with emptyText.
 */
package com.raltetix.news.qinghairb.systemMsg;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activites.adapter.UserBlockListAdapter;
import com.raltetix.news.qinghairb.activites.bean.UserBlockListBean;
import com.raltetix.news.qinghairb.activites.view.NewsListView;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.socialHub.SocialHelper;
import com.raltetix.news.qinghairb.systemMsg.list.UserBlockListPresenter;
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

/**
 *  用户拉黑列表
 */

public class UserBlockActivity extends BaseActivity implements NewsListView, XRecyclerView.LoadingListener {

    /**
     * These fields are assigned by UserBlockActivity_ViewBinding, so they stay null until binding
     * has run and again after unbind.
     */
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.loadingview)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.view_error_iv)
     ImageView viewErrorIv;
    @BindView(R.id.view_error_tv)
     TypefaceTextView viewErrorTv;
    @BindView(R.id.layout_error)
     LinearLayout layoutError;
    @BindView(R.id.baoliao_save)
    TextView rightUserBlock;

    private UserBlockListAdapter adapter;
    private UserBlockListPresenter presenter;
    /**
     * The adapter is built on this list, and every edit is followed by notifyDataSetChanged so the
     * rows match it.
     */
    private ArrayList<UserBlockListBean> blockList = new ArrayList<>();
    private SocialHelper blockService;
    //  上次拉黑列表最后一个人的uid
    private int lastBlockUid;
    //  所有的拉黑列表总个数
    private int blockCount;
    private boolean noMoreData;
    //  全部移出时使用的uid,默认-1
    private String allBlockUid = "-1";
    //  无数据时的TextView显示内容
    private String emptyText = "暂无数据";
    /**
     * Set only from a saved state bundle; when it is null or empty, initView falls back to the
     * configured interaction_my_msg text.
     */
    private String title;
    /**
     * String form of the account uid; it stays null when getAccountInfo returns null.
     */
    private String accountUid;

    @Override
    protected int getLayoutId() {
        return R.layout.system_msg_layout;
    }


    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // On a first launch the bundle is null, so title stays null.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title","");
        }
    }

    @Override
    protected void initView() {
        setTitle(!StringUtils.isEmpty(title)?title:ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_msg);

        //由窗口绘制系统栏背景
        if (DeviceUtils.isAtLeastLollipop()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.addFlags(option);
        }

        setupToolbar();
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        FooterView footerView = new FooterView(mContext);
        // The footer, loading indicator and list all take the app's dialogColor, and the footer
        // and list also take the dark-mode flag.
        footerView.setThemeColor(dialogColor,readApp.isDarkMode);
        loadingView.setIndicatorColor(dialogColor);
        recyclerView.setThemeColor(dialogColor,readApp.isDarkMode);
        recyclerView.setFootView(footerView);
        // The indicator stays visible until the first getNewData call with non-null data hides it.
        loadingView.setVisibility(View.VISIBLE);
        adapter = new UserBlockListAdapter(blockList, mContext);
        recyclerView.setAdapter(adapter);

        setupRightButton();

        blockService = new SocialHelper();

        adapter.setOnBlockItemClickListener(new UserBlockListAdapter.OnBlockItemClickListener() {
            @Override
            public void onBlockItemClick(View view, int position, String blockUid) {
                // Taps that ClickGuard reports as too fast are dropped, which keeps a double tap
                // from opening two dialogs.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                showRemoveDialog(position,blockUid);
            }
        });

    }

    @Override
    protected void initData() {
        if (getAccountInfo() != null) {
            accountUid = getAccountInfo().getUid() + "";
        }
        // The presenter receives this activity as its view and readApp as a dependency; reload
        // starts the first page.
        presenter = new UserBlockListPresenter(mContext, this,readApp);
        presenter.reload();
    }

    /**
     * A position of -1 means remove all; any other value is the row index of the clicked item,
     * whose blockUid is dropped from blockList after the request succeeds.
     */
    private void showRemoveDialog(final int position,final String blockUid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.block_dialog_custom_view, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // Because the dialog cannot be cancelled, only the cancel and ok buttons close it.
        dialog.setCancelable(false);

        TextView titleTv = (TextView) dialogView.findViewById(R.id.title);
        TextView ok = (TextView) dialogView.findViewById(R.id.ok);
        TextView content = (TextView) dialogView.findViewById(R.id.content);
        TextView cancle = (TextView) dialogView.findViewById(R.id.cancle);
        View view = dialogView.findViewById(R.id.view2);
        ok.setTextColor(ReaderApplication.getInstace().dialogColor);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        cancle.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        titleTv.setText("提示");
        content.setText(position==-1?"确定移出全部拉黑用户吗？":"确定移出当前用户吗？");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Both branches call removeBlock and differ only in the label string sent with the
                // request.
                int blockNum = position;
                if (blockNum == -1) {
                    removeBlock(blockUid,blockNum,"全部取消拉黑");
                } else {
                    removeBlock(blockUid,blockNum,"取消拉黑");
                }
            }
        });
        // The width is set after show(): with a screenWidth of 1080 the dialog becomes (int)(1080
        // * 0.8) = 864 px wide.
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = (int) ( ReaderApplication.getInstace().screenWidth * 0.8);
        params.width=screenWidth;
        dialog.getWindow().setAttributes(params);
        //用于设置dialog的背景
        dialog.getWindow().setBackgroundDrawableResource(ReaderApplication.getInstace().isDarkMode?R.drawable.live_circle_bg_dark:R.drawable.live_circle_bg);
    }

    /**
     *  移除用户-1为全部移除
     */
    private void  removeBlock(final String blockUid, final int blockUidNum, String blockShow) {
        // The list is changed only in onSuccess, so a failed request leaves every row in place and
        // shows only a toast.
        blockService.updateUserBlock(blockUid,blockShow, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                ToastUtils.show(StringUtils.isEmpty(response)?"移出成功":response);
                //  移出用户成功,列表移除数据,显示当前状态
                if (blockUidNum == -1) {
                    blockList.clear();
                } else {
                    // The row is looked up by blockUid, since positions may have shifted since the
                    // dialog opened.
                    for (int i = 0; i < blockList.size(); i++) {
                        // Comparing against String.valueOf(getBlockUid()) lets the string uid "42"
                        // match a row whose uid is 42; break removes only the first matching row.
                        if (blockUid.equals(String.valueOf(blockList.get(i).getBlockUid()))) {
                            blockList.remove(i);
                            break;
                        }
                    }
                }
                // Reaching zero rows, whether after a single removal or after removing all, shows
                // the empty message, hides the list, and through showError hides the "remove all"
                // button.
                if (blockList.size()==0) {
                    showError(emptyText);
                    if (recyclerView.getVisibility() != View.GONE) {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(StringUtils.isEmpty(error)?"移出失败":error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            // Cancelling outstanding requests on destroy stops presenter results from arriving
            // after the views are gone.
            this.presenter.cancelRequests();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {
    }

    public void showException(String message) {

    }

    public void showCloseApp() {
        showCloseAppDialog();
    }

    @Override
    public void getNewData(ArrayList<UserBlockListBean> date) {
        // Null data or a dying activity returns early, before refreshComplete, so the refresh
        // indicator is not reset in that case.
        if (date==null||this.isFinishing()|| isDestroyed()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // Shown again here because showError hides it whenever the list was empty.
        rightUserBlock.setVisibility(View.VISIBLE);
        if (date.size() > 0) {
            noMoreData = false;
            blockList.clear();
            blockList.addAll(date);
            // The last row's uid becomes the cursor for the next page. For example, a first page
            // of 10 rows ending with uid 57 leads to loadMore(57, 10).
            lastBlockUid = Integer.valueOf(date.get(date.size() - 1).getBlockUid());
            blockCount = blockList.size();
            if (layoutError != null) {
                layoutError.setVisibility(View.GONE);
            }
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page shows emptyText, hides the list and hides the "remove all"
            // button.
            showError(emptyText);
            if (recyclerView.getVisibility() != View.GONE) {
                recyclerView.setVisibility(View.GONE);
            }
            blockList.clear();
        }
        recyclerView.refreshComplete();  //刷新完成
    }

    @Override
    public void getNextData(ArrayList<UserBlockListBean> date) {
        if (date==null|| this.isFinishing()|| isDestroyed()) {
            return;
        }
        if (date.size() > 0) {
            noMoreData = false;
            blockList.addAll(date);
            lastBlockUid = Integer.valueOf(date.get(date.size() - 1).getBlockUid());
            // blockCount counts all rows loaded so far, so after two pages of 10 rows it is 20.
            blockCount = blockList.size();
            adapter.notifyDataSetChanged();
        }
        recyclerView.loadMoreComplete();  //加载完成
        // An empty page sets no-more, which ends further load-more calls from the footer; a
        // non-empty page clears it again.
        recyclerView.setNoMore(date.size() > 0 ? false : true);
    }


    @Override
    public void showError(String errore) {
        // In dark mode the error layout keeps its existing background and is not forced to white.
        if (!readApp.isDarkMode) {
            layoutError.setBackgroundColor(Color.WHITE);
        }
        layoutError.setVisibility(View.VISIBLE);
        viewErrorTv.setText(errore);
        rightUserBlock.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // When offline, a toast is shown and refreshComplete is called so the pull indicator does
        // not stay spinning.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            Logger.d(TAG, TAG + "-onMyRefresh-");
            if (presenter != null) {
                presenter.refresh();
            }
        } else {
            ToastUtils.show(getResources().getString(R.string.network_error));
            recyclerView.refreshComplete();  //刷新完成
        }
    }


    @Override
    public void onLoadMore() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            Logger.d(TAG, TAG + "-onMyRefresh-");
            if (presenter != null) {
                // Sends the uid of the last loaded row and the count already shown, as recorded by
                // getNewData and getNextData.
                presenter.loadMore(lastBlockUid,blockCount);
            }
        } else {
            ToastUtils.show(getResources().getString(R.string.network_error));
            recyclerView.loadMoreComplete();
        }

    }

    private void setupRightButton() {
        rightUserBlock.setBackground(null);
        rightUserBlock.setText("全部移出");
        rightUserBlock.setTextSize(15);
        rightUserBlock.setVisibility(View.VISIBLE);
        // Color.parseColor throws on a string it cannot parse. The button text becomes dialogColor
        // only when the toolbar background is exactly white; otherwise it keeps the color from the
        // layout.
        if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == Color.WHITE) {
            rightUserBlock.setTextColor(dialogColor);
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {

    }

    /**
     * The binding class wires both ids to this method. The error layout triggers a fresh load, and
     * the toolbar button opens the confirm dialog in "remove all" mode with uid "-1".
     */
    @OnClick({R.id.layout_error,R.id.baoliao_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_error:
                if (this.presenter != null) {
                    this.presenter.refresh();
                }
                break;
            case R.id.baoliao_save:
                showRemoveDialog(-1,allBlockUid);
                break;
        }
    }
}
