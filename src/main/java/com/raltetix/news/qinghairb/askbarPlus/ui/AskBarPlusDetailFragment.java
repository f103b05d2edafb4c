/*
 * Shows one ask bar (aid from the news_id argument) with its questions underneath, using
 * AskBarPlusDetailPresenter. initData requests the header info and the first page of questions;
 * the two replies arrive separately, in getAskBarPlusBaseInfo and getAskBarPlusQuestionListData.
 * Questions page in on scroll, guarded by loading, haveMore and pageNum, in a list shared with
 * QuestionAdapter. Follow and ask both require a login. A question that is accepted reloads the
 * header and page 0. openQuestion is the single place that builds the question page's Intent.
 */
package com.raltetix.news.qinghairb.askbarPlus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.askbar.presenter.AskBarPlusDetailPresenter;
import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarPlusMainInfoResponse;
import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.comment.ui.CommentInputDialog;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.newsdetail.viewcallback.AskBarPlusView;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One ask bar (问答+) of news_id (the home's 外链 askPlusColumn tab, a column pager's page or
 * AskBarPlusDetailActivity): its picture, title, description and answerer, its follow button, its questions
 * newest first (a page at a time, each with its answer once there is one; a question opens
 * AskBarPlusQuestionDetailActivity) and the ask button, which takes the logged-in user's question. The views
 * passed in are the home's toolbar and bars, which the page may hide while its content scrolls
 * (FenceSetting.isScroll).
 */
public class AskBarPlusDetailFragment extends BaseFragment implements AskBarPlusView {

    /**
     * Set only by the second constructor; the no-argument constructor, used when the system
     * recreates the fragment, leaves them null.
     */
    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    View topView;
    /** The column shown (argument "column", a Column or a NewColumn). */
    public Column column;
    /** The ask bar (argument "news_id"). */
    private int aid;

    /**
     * The adapter holds this same list, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<AskBarPlusQuestListResponse.ListEntity> questions = new ArrayList<>();
    private AskBarPlusDetailPresenter presenter;
    /**
     * Null until getAskBarPlusBaseInfo runs. Until then the follow button does nothing and
     * followResult returns early.
     */
    private AskBarPlusMainInfoResponse askBar;
    private QuestionAdapter adapter;
    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private TextView answererView;
    private TextView countView;
    private TextView followView;
    private TextView emptyView;
    /**
     * The page index the last question reply reported, set in getAskBarPlusQuestionListData from
     * its index argument.
     */
    private int pageNum;
    private boolean haveMore;
    /**
     * True from loadQuestions until a question reply or an error arrives, so scrolling cannot
     * request the same page twice.
     */
    private boolean loading;

    public AskBarPlusDetailFragment() {
    }

    public AskBarPlusDetailFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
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
        return R.layout.askbar_detail_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
        aid = arguments.getInt("news_id");
    }

    @Override
    protected void initViews() {
        View root = getView();
        imageView = root.findViewById(R.id.askbar_detail_image);
        titleView = root.findViewById(R.id.askbar_detail_title);
        descView = root.findViewById(R.id.askbar_detail_desc);
        answererView = root.findViewById(R.id.askbar_detail_answerer);
        countView = root.findViewById(R.id.askbar_detail_count);
        followView = root.findViewById(R.id.askbar_detail_follow);
        emptyView = root.findViewById(R.id.askbar_detail_empty);
        RecyclerView list = root.findViewById(R.id.askbar_detail_questions);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        adapter = new QuestionAdapter(context, questions);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // For example, with 10 questions, seeing position 9 (>= 10 - 1) requests page
                // pageNum + 1 once, but only while the last reply said there are more.
                if (haveMore && !loading && layoutManager.findLastVisibleItemPosition() >= questions.size() - 1) {
                    loadQuestions(pageNum + 1);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        followView.setOnClickListener(v -> {
            // Taps before the header has loaded are ignored, because the current follow state is
            // not yet known.
            if (askBar == null) {
                return;
            }
            if (!loggedIn()) {
                return;
            }
            // Sends the aid from the arguments and flips the state: isFollow 1 unfollows, any
            // other value follows.
            presenter.follow(String.valueOf(aid), askBar.getIsFollow() != 1);
        });
        getView().findViewById(R.id.askbar_detail_ask).setOnClickListener(v -> {
            if (loggedIn()) {
                showAskInput();
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new AskBarPlusDetailPresenter(this);
        // The header and the first page are requested together; either reply may come first, and
        // each fills only its own views.
        presenter.loadBaseInfo(String.valueOf(aid));
        loadQuestions(0);
    }

    private void loadQuestions(int page) {
        loading = true;
        // Page 0 goes out as a refresh, which in getAskBarPlusQuestionListData clears the old
        // questions instead of appending to them.
        presenter.loadQuestions(String.valueOf(aid), page, page == 0);
    }

    /** Whether a user is logged in; if not, the login opens. */
    private boolean loggedIn() {
        // With no login, a LoginDialog is created and the caller returns without acting.
        if (!AppConfig.isLogin || getAccountInfo() == null) {
            new LoginDialog(activity, context, null);
            return false;
        }
        return true;
    }

    /** The question input: an empty question is not sent. */
    private void showAskInput() {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_input_dialog, null);
        final EditText input = view.findViewById(R.id.comment_input_text);
        input.setHint(R.string.askbar_ask_hint);
        final CommentInputDialog.DialogController dialog = new CommentInputDialog.DialogController(context, view,
                view.findViewById(R.id.comment_input_layout));
        view.findViewById(R.id.comment_input_send).setOnClickListener(v -> {
            // Trimmed, so a question of only spaces, such as "   ", becomes "" and is rejected
            // with a toast instead of being sent.
            String content = input.getText().toString().trim();
            if (StringUtils.isEmpty(content)) {
                ToastUtils.show(getString(R.string.askbar_ask_empty));
                return;
            }
            presenter.commitQuestion(String.valueOf(aid), content);
            // The dialog closes as soon as the request is sent, so if the request then fails, the
            // typed text is gone.
            dialog.dismissDialog();
        });
        dialog.showDialog();
    }

    @Override
    public void getAskBarPlusBaseInfo(AskBarPlusMainInfoResponse res) {
        // A reply that arrives after the view is gone is dropped, because the views could no
        // longer be used.
        if (!isAdded()) {
            return;
        }
        askBar = res;
        titleView.setText(res.getTitle());
        descView.setText(res.getDescription());
        // The answerer's name is inserted into a format string, and the question count into
        // another.
        answererView.setText(getString(R.string.askbar_answerer, res.getAnswerName()));
        countView.setText(getString(R.string.askbar_question_count, res.getQuestionCount()));
        followView.setText(res.getIsFollow() == 1 ? R.string.askbar_followed : R.string.askbar_follow);
        Glide.with(context).load(res.getImgUrl()).centerCrop().placeholder(R.drawable.holder_11).into(imageView);
    }

    @Override
    public void getAskBarPlusQuestionListData(boolean isRefresh, int index, int count, AskBarPlusQuestListResponse questionInfos) {
        // Cleared before the isAdded check, so a late reply still releases the flag.
        loading = false;
        if (!isAdded()) {
            return;
        }
        if (isRefresh) {
            questions.clear();
        }
        // getList never returns null, so an empty page adds nothing and does not throw.
        questions.addAll(questionInfos.getList());
        // The page comes from the reply, not from the request. For example, after page 1 arrives,
        // the next scroll asks for page 2.
        pageNum = index;
        haveMore = questionInfos.isHaveMore();
        adapter.notifyDataSetChanged();
        emptyView.setText(R.string.askbar_question_empty);
        emptyView.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The question was taken: it heads the list now. */
    @Override
    public void commitAnswerSucess() {
        if (!isAdded()) {
            return;
        }
        ToastUtils.show(getString(R.string.askbar_ask_success));
        // Reloads the header, which has the question count, and page 0, which replaces the list,
        // so the new question appears first.
        presenter.loadBaseInfo(String.valueOf(aid));
        loadQuestions(0);
    }

    /**
     * The id passed in is not compared with aid; any follow result updates this page's single ask
     * bar.
     */
    @Override
    public void followResult(String qid, int follow) {
        if (!isAdded() || askBar == null) {
            return;
        }
        askBar.setIsFollow(follow);
        followView.setText(follow == 1 ? R.string.askbar_followed : R.string.askbar_follow);
        ToastUtils.show(getString(follow == 1 ? R.string.askbar_followed : R.string.askbar_follow));
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
        // Always a toast here, so questions already loaded stay on screen; a blank message falls
        // back to the generic load failure text.
        loading = false;
        if (isAdded()) {
            ToastUtils.show(StringUtils.isBlank(message) ? getString(R.string.askbar_load_fail) : message);
        }
    }

    @Override
    public void showNetError() {
        showError(getString(R.string.askbar_load_fail));
    }

    @Override
    public void onDestroyView() {
        // Null if initData never ran; replies that still arrive are dropped by the isAdded checks.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroyView();
    }

    /** The questions as rows: asker, question, answer (or "unanswered") and time; a tap opens the question. */
    static class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.Holder> {
        private final Context context;
        private final List<AskBarPlusQuestListResponse.ListEntity> questions;

        QuestionAdapter(Context context, List<AskBarPlusQuestListResponse.ListEntity> questions) {
            this.context = context;
            this.questions = questions;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.askbar_question_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final AskBarPlusQuestListResponse.ListEntity question = questions.get(position);
            holder.name.setText(question.getAskUserName());
            holder.content.setText(question.getContent());
            // An empty or null answerContent shows the unanswered text; otherwise the answerer's
            // name and the answer go into one format string.
            holder.answer.setText(StringUtils.isEmpty(question.getAnswerContent()) ? context.getString(R.string.askbar_unanswered)
                    : context.getString(R.string.askbar_answer, question.getAnswerName(), question.getAnswerContent()));
            holder.time.setText(DateUtils.formatTime(question.getCreateTime()));
            // Passes the row entity along, so the question page gets its praise count without
            // waiting for its own request.
            holder.itemView.setOnClickListener(v -> openQuestion(context, question.getQid(), question.getContent(), question));
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView content;
            final TextView answer;
            final TextView time;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.askbar_question_name);
                content = view.findViewById(R.id.askbar_question_content);
                answer = view.findViewById(R.id.askbar_question_answer);
                time = view.findViewById(R.id.askbar_question_time);
            }
        }
    }

    /** The question page of qid, titled title; the question's row, when there is one, gives its praise count at once. */
    static void openQuestion(Context context, int qid, String title, AskBarPlusQuestListResponse.ListEntity question) {
        Intent intent = new Intent(context, AskBarPlusQuestionDetailActivity.class);
        intent.putExtra("askbar_title", title);
        // The qid travels as a String under askbar_question_qid, while the title travels under
        // askbar_title.
        intent.putExtra("askbar_question_qid", String.valueOf(qid));
        // A null question means the question page receives only qid and title.
        if (question != null) {
            // Stored as a Serializable extra, which is why ListEntity and all its fields have to
            // be serializable.
            intent.putExtra("askbar_question", question);
        }
        context.startActivity(intent);
    }
}
