/*
 * Shows one topic and its discussions and publishes new ones. initData creates the presenter and
 * uploader and asks for the header; the TopicMainView callbacks fill it and add discussion pages
 * to discussList, which the adapter shares, and the scroll listener asks for more at the end.
 * Publishing takes one of three paths: text alone goes to commit; pictures pass compress, upload,
 * then commit through the UploadProgressListener callbacks; a video goes to the uploader, whose
 * finish returns as an EventBus event matched by videoTask. Successful paths end in published,
 * which clears the form and reloads page 0.
 */
package com.raltetix.news.qinghairb.topicPlus.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.PraiseCallback;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.topic.presenter.OssUploader;
import com.raltetix.news.qinghairb.topic.presenter.TopicDetailPresenter;
import com.raltetix.news.qinghairb.topic.view.TopicMainView;
import com.raltetix.news.qinghairb.topic.view.UploadProgressListener;
import com.raltetix.news.qinghairb.topicPlus.adapter.TopicColumnDetailRvAdapter;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailDiscussListResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailMainInfoResponse;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A topic with its discussions (the home's "话题详情" tab or a topic link, TopicDetailActivity,
 * TopicPlusColumnDetailActivity): the topic's title, description and counts, then its discussions a
 * page (pageNum) at a time, with liking; and below them the form to take part — text and pictures
 * (picked, compressed and uploaded by OssUploader, then published with the discussion). The topic is
 * the argument "news_id", or the topicDetailID of the column's keyword. A video goes instead of pictures
 * (uploaded by OssUploader, which then publishes the discussion); a long press on one of the user's own
 * discussions puts it in the form to be edited (the presenter's and the uploader's discussId) until the form
 * is blanked or the page left (a new view gets a new presenter). The views
 * passed in are the home's toolbar and bars, which the page may hide while its content scrolls
 * (FenceSetting.isScroll).
 */
public class TopicPlusColumnDetailRvFragment extends BaseFragment implements TopicMainView, PraiseCallback, UploadProgressListener {
    /**
     * Request codes for the two pickers; onActivityResult tells the results apart by them.
     */
    private static final int PICK_IMAGE = 301;
    private static final int PICK_VIDEO = 303;

    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    View topView;
    /** The column shown (argument "column", a Column or a NewColumn). */
    public Column column;

    /**
     * From "news_id", else the keyword's topicDetailID; 0 or less means no topic, and initData
     * then shows the load error without requesting anything.
     */
    private int topicId;
    private String columnName = "";
    /**
     * Created in initData; the text watcher and the long-press edit read and write its discussId,
     * so they depend on initData having run.
     */
    private TopicDetailPresenter presenter;
    private TopicColumnDetailRvAdapter adapter;
    /**
     * The very list the adapter was given: rows are changed here and then announced with
     * notifyDataSetChanged.
     */
    private final ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList = new ArrayList<>();
    /**
     * pageNum is the last page received; requestedPage is the one in flight, which decides in the
     * callback whether rows are replaced (0) or appended, and then becomes pageNum.
     */
    private int pageNum;
    private int requestedPage;
    private boolean haveMore;
    /**
     * True from a request until its answer or error; onScrolled fires many times per scroll, and
     * this flag keeps it from asking for the same page again.
     */
    private boolean loading;
    private OssUploader uploader;
    /** The pictures picked for the discussion being written (local files). */
    private final ArrayList<String> pickedImages = new ArrayList<>();
    /** The video picked instead (a local file), and the upload task publishing it. */
    private String pickedVideo;
    private String videoTask;
    /** A picked video is still being copied; a publish meanwhile waits for it. */
    private boolean copyingVideo;
    private boolean publishAfterCopy;

    private TextView titleView;
    private TextView descView;
    private TextView countView;
    private ImageView imageView;
    private TextView errorView;
    private EditText contentInput;
    private TextView picturesView;
    private TextView publishButton;

    public TopicPlusColumnDetailRvFragment() {
    }

    public TopicPlusColumnDetailRvFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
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
        return R.layout.topic_detail_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
        // A positive "news_id" wins; only otherwise is the keyword consulted, a JSON object such
        // as {"topicDetailID":12} giving 12. Bad JSON is logged and leaves topicId as it was.
        topicId = arguments.getInt("news_id", 0);
        if (topicId <= 0 && column != null && !StringUtils.isBlank(column.keyword)) {
            try {
                topicId = new JSONObject(column.keyword).optInt("topicDetailID", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The column's name comes before the "topicTitle" argument; with neither, columnName stays
        // empty.
        if (column != null && column.columnName != null) {
            columnName = column.columnName;
        } else if (arguments.getString("topicTitle") != null) {
            columnName = arguments.getString("topicTitle");
        }
    }

    @Override
    protected void initViews() {
        View root = getView();
        titleView = root.findViewById(R.id.topic_detail_title);
        descView = root.findViewById(R.id.topic_detail_desc);
        countView = root.findViewById(R.id.topic_detail_count);
        imageView = root.findViewById(R.id.topic_detail_image);
        errorView = root.findViewById(R.id.topic_detail_error);
        contentInput = root.findViewById(R.id.topic_publish_content);
        picturesView = root.findViewById(R.id.topic_publish_pictures);
        publishButton = root.findViewById(R.id.topic_publish_commit);
        RecyclerView list = root.findViewById(R.id.topic_discuss_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        // The adapter receives topicId and columnName as they stand now, and shares discussList
        // with this fragment.
        adapter = new TopicColumnDetailRvAdapter(new int[]{topicId}, activity, activity, this, null, discussList, columnName, 1);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With 10 rows, a last visible position of 9 asks for pageNum + 1; haveMore stops
                // at the last page, and loading stops repeats while a page is on its way.
                if (haveMore && !loading && layoutManager.findLastVisibleItemPosition() >= discussList.size() - 1) {
                    loadPage(pageNum + 1);
                }
            }
        });
        root.findViewById(R.id.topic_publish_add_picture).setOnClickListener(v -> {
            // ACTION_GET_CONTENT returns a content Uri, which onActivityResult copies into the
            // cache before use.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        });
        root.findViewById(R.id.topic_publish_add_video).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            startActivityForResult(pick, PICK_VIDEO);
        });
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View row) {
                // The listener is attached per row as it appears, and the position is looked up at
                // press time, so a recycled row edits the item it now shows; a row no longer bound
                // gives -1, which edit rejects.
                row.setOnLongClickListener(v -> edit(list.getChildAdapterPosition(v)));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View row) {
            }
        });
        publishButton.setOnClickListener(v -> publish());
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blanking the text drops the edit target, so the next publish makes a new
                // discussion rather than changing the old one.
                if (StringUtils.isBlank(s.toString())) {
                    presenter.discussId = null;
                }
            }
        });
        // Needed for onVideoPublished; onDestroyView unregisters, so each view registers once.
        EventBus.getDefault().register(this);
    }

    /** One of the user's own discussions goes into the form: publishing then modifies it, unless the form is blanked first. */
    private boolean edit(int position) {
        // Only the user's own discussions qualify: the uid is compared as text, so with no uid
        // nothing is editable. False leaves the long press unconsumed.
        if (position < 0 || position >= discussList.size() || !String.valueOf(discussList.get(position).getUid()).equals(uid())) {
            return false;
        }
        // The text is set before discussId because setting a blank text fires the watcher, which
        // would otherwise clear the id just set.
        contentInput.setText(discussList.get(position).getContent());
        presenter.discussId = String.valueOf(discussList.get(position).getDiscussID());
        return true;
    }

    @Override
    protected void initData() {
        presenter = new TopicDetailPresenter(this);
        uploader = new OssUploader(context, this, null);
        // Without a topic nothing is requested and loading stays false.
        if (topicId <= 0) {
            showError(getString(R.string.topic_load_fail));
            return;
        }
        // Set before the request, so the scroll listener can't ask for page 1 before page 0 has
        // come; requestedPage 0 makes a list answering this load replace the rows.
        loading = true;
        requestedPage = 0;
        presenter.loadTopicInfo(String.valueOf(topicId), uid(), "0");
    }

    private void loadPage(int page) {
        loading = true;
        requestedPage = page;
        presenter.loadDiscussList(String.valueOf(topicId), uid(), String.valueOf(page));
    }

    private String uid() {
        return CommonUtils.getCommonParams().get("uid");
    }

    @Override
    public void setTopicDetailBaseInfo(TopicDetailMainInfoResponse info) {
        // Skipped once the fragment is detached, since getString and the views can't be used then;
        // a null info changes nothing.
        if (info == null || !isAdded()) {
            return;
        }
        adapter.setTopicDetail(info);
        titleView.setText(info.getTitle());
        descView.setText(info.getDescription());
        // The string resource is filled with the discussion count, then the follow count.
        countView.setText(getString(R.string.topic_detail_counts, info.getDiscussCount(), info.getFollowCount()));
        if (!StringUtils.isEmpty(info.getImgUrl())) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(info.getImgUrl()).centerCrop().into(imageView);
        }
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void setTopicDetailDiscussListData(boolean haveMore, int rowNumber, int lastFileID, TopicDetailDiscussListResponse response) {
        // Cleared first, so even an ignored answer lets a later scroll request again.
        loading = false;
        if (response == null || !isAdded()) {
            return;
        }
        // Page 0 replaces the rows, as on the first load and after publishing; page 3 after page 2
        // appends, and pageNum becomes 3.
        if (requestedPage == 0) {
            discussList.clear();
        }
        discussList.addAll(response.getList());
        pageNum = requestedPage;
        this.haveMore = haveMore;
        adapter.setConfigBean(response.getConfig());
        adapter.notifyDataSetChanged();
        // The error view doubles as the empty notice, shown only when no discussion at all is
        // left.
        errorView.setText(R.string.topic_discuss_empty);
        errorView.setVisibility(discussList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // The presenter's loading callbacks drive the same flag that gates paging.
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void showError(String message) {
        // Clears loading so a failed page can be asked for again by scrolling; a blank message
        // falls back to the load-failure string.
        loading = false;
        if (isAdded()) {
            errorView.setText(StringUtils.isBlank(message) ? getString(R.string.topic_load_fail) : message);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {
        showError(getString(R.string.topic_load_fail));
    }

    /** A like went through: the liked row shows its new count. */
    @Override
    public void priaseResult(String result) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // A picture is copied at once on the main thread; a failed copy adds nothing, and the
            // label shows how many pictures are picked.
            String path = copyToCache(data.getData(), ".jpg");
            if (path != null) {
                pickedImages.add(path);
                picturesView.setText(getString(R.string.topic_publish_picked, pickedImages.size()));
            }
        } else if (requestCode == PICK_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            copyingVideo = true;
            // The video is copied on its own thread; copyingVideo holds a publish back until the
            // copy ends.
            new Thread(() -> {
                String path = copyToCache(uri, ".mp4");
                activity.runOnUiThread(() -> {
                    // Cleared even when the fragment is gone; a publish asked for during the copy
                    // runs now, with the new pickedVideo.
                    copyingVideo = false;
                    if (!isAdded()) {
                        return;
                    }
                    pickedVideo = path;
                    // A null path means the copy failed: pickedVideo becomes null and the label is
                    // blanked.
                    picturesView.setText(path == null ? "" : getString(R.string.topic_publish_video_picked));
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
        // Named by time and the number of pictures picked so far, e.g. topic_pick_<millis>_2.jpg;
        // the suffix is the caller's, whatever the real type.
        File file = new File(context.getCacheDir(), "topic_pick_" + System.currentTimeMillis() + "_" + pickedImages.size() + suffix);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns 0 or -1; any failure, including a stream
            // that won't open, returns null.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Publishes what was written: the pictures first go through the uploader, then the discussion. */
    private void publish() {
        // Not logged in: the login dialog opens and nothing is kept to publish later.
        if (!AppConfig.isLogin || getAccountInfo() == null) {
            new LoginDialog(activity, context, null);
            return;
        }
        // Waits for the video copy; the copy's end calls publish again.
        if (copyingVideo) {
            publishAfterCopy = true;
            return;
        }
        if (StringUtils.isBlank(contentInput.getText().toString()) && pickedImages.isEmpty() && pickedVideo == null) {
            ToastUtils.show(getString(R.string.topic_publish_empty));
            return;
        }
        // Disabled until published or commit's onError turns it back on, so a double tap can't
        // publish twice.
        publishButton.setEnabled(false);
        // A video takes precedence: pictures picked as well are not sent with it.
        if (pickedVideo != null) {
            ArrayList<String> files = new ArrayList<>();
            files.add(pickedVideo);
            // The task name, unique per publish by its time, is what onVideoPublished matches the
            // finishing event against.
            videoTask = "discuss" + System.currentTimeMillis();
            uploader.discussId = presenter.discussId;
            uploader.uploadFilesForDiscuss(videoTask, String.valueOf(topicId), uid(), contentInput.getText().toString(), "1", files);
            return;
        }
        if (pickedImages.isEmpty()) {
            commit(null);
            return;
        }
        LinkedHashMap<String, String> images = new LinkedHashMap<>();
        // Keys pic0, pic1, … follow picking order; the LinkedHashMap keeps that order, and
        // onEndUploadedImages commits the uploaded URLs in the order of the map it gets back.
        for (int i = 0; i < pickedImages.size(); i++) {
            images.put("pic" + i, pickedImages.get(i));
        }
        uploader.compressImages(images);
    }

    private void commit(ArrayList<String> imageUrls) {
        presenter.commitDiscuss(null, contentInput.getText().toString(), uid(), "1", String.valueOf(topicId), imageUrls, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                published();
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) {
                    return;
                }
                // The button comes back so the user can try again; the form keeps its contents.
                publishButton.setEnabled(true);
                ToastUtils.show(StringUtils.isBlank(error) ? getString(R.string.topic_publish_fail) : error);
            }
        });
    }

    /** The video's upload published the discussion. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPublished(EventMessages.FlagTextFlagEvent event) {
        // Events of other uploads don't match videoTask and are ignored; a null text never
        // matches.
        if (event.text != null && event.text.equals(videoTask)) {
            published();
        }
    }

    private void published() {
        if (!isAdded()) {
            return;
        }
        // Resets the form and the edit target, then reloads page 0 so the new or changed
        // discussion shows in place of the old rows.
        publishButton.setEnabled(true);
        contentInput.setText("");
        pickedImages.clear();
        pickedVideo = null;
        presenter.discussId = null;
        picturesView.setText("");
        ToastUtils.show(getString(R.string.topic_publish_success));
        loadPage(0);
    }

    @Override
    public void onStartCompressImages() {
    }

    @Override
    public void onCompressImagesProgress(int progress) {
    }

    @Override
    public void onEndCompressImages(LinkedHashMap<String, String> images) {
        // runOnUiThread runs the call directly when already on the main thread and posts it
        // otherwise, so the upload always starts there.
        activity.runOnUiThread(() -> uploader.uploadPhotos("", uid(), images));
    }

    @Override
    public void onStartUploadedImages() {
    }

    @Override
    public void onUploadImagesProgress(int progress) {
        if (isAdded()) {
            picturesView.setText(getString(R.string.topic_publish_uploading, progress));
        }
    }

    @Override
    public void onEndUploadedImages(LinkedHashMap<String, String> images) {
        // The uploaded URLs go out in the map's order as the discussion's pictures.
        commit(new ArrayList<>(images.values()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initViews; presenter is null if initData never ran.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detach();
        }
    }
}
