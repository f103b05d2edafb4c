/*
 * Loads the logged-in user's tip-offs through TipOffsPresenter in pages of PAGE_SIZE and shows
 * them in a RecyclerView whose adapter reads the same tipOffs list that this fragment fills.
 * initData creates the presenter only when the user is logged in, and onResume calls it again
 * while the presenter is still null, so logging in elsewhere starts the load on return. load
 * records the page and sets loading. The reply or the error clears loading; a reply replaces the
 * list for page 0 and appends to it otherwise.
 */
package com.raltetix.news.qinghairb.baoliao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.baoliao.TipOffsPresenter;
import com.raltetix.news.qinghairb.baoliao.bean.MySourceReplyListResponse;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.home.model.BaoliaoPostBean;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.newslist.view.TipOffsView;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's tip-offs (the home's tab for tip-off columns of other types, a column pager's page, or
 * BaoLiaoActivity's "我的报料"), newest first, each with its first picture, whether the newsroom took it up and
 * the newsroom's latest reply, a tap on one opening the form to change it; the next page when the list is
 * scrolled to its end. Only for a logged-in user:
 * otherwise it stays empty (BaoLiaoActivity opens the login) until the user has logged in. The views passed in
 * are the home's toolbar and bars, which the page may hide while
 * its content scrolls (FenceSetting.isScroll).
 */
public class BaoliaoListFragment extends BaseFragment implements TipOffsView {
    /**
     * A reply of exactly this many rows means there may be more, and a shorter one ends paging.
     */
    private static final int PAGE_SIZE = 20;

    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    View topView;
    /** The column shown (argument "column", a Column or a NewColumn). */
    public Column column;

    /**
     * The adapter is handed this same list object, so changes here only need a notify.
     */
    private final ArrayList<MySourceReplyListResponse> tipOffs = new ArrayList<>();
    private TipOffsPresenter presenter;
    private TipOffAdapter adapter;
    private TextView emptyView;
    /**
     * The page last requested; showTipOffsList reads it to choose between replacing and appending.
     */
    private int page;
    private boolean haveMore;
    /**
     * Set by load and cleared by the reply or the error; showLoading and hideLoading don't touch
     * it.
     */
    private boolean loading;

    public BaoliaoListFragment() {
    }

    public BaoliaoListFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
            int currentIndex, View topView) {
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.toolbarLine = toolbarLine;
        this.bottomLayout = bottomLayout;
        this.bottomLine = bottomLine;
        this.currentIndex = currentIndex;
        this.topView = topView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.baoliao_list_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
    }

    @Override
    protected void initViews() {
        emptyView = getView().findViewById(R.id.baoliao_list_empty);
        RecyclerView list = getView().findViewById(R.id.baoliao_list_rv);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        adapter = new TipOffAdapter(context, tipOffs);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 rows and index 19 visible, page + 1 is requested; haveMore and
                // loading stop repeat requests while one runs and after a short page.
                if (haveMore && !loading && layoutManager.findLastVisibleItemPosition() >= tipOffs.size() - 1) {
                    load(page + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without a login the empty view shows and no presenter is made, which is what lets
        // onResume try again later.
        if (!AppConfig.isLogin || getAccountInfo() == null) {
            emptyView.setVisibility(View.VISIBLE);
            // A LoginDialog is created only inside BaoLiaoActivity; as a tab the page just stays
            // empty.
            if (activity instanceof BaoLiaoActivity) {
                new LoginDialog(activity, context, null);
            }
            return;
        }
        // A missing column is sent as column id 0.
        presenter = new TipOffsPresenter(context, column != null ? column.columnId : 0, this);
        load(0);
    }

    /** Back from logging in (or on the home's tab once logged in): the list loads. */
    @Override
    public void onResume() {
        super.onResume();
        // A non-null emptyView means initViews has run, and a non-null presenter means loading has
        // already started, so this retries only until initData gets past the login check.
        if (presenter == null && emptyView != null && AppConfig.isLogin && getAccountInfo() != null) {
            initData();
        }
    }

    private void load(int page) {
        loading = true;
        // The page is stored before the request so the reply knows whether to replace or append.
        this.page = page;
        presenter.loadTipOffs(String.valueOf(getAccountInfo().getUid()), page, PAGE_SIZE);
    }

    @Override
    public void showTipOffsList(ArrayList<MySourceReplyListResponse> list) {
        loading = false;
        // loading is cleared before this check, so a reply that arrives after the fragment has
        // left doesn't hold back later paging.
        if (!isAdded()) {
            return;
        }
        if (page == 0) {
            tipOffs.clear();
        }
        tipOffs.addAll(list);
        // Example: 20 rows back sets haveMore, and 7 rows ends paging.
        haveMore = list.size() == PAGE_SIZE;
        adapter.notifyDataSetChanged();
        // The empty view follows the whole list, not just this page.
        emptyView.setVisibility(tipOffs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
        // A failed next page rolls page back: a failure on page 2 returns it to 1, so the next
        // scroll asks for 2 again; page 0 never goes below 0.
        if (loading && page > 0) {
            page--;
        }
        loading = false;
        if (isAdded()) {
            // A blank message is replaced by the generic load-failure text.
            ToastUtils.show(StringUtils.isBlank(message) ? getString(R.string.askbar_load_fail) : message);
        }
    }

    @Override
    public void showNetError() {
        showError("");
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.cancelRequest();
        }
        super.onDestroyView();
    }

    /** The tip-offs as rows: title, text, first picture, status and the newsroom's latest reply. */
    static class TipOffAdapter extends RecyclerView.Adapter<TipOffAdapter.Holder> {
        private final Context context;
        private final List<MySourceReplyListResponse> tipOffs;

        TipOffAdapter(Context context, List<MySourceReplyListResponse> tipOffs) {
            this.context = context;
            this.tipOffs = tipOffs;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.baoliao_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            MySourceReplyListResponse tipOff = tipOffs.get(position);
            holder.topic.setText(tipOff.topic);
            holder.content.setText(tipOff.content);
            // Status 1 shows the taken-up text, and any other value shows the other one.
            holder.status.setText(tipOff.status == 1 ? R.string.baoliao_status_1 : R.string.baoliao_status_0);
            String picture = firstPicture(tipOff.attachment);
            holder.pic.setVisibility(picture == null ? View.GONE : View.VISIBLE);
            holder.pic.setContentDescription(picture);
            if (picture != null) {
                Glide.with(context).load(picture).centerCrop().into(holder.pic);
            }
            boolean replied = tipOff.replies != null && !tipOff.replies.isEmpty();
            holder.reply.setVisibility(replied ? View.VISIBLE : View.GONE);
            if (replied) {
                // The last element of replies is the one shown.
                holder.reply.setText(context.getString(R.string.baoliao_reply, tipOff.replies.get(tipOff.replies.size() - 1).content));
            }
            // A tap opens the form to change it.
            holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, BaoLiaoActivity.class).putExtra("tipOff", tipOff)));
        }

        /** The first picture (or video cover) of an attachment JSON, or null. */
        private static String firstPicture(String attachment) {
            // Null or blank text means no picture, with no parsing.
            if (StringUtils.isBlank(attachment)) {
                return null;
            }
            BaoliaoPostBean.AttachmentBean files = new Gson().fromJson(attachment, BaoliaoPostBean.AttachmentBean.class);
            // Pictures come before video covers, and only the first entry of each list is used.
            if (files != null && files.pics != null && !files.pics.isEmpty()) {
                return files.pics.get(0);
            }
            if (files != null && files.videoPics != null && !files.videoPics.isEmpty()) {
                return files.videoPics.get(0);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return tipOffs.size();
        }

        /**
         * Looks up a row's views once per inflated row so that binding doesn't search for them
         * again.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final TextView topic;
            final TextView content;
            final ImageView pic;
            final TextView status;
            final TextView reply;

            Holder(View view) {
                super(view);
                topic = view.findViewById(R.id.baoliao_item_topic);
                content = view.findViewById(R.id.baoliao_item_content);
                pic = view.findViewById(R.id.baoliao_item_pic);
                status = view.findViewById(R.id.baoliao_item_status);
                reply = view.findViewById(R.id.baoliao_item_reply);
            }
        }
    }
}
