/*
 * Lists a logged-in member's contributions in two tabs and shows their counts. showTab sets the
 * tab, starts loading the first page through ContributeListPresenter and the counts through
 * ContributePresenter, which reports back through a callback. The list presenter answers through
 * the ContributeListView callbacks, which fill the shared rows list and the paging state. A scroll
 * listener uses that state to ask for the next page, and RowAdapter draws the rows according to
 * the current tab.
 */
package com.raltetix.news.qinghairb.creation.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.contribute.ContributeListPresenter;
import com.raltetix.news.qinghairb.contribute.ContributePresenter;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.creation.beans.CreationStatBean;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.util.NetworkUtils;

import java.util.ArrayList;

/**
 * My contributions (会员投稿; the drawer's "我的投稿"): the counts, then two tabs, what I sent (in review or
 * published; each can be withdrawn) and my drafts (each opens for editing and can be deleted), newest first, the
 * next page when the list is scrolled to its end; the publish button opens PublishCreationActivity. Only for a
 * logged-in user: otherwise the login opens.
 */
public class CreationUserActivity extends BaseActivity implements ContributeListView {
    /** The list type of the tabs (api/getUserContributeArticleList's type). */
    private static final String SENT = "0";
    /**
     * Sent to the list presenter and also checked by the adapter and operate to decide how a row
     * behaves.
     */
    private static final String DRAFTS = "1";

    /** The drafts tab (a tap shows the drafts). */
    public View draft;
    private View sent;
    private TextView statView;
    private TextView emptyView;
    /**
     * Shared with RowAdapter, which reads it directly; only showArticles clears it.
     */
    private final ArrayList<AudioArticleBean> rows = new ArrayList<>();
    private RowAdapter adapter;
    private ContributeListPresenter listPresenter;
    private ContributePresenter presenter;
    /**
     * The current tab; it also picks each row's button text and the operation code in operate.
     */
    private String type = SENT;
    private boolean haveMore;
    private int rowNumber;
    /**
     * haveMore, rowNumber and lastFileID are taken from the last page that arrived with a list,
     * and passed back unchanged to request the next one.
     */
    private int lastFileID;
    /**
     * Set before every request and cleared by either show callback, so scroll events during a
     * request do not send duplicate page requests.
     */
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.creation_user_activity;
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
        return getString(R.string.creation_user_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
    }

    @Override
    protected void initView() {
        setupToolbar();
        statView = findViewById(R.id.creation_stat);
        emptyView = findViewById(R.id.creation_empty);
        sent = findViewById(R.id.creation_tab_sent);
        draft = findViewById(R.id.creation_tab_draft);
        RecyclerView list = findViewById(R.id.creation_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        adapter = new RowAdapter(this);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires when the last row is visible: with 20 rows, position 19 gives 19 >= 19 and
                // the next page loads.
                if (haveMore && !loading && layoutManager.findLastVisibleItemPosition() >= rows.size() - 1) {
                    loading = true;
                    listPresenter.loadNextPage(type, lastFileID, rowNumber);
                }
            }
        });
        sent.setOnClickListener(v -> showTab(SENT));
        draft.setOnClickListener(v -> showTab(DRAFTS));
        findViewById(R.id.creation_publish).setOnClickListener(v -> startActivity(new Intent(this, PublishCreationActivity.class)));
    }

    @Override
    protected void initData() {
        // showTab uses both presenters, so it must not run before this method.
        presenter = new ContributePresenter(this);
        listPresenter = new ContributeListPresenter(this, "1", -1, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so coming back from the publish page or the login
        // reloads the current tab and its counts.
        if (!AppConfig.isLogin || readApp.getAccountInfo() == null) {
            new LoginDialog(this, this, null);
            return;
        }
        showTab(type);
    }

    private void showTab(String type) {
        // Checked again because a tab tap or a finished operation can come after the user logged
        // out.
        if (!AppConfig.isLogin || readApp.getAccountInfo() == null) {
            new LoginDialog(this, this, null);
            return;
        }
        this.type = type;
        sent.setSelected(SENT.equals(type));
        draft.setSelected(DRAFTS.equals(type));
        // Setting loading here blocks next-page requests until the new first page arrives and
        // replaces the paging state.
        loading = true;
        listPresenter.loadFirstPage(type);
        // The counts are fetched again on every tab change; if that fails, the previous text
        // stays, because onError does nothing.
        presenter.loadUserContributeStat(String.valueOf(readApp.getAccountInfo().getUid()), new ResultCallback<CreationStatBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CreationStatBean stat) {
                // The format takes four counts in order: total, published, in review and drafts.
                statView.setText(getString(R.string.creation_stat, stat.totalCount, stat.publishedCount, stat.auditCount, stat.draftCount));
            }

            @Override
            public void onError(CreationStatBean stat) {
            }
        });
    }

    @Override
    public void showArticles(boolean haveMore, int rowNumber, int lastFileID, ArrayList<AudioArticleBean> list, String error) {
        // The rows are cleared first, so the first page and later pages share one path; a failed
        // first page leaves the list empty and shows the empty view.
        rows.clear();
        showMoreArticles(haveMore, rowNumber, lastFileID, list, error);
    }

    @Override
    public void showMoreArticles(boolean haveMore, int rowNumber, int lastFileID, ArrayList<AudioArticleBean> list, String error) {
        loading = false;
        // A null list means failure: paging state is kept and loading is still cleared, so
        // scrolling can try again.
        if (list != null) {
            rows.addAll(list);
            this.haveMore = haveMore;
            this.rowNumber = rowNumber;
            this.lastFileID = lastFileID;
        }
        // Redraws the whole list instead of only the added range.
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Withdraws (what was sent) or deletes (a draft) one contribution; the tab loads again. */
    private void operate(AudioArticleBean row) {
        // The code is chosen from the tab open at the time of the call (2 on the drafts tab, 1
        // otherwise), not from the row itself.
        presenter.operateUserContribute(DRAFTS.equals(type) ? 2 : 1, String.valueOf(row.fileID), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean result) {
                // A success reloads the first page and the counts; a failure changes nothing on
                // screen.
                showTab(type);
            }

            @Override
            public void onError(Boolean result) {
            }
        });
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    /** A contribution row: title, text, time and its withdraw or delete button; a draft opens for editing. */
    class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
        /**
         * The activity itself, used to inflate rows and start the edit page.
         */
        private final Context context;

        RowAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.creation_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final AudioArticleBean row = rows.get(position);
            holder.title.setText(row.title);
            holder.content.setText(row.content);
            holder.time.setText(row.publishTime);
            holder.action.setText(DRAFTS.equals(type) ? R.string.creation_delete : R.string.creation_withdraw);
            // The row is captured at bind time, and each rebind replaces the listener, so a
            // recycled view always acts on its current row.
            holder.action.setOnClickListener(v -> operate(row));
            holder.itemView.setOnClickListener(v -> {
                if (DRAFTS.equals(type)) {
                    // The fileID is passed as aid, which PublishCreationActivity reads with
                    // getInt.
                    startActivity(new Intent(context, PublishCreationActivity.class).putExtra("aid", row.fileID)
                            .putExtra("title", row.title).putExtra("content", row.content));
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView content;
            final TextView time;
            final TextView action;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.creation_item_title);
                content = view.findViewById(R.id.creation_item_content);
                time = view.findViewById(R.id.creation_item_time);
                action = view.findViewById(R.id.creation_item_action);
            }
        }
    }
}
