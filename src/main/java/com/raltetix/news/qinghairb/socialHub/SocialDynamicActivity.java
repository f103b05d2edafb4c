/*
 * Shows one social-circle post and lets the viewer like, share or delete it. readArguments takes
 * an optional cached post and the id, and initData draws the cached copy at once when it is
 * complete enough. It then always asks PostInfoPresenter for a fresh copy and redraws from that.
 * The field post holds whatever was drawn last, and the share, like and delete handlers read it. A
 * like reports an event and then reloads the post, so the shown count and icon always come from
 * the server.
 */
package com.raltetix.news.qinghairb.socialHub;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.EventResponse;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;
import com.raltetix.news.qinghairb.socialHub.bean.DynamicSocialListBean;
import com.raltetix.news.qinghairb.socialHub.presenter.PostInfoPresenter;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.hjq.toast.ToastUtils;

/**
 * A post (a "dynamic") of the social circle: its author, circle, text, pictures or video, where and when
 * the photo was taken, and its likes (a tap likes it once); its author may delete it (the screen then
 * closes), anyone may share it. The extras are "header" (the post as the list had it, shown at once),
 * "id" (the post, loaded afresh) and "isPrev" ("1": still under review).
 */
public class SocialDynamicActivity extends BaseActivity {
    /**
     * Shared binding, sharing, dialog and user-check helper; stateless as used here, so a single
     * instance is reused by every handler.
     */
    private final SocialHelper helper = new SocialHelper();
    /**
     * Null until a complete header arrives or the first load succeeds; every handler checks it
     * before touching fields.
     */
    private DynamicSocialListBean post;
    private String id;
    private String isPrev;

    @Override
    protected int getLayoutId() {
        return R.layout.social_dynamic_activity;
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
        return getString(R.string.social_dynamic_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
        // The header extra is optional and may hold another type, so only a DynamicSocialListBean
        // is kept.
        Object header = extras.getSerializable("header");
        if (header instanceof DynamicSocialListBean) {
            post = (DynamicSocialListBean) header;
        }
        // An explicit "id" extra wins; without it the header's id is used, and with neither the
        // load runs with a null id.
        id = extras.getString("id", post != null ? post.id : null);
        isPrev = extras.getString("isPrev", "0");
    }

    @Override
    protected void initView() {
        setupToolbar();
        tv_title_right.setText(R.string.social_share);
        tv_title_right.setVisibility(View.VISIBLE);
        // Share needs the author's nickname, so it does nothing until a post with userInfo is
        // known. The picture is the first image's url, or "" for posts without images. The content
        // is passed twice, as the first and fifth arguments.
        tv_title_right.setOnClickListener(v -> {
            if (post != null && post.userInfo != null) {
                String pic = post.attachements != null && post.attachements.images != null && !post.attachements.images.isEmpty()
                        ? post.attachements.images.get(0).url : "";
                helper.sharePostDetail(this, post.content, pic, id, post.content, post.userInfo.nickName);
            }
        });
        // The icon and the count both trigger the same like, so either can be tapped.
        findViewById(R.id.social_dynamic_like_icon).setOnClickListener(v -> like());
        findViewById(R.id.social_dynamic_like_count).setOnClickListener(v -> like());
        // Deleting closes the screen only on success; a failed or cancelled delete leaves it open.
        // The delete view is shown only to the author, in show().
        findViewById(R.id.social_dynamic_delete).setOnClickListener(v -> helper.showCommentDeleteDialog(this, false, id, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                finish();
            }

            @Override
            public void onError(String error) {
            }
        }));
    }

    @Override
    protected void initData() {
        // The cached header is drawn only when it carries both userInfo and circleInfo; otherwise
        // the screen waits for the load.
        if (post != null && post.userInfo != null && post.circleInfo != null) {
            show();
        }
        // Runs even after drawing the header, so the counts, status and like state are replaced
        // with server values.
        load();
    }

    private void load() {
        new PostInfoPresenter(this).loadPostInfo(id, isPrev, new ResultCallback<DynamicSocialListBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(DynamicSocialListBean data) {
                // The callback can arrive after the user has left; the views are then not touched.
                if (isFinishing()) {
                    return;
                }
                if (data == null) {
                    // A null result shows the error view only if nothing was drawn yet. For
                    // example, when a header was shown, the header stays and the error view is
                    // hidden.
                    findViewById(R.id.social_dynamic_error).setVisibility(post == null ? View.VISIBLE : View.GONE);
                    return;
                }
                post = data;
                show();
            }

            @Override
            public void onError(DynamicSocialListBean error) {
                if (!isFinishing() && post == null) {
                    findViewById(R.id.social_dynamic_error).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void show() {
        findViewById(R.id.social_dynamic_error).setVisibility(View.GONE);
        // The bean is marked as a header before binding, so bindDynamicItem lays it out as the
        // detail header and not as a list row.
        post.isHeaderView = true;
        helper.bindDynamicItem(false, false, post, this,
                (ImageView) findViewById(R.id.social_dynamic_head), (TextView) findViewById(R.id.social_dynamic_author_label), dialogColor,
                (TextView) findViewById(R.id.social_dynamic_content), (TextView) findViewById(R.id.social_dynamic_name), false,
                (TextView) findViewById(R.id.social_dynamic_location), (TextView) findViewById(R.id.social_dynamic_like_count),
                (ImageView) findViewById(R.id.social_dynamic_like_icon), true, findViewById(R.id.social_dynamic_comment_layout),
                (TextView) findViewById(R.id.social_dynamic_comment_count), findViewById(R.id.social_dynamic_video_layout),
                (ImageView) findViewById(R.id.social_dynamic_one_pic), (RecyclerView) findViewById(R.id.social_dynamic_pictures),
                readApp.isOneKeyGray, (ImageView) findViewById(R.id.social_dynamic_video_cover), findViewById(R.id.social_dynamic_video_icon),
                (TextView) findViewById(R.id.social_dynamic_category), (TextView) findViewById(R.id.social_dynamic_photo_time),
                (TextView) findViewById(R.id.social_dynamic_area), (TextView) findViewById(R.id.social_dynamic_photo_place),
                (TextView) findViewById(R.id.social_dynamic_gps));
        // Any status other than "1" counts as under review, and the label text is chosen by
        // bindAuditStatus.
        boolean reviewing = !"1".equals(post.status);
        TextView audit = findViewById(R.id.social_dynamic_audit);
        audit.setVisibility(reviewing ? View.VISIBLE : View.GONE);
        if (reviewing) {
            helper.bindAuditStatus(this, audit, post.status);
        }
        // Delete is offered only when the author's uid is the current user's.
        findViewById(R.id.social_dynamic_delete).setVisibility(post.userInfo != null && helper.isCurrentUser(post.userInfo.uid) ? View.VISIBLE : View.GONE);
    }

    private void like() {
        if (post == null) {
            return;
        }
        // An already liked post only shows a toast; no event is sent, so a second tap never counts
        // twice.
        if ("1".equals(post.isPraise)) {
            ToastUtils.show(getString(R.string.social_liked));
            return;
        }
        EventReporter.getInstance().reportEvent(id, "11", "2", "0", new ResultCallback<EventResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EventResponse response) {
                if (!isFinishing()) {
                    load();
                }
            }

            @Override
            public void onError(EventResponse response) {
                ToastUtils.show(getString(R.string.social_operate_fail));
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
