package com.raltetix.news.qinghairb.askbarPlus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.askbar.presenter.AskBarPlusPresenter;
import com.raltetix.news.qinghairb.askbar.view.MyAskBarFollowsView;
import com.raltetix.news.qinghairb.askbar.view.MyAskBarQuestionView;
import com.raltetix.news.qinghairb.askbarPlus.bean.MyAskBarFollowsBean;
import com.raltetix.news.qinghairb.askbarPlus.bean.MyAskBarQuestionBean;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * My Q&A+ (我的问答, from the interaction centre): two tabs, the questions the user asked (each with its ask bar
 * and answer; a tap opens the question) and the ask bars the user follows (a tap opens the ask bar). Only for a
 * logged-in user: otherwise the login opens instead.
 */
public class MyAskBarPlusActivity extends BaseActivity implements MyAskBarQuestionView, MyAskBarFollowsView {

    private final List<Object> rows = new ArrayList<>();
    private AskBarPlusPresenter presenter;
    private RowAdapter adapter;
    private TextView questionsTab;
    private TextView followsTab;
    private TextView emptyView;
    private String uid;
    /** Whether the follows tab is the one shown (a late reply of the other tab is dropped). */
    private boolean showingFollows;

    @Override
    protected int getLayoutId() {
        return R.layout.my_askbar_activity;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppThemeAskBar;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeAskBarDark;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.askbar_my_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
    }

    @Override
    protected void initView() {
        setupToolbar();
        questionsTab = findViewById(R.id.my_askbar_tab_questions);
        followsTab = findViewById(R.id.my_askbar_tab_follows);
        emptyView = findViewById(R.id.my_askbar_empty);
        RecyclerView list = findViewById(R.id.my_askbar_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RowAdapter(this, rows);
        list.setAdapter(adapter);
        questionsTab.setOnClickListener(v -> showQuestions());
        followsTab.setOnClickListener(v -> showFollows());
    }

    @Override
    protected void initData() {
        Account account = getAccountInfo();
        if (!AppConfig.isLogin || account == null) {
            new LoginDialog(this, this, null);
            finish();
            return;
        }
        uid = String.valueOf(account.getUid());
        presenter = new AskBarPlusPresenter(this, this, this);
        showQuestions();
    }

    private void showQuestions() {
        showingFollows = false;
        selectTab(questionsTab, followsTab);
        presenter.loadQuestions("0", uid);
    }

    private void showFollows() {
        showingFollows = true;
        selectTab(followsTab, questionsTab);
        presenter.loadFollows("0", uid);
    }

    private void selectTab(TextView selected, TextView other) {
        selected.setTextColor(dialogColor);
        other.setTextColor(getResources().getColor(R.color.qa_text_main));
    }

    @Override
    public void getMyAskBarQuestionList(List<MyAskBarQuestionBean.ListEntity> list) {
        if (!showingFollows) {
            show(list);
        }
    }

    @Override
    public void getMyAskBarFollowsList(List<MyAskBarFollowsBean.ListEntity> list) {
        if (showingFollows) {
            show(list);
        }
    }

    /** The rows of the tab last loaded (null or empty: the empty note). */
    private void show(List<?> list) {
        rows.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                rows.add(list.get(i));
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    /** A question row (ask bar, question, answer or "unanswered", time) or a followed ask bar row (title, description). */
    static class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
        private final Context context;
        private final List<Object> rows;

        RowAdapter(Context context, List<Object> rows) {
            this.context = context;
            this.rows = rows;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.askbar_question_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof MyAskBarQuestionBean.ListEntity) {
                final MyAskBarQuestionBean.ListEntity question = (MyAskBarQuestionBean.ListEntity) row;
                holder.name.setText(question.getAskbarTitle());
                holder.content.setText(question.getContent());
                holder.answer.setText(StringUtils.isEmpty(question.getAnswerContent()) ? context.getString(R.string.askbar_unanswered)
                        : question.getAnswerContent());
                holder.time.setText(DateUtils.formatTime(question.getCreateTime()));
                holder.itemView.setOnClickListener(v -> AskBarPlusDetailFragment.openQuestion(context, question.getQid(), question.getContent(), null));
            } else {
                final MyAskBarFollowsBean.ListEntity askBar = (MyAskBarFollowsBean.ListEntity) row;
                holder.name.setText(askBar.getTitle());
                holder.content.setText(askBar.getDescription());
                holder.answer.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(context, AskBarPlusDetailActivity.class);
                    intent.putExtra("news_id", askBar.getAid());
                    intent.putExtra("news_title", askBar.getTitle());
                    context.startActivity(intent);
                });
                return;
            }
            holder.answer.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return rows.size();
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
}
