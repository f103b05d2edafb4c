/*
 * A form for writing or editing one contribution. readArguments fills aid, title and content from
 * the extras, and initView copies them into the two fields. Both buttons call submit, which builds
 * a CreationSubmitBean from the trimmed fields and a draft flag, posts it through
 * ContributePresenter and closes the page only when that succeeds.
 */
package com.raltetix.news.qinghairb.creation.views;

import android.os.Bundle;
import android.widget.EditText;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.contribute.ContributePresenter;
import com.raltetix.news.qinghairb.creation.beans.CreationSubmitBean;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * Writing a member contribution (会员投稿; the contributions list's publish button, CreationListFragment's):
 * title and text, published (or saved as a draft) through ContributePresenter; the page closes once the server
 * took it. With "aid", "title" and "content" it edits that draft.
 */
public class PublishCreationActivity extends BaseActivity {

    private EditText titleView;
    private EditText contentView;
    private int aid;
    /**
     * Defaults to empty text, so the fields show blank when the page is opened without extras.
     */
    private String title = "";
    private String content = "";
    private ContributePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_creation_activity;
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
        return getString(R.string.creation_publish_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
        // Without an aid extra this is 0, so the submission counts as a new contribution.
        aid = extras.getInt("aid");
        title = extras.getString("title", "");
        content = extras.getString("content", "");
    }

    @Override
    protected void initView() {
        setupToolbar();
        titleView = findViewById(R.id.creation_publish_title);
        contentView = findViewById(R.id.creation_publish_content);
        titleView.setText(title);
        contentView.setText(content);
        findViewById(R.id.creation_publish_commit).setOnClickListener(v -> submit(false));
        findViewById(R.id.creation_publish_draft).setOnClickListener(v -> submit(true));
    }

    @Override
    protected void initData() {
        presenter = new ContributePresenter(this);
    }

    private void submit(boolean draft) {
        CreationSubmitBean bean = new CreationSubmitBean();
        bean.aid = aid;
        // Leading and trailing spaces are dropped before sending; nothing here checks for empty
        // text.
        bean.title = titleView.getText().toString().trim();
        bean.content = contentView.getText().toString().trim();
        // The draft flag is sent as 1 or 0 rather than as a boolean.
        bean.isDarft = draft ? 1 : 0;
        presenter.submitContribute(false, bean, "", new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean result) {
                // RESULT_OK serves a caller that started the page for a result;
                // CreationUserActivity refreshes in onResume instead.
                setResult(RESULT_OK);
                finish();
            }

            // On failure the page stays open with the text unchanged, so the user can send again.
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
}
