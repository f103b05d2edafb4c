/*
 * Shows the push history through PushHistoryPresenter. initData creates the presenter and asks for
 * the first page, which comes back through getNewData and replaces the pushes list. onLoadMore
 * asks for further pages, which getNextData appends. The adapter reads pushes directly, so each
 * change to that list is followed by notifyDataSetChanged. The full-screen loading indicator
 * covers only the first load and retries from the error panel; pull-to-refresh and paging use the
 * XRecyclerView's own header and footer.
 */
package com.raltetix.news.qinghairb.systemMsg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activites.view.PushHistoryView;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.systemMsg.list.PushHistoryPresenter;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.widget.FooterView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The articles pushed to the app so far, newest first, pulled to refresh and paged at the bottom; a tap
 * opens the article.
 */
public class PushHistoryActivity extends BaseActivity implements PushHistoryView, XRecyclerView.LoadingListener {
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.reload_tv)
    TextView errorText;

    /**
     * The adapter's only backing list; it is replaced on a refresh and extended on paging, but
     * never reassigned.
     */
    private final ArrayList<HashMap<String, String>> pushes = new ArrayList<>();
    private PushAdapter adapter;
    private PushHistoryPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.system_msg_layout;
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
    protected String getTitleText() {
        return getString(R.string.push_history_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
    }

    @Override
    protected void initView() {
        setupToolbar();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setLoadingListener(this);
        // The footer and the list take dialogColor and the dark-mode flag, so the paging footer
        // and the refresh header follow the theme.
        FooterView footerView = new FooterView(mContext);
        footerView.setThemeColor(dialogColor, readApp.isDarkMode);
        recyclerView.setFootView(footerView);
        recyclerView.setThemeColor(dialogColor, readApp.isDarkMode);
        loadingView.setIndicatorColor(dialogColor);
        adapter = new PushAdapter();
        recyclerView.setAdapter(adapter);
        // A tap on the error panel hides it, shows the loading indicator and reloads the first
        // page.
        layoutError.setOnClickListener(v -> {
            layoutError.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            presenter.refresh();
        });
    }

    @Override
    protected void initData() {
        // The presenter is created here rather than in initView; the error panel's listener and
        // the refresh callbacks both use it.
        presenter = new PushHistoryPresenter(this);
        loadingView.setVisibility(View.VISIBLE);
        presenter.refresh();
    }

    /** null: the first page failed or was empty. */
    @Override
    public void getNewData(ArrayList<HashMap<String, String>> list) {
        // Both the full-screen indicator and the pull-down header are stopped, because a first
        // page can follow either of them.
        loadingView.setVisibility(View.GONE);
        recyclerView.refreshComplete();
        // The list is cleared before adding, so a refresh replaces every earlier page, and null
        // leaves it empty.
        pushes.clear();
        if (list != null) {
            pushes.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // An empty result, whether null or zero items, shows the error panel with the no-data
        // text, and a tap on the panel then retries.
        if (pushes.isEmpty()) {
            layoutError.setVisibility(View.VISIBLE);
            errorText.setText(R.string.push_history_no_data);
        } else {
            layoutError.setVisibility(View.GONE);
        }
    }

    /** null: no further page. */
    @Override
    public void getNextData(ArrayList<HashMap<String, String>> list) {
        // The footer's loading state ends whether or not a page came.
        recyclerView.loadMoreComplete();
        if (list != null) {
            pushes.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // null marks the footer as having no more pages; a non-null list, even an empty one,
        // leaves paging on.
        recyclerView.setNoMore(list == null);
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initData has created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so it reads pushes and mContext straight from the activity.
     */
    private class PushAdapter extends RecyclerView.Adapter<PushAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView time;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.my_msg_title);
                time = view.findViewById(R.id.my_msg_time);
                // The shared message row layout has an unread dot, which this list always hides.
                view.findViewById(R.id.my_msg_unread_dot).setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.my_msg_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            HashMap<String, String> push = pushes.get(position);
            holder.title.setText(push.get("title"));
            holder.time.setText(push.get("publishTime"));
            // The map and position captured at bind time go to ArticleJumper, with null as the
            // last argument.
            holder.itemView.setOnClickListener(v -> ArticleJumper.openArticle(mContext, push, position, null));
        }

        @Override
        public int getItemCount() {
            return pushes.size();
        }
    }
}
