/*
 * Shows one discussion in three steps. readArguments picks the discussion's id and an optional
 * entry that was already loaded, initViews draws that entry at once and wires the like button, and
 * initData asks the presenter for the full discussion; the reply arrives in setTopicDiscussContent
 * and redraws the same views. The discuss field is the shared state: show, showLikes and like all
 * read it. A successful like updates its count and records it in the local praise store, which
 * also decides the colour of the like label. The toolbar and bar views given to the long
 * constructor are only stored here.
 */
package com.raltetix.news.qinghairb.topicPlus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.provider.PraiseStore;
import com.raltetix.news.qinghairb.topic.presenter.TopicDetailPresenter;
import com.raltetix.news.qinghairb.topic.presenter.TopicDiscussApi;
import com.raltetix.news.qinghairb.topic.view.TopicContentView;
import com.raltetix.news.qinghairb.topicPlus.adapter.DetailTopicImagesDiscussRVAdapter;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailDiscussListResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDiscussContentResponse;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicDiscussImageShowActivity;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A topic+ discussion (a topic link to a discussion on the home, TopicDiscussDetailFragmentActivity):
 * its author, time, text and pictures (a tap shows them full screen), and its likes, which the reader
 * may add to once. The discussion is the argument "discussID", or the discussID of the column's
 * keyword; a "topicEntity" argument (the list's row) shows at once, before the discussion is loaded.
 * The views passed in are the home's toolbar and bars, which the page may hide while its content
 * scrolls (FenceSetting.isScroll).
 */
public class TopicDiscussDetailFragment extends BaseFragment implements TopicContentView {

    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    View topView;
    /** The column shown (argument "column", a Column or a NewColumn). */
    public Column column;

    private int discussId;
    private String topicTitle;
    private TopicDetailDiscussListResponse.ListEntity discuss;
    private PraiseStore praiseStore;

    /**
     * Android uses this no-argument constructor when it recreates the fragment, and then the
     * toolbar and bar fields stay null.
     */
    public TopicDiscussDetailFragment() {
    }

    public TopicDiscussDetailFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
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
        return R.layout.topic_discuss_detail_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Either column class is accepted from the argument, and the result is checked for null
        // below before its keyword is read.
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
        discussId = arguments.getInt("discussID", 0);
        // The keyword is read only when no positive discussID argument came. For example, an
        // argument of 0 and a keyword of {"discussID":42} give 42.
        if (discussId <= 0 && column != null && !StringUtils.isBlank(column.keyword)) {
            try {
                // Keyword JSON that cannot be parsed is caught and logged, and discussId keeps its
                // earlier value, which is still sent to the presenter.
                discussId = new JSONObject(column.keyword).optInt("discussID", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        topicTitle = arguments.getString("topicTitle");
        Object entity = arguments.getSerializable("topicEntity");
        // instanceof also rejects null, so a missing or differently typed entry leaves discuss
        // null and the page waits for the network.
        if (entity instanceof TopicDetailDiscussListResponse.ListEntity) {
            discuss = (TopicDetailDiscussListResponse.ListEntity) entity;
        }
    }

    @Override
    protected void initViews() {
        // Created before the like listener is set, so like() and showLikes() find the store when
        // they run.
        praiseStore = new PraiseStore(context);
        getView().findViewById(R.id.topic_discuss_like).setOnClickListener(v -> like());
        // Draws the passed-in row at once; the loaded content later overwrites every one of these
        // views.
        if (discuss != null) {
            show(discuss);
        }
    }

    @Override
    protected void initData() {
        // The id is sent as text, and an id of 0 is still requested.
        new TopicDetailPresenter(this).loadDiscussContent(String.valueOf(discussId));
    }

    @Override
    public void setTopicDiscussContent(TopicDiscussContentResponse content) {
        // The reply can arrive after the fragment was removed, when getView would give nothing to
        // draw into.
        if (!isAdded()) {
            return;
        }
        TextView error = getView().findViewById(R.id.topic_discuss_error);
        if (content == null || content.getInfo() == null) {
            // The error text shows only when nothing has been drawn yet. If a passed-in row is
            // already on screen, a failed load leaves it there with no message.
            error.setVisibility(discuss == null ? View.VISIBLE : View.GONE);
            return;
        }
        error.setVisibility(View.GONE);
        // After this replacement, likes use the server's id and count rather than the row's.
        discuss = content.getInfo();
        show(discuss);
    }

    private void show(TopicDetailDiscussListResponse.ListEntity item) {
        View root = getView();
        // The discussion's own topic title wins and the argument is the fallback. A blank result
        // shows no topic line rather than an empty #...# pair, a blank nickname shows a fixed
        // placeholder name, and the date line appears only when there is a create time, with the
        // location label appended to it.
        String topic = !StringUtils.isBlank(item.getTopicTitle()) ? item.getTopicTitle() : topicTitle;
        ((TextView) root.findViewById(R.id.topic_discuss_topic)).setText(StringUtils.isBlank(topic) ? "" : "#" + topic + "#");
        ((TextView) root.findViewById(R.id.topic_discuss_name)).setText(StringUtils.isBlank(item.getNickName()) ? "注销用户" : item.getNickName());
        ((TextView) root.findViewById(R.id.topic_discuss_date)).setText(StringUtils.isEmpty(item.getCreateTime()) ? ""
                : DateUtils.formatDate(item.getCreateTime()) + item.getIpLocation());
        ((TextView) root.findViewById(R.id.topic_discuss_content)).setText(item.getContent());
        ImageView face = root.findViewById(R.id.topic_discuss_face);
        // Glide ties the request to this fragment's lifecycle, and the placeholder shows while the
        // face picture loads.
        Glide.with(this).load(item.getFaceUrl()).placeholder(R.drawable.sub_normal_icon11).into(face);
        RecyclerView pictures = root.findViewById(R.id.topic_discuss_pictures);
        // Only picture attachments are collected; the entry's videos and covers are not shown on
        // this page.
        ArrayList<String> urls = new ArrayList<>();
        if (item.getAttUrls() != null && item.getAttUrls().getPics() != null) {
            for (TopicDetailDiscussListResponse.ListEntity.AttUrlsEntity.PicsEntity pic : item.getAttUrls().getPics()) {
                urls.add(pic.getUrl());
            }
        }
        // With no pictures the grid is hidden, but an adapter is still attached, so a later redraw
        // replaces the old one.
        pictures.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        // The grid width is the screen width less 24dp in pixels. For example, at a density of 3
        // that is 1080 - 72 = 1008 px.
        int gridWidth = app.screenWidth - DensityUtils.dp2px(context, 24);
        DetailTopicImagesDiscussRVAdapter adapter = new DetailTopicImagesDiscussRVAdapter(context, urls, gridWidth, 10);
        adapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);
            // The viewer gets the same list, so a grid position matches the viewer's page. The
            // extra keys must match the viewer's keys exactly, spelling included.
            intent.putStringArrayListExtra("topic_discuss_images_list", urls);
            intent.putExtra("current_image_positon", position);
            startActivity(intent);
        });
        // The grid is fixed at three columns.
        pictures.setLayoutManager(new GridLayoutManager(context, 3));
        pictures.setAdapter(adapter);
        // The likes are redrawn on every show, so a reload refreshes both the count and the
        // colour.
        showLikes();
    }

    private void showLikes() {
        TextView like = getView().findViewById(R.id.topic_discuss_like);
        like.setText(getString(R.string.topic_discuss_likes, discuss.getPraiseCount()));
        // A stored praise above 0 marks the discussion as already liked on this device and gives
        // the label the theme colour.
        like.setTextColor(praiseStore.getPraise(discuss.getDiscussID()) > 0 ? themeColor : getResources().getColor(R.color.text_color_999));
    }

    private void like() {
        // The button can be tapped before any discussion is known, for example when no entry was
        // passed and the load has not yet returned.
        if (discuss == null) {
            return;
        }
        // Only one like per discussion is allowed, and it is the local store, not the server, that
        // blocks a repeat.
        if (praiseStore.getPraise(discuss.getDiscussID()) > 0) {
            ToastUtils.show(getString(R.string.comment_dianzan_des));
            return;
        }
        new TopicDiscussApi(context).praise(discuss.getDiscussID(), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // The server's countPraise is preferred. Without it the count is the old one
                    // plus one, so 7 becomes 8, and data that cannot be parsed also falls back to
                    // plus one.
                    discuss.setPraiseCount(new JSONObject(data).optInt("countPraise", discuss.getPraiseCount() + 1));
                } catch (Exception e) {
                    discuss.setPraiseCount(discuss.getPraiseCount() + 1);
                }
                // Saved after the count is set, so the store holds the new count; once that saved
                // count is above 0 it blocks further likes and colours the label.
                praiseStore.savePraise(discuss.getDiscussID(), discuss.getPraiseCount());
                // The reply may come after the fragment is detached; the store is still updated
                // and only the redraw is skipped.
                if (isAdded()) {
                    showLikes();
                }
            }

            @Override
            public void onError(String error) {
                // A blank message is replaced by a generic failure text. Nothing is stored, so the
                // reader can try again.
                ToastUtils.show(StringUtils.isBlank(error) ? context.getString(R.string.base_operator_fail) : error);
            }
        });
    }
}
