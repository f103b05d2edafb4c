/*
 * Lists the topics of one column a page at a time: initData finds the column in the arguments or,
 * without them, in the activity's intent, and loadTopics fetches a page with a signed GET whose
 * success replaces or extends the list shared with TopicAdapter. A scroll that shows the last row
 * asks for pageNum + 1 while haveMore holds and no request is in flight. Tapping a row opens
 * TopicDetailActivity for that topic.
 */
package com.raltetix.news.qinghairb.topicPlus.ui;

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

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailMainInfoResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicListBean;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The topics of a topic+ column (the home's "话题+" tab, a column pager's page or
 * TopicPlusColumnListActivity), a page of 20 at a time (topicApi/getTopicListDy, pageNum from 0), the
 * next page when the list is scrolled to its end. A topic opens TopicDetailActivity. The views passed
 * in are the home's toolbar and bars, which the page may hide while its content scrolls
 * (FenceSetting.isScroll).
 */
public class TopicPlusColumnListFragment extends BaseFragment {

    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    /** Which topic detail style the hosting column asks for (ServiceComonActivityK passes it). */
    int topicDetailType;
    View topView;
    /** The column shown (argument "column", a Column or a NewColumn). */
    public Column column;

    /**
     * The same list object TopicAdapter holds, so after changing it the adapter must be told with
     * notifyDataSetChanged.
     */
    private final ArrayList<TopicDetailMainInfoResponse> topics = new ArrayList<>();
    private TopicAdapter adapter;
    private TextView emptyView;
    /**
     * pageNum is the last page that arrived and haveMore is the server's flag for it; loading is
     * true from a request until its callback, and keeps the scroll listener from sending the same
     * page twice.
     */
    private int pageNum;
    private boolean haveMore;
    private boolean loading;

    /**
     * With this constructor the column comes from the arguments or the intent extras, and the
     * home's views stay null.
     */
    public TopicPlusColumnListFragment() {
    }

    public TopicPlusColumnListFragment(int topicDetailType) {
        this.topicDetailType = topicDetailType;
    }

    public TopicPlusColumnListFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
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
        return R.layout.topic_column_list_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // When this leaves column null, loadTopics sends nothing and the list stays empty.
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
    }

    @Override
    protected void initViews() {
        emptyView = getView().findViewById(R.id.topic_list_empty);
        RecyclerView list = getView().findViewById(R.id.topic_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        adapter = new TopicAdapter(context, topics);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With 20 rows loaded, a last visible position of 19 or more triggers the next
                // page; onScrolled fires often, so loading blocks repeats until the answer comes.
                if (haveMore && !loading && layoutManager.findLastVisibleItemPosition() >= topics.size() - 1) {
                    loadTopics(pageNum + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Arguments take precedence: the intent's extras are read only when none were set, using
        // the same "column" key.
        if (getArguments() == null && activity.getIntent().getExtras() != null) {
            // ServiceComonActivityK hands no arguments: the column it was opened with
            readArguments(activity.getIntent().getExtras());
        }
        loadTopics(0);
    }

    private void loadTopics(final int page) {
        // Without a column no request is made and loading stays false, so the empty view stays
        // hidden too.
        if (column == null) {
            return;
        }
        loading = true;
        HashMap<String, String> params = CommonUtils.getCommonParams();
        String columnID = String.valueOf(column.columnId);
        // For column 5 and page 1 the query is ?sid=…&columnID=5&pageNum=1&uid=…, with sid and uid
        // taken from the common parameters.
        String url = CommonUtils.getBaseUrl() + "/topicApi/getTopicListDy?sid=" + params.get("sid") + "&columnID=" + columnID
                + "&pageNum=" + page + "&uid=" + params.get("uid");
        RequestManager.getInstance().signedGet("/topicApi/getTopicListDy", url, columnID + page, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                // Cleared before the isAdded check, so the flag is right even when the answer
                // arrives after the view is gone.
                loading = false;
                if (!isAdded()) {
                    return;
                }
                TopicListBean bean = TopicListBean.objectFromData(data);
                // Page 0, the first load, replaces the rows; later pages are appended, and pageNum
                // moves to the page just received.
                if (page == 0) {
                    topics.clear();
                }
                topics.addAll(bean.getList());
                pageNum = page;
                haveMore = bean.isHaveMore();
                adapter.notifyDataSetChanged();
                emptyView.setText(R.string.topic_list_empty);
                // The empty notice shows only when the whole list, not just this page, is empty.
                emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error) {
                loading = false;
                // Only a failed first page is shown; a failed later page leaves the rows and
                // pageNum alone, so the next scroll to the end asks for the same page again.
                if (isAdded() && page == 0) {
                    emptyView.setText(StringUtils.isBlank(error) ? getString(R.string.topic_load_fail) : error);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** The topics as rows: picture, title, description and number of discussions; a tap opens the topic. */
    static class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.Holder> {
        private final Context context;
        private final List<TopicDetailMainInfoResponse> topics;

        TopicAdapter(Context context, List<TopicDetailMainInfoResponse> topics) {
            this.context = context;
            this.topics = topics;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.topic_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            TopicDetailMainInfoResponse topic = topics.get(position);
            holder.title.setText(topic.getTitle());
            holder.desc.setText(topic.getDescription());
            holder.count.setText(context.getString(R.string.topic_discuss_count, topic.getDiscussCount()));
            // The placeholder fills the picture until Glide has loaded the topic's image.
            Glide.with(context).load(topic.getImgUrl()).centerCrop().placeholder(R.drawable.holder_54).into(holder.image);
            // Set anew on every bind, so a recycled row opens the topic it now shows rather than
            // an earlier one.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, TopicDetailActivity.class);
                // "news_id" and "topicTitle" are the keys TopicPlusColumnDetailRvFragment reads
                // its topic id and title from.
                intent.putExtra("news_id", topic.getTopicID());
                intent.putExtra("topicTitle", topic.getTitle());
                context.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;
            final TextView desc;
            final TextView count;

            Holder(View view) {
                super(view);
                // Views are looked up once per holder and reused across binds.
                image = view.findViewById(R.id.topic_item_image);
                title = view.findViewById(R.id.topic_item_title);
                desc = view.findViewById(R.id.topic_item_desc);
                count = view.findViewById(R.id.topic_item_count);
            }
        }
    }
}
