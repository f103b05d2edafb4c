/*
 * Lists the signed-in user's topic activity in one RecyclerView whose rows are rebuilt each time a
 * tab is chosen. Tabs 0 and 1 go through one MyTopicListPresenter, which calls back
 * getTopicDiscussList or getTopicFollow. Tabs 2 and 3 each create a MyCommentListPresenter with a
 * CommentsView bound to that tab. Every callback first checks currentTab, so a reply for a tab the
 * user has left is dropped. It then turns its items into Row objects, each with a ready Intent,
 * appends them to the shared rows list and calls shown to refresh the adapter and the empty text.
 */
package com.raltetix.news.qinghairb.topicPlus.ui;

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
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.topic.presenter.MyCommentListPresenter;
import com.raltetix.news.qinghairb.topic.presenter.MyTopicListPresenter;
import com.raltetix.news.qinghairb.topic.view.MyCommentView;
import com.raltetix.news.qinghairb.topic.view.MyDiscussView;
import com.raltetix.news.qinghairb.topic.view.MyFollowView;
import com.raltetix.news.qinghairb.topicPlus.bean.MyTopicCommentBean;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailDiscussListResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailMainInfoResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicListBean;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's topic+ (the user centre's "我的话题"): four tabs — the discussions the user
 * published, the topics the user follows, the user's comments on discussions and the discussions the
 * user liked. A discussion opens TopicDiscussDetailFragmentActivity, a topic TopicDetailActivity. The
 * title is the extra "myTopicTitle" (or "columnName").
 */
public class MyTopicPlusHomeActivity extends BaseActivity implements MyDiscussView, MyFollowView {
    /**
     * The array order sets the tab index, which selectTab and every callback compare against: 0
     * published, 1 followed, 2 comments, 3 liked.
     */
    private static final int[] TABS = {R.id.my_topic_tab_discuss, R.id.my_topic_tab_follow, R.id.my_topic_tab_comment, R.id.my_topic_tab_praise};

    private String title;
    private int currentTab;
    private MyTopicListPresenter topicPresenter;
    /**
     * Owned by the activity and shared by reference with the adapter, so a change only needs a
     * notify call.
     */
    private final ArrayList<Row> rows = new ArrayList<>();
    private RowAdapter adapter;
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.my_topic_home_activity;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected String getTitleText() {
        return !StringUtils.isBlank(title) ? title : getString(R.string.my_topic_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
        // The second lookup is only the default. An absent myTopicTitle falls back to columnName,
        // and when both are absent the title is null.
        title = extras.getString("myTopicTitle", extras.getString("columnName"));
    }

    @Override
    protected void initView() {
        setupToolbar();
        emptyView = findViewById(R.id.my_topic_empty);
        RecyclerView list = findViewById(R.id.my_topic_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RowAdapter(this, rows);
        list.setAdapter(adapter);
        for (int i = 0; i < TABS.length; i++) {
            // Copied into a final local so that each listener keeps its own index.
            final int tab = i;
            findViewById(TABS[i]).setOnClickListener(v -> selectTab(tab));
        }
    }

    @Override
    protected void initData() {
        // Created after initView has built the adapter, because selectTab(0) needs both the
        // adapter and this presenter.
        topicPresenter = new MyTopicListPresenter(this, this, this);
        selectTab(0);
    }

    private void selectTab(int tab) {
        // Set first, so replies for the old tab that are still in flight see a different index and
        // drop their results.
        currentTab = tab;
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(i == tab ? dialogColor : getResources().getColor(R.color.text_color_999));
        }
        // Cleared before loading so a slow reply never mixes with the previous tab's rows;
        // choosing the same tab again reloads it.
        rows.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        // The uid from the shared request parameters is passed on unchecked.
        String uid = CommonUtils.getCommonParams().get("uid");
        if (tab == 0) {
            // Only this one request is made per tab selection; nothing on this screen loads later
            // pages.
            topicPresenter.loadMyDiscussList(uid, "0", null);
        } else if (tab == 1) {
            topicPresenter.loadMyFollowList(uid, "0");
        } else {
            // Tab 3 passes 1 and tab 2 passes 0. A new presenter and view are made on every
            // selection, and each view is bound to the tab that created it.
            new MyCommentListPresenter(this, tab == 3 ? 1 : 0, new CommentsView(tab)).loadFirstPage();
        }
    }

    @Override
    public void getTopicDiscussList(TopicDetailDiscussListResponse response) {
        // Drops a reply that arrives after the user has left tab 0.
        if (currentTab != 0) {
            return;
        }
        if (response != null) {
            for (TopicDetailDiscussListResponse.ListEntity item : response.getList()) {
                rows.add(new Row(item.getTopicTitle(), item.getContent(), item.getCreateTime(),
                        discussIntent(item.getDiscussID(), item.getTopicID(), item.getTopicTitle())));
            }
        }
        // A null response counts as a failure and an empty list as an empty result; shown uses
        // this to choose the text under the list.
        shown(response == null);
    }

    @Override
    public void getTopicFollow(TopicListBean topics) {
        if (currentTab != 1) {
            return;
        }
        if (topics != null) {
            for (TopicDetailMainInfoResponse topic : topics.getList()) {
                Intent intent = new Intent(this, TopicDetailActivity.class);
                // The topic id goes under news_id as an int, while discussion rows send topicID as
                // a string.
                intent.putExtra("news_id", topic.getTopicID());
                intent.putExtra("topicTitle", topic.getTitle());
                // Follow rows have no time, so their time line stays empty.
                rows.add(new Row(topic.getTitle(), topic.getDescription(), null, intent));
            }
        }
        shown(topics == null);
    }

    /**
     * Published discussions and comment rows get the same extras, so both open the detail screen
     * the same way. discussID stays an int because the fragment reads it with getInt.
     */
    private Intent discussIntent(int discussID, int topicID, String topicTitle) {
        Intent intent = new Intent(this, TopicDiscussDetailFragmentActivity.class);
        intent.putExtra("discussID", discussID);
        intent.putExtra("topicID", String.valueOf(topicID));
        intent.putExtra("topicTitle", topicTitle);
        return intent;
    }

    /**
     * Called after every reply. It rebinds all rows and shows the empty view only when no row
     * exists.
     */
    private void shown(boolean failed) {
        adapter.notifyDataSetChanged();
        // The text is set even when rows exist, but the view is then hidden.
        emptyView.setText(failed ? R.string.topic_load_fail : R.string.my_topic_empty);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Null if the activity ends before initData has run.
        if (topicPresenter != null) {
            topicPresenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    /** The comments (tab 2) or liked discussions (tab 3) of the user, shown while their tab is. */
    private class CommentsView implements MyCommentView {
        private final int tab;

        CommentsView(int tab) {
            this.tab = tab;
        }

        @Override
        public void setCommentList(ArrayList<MyTopicCommentBean> comments, String error) {
            setMoreCommentList(comments, error);
        }

        @Override
        public void setMoreCommentList(ArrayList<MyTopicCommentBean> comments, String error) {
            // Both first and later pages land here. The reply is dropped if another tab is now
            // selected or the activity is closing.
            if (currentTab != tab || isFinishing()) {
                return;
            }
            // A null list adds nothing and is reported to shown as a failure.
            if (comments != null) {
                for (MyTopicCommentBean comment : comments) {
                    rows.add(new Row(comment.topicTitle, comment.content, comment.createTime,
                            discussIntent(comment.discussID, comment.topicID, comment.topicTitle)));
                }
            }
            shown(comments == null);
        }
    }

    /** One row: a topic's title, a text and a time; a tap opens what the row is. */
    private static class Row {
        final String title;
        final String content;
        final String time;
        final Intent intent;

        /**
         * The intent is built in advance, so a tap only has to start it.
         */
        Row(String title, String content, String time, Intent intent) {
            this.title = title;
            this.content = content;
            this.time = time;
            this.intent = intent;
        }
    }

    private static class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
        private final Context context;
        private final List<Row> rows;

        RowAdapter(Context context, List<Row> rows) {
            this.context = context;
            // Keeps the activity's own list, not a copy, so the activity must notify after it
            // changes the list.
            this.rows = rows;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.my_topic_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Row row = rows.get(position);
            // A blank title shows nothing rather than an empty #...# pair.
            holder.title.setText(StringUtils.isBlank(row.title) ? "" : "#" + row.title + "#");
            holder.content.setText(row.content);
            // The time goes through DateUtils only when one is present.
            holder.time.setText(StringUtils.isEmpty(row.time) ? "" : DateUtils.formatDate(row.time));
            // The listener is reset on every bind, so a recycled holder opens the screen of its
            // current row.
            holder.itemView.setOnClickListener(v -> context.startActivity(row.intent));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView content;
            final TextView time;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.my_topic_item_title);
                content = view.findViewById(R.id.my_topic_item_content);
                time = view.findViewById(R.id.my_topic_item_time);
            }
        }
    }
}
