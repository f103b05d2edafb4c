/*
 * Shows the paged comment list for one article and lets the user post a new comment or reply to an
 * existing one. The article id and type come either from a view-intent URI or from intent extras.
 * onResume then builds the adapter over the shared comments list and starts a pull-to-refresh,
 * whose listeners drive loadComments page by page. Posting goes from the comment dialog into
 * postComment. On success that resets to page 1 and reloads, so the new comment appears through
 * the same loading path.
 */
package com.raltetix.news.qinghairb.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.UserSession;
import com.raltetix.news.qinghairb.activity.base.BaseActivity;
import com.raltetix.news.qinghairb.adapter.CommentAdapter;
import com.raltetix.news.qinghairb.util.DialogUtils;
import com.raltetix.news.qinghairb.bean.news.BigComment;
import com.raltetix.news.qinghairb.bean.news.LatestCommentsResult;
import com.raltetix.news.qinghairb.bean.news.LayerComment;
import com.raltetix.news.qinghairb.bean.news.NewsCommentResult;
import com.raltetix.news.qinghairb.requestnet.ApiClient;
import com.raltetix.news.qinghairb.requestnet.RequestSubscriber;
import com.raltetix.news.qinghairb.requestnet.ResultCallback;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.raltetix.news.qinghairb.weiget.listener.ClickListener;
import com.raltetix.news.qinghairb.weiget.dialog.CommentDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ListCommentActivity extends BaseActivity {
    private static final String TAG = "ListCommentActivity";
    private TextView publishView;
    private ListView listView;
    private CommentAdapter adapter;
    private TextView emptyView;
    private ImageView backButton;
    private String typeValue;
    private String commentContent;
    /**
     * 1-based index of the last requested page. The refresh listener sets it back to 1, load-more
     * raises it, and a failed load-more lowers it again so the same page is retried next time.
     */
    private int currentPage = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Shared with the adapter by reference. loadComments clears and appends to this same list and
     * then calls notifyDataSetChanged, so the list object itself must not be replaced.
     */
    private List<BigComment> comments = new ArrayList<>();
    private int articleId;
    /**
     * Total page count from the last non-empty response. It keeps its previous value, 0 at start,
     * when a page comes back empty.
     */
    private long allPage;
    /**
     * Dialog modes passed to postComment. A reply sends a fixed type and uses the clicked
     * comment's idx as the target id; a comment sends the article's own type.
     */
    private static final int MODE_REPLY = 0;
    private static final int MODE_COMMENT = 1;
    private BigComment selectedComment;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listcomment);

        initStatueBarColor(R.id.title_bg,themeColor,true);

        Intent data = getIntent();
        // A view intent carries its parameters in the data URI; any other launch passes them as
        // extras.
        if (Intent.ACTION_VIEW.equals(data.getAction())) {
            // The whole URI is lowercased before parsing, so query keys are matched in lower case,
            // which is why the type key is read as typevalue.
            Uri uri = Uri.parse(data.getData().toString().toLowerCase());
            if (uri != null) {
                try {
                    // A missing or non-numeric id makes parseInt throw NumberFormatException. For
                    // example, ?id=abc or no id at all leaves articleId at -1.
                    articleId = Integer.parseInt(uri.getQueryParameter("id"));
                } catch (NumberFormatException e) {
                    articleId = -1;
                }
                typeValue = uri.getQueryParameter("typevalue");
            }
        } else {
            articleId = getIntent().getIntExtra("Id", -1);
            typeValue = getIntent().getStringExtra("TypeValue_key");
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first. Each return to the screen builds a new adapter
        // over the same list and starts a fresh page-1 refresh.
        setupAdapter();
    }

    private void initRefresh() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // autoRefresh starts the refresh animation; the listener set just below answers it by
        // resetting to page 1 and loading.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Load-more may have been turned off after the last page was reached. A refresh
                // restarts from page 1, so it is enabled again here.
                refreshLayout.setEnableLoadMore(true);
                currentPage = 1;
                loadComments();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                ++currentPage;
                loadComments();
            }
        });
    }

    private void setupAdapter() {
        adapter = new CommentAdapter(comments
                , ListCommentActivity.this);
        listView.setAdapter(adapter);
        adapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(LayerComment parent) {
                // A reply targets the clicked comment, so its idx is what ends up in the ArticleId
                // field of the post.
                showCommentDialog(parent.getIdx(), MODE_REPLY);
            }
        });
        initRefresh();
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.text_comment);

        listView = (ListView) findViewById(R.id.listview);
        publishView = (TextView) findViewById(R.id.pn);
        backButton = (ImageView) findViewById(R.id.listactivityback);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the publish button, this path opens the dialog without a login check. The
                // dialog's own listener still refuses to post when the user is not logged in.
                showCommentDialog(articleId, MODE_COMMENT);
            }
        });

        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    showCommentDialog(articleId, MODE_COMMENT);
                }

            }
        });

        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    private void loadComments() {
        // Fallback type used whenever no non-empty type arrived with the intent.
        String type = "4";
        if (typeValue != null && !"".equals(typeValue) && typeValue.length() > 0) {
            type = typeValue;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", articleId);
        map.put("TypeValue", type);
        map.put("Page", currentPage);
        // Fixed page size of 15; allPage from the server is what decides when paging stops.
        map.put("PageSize", 15);
        map.put("Token", UserSession.getInstance().getSessionId());
        ApiClient.getInstance(this).getApiService().getCommentList("https://cms.example/api/CommentApi/GetCommentList/", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(this, new ResultCallback<LatestCommentsResult>() {
                    @Override
                    public void onSuccess(LatestCommentsResult result) {

                        // Page 1 means a refresh, so old items are dropped and the refresh
                        // indicator is closed. Any later page only closes the load-more indicator
                        // and appends.
                        if (currentPage == 1) {
                            comments.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }

                        if (result != null) {

                            if (result.isStatus()) {
                                if (result.getData().size() > 0) {
                                    comments.addAll(result.getData());
                                    allPage = result.getAllPage();
                                }
                                adapter.notifyDataSetChanged();
                                //如果item数为0，显示空界面；反之相反
                                if (comments.size() > 0 && comments != null) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Stops paging once the last page is reached. With allPage 3 and
                        // currentPage 3, load-more is disabled. If page 1 comes back empty at
                        // first start, allPage is still 0, so 1 >= 0 disables it too.
                        if (currentPage >= allPage) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, boolean requestFromCache) throws Exception {
                        // A failed refresh shows the empty view. A failed later page steps
                        // currentPage back, so the next load-more asks for the same page again.
                        if (currentPage == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                            currentPage--;
                        }
                    }
                }));
    }


    /**
     * 显示评论对话框
     */
    private void showCommentDialog(final int articleId, final int mode) {
        // The articleId parameter shadows the field and holds either the article id or, in reply
        // mode, the parent comment's idx.
        new CommentDialog.Builder(this)
                .setTitle(R.string.comment)
                .setCommentListener(new CommentDialog.CommentListener() {
                    @Override
                    public void onComment(String content) {
                        // Login is checked when the text is submitted, not when the dialog opens,
                        // so every caller of this dialog is covered.
                        if (!isLogin()) return;
                        commentContent = content;
                        if (TextUtils.isEmpty(commentContent) || commentContent.length() <= 0) {
                            ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                        } else {
                            // Turns the loading dialog on. Both callbacks in postComment toggle it
                            // again, so each post must reach exactly one of them for it to end up
                            // off.
                            DialogUtils.toggleLoading(ListCommentActivity.this);
                            postComment(articleId, mode);
                        }
                    }
                })
                .create(this)
                .show();
    }

    /**
     * 提交评论
     *
     * @param articleId 文章id
     * @param mode      评论的模式
     */
    private void postComment(int articleId, int mode) {
        String type = "";
        // In comment mode an absent or empty type stays an empty string, unlike loadComments,
        // which falls back to "4".
        if (MODE_COMMENT == mode) {
            if (typeValue != null && typeValue.length() > 0 && !"".equals(typeValue)) {
                type = typeValue;
            }
        } else {
            type = "11";
        }

        Map<String, Object> map = new HashMap<>();
        // The text sent as Detail is the commentContent field, which the dialog listener sets just
        // before calling this method; the user id is narrowed to int.
        map.put("idx", 0);
        map.put("Title", "");
        map.put("Detail", commentContent);
        map.put("U_Id", (int) UserSession.getInstance().getUserId());
        map.put("Token", UserSession.getInstance().getSessionId());
        map.put("Nid", "8905");
        map.put("ArticleId", articleId);
        map.put("FlowIdx", 0);
        map.put("FloorIdx", 0);
        map.put("TypeValue", type);

        ApiClient.getInstance(this).getApiService().postComment("https://cms.example/api/Article/Comment", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(this, new ResultCallback<NewsCommentResult>() {
                    @Override
                    public void onSuccess(NewsCommentResult result) {
                        DialogUtils.toggleLoading(ListCommentActivity.this);
                        if (result != null) {
                            if ("true".equals(result.getResult())) {
                                // A positive integral value shows the point-award toast with that
                                // number; otherwise the server's message is shown.
                                if (result.getIntegral() > 0) {
                                    ToastUtil.makeText(ListCommentActivity.this, R.mipmap.icon_toast_fbpl, getString(R.string.post_comment),
                                            result.getIntegral()).show();
                                } else {
                                    ToastUtil.makeText(ListCommentActivity.this, result.getMessage()).show();
                                }
                                // Reloads from page 1 through loadComments, which clears the list
                                // first, so the new comment appears without duplicating older
                                // ones.
                                currentPage = 1;
                                loadComments();
                            } else {
                                ToastUtil.makeText(ListCommentActivity.this, result.getMessage()).show();
                            }
                        } else {
                            ToastUtil.makeText(ListCommentActivity.this, R.string.err_service).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, boolean requestFromCache) throws Exception {
                        DialogUtils.toggleLoading(ListCommentActivity.this);
                        ToastUtil.makeText(ListCommentActivity.this, R.string.err_service).show();
                    }
                }));
    }

    /**
     * 获取当前界面可视区域的底部坐标
     *
     * @return 可视区域的底部坐标
     */
    private int getVisibleBottom() {
        // Fills rect with the part of the window not covered by system decorations such as the
        // soft keyboard, so its bottom moves up while the keyboard is shown.
        Rect rect = new Rect();
        //获取当前界面可视部分
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int visibleBottom = rect.bottom;
        return visibleBottom;
    }
}
