/*
 * Shows one circle, identified by the extra "aid", and lets the user post in it. loadDetail fills
 * the header, join label, owner-only controls and notice rows, and PostListPresenter pages the
 * posts into the shared posts list behind a two-column waterfall. A draft is text, optional
 * pictures or one video, plus a category, an area and a place. Pictures are copied into the cache,
 * then compressed and uploaded, and the post is created through the UploadProgressListener
 * callbacks. A video is uploaded and posted by OssUploader, and completion comes back as an
 * EventBus event matched by the task name; every success path ends in posted(), which clears the
 * draft and reloads.
 */
package com.raltetix.news.qinghairb.socialHub;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.audio.bean.MemberGroupBean;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.socialHub.adapter.SocialWaterfallsListAdapter;
import com.raltetix.news.qinghairb.socialHub.bean.CategoryBean;
import com.raltetix.news.qinghairb.socialHub.bean.CreatSocialPostBean;
import com.raltetix.news.qinghairb.socialHub.bean.DynamicSocialListBean;
import com.raltetix.news.qinghairb.socialHub.bean.RecSocialListBean;
import com.raltetix.news.qinghairb.socialHub.bean.SocialDetailBean;
import com.raltetix.news.qinghairb.socialHub.presenter.NoticePresenter;
import com.raltetix.news.qinghairb.socialHub.presenter.PostListPresenter;
import com.raltetix.news.qinghairb.socialHub.presenter.SocialCirclePresenter;
import com.raltetix.news.qinghairb.socialHub.presenter.SocialCirclePresenter2;
import com.raltetix.news.qinghairb.socialHub.view.NoticeView;
import com.raltetix.news.qinghairb.socialHub.view.PostListView;
import com.raltetix.news.qinghairb.topic.presenter.OssUploader;
import com.raltetix.news.qinghairb.topic.view.UploadProgressListener;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A circle (社圈): its picture, title, description and counts, joining or leaving it, its notices
 * (read one; the creator adds, edits or deletes them, deletes the circle), writing a post in it (text and
 * pictures, uploaded by OssUploader first, or a video, which OssUploader uploads and then posts; a category
 * and an area from the circle calls, where the photo was taken) and the waterfall of its posts. The circle
 * is the extra "aid".
 */
public class SocialDetailsActivity extends BaseActivity implements PostListView, UploadProgressListener, NoticeView {
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private static final int PICK_IMAGE = 302;
    private static final int PICK_VIDEO = 304;

    /**
     * The circle's id from the extras, passed to every presenter, share, delete and post call.
     */
    private String aid;
    /**
     * Null until a detail load succeeds; sharing, joining and notice drawing do nothing while it
     * is null.
     */
    private RecSocialListBean circle;
    private final SocialHelper helper = new SocialHelper();
    private SocialCirclePresenter2 presenter;
    private PostListPresenter postPresenter;
    /**
     * This same list instance is handed to the adapter, so it is changed in place and then
     * announced with notifyDataSetChanged.
     */
    private final ArrayList<HashMap<String, String>> posts = new ArrayList<>();
    private SocialWaterfallsListAdapter postAdapter;
    /**
     * Paging cursor from the last page of posts, passed back to loadMore; both stay 0 until the
     * first page arrives.
     */
    private int postsLastFileID;
    private int postsRowNumber;
    /**
     * False only before the first onResume, so the loads started in initData are not repeated
     * right away.
     */
    private boolean shown;
    private OssUploader uploader;
    /**
     * Cache file paths in pick order; they stay here after upload because their sizes are read
     * from them again.
     */
    private final ArrayList<String> pickedImages = new ArrayList<>();
    /**
     * Null when no video is picked or when copying it failed.
     */
    private String pickedVideo;
    /**
     * Name of the running video upload, matched against incoming events so that only this screen's
     * post finishes the draft.
     */
    private String videoTask;
    /** A picked video is still being copied; a publish meanwhile waits for it. */
    private boolean copyingVideo;
    /**
     * Set when publish is tapped during a video copy; the copy's completion clears it and
     * publishes again.
     */
    private boolean publishAfterCopy;
    private NoticePresenter noticePresenter;
    /**
     * Filled by fill() and read by choose() by index.
     */
    private final ArrayList<CategoryBean> categories = new ArrayList<>();
    private final ArrayList<CategoryBean> areas = new ArrayList<>();
    /**
     * Both ids stay "0" in the post unless the user picks a category or area.
     */
    private String categoryID = "0";
    private String areaID = "0";

    private EditText postInput;
    private TextView picturesView;
    private TextView publishButton;

    @Override
    protected int getLayoutId() {
        return R.layout.social_details_activity;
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
        return getString(R.string.social_circle_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
        aid = extras.getString("aid");
    }

    @Override
    protected void initView() {
        setupToolbar();
        // Sharing waits for a loaded circle; the description is passed both as the text and as a
        // later argument.
        tv_title_right.setText(R.string.social_share);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(v -> {
            if (circle != null) {
                helper.shareDynamic(this, circle.description, circle.title, circle.imgUrl, aid, circle.description, circle.nickName);
            }
        });
        postInput = findViewById(R.id.social_detail_post_content);
        picturesView = findViewById(R.id.social_detail_pictures);
        publishButton = findViewById(R.id.social_detail_publish);
        RecyclerView postList = findViewById(R.id.social_detail_posts);
        // Two columns of uneven height, and the list does not take part in nested scrolling.
        postList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        postList.setNestedScrollingEnabled(false);
        postAdapter = new SocialWaterfallsListAdapter(helper.getCurrentUid(), posts, 0, this);
        postList.setAdapter(postAdapter);
        findViewById(R.id.social_detail_join).setOnClickListener(v -> join());
        findViewById(R.id.social_detail_add_notice).setOnClickListener(v -> addNotice());
        // Deleting the circle closes this screen on success, since there is nothing left to show.
        findViewById(R.id.social_detail_delete).setOnClickListener(v -> helper.showCommentDeleteDialog(this, true, aid, new ResultCallback<String>() {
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
        // Asks for the page after the stored cursor; the result arrives in getNextData.
        findViewById(R.id.social_detail_more_posts).setOnClickListener(v -> postPresenter.loadMore(postsLastFileID, postsRowNumber));
        findViewById(R.id.social_detail_add_picture).setOnClickListener(v -> {
            // Any content provider may answer; the result comes back with PICK_IMAGE and is copied
            // to a file.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        });
        findViewById(R.id.social_detail_add_video).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            startActivityForResult(pick, PICK_VIDEO);
        });
        // The tapped TextView is passed along so the chosen name can be written into it.
        findViewById(R.id.social_detail_post_category).setOnClickListener(v -> choose((TextView) v, categories, true));
        findViewById(R.id.social_detail_post_area).setOnClickListener(v -> choose((TextView) v, areas, false));
        publishButton.setOnClickListener(v -> publish());
        // Needed for onVideoPosted; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /** A category or an area for the post, from those the circle calls gave. */
    private void choose(TextView view, ArrayList<CategoryBean> choices, boolean category) {
        // Names are built in the same order as choices, so the dialog's index "which" picks the
        // matching bean.
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = choices.get(i).name;
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> {
            view.setText(names[which]);
            if (category) {
                // The id is sent as a string, replacing the "0" default.
                categoryID = String.valueOf(choices.get(which).id);
            } else {
                areaID = String.valueOf(choices.get(which).id);
            }
        }).show();
    }

    /** Keeps the choices a call gives; their picker shows once there are some. */
    private ResultCallback<ArrayList<CategoryBean>> fill(ArrayList<CategoryBean> choices, int picker) {
        // The same list object is shared with choose(), so it is refilled in place rather than
        // replaced.
        return new ResultCallback<ArrayList<CategoryBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<CategoryBean> data) {
                // Clearing first keeps a repeated load from duplicating entries.
                choices.clear();
                choices.addAll(data);
                // The picker is hidden while there is nothing to choose, so choose() never opens
                // an empty dialog after a load.
                findViewById(picker).setVisibility(choices.isEmpty() ? View.GONE : View.VISIBLE);
            }

            // A failed load keeps whatever choices were there before.
            @Override
            public void onError(ArrayList<CategoryBean> error) {
            }
        };
    }

    @Override
    protected void initData() {
        // Presenters and the uploader must exist before any load below, because their results call
        // back into this activity.
        presenter = new SocialCirclePresenter2(this);
        postPresenter = new PostListPresenter(this, "", aid, this, 0, 0, 0, 0);
        noticePresenter = new NoticePresenter(this, "0", aid, this);
        // This activity is the uploader's progress listener, which drives the picture half of
        // publish.
        uploader = new OssUploader(this, this, null);
        loadDetail();
        postPresenter.refresh();
        helper.loadCategories("0", 1, fill(categories, R.id.social_detail_post_category));
        presenter.loadAreaList("", fill(areas, R.id.social_detail_post_area));
        presenter.loadCircleSetting(new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            // Uses the setting's declaration as the input hint, falling back to the default hint
            // when it is blank.
            @Override
            public void onSuccess(String moduleName) {
                // The setting's declarations are stored once this callback returns.
                postInput.post(() -> postInput.setHint(StringUtils.isBlank(readApp.publishDeclare) ? getString(R.string.social_post_hint) : readApp.publishDeclare));
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /** Back from a post (which may have been deleted) or a login: the circle and its posts again. */
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume initData has just started these loads; only later resumes reload.
        if (shown) {
            loadDetail();
            postPresenter.refresh();
        }
        shown = true;
    }

    /**
     * Results may come after the screen closes, so both branches check isFinishing before touching
     * views.
     */
    private void loadDetail() {
        presenter.loadSocialDetail(aid, new ResultCallback<SocialDetailBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SocialDetailBean detail) {
                if (!isFinishing()) {
                    show(detail);
                }
            }

            @Override
            public void onError(SocialDetailBean error) {
                if (!isFinishing()) {
                    TextView title = findViewById(R.id.social_detail_title);
                    title.setText(R.string.social_load_fail);
                }
            }
        });
    }

    private void show(SocialDetailBean detail) {
        // A reply without success or info shows its message, or a fallback, and leaves the
        // previous circle in place.
        if (!detail.success || detail.info == null) {
            ((TextView) findViewById(R.id.social_detail_title)).setText(StringUtils.isBlank(detail.msg) ? getString(R.string.social_load_fail) : detail.msg);
            return;
        }
        circle = detail.info;
        setTitle(circle.title);
        ((TextView) findViewById(R.id.social_detail_title)).setText(circle.title);
        ((TextView) findViewById(R.id.social_detail_desc)).setText(circle.description);
        ((TextView) findViewById(R.id.social_detail_count)).setText(getString(R.string.social_circle_counts, circle.memberNum, circle.postNum));
        // The cover is cropped to fill, and a placeholder shows until it loads.
        Glide.with(this).load(circle.imgUrl).centerCrop().placeholder(R.drawable.holder_54).into((ImageView) findViewById(R.id.social_detail_cover));
        TextView join = findViewById(R.id.social_detail_join);
        // Only an isFollow of "1" counts as joined; any other value shows the join label.
        join.setText("1".equals(circle.isFollow) ? R.string.social_joined : R.string.social_join);
        // Adding notices and deleting the circle are offered only to the circle's creator.
        boolean owner = helper.isCurrentUser(circle.uid);
        findViewById(R.id.social_detail_add_notice).setVisibility(owner ? View.VISIBLE : View.GONE);
        findViewById(R.id.social_detail_delete).setVisibility(owner ? View.VISIBLE : View.GONE);
        // The detail carries the notice list, so every detail load redraws the notices too.
        getNewData(detail.noticeList, "");
    }

    /** The circle's notices (from its detail, or NoticePresenter's list after an edit). */
    @Override
    public void getNewData(ArrayList<SocialDetailBean.infoBean> noticeList, String error) {
        // The owner check needs the circle, so notices from NoticePresenter that arrive before the
        // first detail are dropped.
        if (isFinishing() || circle == null) {
            return;
        }
        boolean owner = helper.isCurrentUser(circle.uid);
        LinearLayout notices = findViewById(R.id.social_detail_notices);
        // Rows are rebuilt from scratch each time, so a shorter list removes stale notices.
        notices.removeAllViews();
        if (noticeList != null) {
            for (SocialDetailBean.infoBean notice : noticeList) {
                TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.social_notice_item, notices, false);
                row.setText(notice.title);
                row.setOnClickListener(v -> readNotice(notice.noticeID, owner));
                if (owner) {
                    // Long-press delete exists only for the owner; a successful delete reloads the
                    // detail and with it the notices.
                    row.setOnLongClickListener(v -> {
                        helper.showPostDeleteDialog(this, aid, notice.noticeID, reload());
                        return true;
                    });
                }
                notices.addView(row);
            }
        }
        // A null list and an empty list both end up showing the empty label.
        findViewById(R.id.social_detail_notices_empty).setVisibility(notices.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getNextData(ArrayList<SocialDetailBean.infoBean> noticeList, String error) {
    }

    /**
     * Used after a notice is added or deleted: the detail reload brings the new notice list, and
     * posts are refreshed too.
     */
    private ResultCallback<String> reload() {
        return new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (!isFinishing()) {
                    loadDetail();
                    postPresenter.refresh();
                }
            }

            @Override
            public void onError(String error) {
            }
        };
    }

    private boolean loggedIn() {
        // Both the login flag and an account are needed; otherwise the login dialog opens and the
        // caller stops.
        if (!AppConfig.isLogin || getAccountInfo() == null) {
            new LoginDialog(this, this, null);
            return false;
        }
        return true;
    }

    private void join() {
        if (circle == null || !loggedIn()) {
            return;
        }
        // The follow result is not read; a reload of the detail brings the new isFollow and member
        // count.
        new SocialCirclePresenter(this, 0, 0, null).follow(getAccountInfo().getNickName(), aid, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (!isFinishing()) {
                    loadDetail();
                }
            }

            @Override
            public void onError(String error) {
                // Falls back to a generic message when the server gives none.
                ToastUtils.show(StringUtils.isBlank(error) ? getString(R.string.social_operate_fail) : error);
            }
        });
    }

    private void readNotice(String noticeID, boolean owner) {
        // The row holds only the title, so the full notice is fetched before it is shown.
        presenter.loadNoticeInfo(noticeID, new ResultCallback<SocialDetailBean.infoBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SocialDetailBean.infoBean notice) {
                if (!isFinishing()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(SocialDetailsActivity.this).setTitle(notice.title).setMessage(notice.content)
                            .setPositiveButton(R.string.social_ok, null);
                    if (owner) {
                        // Editing is offered only to the owner and opens the form prefilled with
                        // this notice.
                        dialog.setNeutralButton(R.string.social_edit, (d, which) -> noticeForm(notice));
                    }
                    dialog.show();
                }
            }

            @Override
            public void onError(SocialDetailBean.infoBean error) {
                ToastUtils.show(getString(R.string.social_load_fail));
            }
        });
    }

    private void addNotice() {
        noticeForm(null);
    }

    /** The form of a new notice, or of one to edit (then NoticePresenter lists the notices again). */
    private void noticeForm(SocialDetailBean.infoBean notice) {
        // Reuses the create-circle dialog layout, with notice hints instead of its own.
        View form = LayoutInflater.from(this).inflate(R.layout.social_create_circle_dialog, null);
        EditText title = form.findViewById(R.id.social_create_title);
        EditText content = form.findViewById(R.id.social_create_desc);
        title.setHint(R.string.social_notice_title_hint);
        content.setHint(R.string.social_notice_content_hint);
        if (notice != null) {
            title.setText(notice.title);
            content.setText(notice.content);
        }
        // A new notice is sent as "add" with an empty id and reloads the whole detail. An edit is
        // sent as "modify" with its id and only refreshes NoticePresenter, whose list arrives in
        // getNewData. Title and content are read when publish is tapped.
        new AlertDialog.Builder(this)
                .setTitle(notice == null ? R.string.social_add_notice : R.string.social_edit_notice)
                .setView(form)
                .setNegativeButton(R.string.social_cancel, null)
                .setPositiveButton(R.string.social_publish, (dialog, which) -> presenter.operateNotice(aid, notice == null ? "add" : "modify",
                        notice == null ? "" : notice.noticeID, title.getText().toString(), content.getText().toString(),
                        notice == null ? reload() : new ResultCallback<String>() {
                            // Only a successful edit refreshes the list; a failure leaves the
                            // shown notices as they were.
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String data) {
                                noticePresenter.refresh();
                            }

                            @Override
                            public void onError(String error) {
                            }
                        }))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Pictures are copied on the main thread, one per pick; they add up, and a failed copy
            // adds nothing.
            String path = copyToCache(data.getData(), ".jpg");
            if (path != null) {
                pickedImages.add(path);
                picturesView.setText(getString(R.string.topic_publish_picked, pickedImages.size()));
            }
        } else if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // Set before the copy starts, so a publish tapped during the copy is deferred instead
            // of seeing no video.
            copyingVideo = true;
            // The video is copied on a background thread, and the result is applied back on the
            // main thread.
            new Thread(() -> {
                String path = copyToCache(uri, ".mp4");
                runOnUiThread(() -> {
                    copyingVideo = false;
                    // A copy that finishes after the screen closes is dropped.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // A new video replaces any earlier one; a failed copy leaves null and clears
                    // the label.
                    pickedVideo = path;
                    picturesView.setText(path == null ? "" : getString(R.string.topic_publish_video_picked));
                    // Replays the publish that was tapped while copying, now with the video in
                    // place.
                    if (publishAfterCopy) {
                        publishAfterCopy = false;
                        publish();
                    }
                });
            }).start();
        }
    }

    /** The picked picture or video as a file of the cache (the uploader reads files), or null. */
    private String copyToCache(Uri uri, String suffix) {
        // The name joins the current time with the picture count, for example
        // post_pick_<millis>_2.jpg for the third picture, so quick picks do not collide.
        File file = new File(getCacheDir(), "post_pick_" + System.currentTimeMillis() + "_" + pickedImages.size() + suffix);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Posts what was written in this circle: the pictures first go through the uploader. */
    private void publish() {
        // Checks run in order: login, a pending video copy, then an empty draft.
        if (!loggedIn()) {
            return;
        }
        if (copyingVideo) {
            publishAfterCopy = true;
            return;
        }
        // A draft is empty only when the text is blank and neither pictures nor a video are
        // picked.
        if (StringUtils.isBlank(postInput.getText().toString()) && pickedImages.isEmpty() && pickedVideo == null) {
            ToastUtils.show(getString(R.string.social_post_empty));
            return;
        }
        // Disabled to block double posts; posted() or a createPost error enables it again.
        publishButton.setEnabled(false);
        // A video takes precedence: picked pictures are not uploaded with it.
        if (pickedVideo != null) {
            ArrayList<String> files = new ArrayList<>();
            files.add(pickedVideo);
            // The time-based name is unique per attempt; onVideoPosted waits for an event carrying
            // it.
            videoTask = "post" + System.currentTimeMillis();
            // The post bean is built now with attach type "2", and the uploader fills in and
            // creates the post itself.
            uploader.uploadImagesForPost(videoTask, aid, postInput.getText().toString(), helper.getCurrentUid(), post("", "2"), files);
            return;
        }
        if (pickedImages.isEmpty()) {
            // Text only: attach type "0" with no attachment.
            createPost("", "0");
            return;
        }
        LinkedHashMap<String, String> images = new LinkedHashMap<>();
        // Keys pic0, pic1, … in a LinkedHashMap keep pick order through compression and upload.
        for (int i = 0; i < pickedImages.size(); i++) {
            images.put("pic" + i, pickedImages.get(i));
        }
        // Continues in onEndCompressImages, then onEndUploadedImages, which creates the post.
        uploader.compressImages(images);
    }

    /**
     * Snapshots the current text, category, area and place at the moment it is called.
     */
    private CreatSocialPostBean post(String attach, String attachType) {
        CreatSocialPostBean post = new CreatSocialPostBean();
        post.aid = aid;
        post.content = postInput.getText().toString();
        post.attach = attach;
        post.attachType = attachType;
        post.categoryID = categoryID;
        post.areaID = areaID;
        post.takePhotoPosition = ((EditText) findViewById(R.id.social_detail_post_place)).getText().toString();
        return post;
    }

    private void createPost(String attach, String attachType) {
        presenter.createPost(new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                posted();
            }

            @Override
            public void onError(String error) {
                publishButton.setEnabled(true);
            }
        }, post(attach, attachType));
    }

    /** The video's upload posted it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPosted(EventMessages.FlagTextFlagEvent event) {
        if (event.text != null && event.text.equals(videoTask)) {
            posted();
        }
    }

    private void posted() {
        // Nothing is touched once the screen is closing.
        if (isFinishing()) {
            return;
        }
        // Text and media are cleared, but the chosen category, area and place stay for the next
        // post.
        publishButton.setEnabled(true);
        postInput.setText("");
        pickedImages.clear();
        pickedVideo = null;
        picturesView.setText("");
        // Reloading the detail updates the post count, and refresh reloads the first page of
        // posts.
        loadDetail();
        postPresenter.refresh();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStartCompressImages() {
    }

    @Override
    public void onCompressImagesProgress(int progress) {
    }

    @Override
    public void onEndCompressImages(LinkedHashMap<String, String> images) {
        // The upload is started from the main thread, with the compressed files under the same pic
        // keys.
        runOnUiThread(() -> uploader.uploadPhotos("", helper.getCurrentUid(), images));
    }

    @Override
    public void onStartUploadedImages() {
    }

    @Override
    public void onUploadImagesProgress(int progress) {
        // Shows upload progress as a percentage in the pictures label.
        picturesView.setText(getString(R.string.topic_publish_uploading, progress));
    }

    @Override
    public void onEndUploadedImages(LinkedHashMap<String, String> images) {
        // Sizes come from the cache copies, decoding bounds only so no pixels are loaded, as
        // "width#height", for example "1080#1920". They are paired by position with the uploaded
        // URLs.
        ArrayList<String> sizes = new ArrayList<>();
        for (String path : pickedImages) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            sizes.add(options.outWidth + "#" + options.outHeight);
        }
        // Attach type "1" marks a post with pictures.
        createPost(helper.buildImagesJson(new ArrayList<>(images.values()), sizes), "1");
    }

    @Override
    public void getNewData(boolean haveMore, int rowNumber, int lastFileID, ArrayList<DynamicSocialListBean> list,
                           ArrayList<AudioArticleBean> articles, ArrayList<MemberGroupBean> members) {
        // A first page replaces the list; the rest is the same as appending a page.
        posts.clear();
        getNextData(haveMore, rowNumber, lastFileID, list, articles, members);
    }

    @Override
    public void getNextData(boolean haveMore, int rowNumber, int lastFileID, ArrayList<DynamicSocialListBean> list,
                            ArrayList<AudioArticleBean> articles, ArrayList<MemberGroupBean> members) {
        if (isFinishing()) {
            return;
        }
        // Appends the page, then stores its cursor for the next loadMore.
        posts.addAll(DynamicSocialListBean.toItemMaps(list));
        postsLastFileID = lastFileID;
        postsRowNumber = rowNumber;
        postAdapter.notifyDataSetChanged();
        // The more button shows only while the server reports more pages, and the empty label only
        // when no posts are listed.
        findViewById(R.id.social_detail_more_posts).setVisibility(haveMore ? View.VISIBLE : View.GONE);
        findViewById(R.id.social_detail_posts_empty).setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
