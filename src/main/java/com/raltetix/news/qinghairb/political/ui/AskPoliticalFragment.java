/*
 * Drives a column screen from the presenter's callbacks. initData starts the department, count and
 * first-page loads, and each reply lands in one of the view methods, which fill the shared lists
 * groups and asks and notify their adapters. Paging lives in pageNum, haveMore and loading:
 * loadAsks sets them, showAsks and showError clear loading, and the scroll listener asks for the
 * next page only when all three allow it. The chosen department, groupID, drives both the list
 * filter and the ask form, so a tap on a department reloads from page 0. In mine mode the
 * departments, counts and form are left out.
 */
package com.raltetix.news.qinghairb.political.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.newsview.PoliticalActionView;
import com.raltetix.news.qinghairb.newsview.PoliticalDataView;
import com.raltetix.news.qinghairb.political.model.PoliticalBean;
import com.raltetix.news.qinghairb.political.model.PoliticalCatalogResponse;
import com.raltetix.news.qinghairb.political.model.PoliticalColumnsResponse;
import com.raltetix.news.qinghairb.political.model.PoliticalDetailsResponse;
import com.raltetix.news.qinghairb.political.model.PoliticalStatResponse;
import com.raltetix.news.qinghairb.political.presenter.PoliticalPresenter;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;

/**
 * A 问政 column (the home's tab or a column pager's page): its counts, its departments
 * (a tap shows that department's asks and makes it the one asked; "全部部门" shows them all) and its asks newest
 * first, a page at a time; the ask form (title and text to the chosen department) for a logged-in user. With
 * "isMyPolitical" it lists the user's own asks. The views passed in are the home's toolbar and bars, which the
 * page may hide while its content scrolls (FenceSetting.isScroll).
 */
public class AskPoliticalFragment extends BaseFragment implements PoliticalDataView, PoliticalActionView {

    /**
     * These views come from the home's constructor; the no-argument constructor leaves them null
     * and currentIndex at 0.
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
    /**
     * When true, loads go to the user's own list and the department row and form are hidden.
     */
    private boolean mine;

    private PoliticalPresenter presenter;
    /**
     * Shared with GroupAdapter, which puts an all-departments item in front, so adapter position p
     * maps to index p - 1 here.
     */
    private final ArrayList<PoliticalColumnsResponse.GroupBean> groups = new ArrayList<>();
    /**
     * The same list object is held by AskAdapter; page 0 replaces its contents and later pages
     * append.
     */
    private final ArrayList<PoliticalBean.PoliticalListchildBean> asks = new ArrayList<>();
    private GroupAdapter groupAdapter;
    private AskAdapter askAdapter;
    private TextView statView;
    private TextView groupView;
    private EditText titleView;
    private EditText contentView;
    private TextView emptyView;
    /** The department shown and asked (0: all, none chosen). */
    private int groupID;
    private String groupName = "";
    /**
     * The page last requested, not the last one received; showAsks reads it to choose between
     * replacing and appending.
     */
    private int pageNum;
    /**
     * True only when the last page held exactly PAGE_SIZE rows; a shorter or null page stops
     * further loads.
     */
    private boolean haveMore;
    /**
     * Set by loadAsks and cleared by showAsks or showError, so a burst of scroll events asks for a
     * page only once.
     */
    private boolean loading;

    public AskPoliticalFragment() {
    }

    public AskPoliticalFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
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
        return R.layout.ask_political_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
        // A missing key reads as false, so the column's full list is the default.
        mine = arguments.getBoolean("isMyPolitical");
    }

    @Override
    protected void initViews() {
        // Uses getView, so the layout must already be inflated when this runs.
        View root = getView();
        statView = root.findViewById(R.id.political_stat);
        groupView = root.findViewById(R.id.political_ask_group);
        titleView = root.findViewById(R.id.political_ask_title);
        contentView = root.findViewById(R.id.political_ask_content);
        emptyView = root.findViewById(R.id.political_list_empty);
        RecyclerView groupList = root.findViewById(R.id.political_groups_rv);
        groupList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        groupAdapter = new GroupAdapter();
        groupList.setAdapter(groupAdapter);
        RecyclerView askList = root.findViewById(R.id.political_list_rv);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        askList.setLayoutManager(layoutManager);
        // The adapter gets the fragment's own list, so changes to asks show after a notify without
        // passing a new list.
        askAdapter = new AskAdapter(context, asks);
        askList.setAdapter(askAdapter);
        askList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Asks for the next page when the last visible row is the last ask, e.g. with 20
                // asks and row 19 visible it requests pageNum + 1. With no asks the bound is -1,
                // which any position passes, but haveMore stays false until a full page has come.
                if (haveMore && !loading && layoutManager.findLastVisibleItemPosition() >= asks.size() - 1) {
                    loadAsks(pageNum + 1);
                }
            }
        });
        // With the department row and form hidden, the list is never filtered and nothing can be
        // asked from this screen.
        if (mine) {
            groupList.setVisibility(View.GONE);
            root.findViewById(R.id.political_ask_layout).setVisibility(View.GONE);
        }
        // Labels the form before any department data arrives, showing all departments, since
        // groupID starts at 0.
        showGroup();
    }

    @Override
    protected void initListeners() {
        getView().findViewById(R.id.political_ask_commit).setOnClickListener(v -> {
            // Without a login a login dialog opens and nothing is sent.
            if (!AppConfig.isLogin || getAccountInfo() == null) {
                new LoginDialog(activity, context, null);
                return;
            }
            // Title and text are trimmed and sent without a local check, so an empty one reaches
            // the server as it is.
            presenter.submitPolitical(cid(), groupID, titleView.getText().toString().trim(), contentView.getText().toString().trim());
        });
    }

    @Override
    protected void initData() {
        // The fragment serves as both views, so every reply and every ask result comes back here.
        presenter = new PoliticalPresenter(this, this);
        if (mine) {
            // A logged-out user in mine mode gets only the login dialog; no list is requested.
            if (!AppConfig.isLogin || getAccountInfo() == null) {
                new LoginDialog(activity, context, null);
                return;
            }
        } else {
            presenter.loadPoliticalColumns(cid());
            presenter.loadPoliticalStat(cid());
        }
        // The first page is requested along with the departments and counts; their replies may
        // arrive in any order, since each one updates only its own view.
        loadAsks(0);
    }

    private int cid() {
        // A missing column gives cid 0, which is still sent in every request.
        return column != null ? column.columnId : 0;
    }

    private void loadAsks(int page) {
        // loading and pageNum are set before the request, so the reply's showAsks sees the page it
        // answers.
        loading = true;
        pageNum = page;
        if (mine) {
            presenter.loadMyPoliticalList(cid(), page);
        } else {
            presenter.loadPoliticalList(cid(), groupID, page);
        }
    }

    private void showGroup() {
        // groupID 0 shows the all-departments text, whatever groupName holds.
        groupView.setText(getString(R.string.political_ask_to, groupID == 0 ? getString(R.string.political_all_groups) : groupName));
    }

    @Override
    public void getPoliticalColumnsData(PoliticalColumnsResponse data) {
        // isAdded keeps out replies that arrive after the fragment has left its activity, when
        // getString and the views are not usable.
        if (!isAdded() || data == null) {
            return;
        }
        // The list is replaced rather than merged, so loading the departments again does not
        // duplicate them.
        groups.clear();
        if (data.getList() != null) {
            groups.addAll(data.getList());
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPoliticalStat(PoliticalStatResponse response) {
        if (isAdded() && response != null) {
            statView.setText(getString(R.string.political_stat, response.getTotalCount(), response.getReplyCount()));
        }
    }

    @Override
    public void getPoliticalCatalogList(PoliticalCatalogResponse.ListBean politicalCatalogList) {
    }

    @Override
    public void getPoliticalList(boolean bTextMode, int mCid, int mListType, ArrayList<PoliticalBean.PoliticalListchildBean> politicalList) {
        // Both list callbacks ignore mode, cid and list type, and rely on pageNum and the
        // fragment's own state instead.
        showAsks(politicalList);
    }

    @Override
    public void getMyPoliticalList(boolean bTextMode, int mCid, int mListType, ArrayList<PoliticalBean.PoliticalListchildBean> politicalList) {
        showAsks(politicalList);
    }

    private void showAsks(ArrayList<PoliticalBean.PoliticalListchildBean> list) {
        // loading is cleared even when the fragment is gone, so paging is never left blocked.
        loading = false;
        if (!isAdded()) {
            return;
        }
        // Page 0 replaces the list; e.g. a department tap reloads page 0 and drops the asks of the
        // department shown before.
        if (pageNum == 0) {
            asks.clear();
        }
        if (list != null) {
            asks.addAll(list);
        }
        // A page of exactly 20 rows allows one more load; e.g. 45 asks arrive as 20, 20 and 5, and
        // the 5 stops paging. A last page that is full leads to one more request, and haveMore
        // stays true until a page shorter than 20 or a null page comes.
        haveMore = list != null && list.size() == PoliticalPresenter.PAGE_SIZE;
        askAdapter.notifyDataSetChanged();
        // Checks the whole list, so an empty later page leaves the empty message hidden when
        // earlier asks are shown.
        emptyView.setVisibility(asks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getPoliticalDetailsData(PoliticalDetailsResponse data) {
    }

    @Override
    public void updateCount(long id, int commentCount) {
    }

    @Override
    public void setCollected(boolean isCollected) {
    }

    /** The ask was taken: the form empties and the asks and counts load again. */
    @Override
    public void showMessage(String message) {
        if (!isAdded()) {
            return;
        }
        // The server's msg is ignored; a fixed success text is shown instead.
        ToastUtils.show(getString(R.string.political_ask_success));
        titleView.setText("");
        contentView.setText("");
        presenter.loadPoliticalStat(cid());
        // groupID is kept, so the reload shows the department that was just asked.
        loadAsks(0);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
        // Any error, including a failed count or department load, clears loading, so paging is
        // never left blocked.
        loading = false;
        if (isAdded()) {
            // A blank message falls back to the generic load-failure text.
            ToastUtils.show(StringUtils.isBlank(message) ? getString(R.string.askbar_load_fail) : message);
        }
    }

    @Override
    public void showNetError() {
        // Passes an empty message, so the generic failure text is shown.
        showError("");
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Detaching makes later replies be ignored; presenter is still null if the view goes
            // before initData has run.
            presenter.detach();
        }
        super.onDestroyView();
    }

    /** "全部部门" and the departments; a tap shows that department's asks and makes it the one asked. */
    class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.political_group_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Position 0 is the all-departments item with id 0, and position p shows groups[p -
            // 1]; e.g. with 3 departments there are 4 items.
            final int id = position == 0 ? 0 : groups.get(position - 1).getGroupID();
            final String name = position == 0 ? getString(R.string.political_all_groups) : groups.get(position - 1).getGroupName();
            holder.name.setText(name);
            // The selected look follows groupID, so after a tap notifyDataSetChanged redraws every
            // item to move the selection.
            holder.name.setSelected(id == groupID);
            holder.itemView.setOnClickListener(v -> {
                // A tap changes both the form's target and the list filter, then reloads from page
                // 0.
                groupID = id;
                groupName = name;
                showGroup();
                notifyDataSetChanged();
                loadAsks(0);
            });
        }

        @Override
        public int getItemCount() {
            // One more than the departments, for the leading all item, so it is 1 before any
            // department has loaded.
            return groups.size() + 1;
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.political_group_name);
            }
        }
    }

    /** The asks as rows: title, department and time, replied or waiting. */
    static class AskAdapter extends RecyclerView.Adapter<AskAdapter.Holder> {
        /**
         * The static adapter keeps its own context and list and holds no reference to the
         * fragment.
         */
        private final Context context;
        private final ArrayList<PoliticalBean.PoliticalListchildBean> asks;

        AskAdapter(Context context, ArrayList<PoliticalBean.PoliticalListchildBean> asks) {
            this.context = context;
            this.asks = asks;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.political_ask_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            PoliticalBean.PoliticalListchildBean ask = asks.get(position);
            holder.title.setText(ask.getTitle());
            holder.group.setText(context.getString(R.string.political_item_group, ask.getGroupName(), ask.getCreateTime()));
            // Status 1 shows as replied; any other value shows as waiting.
            holder.status.setText(ask.getStatus() == 1 ? R.string.political_replied : R.string.political_waiting);
        }

        @Override
        public int getItemCount() {
            return asks.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView group;
            final TextView status;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.political_item_title);
                group = view.findViewById(R.id.political_item_group);
                status = view.findViewById(R.id.political_item_status);
            }
        }
    }
}
