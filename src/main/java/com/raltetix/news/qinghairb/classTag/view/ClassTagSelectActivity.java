/*
 * Shows every tag of one column in a grid, with the followed ones marked, and sends each tap to
 * the server as a follow toggle. Loading is two chained requests: the user's followed tags first,
 * then all tags. The followed set is merged from both replies before the adapter gets it. Each
 * accepted toggle sets the changed flag, which finish() turns into the activity result; a refused
 * toggle flips the tag's mark back.
 */
package com.raltetix.news.qinghairb.classTag.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.channel.adapter.CustomUnderColumnAdapter;
import com.raltetix.news.qinghairb.classTag.bean.ClassTagBean;
import com.raltetix.news.qinghairb.classtag.ClassTagManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The interest tags of a column (extra "columnID"): all its tags, the ones the user follows marked;
 * a tap follows or unfollows a tag (setMyColumnTag). Closing reports RESULT_OK when the followed
 * tags changed, so the column's tabs are built again.
 */
public class ClassTagSelectActivity extends BaseActivity {
    /**
     * Set in readArguments from the extras; Bundle.getInt gives 0 when the extra is missing.
     */
    private int columnId;
    /**
     * Set once any follow change succeeds and never cleared, so turning a tag on and then off
     * again still reports RESULT_OK.
     */
    private boolean changed;
    private GridView grid;
    private TextView emptyView;
    private CustomUnderColumnAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.class_tag_select_activity;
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
        return getString(R.string.class_tag_select_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
        columnId = extras.getInt("columnID");
    }

    @Override
    protected void initView() {
        setupToolbar();
        grid = findViewById(R.id.class_tag_grid);
        emptyView = findViewById(R.id.class_tag_empty);
        // made once the screen exists: the adapter takes its inflater from it
        adapter = new CustomUnderColumnAdapter(this);
        adapter.setOnTagSelectListener((bean, isSelect) -> follow(bean));
    }

    @Override
    protected void initData() {
        final ClassTagManager manager = ClassTagManager.getInstance();
        // The full tag list is requested only after this reply. An error still goes on with an
        // empty followed list, so the marks then come only from each tag's own isFollow flag.
        manager.fetchMyColumnTags(columnId, new ResultCallback<ArrayList<ClassTagBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<ClassTagBean> mine) {
                loadAll(mine);
            }

            @Override
            public void onError(ArrayList<ClassTagBean> error) {
                loadAll(new ArrayList<>());
            }
        });
    }

    private void loadAll(final ArrayList<ClassTagBean> mine) {
        ClassTagManager.getInstance().fetchAllColumnTags(columnId, new ResultCallback<ArrayList<ClassTagBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<ClassTagBean> all) {
                // Keyed by tag id, so a tag that is both in the user's list and flagged isFollow
                // is counted once; the value is the same id as text.
                HashMap<Integer, String> followed = new HashMap<>();
                for (ClassTagBean tag : mine) {
                    followed.put(tag.id, String.valueOf(tag.id));
                }
                for (ClassTagBean tag : all) {
                    if (tag.isFollow) {
                        followed.put(tag.id, String.valueOf(tag.id));
                    }
                }
                // The adapter is attached only once data arrive, so the grid stays empty until the
                // second reply.
                adapter.updateSelection(all, followed);
                grid.setAdapter(adapter);
                // A column without tags shows the empty view with its layout text; a load error
                // replaces that text with the error string (onError below).
                emptyView.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ArrayList<ClassTagBean> error) {
                emptyView.setText(R.string.news_list_load_error);
                emptyView.setVisibility(View.VISIBLE);
            }
        }, false);
    }

    /** Follows or unfollows the tag; the tag's mark goes back when the server refuses. */
    private void follow(final ClassTagBean tag) {
        // The tag id is sent as text; the same call both follows and unfollows.
        ClassTagManager.getInstance().setMyColumnTag(columnId, String.valueOf(tag.id), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String msg) {
                // Set before the refetch, so the result is RESULT_OK even if the refetch fails.
                changed = true;
                // the followed tags home shows (ClassTagManager's) are read again
                ClassTagManager.getInstance().fetchMyColumnTags(columnId, new ResultCallback<ArrayList<ClassTagBean>>() {
                    @Override
                    public void onStart() {
                    }

                    // Both results are ignored here; nothing on this screen changes.
                    @Override
                    public void onSuccess(ArrayList<ClassTagBean> mine) {
                    }

                    @Override
                    public void onError(ArrayList<ClassTagBean> error) {
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Inverting isSelect again returns the tag to its mark from before the tap, and
                // notifyDataSetChanged redraws the grid.
                tag.isSelect = !tag.isSelect;
                adapter.notifyDataSetChanged();
                // Shows the server's message, or the generic load-error text when the message is
                // null or empty.
                ToastUtils.show(error == null || error.isEmpty() ? getString(R.string.news_list_load_error) : error);
            }
        });
    }

    @Override
    public void finish() {
        // Deciding the result here means every close that goes through finish() reports it:
        // RESULT_OK when any toggle succeeded, otherwise RESULT_CANCELED.
        setResult(changed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        super.finish();
    }

    /**
     * Network changes start no reload on this screen.
     */
    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
