/*
 * Loads the user's collected articles page by page into a list. initData asks for the first page,
 * and the scroll listener asks for the next when the last row comes into view. Each reply is
 * copied into the articles list that the adapter reads. The listener and the reply handlers share
 * hasMore, loading and lastFileID. loading stops a second request from starting while one is out,
 * and lastFileID carries the server's cursor into the next request.
 */
package com.raltetix.news.qinghairb.memberCenter.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The articles the user collected (collect on the article page), newest first, a page more when the
 * list is scrolled to its end (getMyCollectDy, signed: uid, lastFileID, rowNumber); a row opens the
 * article.
 */
public class MyCollectFragment extends BaseFragment {

    /**
     * Each article is a flat map from the reply item's keys to their string values, the shape
     * ArticleJumper.openArticle takes.
     */
    private final ArrayList<HashMap<String, String>> articles = new ArrayList<>();
    /**
     * This stays false until a reply says haveMore, so no paging request is made before the first
     * page arrives.
     */
    private boolean hasMore;
    private boolean loading;
    private int lastFileID;
    private RecyclerView list;
    private TextView empty;

    @Override
    protected int getLayoutId() {
        return R.layout.users_list_fragment;
    }

    @Override
    protected void initViews() {
        list = getView().findViewById(R.id.rv_users_list);
        empty = getView().findViewById(R.id.tv_users_list_empty);
        empty.setText(R.string.my_collect_empty);
        final LinearLayoutManager layout = new LinearLayoutManager(context);
        list.setLayoutManager(layout);
        list.setAdapter(new CollectAdapter());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // This check runs on every scroll. With 20 articles it loads once row 19 is
                // visible, asking for rowNumber 20 with the last cursor.
                if (hasMore && !loading && layout.findLastVisibleItemPosition() >= articles.size() - 1) {
                    load(articles.size(), lastFileID);
                }
            }
        });
    }

    @Override
    protected void initData() {
        load(0, 0);
    }

    private void load(final int rowNumber, int lastFileID) {
        Account account = getAccountInfo();
        // With no account, uid "0" is sent.
        String uid = account == null ? "0" : String.valueOf(account.getUid());
        String url = ReaderApplication.getInstace().getUcUrl() + "getMyCollectDy?sid=" + CommonUtils.SITE_ID + "&uid=" + uid
                + "&rowNumber=" + rowNumber + "&lastFileID=" + lastFileID;
        loading = true;
        // The signed value is the three values joined as text: uid "42", lastFileID 0 and
        // rowNumber 0 give "4200".
        RequestManager.getInstance().signedGet("/api/getMyCollectDy", url, uid + lastFileID + rowNumber, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // loading is cleared before the isAdded check, so a reply that comes after the
                // fragment is gone still frees the flag.
                loading = false;
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject page = new JSONObject(result);
                    JSONArray more = page.optJSONArray("list");
                    // A first-page reply replaces the list; later pages append to it.
                    if (rowNumber == 0) {
                        articles.clear();
                    }
                    for (int i = 0; more != null && i < more.length(); i++) {
                        JSONObject item = more.getJSONObject(i);
                        HashMap<String, String> article = new HashMap<>();
                        // Every key of the item is copied with optString, so numbers and booleans
                        // become their text.
                        for (java.util.Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            article.put(key, item.optString(key));
                        }
                        articles.add(article);
                    }
                    hasMore = page.optBoolean("haveMore");
                    MyCollectFragment.this.lastFileID = page.optInt("lastFileID");
                } catch (Exception e) {
                    hasMore = false;
                }
                // The whole list is redrawn after each reply, and the empty text shows only when
                // no article is held.
                list.getAdapter().notifyDataSetChanged();
                empty.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error) {
                loading = false;
                if (isAdded()) {
                    ToastUtils.show(getString(R.string.network_error));
                    empty.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            // Row views are found by id at bind time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.users_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final HashMap<String, String> article = articles.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tv_users_item_title)).setText(article.get("title"));
            row.findViewById(R.id.tv_users_item_quote).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.tv_users_item_time)).setText(article.get("publishTime"));
            // The row passes its whole map and its list position to ArticleJumper.
            row.setOnClickListener(v -> ArticleJumper.openArticle(context, article, position, null));
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    }
}
