/*
 * Shows a live-event page: a header with the event's main text and cover image sits above a list
 * of entries fetched page by page through LivingPresenter. initData builds and starts the
 * presenter and marks the first load. initViews sets up the list and sends the first request, and
 * the presenter answers through getLivingData. That callback fills the header only on the first
 * load or a refresh, and appends each page to livingList, which the adapter shares. onRefresh
 * restarts paging from zero, onGetBottom moves to the next page while hasMore holds, and
 * onDestroyView releases the presenter.
 */
package com.raltetix.news.qinghairb.newsdetail.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.newsdetail.adapter.DetailLivingListAdapter;
import com.raltetix.news.qinghairb.newsdetail.bean.LivingResponse;
import com.raltetix.news.qinghairb.newsdetail.bean.SeeLiving;
import com.raltetix.news.qinghairb.newsdetail.live.LivingPresenter;
import com.raltetix.news.qinghairb.newsdetail.viewcallback.LivingView;
import com.raltetix.news.qinghairb.newsdetail.model.LiveExtParamsBean;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.widget.FooterView;
import com.raltetix.news.qinghairb.widget.ListViewOfNews;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class DetailLivingPicFragment extends BaseFragment implements XRecyclerView.LoadingListener, LivingView, ListViewOfNews.OnBottomListener, ListViewOfNews.OnRefreshListener {


    /**
     * Built in initData, and released and nulled in onDestroyView; loadData needs it non-null.
     */
    private LivingPresenter presenter;

    private DetailLivingListAdapter adapter;
    /**
     * The same list instance is handed to the adapter; it is cleared on refresh and appended to by
     * every non-empty page.
     */
    private ArrayList<LivingResponse.MainEntity> livingList = new ArrayList<>();

    private FooterView footerView;
    private View headerView;
    private TextView headerTitle;
    private SeeLiving seeLiving;
    private String articleId;

    //翻页相关
    private int offset = 0;//起始
    /**
     * A page that comes back with exactly this many entries is taken as a sign that more exist.
     */
    private int pageSize = 20;//每页数量
    /**
     * FileID of the last entry received; it is sent with the next request and reset to 0 by
     * onRefresh.
     */
    private int lastFileId = 0;//最后一条的FileID

    /**
     * True from initData until the first onRefresh or onGetBottom; it decides whether the header
     * is filled and whether the large progress indicator is shown.
     */
    private boolean isInitLoad = false;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean hasMore = false;

    @BindView(R.id.see_detail_living_list2)
    RecyclerView xRecyclerView;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.md_pro_living_progressbar)
    AVLoadingIndicatorView mdProLivingProgressbar;
    private ImageView headerBgImage;
    private String topImageUrl;
    private String mainContent;


    /**
     * Application object read as ThemeData; a themeGray value of 1 turns the cover image gray.
     */
    private ThemeData themeData = ((ThemeData) ReaderApplication.applicationContext);

    /**
     * Sends the link id from seeLiving with the paging position. seeLiving comes from
     * readArguments, so the arguments must carry 'seeLiving' or this throws a
     * NullPointerException.
     */
    private void loadData() {
        presenter.requestLivingList(seeLiving.linkID, lastFileId, offset, articleId, 0, 0, false);
    }

    @Override
    protected void readArguments(Bundle args) {
        seeLiving = (SeeLiving) args.getSerializable("seeLiving");
        articleId = args.getString("aid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.see_detail_living_list;
    }

    @Override
    protected void initViews() {
        xRecyclerView.setNestedScrollingEnabled(true);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        footerView.setThemeColor(themeColor,app.isDarkMode);

        // Adapter and fragment share livingList, so adapter.refresh after an append shows the new
        // rows.
        adapter = new DetailLivingListAdapter(context, activity, livingList);
        xRecyclerView.setAdapter(adapter);

        loadData();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        activity = getActivity();
        presenter = new LivingPresenter(this);
        // start is called on the fresh presenter right after it is built, before any request
        // is made.
        presenter.start();
        // Marks the coming response as the first load so getLivingData fills the header.
        isRefreshing = false;
        isInitLoad = true;
    }

    @Override
    public void getLivingData(LivingResponse livingResponse, int livingPageSize) {
        if (livingResponse != null) {
            if (null != xRecyclerView)
                xRecyclerView.setVisibility(View.VISIBLE);
            if (livingResponse.getMain() != null) {
                // Header text and image are only replaced on the first load or a refresh, so later
                // pages leave them as they are.
                if (isRefreshing || isInitLoad) {

                    mainContent = livingResponse.getMain().getContent();
                    headerTitle.setText(mainContent);
                    //判断封面图
                    if (livingResponse.getMain().getAttachments() != null && livingResponse.getMain().getAttachments().getPics() != null && livingResponse.getMain().getAttachments().getPics().size() >= 1) {
                        String topImage = livingResponse.getMain().getAttachments().getPics().get(0);
                        Logger.d(TAG, TAG + "-topImage-" + topImage);
                        if (topImage != null && !topImage.equals("")) {
                            topImageUrl = topImage;

                            String labelSetStr = "";
                            // The query asks the image server for a 480 by 160 filled crop; GIFs
                            // keep their format while other images also request webp.
                            if (topImage.endsWith(".gif") || topImage.endsWith(".GIF")) {
                                labelSetStr = "?x-oss-process=image/resize,m_fill,w_480,h_160,limit_0/auto-orient,1";
                            } else {
                                labelSetStr = "?x-oss-process=image/resize,m_fill,w_480,h_160,limit_0/auto-orient,1/format,webp";
                            }

                            Glide.with(context).load(topImage + labelSetStr)
                                    .centerCrop()
                                    .placeholder(R.drawable.holder_31)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(headerBgImage);
                            if (themeData.themeGray == 1) {
                                ThemeUtils.applyGray(headerBgImage);
                            }

                        } else {
                            // An empty URL shows the placeholder; a null pics list or no pictures
                            // leaves the image unchanged.
                            headerBgImage.setImageResource(R.drawable.holder_31);
                        }
                    }
                }
            } else {
                if (isRefreshing || isInitLoad) {
                    headerTitle.setText("直播话题还未发布，请稍后重试");
                }
            }

            List<LivingResponse.MainEntity> livingDataList = livingResponse.getList();
            if (livingDataList != null && livingDataList.size() > 0) {
                if (isRefreshing) {
                    // Clearing before the append makes a refresh replace the list rather than
                    // extend it.
                    livingList.clear();
                }
                // With pageSize 20, a page of 20 entries sets hasMore true and a page of 13 sets
                // it false, which stops onGetBottom from requesting more.
                hasMore = livingDataList.size() == pageSize;
                updatePagingState(hasMore);
                livingList.addAll(livingResponse.getList());

                // Taken from the last entry of this page so the next request continues after it.
                lastFileId = livingResponse.getList().get(livingResponse.getList().size() - 1).getFileID();
                adapter.refresh(livingList);
            } else {
                if (isRefreshing) {
                    livingList.clear();
                }
                updatePagingState(false);
            }
        }
    }

    private void updatePagingState(boolean hasMore) {
    }

    @Override
    public void getLiveExtParamsData(LiveExtParamsBean mainBean) {

    }

    @Override
    public void getLivingDataFromRealTime(LivingResponse livingResponse) {

    }

    @Override
    public void getLivingDataFromRealTimeRefresh(LivingResponse livingResponse) {

    }

    @Override
    public void showError(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showNetError() {

    }

    /**
     * The large indicator shows only on the first load; the footer switches to its loading text
     * only when another page is expected.
     */
    @Override
    public void showLoading() {
        mdProLivingProgressbar.setIndicatorColor(themeColor);

        footerView.setThemeColor(themeColor,app.isDarkMode);
        if (isInitLoad)
            mdProLivingProgressbar.setVisibility(View.VISIBLE);
        if (hasMore)
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        footerView.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (isInitLoad) {
            mdProLivingProgressbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initExtra() {

    }


    /**
     * Null until a response on the first load or a refresh has supplied a main entry.
     */
    public String getMainContent() {
        return mainContent;
    }

    /**
     * Null until such a response carries a non-empty first picture.
     */
    public String getTopImageUrl() {
        return topImageUrl;
    }

    /**
     * The header views are inflated before the base view is created, so headerTitle and
     * headerBgImage are set before anything in view creation can use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerView = inflater.inflate(R.layout.see_detail_living_list_picheader, null);
        headerTitle = (TextView) headerView.findViewById(R.id.see_list_item_detail__living_fragment__header_title);

        headerBgImage = (ImageView) headerView.findViewById(R.id.see_list_item_detail__living_fragment__header_bg);

        // The header stands at the top of the layout, above the list.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((ViewGroup) view.findViewById(R.id.listview_top).getParent()).addView(headerView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Released before the base class tears the view down; any later loadData call would throw
        // because presenter is null.
        presenter.release();
        presenter = null;

        super.onDestroyView();
    }

    @Override
    public void onGetBottom() {
        // With no network, a toast is shown and the paging state is left untouched.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show("请检查您的网络设置");
            return;
        }
        if (hasMore) {
            isRefreshing = false;
            isInitLoad = false;
            isLoadingMore = true;
            // Offset moves one page at a time: 0, then 20, then 40.
            offset = offset + pageSize;
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show("请检查您的网络设置");
            return;
        }
        // Both paging positions go back to zero, and isRefreshing makes the next response clear
        // the list and refill the header.
        offset = 0;
        lastFileId = 0;
        isRefreshing = true;
        isInitLoad = false;
        isLoadingMore = false;
        loadData();
    }

}
