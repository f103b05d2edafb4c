/*
 * Shows one ask-bar question with its answer, praise control and comment list, and lets the user
 * comment, reply, delete comments and praise the question. readArguments takes the qid from the
 * bundle, and initData uses it to request the question detail and the first comment page.
 * getAskBarPlusQuestionDetail fills the list header and creates the adapter. Hot and normal
 * comments come back in separate callbacks, which share the hotLoaded/normalLoaded flags so the
 * list is rebuilt only once both have arrived. EventBus carries the decoded top image, comment
 * add/delete results and praise updates between this screen and others.
 */
package com.raltetix.news.qinghairb.askbarPlus.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.baoliao.RequestSigner;
import com.raltetix.news.qinghairb.askbar.presenter.AskBarQuestionDetailPresenter;
import com.raltetix.news.qinghairb.askbar.view.AskBarQuestionDetailView;
import com.raltetix.news.qinghairb.askbarPlus.adapter.DetailAskBarPlusQuestionCommentListAdapter;
import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarQuestionDetailBean;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.base.AskBarBaseActivity;
import com.raltetix.news.qinghairb.comment.bean.CommentDeleteMsg;
import com.raltetix.news.qinghairb.comment.bean.CommentMsg;
import com.raltetix.news.qinghairb.comment.bean.NewsComment;
import com.raltetix.news.qinghairb.comment.view.CommentListView;
import com.raltetix.news.qinghairb.comment.presenter.CommentActionPresenter;
import com.raltetix.news.qinghairb.comment.presenter.CommentListPresenter;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.newsdetail.fragments.DetailLivingFragment;
import com.raltetix.news.qinghairb.provider.AskBarQuestionCache;
import com.raltetix.news.qinghairb.socialHub.SocialHelper;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.util.UrlUtils;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.raltetix.news.qinghairb.widget.FooterView;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc:问吧-提问详情
 * **/
public class AskBarPlusQuestionDetailActivity extends AskBarBaseActivity implements DetailAskBarPlusQuestionCommentListAdapter.CommentItemListener, CommentListView, AskBarQuestionDetailView, DetailAskBarPlusQuestionCommentListAdapter.CommentDeleteListener {
    /**
     * Spinner shown by showLoading only on non-refresh loads, and hidden again in mergeCommentData
     * once both comment lists have arrived.
     */
    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView avLoadingIndicatorView;

    @BindView(R.id.content_botom)
    LinearLayout contentBotom;

    @BindView(R.id.edt_askbar_plus_input_ask)
    TypefaceTextViewInCircle edtAskbarPlusInputAsk;

    @BindView(R.id.edt_askbar_plus_input_comment)
    TextView edtAskbarPlusInputComment;

    @BindView(R.id.header_view)
    ClassicsHeader header_view;

    @BindView(R.id.img_askbar_plus_detail_top_img)
    ImageView imgAskbarPlusDetailTopImg;

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.img_btn_detail_share)
    ImageButton imgBtnDetailShare;

    @BindView(R.id.img_left_navagation_back)
    ImageView img_left_navagation_back;

    @BindView(R.id.ll_askbar_plus_detail_bottom)
    LinearLayout llAskbarPlusDetailBottom;

    @BindView(R.id.ll_btn_detail_share)
    LinearLayout llBtnDetailShare;

    @BindView(R.id.lldetail_back)
    LinearLayout lldetailBack;

    @BindView(R.id.comment_list)
    ListView lvAskbarQuestionComment;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_askbar_plus_title)
    TextView tvAskbarPlusTitle;

    /**
     * Top image URL from the detail model. The GIF check and the cache key derived from aid both
     * depend on it.
     */
    private String topImageUrl;

    private String questionTitle;
    /**
     * Question id as a string. It is passed to every comment request and the praise request, and
     * parsed to an int for the bundle and for replies.
     */
    private String questionQid;
    private int answerId;
    private DetailAskBarPlusQuestionCommentListAdapter commentAdapter;
    private AskBarQuestionCache askBarQuestionCache;

private AskBarQuestionDetailPresenter detailPresenter;

    /**
     * Question returned by the detail presenter. setupPraiseView and the praise click handler read
     * and increment its praise count.
     */
    private AskBarPlusQuestListResponse.ListEntity questionEntity;
    /**
     * Question passed in the launch bundle, or null. When present, its praise count takes
     * precedence over the cached or loaded count in setupPraiseView.
     */
    private AskBarPlusQuestListResponse.ListEntity passedQuestion = null;
    private CommentListPresenter commentPresenter = null;
    /**
     * Inflated question/answer block added as the ListView header, so it scrolls together with the
     * comments. noDataText lives inside it.
     */
    private View headerView;
    CircleImageView askFaceImg;
    TextView askNameText;
    TextView askDateText;
    TypefaceTextViewInCircle askContentText;
    CircleImageView answerFaceImg;
    TextView answerNameText;
    TextView answerDateText;
    LinearLayout praiseLayout;
    TypefaceTextViewInCircle praiseCountText;
    TypefaceTextViewInCircle praiseAnimText;
    ImageView praiseImg;
    ImageView praisedImg;
    TypefaceTextViewInCircle answerContentText;
    View dividerLine;
    LinearLayout answerLayout;
    TextView noDataText;

    /**
     * List currently bound to the adapter. It is rebuilt by mergeCommentData on refresh and grown
     * in place on load-more.
     */
    private ArrayList<NewsComment.ListEntity> commentData = new ArrayList<>();
    private ArrayList<NewsComment.ListEntity> hotCommentList = new ArrayList<>();
    private ArrayList<NewsComment.ListEntity> normalCommentList= new ArrayList<>();
    /**
     * Set by the hot and normal callbacks respectively. Whichever callback finds the other flag
     * already true does the merge, and refreshCommentList clears both.
     */
    private boolean hotLoaded = false;
    private boolean normalLoaded = false;
    private boolean hasMore = false;
    /**
     * Paging cursor for normal comments. "0" means start from the first page, and loadData resets
     * it to that.
     */
    private String lastFileId = "0";
    /**
     * True while a full reload is in flight. The callbacks then clear the old lists instead of
     * appending, and showLoading skips the spinner because the refresh header is visible.
     */
    private boolean isRefresh = false;
    /**
     * True only during a load-more request. Normal results are then appended directly to the
     * adapter rather than merged.
     */
    private boolean loadingBottom = false;

    /**
     * Cleared in mergeCommentData after the list is first made visible. Until then, the callbacks
     * replace old data as on a refresh.
     */
    private boolean firstLoad = true;

    /**
     * Maximum number of hot comments placed at the top of the merged list. It is lowered to the
     * number actually returned.
     */
    private int hotCommentCount = 3;
    private int commentOffset = 0;
    /**
     * Page size sent with both the hot and normal comment requests.
     */
    private int pageSize = 4;

    private FooterView footerView;
    private int topImageHeight = 0;
    private int topImageHeightPx = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_askbar_plus_question_detail;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    // 合并热门评论（最多 hotCommentCount 条）与普通评论
    private ArrayList<NewsComment.ListEntity> mergeCommentData(ArrayList<NewsComment.ListEntity> hotCommentList , ArrayList<NewsComment.ListEntity> normalCommentList){
        // Runs only after both callbacks have arrived. It resets the load flags, ends the spinner
        // and any pull-refresh/load-more animation, and returns a new list with the hot entries
        // first, each flagged as hot.
        Logger.d(TAG, TAG+"AAA-getCommentData-0-"+commentData.size());
        hotLoaded = false;
        normalLoaded = false;
        avLoadingIndicatorView.setVisibility(View.GONE);
        if(firstLoad) {
            lvAskbarQuestionComment.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ArrayList<NewsComment.ListEntity> dataList = new ArrayList<>();
        if (hotCommentList != null && hotCommentList.size() > 0) {
            // Clamps the count to what arrived. For example, with hotCommentCount 3 and two hot
            // comments, it becomes 2, and the loop below copies and flags entries 0 and 1.
            hotCommentCount = hotCommentCount <= hotCommentList.size() ? hotCommentCount : hotCommentList.size();
            for (int i = 0; i < hotCommentCount; i++) {
                hotCommentList.get(i).setIsHotComment(true);
                dataList.add(hotCommentList.get(i));
            }
        } else {
            // No hot comments, so the adapter is told there are zero hot rows at the top.
            hotCommentCount = 0;
        }
        if (normalCommentList != null && normalCommentList.size() > 0) {
            dataList.addAll(normalCommentList);
        }
        return dataList;
    }
    public void loadData() {
        // Full reload: resets the cursor and offset, so the normal request starts at the first
        // page. Both requests are then fired in parallel, and their callbacks can arrive in either
        // order.
        isRefresh = true;
        loadingBottom = false;
        lastFileId = "0";
        commentOffset = 0;

        requestHotComments();
        requestNormalComments();

    }

    private void requestHotComments() {
        commentPresenter.loadHotComments(questionQid, pageSize);
    }

    private void requestNormalComments() {
        commentPresenter.loadComments(questionQid, pageSize, lastFileId, commentOffset, 0, false, null);
    }

    /**
     * Receives the hot comments. Non-empty data replaces the old hot list on a refresh or first
     * load. An empty result clears the lists only on a refresh. The merge waits for normalLoaded.
     */
    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> data) {
        hotLoaded = true;
        if(data!=null && data.size()>0){
            if(isRefresh || firstLoad){
                hotCommentList.clear();
                commentData.clear();
            }
            hotCommentList.addAll(data);
        }
        else{
            if(isRefresh){
                hotCommentList.clear();
                commentData.clear();
            }
        }
        if(normalLoaded){
            Logger.d(TAG, TAG+"AAA-getHotCommentsData-0-"+commentData.size());
            commentData = mergeCommentData(hotCommentList,normalCommentList);
            Logger.d(TAG, TAG+"AAA-getHotCommentsData-1-"+commentData.size());

            refreshCommentList();
        }
    }

    @Override
    public void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> data) {

    }

    /**
     * Receives a page of normal comments. On refresh or first load, the page replaces the lists.
     * On load-more, it is also appended straight to commentData and the adapter. hotLoaded is
     * false in that case (onLoadMore cleared it), so no merge follows.
     */
    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> data, String lastFileId) {
        normalLoaded = true;
        if(data!=null && data.size()>0){
            if(isRefresh || firstLoad){
                normalCommentList.clear();
                commentData.clear();
            }
            normalCommentList.addAll(data);
            if (loadingBottom) {
                Logger.d(TAG, TAG+"AAA-getNomalCommentsData-isGetBottom-"+loadingBottom);
                loadingBottom = false;
                commentData.addAll(data);
                commentAdapter.appendData(data);
            }
        }else{
            if(isRefresh){
                normalCommentList.clear();
                commentData.clear();
            }
        }
        // Ends the refresh/load-more animation even when the merge below is skipped, as on
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if(hotLoaded){
            Logger.d(TAG, TAG+"AAA-getNomalCommentsData-0-"+commentData.size());
            commentData = mergeCommentData(hotCommentList,normalCommentList);
            Logger.d(TAG, TAG+"AAA-getNomalCommentsData-1-"+commentData.size());

            refreshCommentList();
        }
    }

    /**
     * Ends the reload cycle and pushes commentData to the adapter, or clears it and shows the
     * header's no-data text. The adapter is null until the detail callback creates it, hence the
     * checks.
     */
    private void refreshCommentList(){
        hotLoaded = false;
        normalLoaded = false;
        isRefresh = false;
        if(commentData.size()>0) {
            Logger.d(TAG, TAG + ":mCommentData:" + commentData.size());
            noDataText.setVisibility(View.GONE);
            if (commentAdapter != null){
                commentAdapter.updateData(commentData, hotCommentCount);
            }
        }else {
            if (commentAdapter != null) commentAdapter.clearData();
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paging info from the presenter. The cursor is kept unless a real (non-"0", non-blank) id
     * arrives. The offset is the server's start when positive, otherwise the count of normal
     * comments loaded so far (for example, 8 loaded gives offset 8). Load-more is enabled only
     * while more pages exist.
     */
    @Override
    public void setHasMoretData(boolean isMore, String lastFileId, int start) {
        Logger.d(TAG, TAG+"AAA-setHasMoretData-hasMore-"+isMore+"，lastFileId："+this.lastFileId);
        hasMore = isMore;
        if(!"0".equals(lastFileId) && !StringUtils.isBlank(lastFileId)) {
            this.lastFileId = lastFileId;
        }
        if(start>0){
            commentOffset = start;
        }else{
            commentOffset = normalCommentList.size();
        }
        refreshLayout.setEnableLoadMore(isMore);
    }

    @Override
    public void showLoading() {
        // During a pull-to-refresh the header already shows progress, so the centered spinner is
        // shown only for other loads.
        if(!isRefresh){
            avLoadingIndicatorView.setIndicatorColor(dialogColor);
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    protected void onPrepareBundle(Bundle commitBundle) {

    }

    /**
     * 解析传入的参数
     *
     * @param commitBundle
     */
    @Override
    protected void readArguments(Bundle commitBundle) {
        // Any exception while reading the bundle is caught, so fields assigned after the failing
        // line keep their defaults.
        try {
            onPrepareBundle(commitBundle);
            this.commitBundle = commitBundle;
            questionTitle = commitBundle.getString("askbar_title");
            questionQid = commitBundle.getString("askbar_question_qid");
            // Bundle values set here are read by the base class's comment submission code, not by
            // this class.
            this.commitBundle.putInt("sourceType",4);//问政
            this.commitBundle.putInt("articleType", 102);//问政
            // Throws if the qid is missing or not numeric. The catch then skips the topic and
            // passedQuestion, and passedQuestion stays null.
            this.commitBundle.putInt("newsid", Integer.valueOf(questionQid));
            this.commitBundle.putString("topic", questionTitle);
            if(commitBundle.containsKey("askbar_question")){
                passedQuestion = (AskBarPlusQuestListResponse.ListEntity) commitBundle.getSerializable("askbar_question");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // The guard avoids a second registration if initView runs again while still registered.
        if(!EventBus.getDefault().isRegistered(this)) {//注册eventbus
            EventBus.getDefault().register(this);
        }
        // The header is inflated with a null parent, and its child views are looked up once here.
        // The header is attached below, before getAskBarPlusQuestionDetail sets the adapter.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_askbar_plus_detail_question_top, null);
        initFooterView();
        askFaceImg = (CircleImageView)headerView.findViewById(R.id.img_askbar_plus_ask_face);
        askNameText = (TextView)headerView.findViewById(R.id.tv_askbar_plus_ask_name);
        askDateText = (TextView)headerView.findViewById(R.id.tv_askbar_plus_ask_date);
        askContentText = (TypefaceTextViewInCircle)headerView.findViewById(R.id.tv_askbar_plus_ask_content);
        answerFaceImg = (CircleImageView)headerView.findViewById(R.id.img_askbar_plus_answer_face);
        answerNameText = (TextView)headerView.findViewById(R.id.tv_askbar_plus_answer_name);
        answerDateText = (TextView)headerView.findViewById(R.id.tv_askbar_plus_answer_date);
        praiseLayout = (LinearLayout)headerView.findViewById(R.id.ll_askbar_plus_answer_great);
        praiseCountText = (TypefaceTextViewInCircle)headerView.findViewById(R.id.tv_askbar_plus_answer_great_count);
        praiseAnimText = (TypefaceTextViewInCircle)headerView.findViewById(R.id.tv_askbar_anwser_dianzan_1);
        praiseImg = (ImageView)headerView.findViewById(R.id.img_askbar_anwser_great_image);
        praisedImg = (ImageView)headerView.findViewById(R.id.img_askbar_anwser_cancel_image);
        answerContentText = (TypefaceTextViewInCircle)headerView.findViewById(R.id.tv_askbar_plus_answer_content);
        dividerLine = (View)headerView.findViewById(R.id.view_askbar_plus_line);
        answerLayout = (LinearLayout)headerView.findViewById(R.id.ll_askbar_plus_answer);
        noDataText = (TextView) headerView.findViewById(R.id.tv_no_data);

        // Configuration picks one of two back controls. The toolbar-topped variant wires its click
        // here, while lldetailBack's click is set in initData.
        if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
            img_left_navagation_back.setVisibility(View.VISIBLE);
            lldetailBack.setVisibility(View.GONE);

            img_left_navagation_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            img_left_navagation_back.setVisibility(View.GONE);
            lldetailBack.setVisibility(View.VISIBLE);
        }
        lvAskbarQuestionComment.addHeaderView(headerView);

        edtAskbarPlusInputAsk.setVisibility(View.GONE);//问吧进详情页不显示提问按钮
        // The comment entry stays in the layout but is invisible when all comments are closed.
        edtAskbarPlusInputComment.setVisibility(checkCloseAllComment() ? View.INVISIBLE:View.VISIBLE);
        imgBtnDetailShare.setVisibility(View.GONE);
        llBtnDetailShare.setVisibility(View.GONE);

        askNameText.setTextColor(dialogColor);
        answerNameText.setTextColor(dialogColor);
        praiseAnimText.setTextColor(dialogColor);

        // Builds the "already praised" icon from a gray or normal drawable, depending on the
        // theme, and tints it with the theme color so it matches the other accents.
        int colorCancel = themeData.themeGray == 1 ? R.drawable.great_image_cancle_gray : R.drawable.great_cancel_button_new;
        Bitmap localBitmap = BitmapUtils.drawableToBitmap(this.getResources().getDrawable(colorCancel));
        localBitmap = BitmapUtils.tintBitmap(localBitmap, this.dialogColor);
        BitmapDrawable bd2 = new BitmapDrawable(localBitmap);
        praisedImg.setImageDrawable(bd2);//取消点赞图片

    }

    /**
     * Detail callback: ignored unless both the entity and the model are present. It records the
     * ids, creates the comment adapter with the current comment data, fills the header, loads the
     * avatars, shows the top image, and finally sets up the praise control.
     */
    @Override
    public void getAskBarPlusQuestionDetail(AskBarPlusQuestListResponse.ListEntity questionEntity, AskBarQuestionDetailBean model) {
        if(model!=null && questionEntity!=null){
            this.questionEntity = questionEntity;
            topImageUrl = model.getImgUrl();
            aid = ""+model.getAskbarID();
            answerId = model.getAnswerID();
            commentAdapter = new DetailAskBarPlusQuestionCommentListAdapter(this, commentData, hotCommentCount,
                    questionEntity.getQid(), answerId, this, this);
            lvAskbarQuestionComment.setAdapter(commentAdapter);
            if(!StringUtils.isEmpty(questionTitle)) tvAskbarPlusTitle.setText(questionTitle);
            String askUserName = questionEntity.getAskUserName();
            // Blank names are shown with a fixed placeholder label for removed accounts. The
            // answerer name below is treated the same way.
            askNameText.setText(StringUtils.isBlank(askUserName)? "注销用户":askUserName);
            String askTime = questionEntity.getCreateTime();
            String answerTime = questionEntity.getAnswerTime();
            if(!StringUtils.isEmpty(askTime)) {
                String askIpLocation = questionEntity.getIpLocation();
                // The display time is followed directly by the IP location text, with no
                // separator.
                String datetime = DateUtils.formatTime(askTime) + askIpLocation;
                askDateText.setText(datetime);
            }
            if(!StringUtils.isEmpty(answerTime)) {
                String answerIpLocation = questionEntity.getAnswerIpLocation();
                String datetime = DateUtils.formatTime(answerTime) + answerIpLocation;
                answerDateText.setText(datetime);
            }
            if(!StringUtils.isEmpty(questionEntity.getContent())){
                StringUtils.setContentText(mContext, askContentText ,questionEntity.getContent());
            }
            if(!StringUtils.isEmpty(questionEntity.getAnswerName())){
                answerNameText.setText(questionEntity.getAnswerName());
            }else{
                answerNameText.setText("注销用户");
            }
            // The answer block is hidden entirely when there is no answer text.
            if(!StringUtils.isEmpty(questionEntity.getAnswerContent())){
                answerLayout.setVisibility(View.VISIBLE);
                answerContentText.setVisibility(View.VISIBLE);
                StringUtils.setContentText(mContext, answerContentText ,questionEntity.getAnswerContent());
            }else{
                answerLayout.setVisibility(View.GONE);
                answerContentText.setVisibility(View.GONE);
            }
            if(!StringUtils.isEmpty(questionEntity.getAskFaceUrl())&&StringUtils.isValidUrl(questionEntity.getAskFaceUrl())) {
                Glide.with(mContext).load(questionEntity.getAskFaceUrl()).into(askFaceImg);
            }
            askFaceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only askers with a positive uid have a profile to open. Other uids ignore
                    // the tap.
                    if(questionEntity.getUid()>0){//正常用户提问
                        SocialHelper.openSocialUser(AskBarPlusQuestionDetailActivity.this, questionEntity.getUid() + "", 4, 0);
                    }
                }
            });
            if(!StringUtils.isEmpty(questionEntity.getAnswerFaceUrl())&&StringUtils.isValidUrl(questionEntity.getAnswerFaceUrl())) {
                Glide.with(mContext).load(questionEntity.getAnswerFaceUrl()).into(answerFaceImg);
            }
            // In the gray theme, avatars are desaturated to match the rest of the screen.
            if (this.themeData.themeGray == 1) {
                ThemeUtils.applyGray(askFaceImg);
                ThemeUtils.applyGray(answerFaceImg);
            }
            praiseCountText.setText(String.valueOf(questionEntity.getPraiseCount()));

            // A bitmap cached under this askbar id (stored by FastBlur) is used first, which
            // avoids a network load.
            Bitmap bitmap=mCache.getAsBitmap("askbar_top_img_bitmap_"+aid);
            if(bitmap!=null){
                ColorFilter filter2;
                if (themeData.themeGray == 1) {
                    // Saturation 0 turns the image grayscale for the gray theme. The same filter
                    // is built in FastBlur.
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0F);
                    filter2 = new ColorMatrixColorFilter(cm);
                    imgAskbarPlusDetailTopImg.setColorFilter(filter2);
                }
                Drawable drawable = new BitmapDrawable(this.getResources(), bitmap);
                imgAskbarPlusDetailTopImg.setImageDrawable(drawable);

            }else {
                if (!StringUtils.isEmpty(topImageUrl) && StringUtils.isValidUrl(topImageUrl)) {

                    // Appends an image-processing query to the URL before loading. The GIF check
                    // below still uses the bare URL.
                    String url2 = topImageUrl + "?x-oss-process=image/resize,m_lfit,w_480,limit_0/auto-orient,1";
                    Logger.d(TAG, TAG + ",topImageHeight:" + topImageHeight);
                    Logger.d(TAG, TAG + ",topImageHeightPx:" + topImageHeightPx);
                    Logger.d(TAG, TAG + ",TAG_LOG:" + url2);

                    ColorFilter filter2;
                    if (themeData.themeGray == 1) {
                        ColorMatrix cm = new ColorMatrix();
                        cm.setSaturation(0F);
                        filter2 = new ColorMatrixColorFilter(cm);
                        imgAskbarPlusDetailTopImg.setColorFilter(filter2);
                    }

                    // The extension is the text after the last dot. A URL with no dot yields the
                    // whole URL, which then never matches "gif".
                    String[] array = topImageUrl.split("\\.");
                    String extensionName = array[array.length - 1];
                    if (extensionName.toString().toLowerCase().equals("gif")) {
                        // GIFs are loaded straight into the view so they can animate, and they are
                        // not stored in mCache.
                        Glide.with(mContext).load(url2).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imgAskbarPlusDetailTopImg);
                    } else {
                        // Other images are decoded to a bitmap and posted as a BitmapEvent.
                        // FastBlur then displays and caches them.
                        Glide.with(mContext).load(url2).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                Bitmap bitmap1 = BitmapUtils.drawableToBitmap(resource);
                                EventBus.getDefault().post(new EventMessages.BitmapEvent(null, true, bitmap1));
                            }
                        });
                    }
                }
            }

            // Runs last because it reads questionEntity, which is set at the top of this method.
            setupPraiseView();
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void initData() {
        // The detail request is issued first. The comment presenters are created before loadData
        // at the end, because loadData uses commentPresenter.
        detailPresenter = new AskBarQuestionDetailPresenter(this);
        detailPresenter.loadDetail(questionQid);
        commitCommentPresenterIml = new CommentActionPresenter(this, this);
        commentPresenter = new CommentListPresenter(this);

        lldetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edtAskbarPlusInputComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Three outcomes. Guests are sent to login when anonymous comments are off.
                // Logged-in users with a positive uType and no phone number get the bind-phone
                // dialog when binding is required. Everyone else gets the comment sheet for a new
                // top-level comment.
                if (!AppConfig.isLogin && !readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                    new LoginDialog(AskBarPlusQuestionDetailActivity.this, mContext, null);
                } else if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBingPhone", true);
                    bundle.putBoolean("isChangePhone", false);
                    new LoginDialog(AskBarPlusQuestionDetailActivity.this, mContext, bundle, true);
                } else {
                    // Zeros and an empty title here, unlike the reply path in onItemClick, which
                    // passes the tapped comment's id and the qid.
                    setCommitData(0, 0, "", mContext.getResources().getString(R.string.speak_more));
                    showCommentComit(false);
                    if (mMyBottomSheetDialog != null) {
                        mMyBottomSheetDialog.showDialog();
                    }
                }
            }
        });
        // Tapping the top image scrolls the list back to its first row.
        imgAskbarPlusDetailTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lvAskbarQuestionComment != null) {
                    lvAskbarQuestionComment.smoothScrollToPosition(0);
                }
            }
        });
        //下拉刷新头部样式
        header_view.setAccentColor(dialogColor);
        // Load-more clears both load flags, so only the normal-comment callback runs, and it
        // appends. With no further pages, it simply stops the footer animation.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                loadingBottom = true;
                normalLoaded = false;
                hotLoaded = false;
                if(hasMore) requestNormalComments();
                else refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // These flags are set again inside loadData.
                isRefresh = true;
                loadingBottom = false;
                normalLoaded = false;
                hotLoaded = false;
                loadData();
            }
        });
        loadData();
    }

    /**
     * The footer is configured here, but this class never attaches it to the list.
     */
    public void initFooterView() {
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }


    /**
     * 判断并设置主题
     *
     * @return
     */
    @Override
    protected int getThemeRes() {
        return R.style.MyAppThemeAskBar;
    }

    /**
     * 判断并设置夜间主题
     *
     * @return
     */
    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeAskBarDark;
    }

    /**
     * 是否可以滑动退出ACTIVITY
     *
     * @return
     */
    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    public void onItemClick(Object itemEntity) {
        // Replies are only offered when comments are open. The prompt is the localized reply
        // prefix plus the URL-decoded user name.
        if (!checkCloseAllComment()) {
            NewsComment.ListEntity bean = (NewsComment.ListEntity) itemEntity;
            String replyString = getResources().getString(R.string.base_replay) + UrlUtils.decode(bean.getUserName());//回复
            // Integer.valueOf throws if questionQid is not numeric.
            setCommitData(bean.getCommentID(), Integer.valueOf(questionQid), askbarTitle, replyString);
            showCommentComit(true);
            if (mMyBottomSheetDialog != null) {
                mMyBottomSheetDialog.showDialog();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // On Lollipop and later, the status bar is made transparent and the layout extends under
        // it. This must happen before the content view is inflated.
        if (DeviceUtils.isAtLeastLollipop()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//设置透明状态栏
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//这几个参数设置状态栏透明
        }
        super.setContentView(layoutResID);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The soft keyboard is hidden after the back navigation is handed to the base class.
        if (softInputManagerAskBar != null)
            softInputManagerAskBar.hideSoftInput();
    }

    @Override
    public void onCommentItemDelete(HashMap params) {
        commitCommentPresenterIml.deleteComment(params);
    }


    @Override
    protected void onDestroy() {
        // Resets the paging and load flags, detaches the detail presenter, and unregisters from
        // EventBus, so no later event reaches this destroyed activity.
        super.onDestroy();
        hotLoaded = false;
        normalLoaded = false;
        hasMore = false;
        lastFileId = "0";
        isRefresh= false;
        loadingBottom = false;
        firstLoad= true;
        if(detailPresenter!=null){
            detailPresenter.detach();
            detailPresenter = null;
        }

        EventBus.getDefault().unregister(this);
        // A sticky event, so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new EventMessages.FlagPairEvent(true,false,0));

    }

    /**
     * A new comment was posted, so the whole list is reloaded, including the hot comments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentMsg msg) {
        DetailLivingFragment.autoRefresh = false;
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentDeleteMsg msg) {
        // Shows a success toast or the server message, and reloads either way.
        if (msg.isSuccess()) {
            ToastUtils.show("删除成功");
        }
        else{
            ToastUtils.show(msg.msg);
        }
        DetailLivingFragment.autoRefresh = false;
        loadData();
    }

    /**
     * Delivered on a background thread. View updates are posted to the UI thread, while the bitmap
     * is stored in mCache from this thread under the same askbar key that the detail callback
     * reads.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void FastBlur(EventMessages.BitmapEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (themeData.themeGray == 1) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0F);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                    imgAskbarPlusDetailTopImg.setColorFilter(filter);

                }
                imgAskbarPlusDetailTopImg.setImageBitmap(event.bitmap);
            }
        });

        final Bitmap bitmap = event.bitmap;
        mCache.put("askbar_top_img_bitmap_" + aid, bitmap);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (themeData.themeGray == 1) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0F);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                    imgAskbarPlusDetailTopImg.setColorFilter(filter);

                }
                imgAskbarPlusDetailTopImg.setImageBitmap(bitmap);
            }
        });
    }

    //构建点赞请求参数
    private HashMap buildPraiseParams(String qid) {
        // Signs the site id concatenated with the qid using RequestSigner and sends the site id,
        // qid and signature. If signing throws, the map is returned empty.
        HashMap params = new HashMap();
        String sd = "YOUR_SITE_ID" + qid;
        String key = "YOUR_SIGN_KEY";
        String signString;
        try {
            signString = RequestSigner.sign(key,sd);
            params.put("sid", "YOUR_SITE_ID");
            params.put("qid", "" + qid);
            params.put("sign", signString);
        }catch (Exception e){

        }
        Logger.d("========getPriseMap===" + qid, params.toString());
        return params;
    }
    /**
     * Fixed endpoint for the praise request. The same URL is returned on every call.
     */
    private String getPraiseUrl(){
        String url = "https://h5.platform.example/api/submitAskPlusQuestionEvent";
        Logger.d("========getPriseUrl==", url);
        return url;
    }

    /**
     * A question found in the local cache counts as already praised, so the filled icon is shown
     * instead of the outline. The displayed count prefers the launch-bundle question, then the
     * cached or loaded entity.
     */
    private void setupPraiseView(){
        askBarQuestionCache = new AskBarQuestionCache(mContext);
        final AskBarPlusQuestListResponse.ListEntity cacheEntity = askBarQuestionCache.getQuestion(questionEntity.getQid());
        if(cacheEntity!=null){
            praiseImg.setVisibility(View.GONE);
            praisedImg.setVisibility(View.VISIBLE);
            int praiseCount = passedQuestion!=null?passedQuestion.getPraiseCount():cacheEntity.getPraiseCount();
            praiseCountText.setText(String.valueOf(praiseCount));
        }else{
            praiseImg.setVisibility(View.VISIBLE);
            praisedImg.setVisibility(View.GONE);
            int praiseCount = passedQuestion!=null?passedQuestion.getPraiseCount():questionEntity.getPraiseCount();
            praiseCountText.setText(String.valueOf(praiseCount));
        }
        praiseAnimText.setVisibility(View.GONE);

        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible filled icon is the only record of a praise, and a second tap just
                // shows a toast.
                if(praisedImg.getVisibility()==View.VISIBLE) {
                    ToastUtils.show(mContext.getString(R.string.comment_dianzan_des));
                }else{
                    if(praiseCountText != null){
                        praiseImg.setVisibility(View.GONE);
                        praisedImg.setVisibility(View.VISIBLE);
                        //点赞动画
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dianzan);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // At animation start, the label shows questionEntity's count. The
                                // increment happens after startAnimation, so it depends on when
                                // the animation starts.
                                praiseCountText.setText(String.valueOf(questionEntity.getPraiseCount()));
                                praiseAnimText.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                praiseAnimText.setVisibility(View.GONE);
                                praiseAnimText.clearAnimation();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        praiseAnimText.startAnimation(animation);
                    }
                    //点赞数增加
                    questionEntity.setPraiseCount(questionEntity.getPraiseCount() + 1);
                    //缓存
                    askBarQuestionCache.saveQuestion(questionEntity);
                    //请求点赞接口，参数：qid
                    RequestManager.getInstance().postForm(getPraiseUrl(),
                            buildPraiseParams(""+questionQid), new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    // The server's count replaces the displayed one only when it
                                    // is positive. It updates the cache and is posted as a sticky
                                    // event so other screens can pick it up. Parse errors are
                                    // ignored, which leaves the locally incremented count on
                                    // screen.
                                    if (!StringUtils.isEmpty(response)) {
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            int count = object.getInt("praiseCount");
                                            String qid = object.getString("qid");
                                            if(count>0) {
                                                praiseCountText.setText(String.valueOf(count));
                                                askBarQuestionCache.updatePraiseCount(Integer.parseInt(qid),count);
                                                EventBus.getDefault().postSticky(new EventMessages.IntTextPairEvent(count,qid));
                                                Logger.d("prise-onSuccess", "prise-onSuccess:" + count);
                                            }
                                        } catch (JSONException e) {

                                        }
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    // On failure only a toast is shown, and the locally saved
                                    // praise and icon stay as they are.
                                    ToastUtils.show(mContext.getString(R.string.base_operator_fail));
                                }

                                @Override
                                public void onStart() {

                                }
                            });

                }
            }
        });
    }
}
