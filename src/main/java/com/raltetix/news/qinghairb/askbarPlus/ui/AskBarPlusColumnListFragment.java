/*
 * Shows the ask bars of one column in a RecyclerView and pages through them with
 * AskBarListPresenter. load starts a request and sets loading. The presenter then calls
 * onPageInfo, which records haveMore and pageNum, and showAskBarList, which replaces or appends
 * rows depending on pageNum. The fragment and AskBarAdapter share one list, askBars, so every
 * change to it is followed by notifyDataSetChanged. A follow tap goes through the FollowListener
 * to follow(), and the presenter reports the new state in followResult, which updates every
 * matching row.
 */
package com.raltetix.news.qinghairb.askbarPlus.ui;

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
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.askbar.presenter.AskBarListPresenter;
import com.raltetix.news.qinghairb.askbar.view.AskBarListView;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.home.model.AskBarListResponse;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ask bars of a Q&A+ (问答+) column (the home's tab or a column pager's page), a
 * page at a time, the next page when the list is scrolled to its end. An ask bar opens AskBarPlusDetailActivity;
 * its follow button follows or unfollows it (after logging in). The views passed in are the home's toolbar and
 * bars, which the page may hide while its content scrolls (FenceSetting.isScroll).
 */
public class AskBarPlusColumnListFragment extends BaseFragment implements AskBarListView {

    /**
     * These views are set only by the second constructor. When the system recreates the fragment
     * it uses the no-argument constructor, which leaves them null.
     */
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
     * The adapter holds this same instance, not a copy. Any clear or addAll here must be followed
     * by notifyDataSetChanged, or the RecyclerView will read stale positions.
     */
    private final ArrayList<AskBarListResponse.ListEntity> askBars = new ArrayList<>();
    private AskBarListPresenter presenter;
    private AskBarAdapter adapter;
    private TextView emptyView;
    /**
     * The page index last reported by onPageInfo (0 is the first page). The next scroll load asks
     * for pageNum + 1.
     */
    private int pageNum;
    private boolean haveMore;
    /**
     * True from load until showAskBarList or showError runs. It stops the many onScrolled calls of
     * one fling from requesting the same page more than once.
     */
    private boolean loading;

    /**
     * Required so the system can recreate the fragment; the column then comes from the arguments.
     */
    public AskBarPlusColumnListFragment() {
    }

    public AskBarPlusColumnListFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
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
        return R.layout.askbar_column_list_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
    }

    @Override
    protected void initViews() {
        emptyView = getView().findViewById(R.id.askbar_list_empty);
        RecyclerView list = getView().findViewById(R.id.askbar_list_rv);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        // The method reference serves as the FollowListener, so a row's button calls follow with
        // that row's entity.
        adapter = new AskBarAdapter(context, askBars, this::follow);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // For example, with 20 rows the end is reached when the last visible position is
                // 19 (19 >= 20 - 1). Then page pageNum + 1 is requested once, and the loading flag
                // blocks further calls until the reply.
                if (haveMore && !loading && layoutManager.findLastVisibleItemPosition() >= askBars.size() - 1) {
                    load(pageNum + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new AskBarListPresenter(this);
        // If neither arguments nor intent extras supply a column, column stays null and load sends
        // nothing.
        if (getArguments() == null && activity.getIntent().getExtras() != null) {
            // ServiceComonActivityK hands no arguments: the column it was opened with
            readArguments(activity.getIntent().getExtras());
        }
        // Page 0 is the first page; showAskBarList clears the list when pageNum is 0.
        load(0);
    }

    private void load(int page) {
        // With no column, no request is made and loading stays false, so the scroll listener could
        // call load again; it returns here each time.
        if (column == null) {
            return;
        }
        // Set before the request so the scroll listener cannot start a second one while this one
        // is pending.
        loading = true;
        presenter.loadAskBarList(column.columnId, page);
    }

    /** The follow button of an ask bar: following needs a logged-in user. */
    private void follow(AskBarListResponse.ListEntity askBar) {
        // With no login, a LoginDialog is created and no request is sent, so the row's state does
        // not change.
        if (!AppConfig.isLogin || getAccountInfo() == null) {
            new LoginDialog(activity, context, null);
            return;
        }
        // Toggles the current state: isFollow 1 sends false (unfollow), and any other value, 0
        // included, sends true (follow).
        presenter.follow(String.valueOf(askBar.getAid()), askBar.getIsFollow() != 1);
    }

    @Override
    public void onPageInfo(boolean hasNextPage, int pageIndex, int pageSize, int totalCount) {
        // showAskBarList reads pageNum to choose between clearing and appending, so it depends on
        // this callback having run first for the same reply.
        haveMore = hasNextPage;
        pageNum = pageIndex;
    }

    @Override
    public void showAskBarList(ArrayList<AskBarListResponse.ListEntity> list, int menuId) {
        // Cleared before the isAdded check, so a reply that arrives after the view is gone still
        // releases the flag.
        loading = false;
        if (!isAdded()) {
            return;
        }
        // For example, a reply for page 0 replaces all rows (as on first load), while a reply for
        // page 2 adds its rows after those of pages 0 and 1.
        if (pageNum == 0) {
            askBars.clear();
        }
        askBars.addAll(list);
        adapter.notifyDataSetChanged();
        // The text is set back on every load because showError may have put an error message in
        // the same view.
        emptyView.setText(R.string.askbar_list_empty);
        emptyView.setVisibility(askBars.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void followResult(String aid, int status) {
        if (!isAdded()) {
            return;
        }
        // The aid comes back as a String, so each row's int aid is converted to a String to
        // compare. Every row with that aid is updated, duplicates included.
        for (AskBarListResponse.ListEntity askBar : askBars) {
            if (String.valueOf(askBar.getAid()).equals(aid)) {
                askBar.setIsFollow(status);
            }
        }
        adapter.notifyDataSetChanged();
        // status 1 shows the followed label, any other value the follow label, the same rule the
        // rows use.
        ToastUtils.show(getString(status == 1 ? R.string.askbar_followed : R.string.askbar_follow));
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
        // Cleared first, so a failed page can be requested again by scrolling.
        loading = false;
        if (isAdded()) {
            String text = StringUtils.isBlank(message) ? getString(R.string.askbar_load_fail) : message;
            // With no rows, the error goes into the empty view so the page is not blank. With
            // rows, it is a toast, so the loaded rows stay visible.
            if (askBars.isEmpty()) {
                emptyView.setText(text);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.show(text);
            }
        }
    }

    @Override
    public void showNetError() {
        // Goes through showError so a network failure also clears loading and follows the same
        // empty-view or toast rule.
        showError(getString(R.string.askbar_load_fail));
    }

    @Override
    public void onDestroyView() {
        // The presenter is null if initData never ran. Callbacks that still arrive are dropped by
        // the isAdded checks.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroyView();
    }

    /**
     * How a row's follow button reaches the fragment without the static adapter holding a
     * reference to it.
     */
    interface FollowListener {
        void onFollow(AskBarListResponse.ListEntity askBar);
    }

    /** The ask bars as rows: picture, title, description, number of questions and the follow button; a tap opens the ask bar. */
    static class AskBarAdapter extends RecyclerView.Adapter<AskBarAdapter.Holder> {
        private final Context context;
        private final List<AskBarListResponse.ListEntity> askBars;
        private final FollowListener followListener;

        AskBarAdapter(Context context, List<AskBarListResponse.ListEntity> askBars, FollowListener followListener) {
            this.context = context;
            // The fragment's list itself, so the adapter always sees the current rows.
            this.askBars = askBars;
            this.followListener = followListener;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.askbar_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final AskBarListResponse.ListEntity askBar = askBars.get(position);
            holder.title.setText(askBar.getTitle());
            holder.desc.setText(askBar.getDescription());
            holder.count.setText(context.getString(R.string.askbar_question_count, askBar.getQuestionCount()));
            // isFollow 1 shows the followed label; any other value shows the follow label.
            holder.follow.setText(askBar.getIsFollow() == 1 ? R.string.askbar_followed : R.string.askbar_follow);
            // The lambda captures the entity bound at this position. A recycled holder gets a new
            // listener on the next bind, so a tap never acts on an old row.
            holder.follow.setOnClickListener(v -> followListener.onFollow(askBar));
            // Until the image loads, or when the URL is null, the placeholder is shown, cropped
            // like the image.
            Glide.with(context).load(askBar.getImgUrl()).centerCrop().placeholder(R.drawable.holder_11).into(holder.image);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, AskBarPlusDetailActivity.class);
                // AskBarPlusDetailActivity.readArguments reads these two keys. The ask bar's aid
                // is sent as news_id.
                intent.putExtra("news_id", askBar.getAid());
                intent.putExtra("news_title", askBar.getTitle());
                context.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return askBars.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;
            final TextView desc;
            final TextView count;
            final TextView follow;

            Holder(View view) {
                super(view);
                image = view.findViewById(R.id.askbar_item_image);
                title = view.findViewById(R.id.askbar_item_title);
                desc = view.findViewById(R.id.askbar_item_desc);
                count = view.findViewById(R.id.askbar_item_count);
                follow = view.findViewById(R.id.askbar_item_follow);
            }
        }
    }
}
