/*
 * Shows the user's comments, or the replies to them, from pages that MyCommentPresenter fetches
 * and returns through the CommentListView callbacks. initData builds and starts the presenter,
 * which must exist before any scroll. showRefreshData replaces the list and showMoreData appends
 * to it. showLoading and hideLoading set the loading flag, which together with hasMore decides
 * whether reaching the end asks for another page. The presenter is released when the view is
 * destroyed.
 */
package com.raltetix.news.qinghairb.memberCenter.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.account.view.CommentListView;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.k.presenter.MyCommentPresenter;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.memberCenter.beans.MyComment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's comments ("pageType" 0) or the replies to them (1), newest first, a page more when the
 * list is scrolled to its end; a row opens the article commented on.
 */
public class MyCommentListFragment extends BaseFragment implements CommentListView {

    /**
     * Read from the arguments, this picks the empty text, the presenter's query and how each row
     * is laid out.
     */
    private int pageType;
    private final ArrayList<MyComment.ListEntity> comments = new ArrayList<>();
    private MyCommentPresenter presenter;
    private boolean hasMore;
    private boolean loading;
    private RecyclerView list;
    private TextView empty;

    @Override
    protected int getLayoutId() {
        return R.layout.users_list_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // A missing pageType means 0, the user's own comments.
        pageType = arguments.getInt("pageType", 0);
    }

    @Override
    protected void initViews() {
        list = getView().findViewById(R.id.rv_users_list);
        empty = getView().findViewById(R.id.tv_users_list_empty);
        empty.setText(pageType == 0 ? R.string.my_comment_empty : R.string.my_reply_empty);
        final LinearLayoutManager layout = new LinearLayoutManager(context);
        list.setLayoutManager(layout);
        list.setAdapter(new CommentAdapter());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The next page is requested by the count held and the last comment's id. With 15
                // comments, it asks from row 15 after the 15th comment's id.
                if (hasMore && !loading && layout.findLastVisibleItemPosition() >= comments.size() - 1) {
                    MyComment.ListEntity last = comments.get(comments.size() - 1);
                    presenter.loadMore(comments.size(), last.getCommentID());
                }
            }
        });
    }

    @Override
    protected void initData() {
        Account account = getAccountInfo();
        // No account gives uid "0". pageType goes to the presenter so it queries the matching
        // list.
        presenter = new MyCommentPresenter(context, app, this, account == null ? "0" : String.valueOf(account.getUid()), pageType);
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the base class tears the view down.
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void showError(String message) {
        // The presenter's message is not shown; a fixed network-error text is shown instead.
        ToastUtils.show(getString(R.string.network_error));
        showEmpty();
    }

    @Override
    public void onLoadStart(boolean isRefresh, boolean isLoadMore) {
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void showRefreshData(ArrayList<MyComment.ListEntity> page) {
        // A refresh replaces everything. A null page leaves the list empty and shows the empty
        // text.
        comments.clear();
        if (page != null) {
            comments.addAll(page);
        }
        list.getAdapter().notifyDataSetChanged();
        showEmpty();
    }

    @Override
    public void showMoreData(ArrayList<MyComment.ListEntity> page) {
        // A null page is ignored, and appending never changes the empty text.
        if (page != null) {
            comments.addAll(page);
            list.getAdapter().notifyDataSetChanged();
        }
    }

    private void showEmpty() {
        empty.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.users_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MyComment.ListEntity comment = comments.get(position);
            View row = holder.itemView;
            // For comments (pageType 0), the title is the comment and the quote is the topic. For
            // replies, the title names the replier and the quote holds the comment replied to.
            TextView quote = row.findViewById(R.id.tv_users_item_quote);
            ((TextView) row.findViewById(R.id.tv_users_item_title)).setText(pageType == 0 ? comment.getContent()
                    : getString(R.string.my_reply_from, comment.getUserName(), comment.getContent()));
            quote.setText(pageType == 0 ? getString(R.string.my_comment_on, comment.getTopic())
                    : getString(R.string.my_reply_to, comment.getOriginalContent()));
            ((TextView) row.findViewById(R.id.tv_users_item_time)).setText(comment.getCreateTime());
            row.setOnClickListener(v -> {
                // A map in the shape ArticleJumper takes is built from the comment: the article id
                // as fileID, the topic as title, and the article type. The position passed is
                // always 0.
                HashMap<String, String> article = new HashMap<>();
                article.put("fileID", String.valueOf(comment.getArticleID()));
                article.put("title", comment.getTopic());
                article.put("articleType", String.valueOf(comment.getArticleType()));
                ArticleJumper.openArticle(context, article, 0, null);
            });
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}
