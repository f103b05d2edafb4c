/*
 * Shows one article's comments and lets the user post, answer and delete them.
 * CommentListPresenter fetches the hot comments and pages of the latest comments.
 * CommentActionPresenter posts and deletes. The view callbacks fill hotComments and comments and
 * keep the paging cursor (lastFileID, rowNumber, hasMore). CommentAdapter rebuilds its flat row
 * list from both lists on every update(), so any change goes into a list first and then through
 * adapter.update(). EventBus brings delete results and posts made elsewhere; the fragment
 * registers in initData and unregisters in onDestroyView.
 */
package com.raltetix.news.qinghairb.comment.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.comment.bean.CommentDeleteMsg;
import com.raltetix.news.qinghairb.comment.bean.CommentMsg;
import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.comment.presenter.CommentActionPresenter;
import com.raltetix.news.qinghairb.comment.presenter.CommentListPresenter;
import com.raltetix.news.qinghairb.comment.view.CommentListView;
import com.raltetix.news.qinghairb.comment.view.CommentPostView;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.UserManager;
import com.raltetix.news.qinghairb.videoPlayer.bean.VideoDetailResponse;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An article's comments: the hot ones, then the latest, a page at a time ("more" at the end); a
 * comment bar to write one, a tap on a comment to answer it, a long press on one's own to delete
 * it. Arguments: newsid, topic (the article's title), sourceType, articleType, isInput (open the
 * input at once), discussClosed (1: no new comments).
 */
public class CommentListFragment extends BaseFragment implements CommentListView, CommentPostView {

    private int newsId;
    private String topic = "";
    private int sourceType;
    private int articleType;
    private boolean isInput;
    /**
     * 1 hides the comment bar and stops a tap from answering; any other value allows comments.
     */
    private int discussClosed;

    private ListView listView;
    private TextView emptyView;
    private TextView moreView;
    private TextView watchProgressView;
    private View commentBar;

    private CommentListPresenter listPresenter;
    private CommentActionPresenter actionPresenter;
    /**
     * Replaced on each hot-comments reply, and each entry is flagged hot as it arrives.
     */
    private final List<NewsComment.ListEntity> hotComments = new ArrayList<>();
    /**
     * Grows page by page; cleared by refresh and by a realtime reply.
     */
    private final List<NewsComment.ListEntity> comments = new ArrayList<>();
    private final CommentAdapter adapter = new CommentAdapter();
    /**
     * Cursor sent with each latest-comments request. "0" with rowNumber 0 asks for the first page;
     * later values come from setHasMoretData.
     */
    private String lastFileID = "0";
    private int rowNumber;
    private boolean hasMore;
    private CommentInputDialog.DialogController inputController;
    /** The video page's article, whose related articles head the list (setVideoDetailInfo). */
    private EventMessages.VideoDetailEvent videoDetail;
    /**
     * Makes sure the header rows are added only once, whichever of initViews and
     * setVideoDetailInfo runs last.
     */
    private boolean relatedShown;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        newsId = arguments.getInt("newsid");
        topic = arguments.getString("topic", "");
        sourceType = arguments.getInt("sourceType");
        Object type = arguments.get("articleType");
        if (type instanceof Integer) {
            articleType = (Integer) type;
        } else if (type instanceof String && StringUtils.isNumeric((String) type)) {
            articleType = Integer.parseInt((String) type);
        }
        isInput = arguments.getBoolean("isInput");
        discussClosed = arguments.getInt("discussClosed");
    }

    @Override
    protected void initViews() {
        View root = getView();
        listView = root.findViewById(R.id.comment_list);
        emptyView = root.findViewById(R.id.comment_empty);
        watchProgressView = root.findViewById(R.id.comment_watch_progress);
        commentBar = root.findViewById(R.id.comment_bar);
        // The footer stays hidden until a reply says more comments exist.
        moreView = (TextView) LayoutInflater.from(context).inflate(R.layout.comment_list_more, listView, false);
        listView.addFooterView(moreView);
        listView.setAdapter(adapter);
        moreView.setVisibility(View.GONE);
        commentBar.setVisibility(discussClosed == 1 ? View.GONE : View.VISIBLE);
        showRelated();
    }

    /**
     * The video page's article: where the comments take the place of the page's body, its related
     * articles head the list, each opening its article.
     */
    public void setVideoDetailInfo(EventMessages.VideoDetailEvent info) {
        videoDetail = info;
        showRelated();
    }

    private void showRelated() {
        // Runs only once both the list view and the related data exist. It is called from both
        // places, so the order of view creation and setVideoDetailInfo does not matter.
        if (listView == null || relatedShown || videoDetail == null || videoDetail.related == null) {
            return;
        }
        relatedShown = true;
        // Each related article becomes a header row. Headers are not ListEntity objects, so the
        // tap and long-press handlers ignore them.
        for (final VideoDetailResponse.RelatedEntity related : videoDetail.related) {
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.comment_list_header, listView, false);
            row.setText(related.getTitle());
            row.setOnClickListener(v -> {
                HashMap<String, String> item = new HashMap<>();
                item.put("fileID", String.valueOf(related.getRelId()));
                item.put("columnID", String.valueOf(related.getColumnID()));
                item.put("title", related.getTitle());
                item.put("articleType", String.valueOf(related.getArticleType()));
                // Article type 3 opens the video page; every other type opens the general article
                // page.
                if (related.getArticleType() == 3) {
                    ArticleJumper.openVideoArticle(context, item, null);
                } else {
                    ArticleJumper.openArticle(context, item, 0, null);
                }
            });
            listView.addHeaderView(row);
        }
    }

    /** A comment posted on the page (outside this list) is shown at once: the list loads again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentPosted(EventMessages event) {
        // Only code 2001 with exactly this message reloads. The presenter check skips events that
        // arrive before initData has made it.
        if (event.code == 2001 && "刷新".equals(event.message) && listPresenter != null) {
            refresh();
        }
    }

    @Override
    protected void initListeners() {
        moreView.setOnClickListener(v -> loadMore());
        commentBar.setOnClickListener(v -> showInput(null));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // getItemAtPosition accounts for the header rows. Section titles are Strings and are
            // ignored, and a closed discussion blocks answers.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof NewsComment.ListEntity && discussClosed != 1) {
                showInput((NewsComment.ListEntity) item);
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof NewsComment.ListEntity) {
                // The long press is consumed only when a delete request was actually sent.
                return deleteComment((NewsComment.ListEntity) item);
            }
            return false;
        });
    }

    @Override
    protected void initData() {
        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listPresenter = new CommentListPresenter(this);
        actionPresenter = new CommentActionPresenter(context, this);
        refresh();
        // The input opens right after the first load starts; a closed discussion never opens it.
        if (isInput && discussClosed != 1) {
            showInput(null);
        }
    }

    /** The hot comments and the first page of the latest. */
    public void refresh() {
        // The cursor is reset and the latest comments are dropped before the requests, so the
        // first-page reply is not added to an old list. Hot comments are replaced in their own
        // callback.
        lastFileID = "0";
        rowNumber = 0;
        comments.clear();
        listPresenter.loadHotComments(String.valueOf(newsId), sourceType);
        listPresenter.loadComments(String.valueOf(newsId), sourceType, lastFileID, rowNumber, 0, false, null);
    }

    private void loadMore() {
        // Without more pages a tap on the footer does nothing. setHasMoretData puts the footer
        // text back when the reply arrives.
        if (hasMore) {
            moreView.setText(R.string.comment_loading);
            listPresenter.loadComments(String.valueOf(newsId), sourceType, lastFileID, rowNumber, 0, false, null);
        }
    }

    /** The input dialog, answering the comment given (null: a comment on the article). */
    private void showInput(final NewsComment.ListEntity replyTo) {
        Account account = app.getAccountInfo();
        // Guests may comment only when the remote config allows it; otherwise a login dialog opens
        // instead of the input.
        if (!AppConfig.isLogin && !app.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRedirectLogin", true);
            bundle.putBoolean("isdetail", true);
            new LoginDialog(activity, context, bundle);
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.comment_input_dialog, null);
        LinearLayout contentLayout = view.findViewById(R.id.comment_input_layout);
        final EditText input = view.findViewById(R.id.comment_input_text);
        Button send = view.findViewById(R.id.comment_input_send);
        if (replyTo != null) {
            input.setHint(getString(R.string.base_replay) + replyTo.getUserName());
        }
        // Each opening makes a new controller and replaces the previous one in inputController.
        inputController = new CommentInputDialog.DialogController(context, view, contentLayout);
        send.setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            // An empty comment is not sent.
            if (StringUtils.isEmpty(content)) {
                ToastUtils.show(getString(R.string.comment_empty_refused));
                return;
            }
            // A guest posts as user -1 under the guest name; a logged-in user without a nickname
            // also gets that name.
            String userId = account != null ? String.valueOf(account.getUid()) : "-1";
            String userName = account != null && !StringUtils.isEmpty(account.nickName) ? account.nickName : getString(R.string.comment_guest_name);
            // The parent comment id is 0 for a comment on the article itself.
            HashMap params = CommentNavigator.buildCommentParams(context, replyTo != null ? replyTo.getCommentID() : 0,
                    newsId, topic, content, sourceType, articleType, userId, userName);
            // The dialog closes at once; the outcome arrives later in isCommitCommentSucess.
            showLoading();
            actionPresenter.submitComment(params);
            inputController.dismissDialog();
        });
        inputController.showDialog();
    }

    /** Only one's own comment can be deleted. */
    private boolean deleteComment(NewsComment.ListEntity comment) {
        Account account = app.getAccountInfo();
        // Comments of other users, and any comment while logged out, leave the long press
        // unhandled.
        if (account == null || account.getUid() != comment.getUserID()) {
            return false;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", String.valueOf(account.getUid()));
        params.put("commentID", String.valueOf(comment.getCommentID()));
        actionPresenter.deleteComment(params);
        return true;
    }

    @Override
    public void isCommitCommentSucess(String content, String msg, boolean success, int noAudit) {
        // The reply can arrive after the fragment has left its activity, where getString would
        // throw, so nothing is done then.
        if (!isAdded()) {
            return;
        }
        if (success) {
            // noAudit 1: shown at once; otherwise after the newsroom checks it.
            ToastUtils.show(getString(noAudit == 1 ? R.string.comment_posted : R.string.comment_posted_audit));
            if (noAudit == 1) {
                refresh();
            }
            // a comment earns its score once per article
            if (AppConfig.isLogin && app.getAccountInfo() != null) {
                UserManager.getInstance().commitJiFenBehavior("3", String.valueOf(newsId));
            }
        } else {
            ToastUtils.show(StringUtils.isEmpty(msg) ? getString(R.string.comment_post_failed) : msg);
        }
        // The result is posted whether it succeeded or not, together with the server's message.
        EventBus.getDefault().post(new CommentMsg(msg, success));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDeleted(CommentDeleteMsg msg) {
        // A failed delete leaves both lists as they were.
        if (!msg.isSuccess()) {
            ToastUtils.show(StringUtils.isEmpty(msg.msg) ? getString(R.string.comment_delete_failed) : msg.msg);
            return;
        }
        ToastUtils.show(getString(R.string.comment_deleted));
        // The id is searched in both lists, since either may hold it.
        removeComment(hotComments, msg.commentID);
        removeComment(comments, msg.commentID);
        adapter.update();
    }

    private static void removeComment(List<NewsComment.ListEntity> list, int commentID) {
        // Walking backwards keeps the indexes valid while removing, and removes every entry with
        // that id, not only the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getCommentID() == commentID) {
                list.remove(i);
            }
        }
    }

    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> dataList) {
        // Each reply replaces the old hot set; a null list clears it.
        hotComments.clear();
        if (dataList != null) {
            for (NewsComment.ListEntity entity : dataList) {
                entity.setIsHotComment(true);
                hotComments.add(entity);
            }
        }
        adapter.update();
    }

    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> dataList, String discussShowType) {
        // Pages are appended so that loading more builds one growing list; refresh clears it
        // first.
        if (dataList != null) {
            comments.addAll(dataList);
        }
        adapter.update();
    }

    @Override
    public void setHasMoretData(boolean hasMore, String lastFileID, int rowNumber) {
        // The reply's cursor is kept as given and sent unchanged with the next loadMore.
        this.hasMore = hasMore;
        this.lastFileID = lastFileID;
        this.rowNumber = rowNumber;
        moreView.setText(R.string.comment_more);
        moreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> dataList) {
        // A realtime reply replaces the latest comments instead of adding to them.
        comments.clear();
        getNomalCommentsData(dataList, "0");
    }

    @Override
    public void showException(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showLoading() {
        // The empty view also serves as the status line: its text says loading, none or failed,
        // and update() decides whether it is visible.
        emptyView.setText(R.string.comment_loading);
    }

    @Override
    public void hideLoading() {
        // Also rebuilds the rows, so the empty view shows only when both lists are empty.
        emptyView.setText(R.string.comment_none);
        adapter.update();
    }

    @Override
    public void showError(String message) {
        emptyView.setText(R.string.comment_load_failed);
    }

    @Override
    public void showNetError() {
        emptyView.setText(R.string.comment_load_failed);
    }

    /** The video page's note of how far the user watched; empty hides it. */
    public void setWatchProgress(String progress) {
        if (watchProgressView != null) {
            watchProgressView.setText(progress);
            watchProgressView.setVisibility(StringUtils.isEmpty(progress) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register in initData, so a view that is gone gets no more events;
        // listPresenter is told to cancel its pending work.
        EventBus.getDefault().unregister(this);
        if (listPresenter != null) {
            listPresenter.cancel();
        }
        super.onDestroyView();
    }

    /** Rows: a "hot" header and the hot comments, then a "latest" header and the latest. */
    private class CommentAdapter extends BaseAdapter {
        /**
         * Mixed rows: Strings are section titles and ListEntity objects are comments. A section
         * title is added only when its list is non-empty.
         */
        private final List<Object> rows = new ArrayList<>();

        void update() {
            rows.clear();
            if (!hotComments.isEmpty()) {
                rows.add(getString(R.string.comment_hot));
                rows.addAll(hotComments);
            }
            if (!comments.isEmpty()) {
                rows.add(getString(R.string.comment_latest));
                rows.addAll(comments);
            }
            emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the end gives null instead of an exception.
            return position < rows.size() ? rows.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 for titles and 1 for comments, matching the two types from getViewTypeCount,
            // so a recycled view is always of the same kind.
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof String) {
                // The ListView passes only a convertView of the same view type, so a recycled
                // title view is always a TextView.
                TextView header = convertView != null ? (TextView) convertView
                        : (TextView) LayoutInflater.from(context).inflate(R.layout.comment_list_header, parent, false);
                header.setText((String) row);
                return header;
            }
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
            NewsComment.ListEntity comment = (NewsComment.ListEntity) row;
            ((TextView) view.findViewById(R.id.comment_item_name)).setText(comment.getUserName());
            ((TextView) view.findViewById(R.id.comment_item_content)).setText(comment.getContent());
            ((TextView) view.findViewById(R.id.comment_item_time)).setText(comment.getCreateTime());
            return view;
        }
    }
}
