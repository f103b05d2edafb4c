/*
 * Loads in two stages. initData asks the presenter for the column's groups, and getActivitesGroup
 * turns them into tabs. Selecting a tab, including the automatic selection of the first one added,
 * resets page to 0 and reloads that group's activities. getNewData replaces the shared activities
 * list, getNextData appends to it, and the adapter reads that same list; a page shorter than 10
 * rows ends paging. Cancelling a sign-up shows the server's message and then fetches the
 * activity's status, which getActivitesSataData writes back into the matching rows.
 */
package com.raltetix.news.qinghairb.activites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activites.bean.ActivitesDetailsBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesGroupBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesListBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesSataBean;
import com.raltetix.news.qinghairb.activites.remote.ActivitesPresenter;
import com.raltetix.news.qinghairb.activites.view.ActivityView;
import com.raltetix.news.qinghairb.adv.bean.NoOneFloatingAdvBean;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.FooterView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * The activities tab (column style 活动): the column's activity groups as tabs over one list of the selected
 * group's activities, pulled to refresh and paged at the bottom. An activity the user signed up for offers
 * to cancel the sign-up; a tap opens the activity.
 */
public class ActivitesViewPagerFragment extends BaseFragment implements ActivityView, XRecyclerView.LoadingListener {
    @BindView(R.id.activites_tabs)
    TabLayout tabLayout;
    @BindView(R.id.activites_list)
    XRecyclerView recyclerView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.reload_tv)
    TextView errorText;

    /** The home's views when this is the first tab of a scrolling home (kept for the host). */
    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    View topTitle;
    /**
     * Takes the constructor's position; readArguments overrides it only when the arguments contain
     * "currentIndex".
     */
    int currentIndex;

    private ActivitesPresenter presenter;
    /**
     * Read from "thisAttID", and 0 when that key is absent.
     */
    private int columnId;
    private String columnName = "";
    private boolean parentHasFloatingAdv;
    /**
     * Mirrors the tabs, and each tab's tag is the matching group object.
     */
    private final ArrayList<ActivitesGroupBean> groups = new ArrayList<>();
    /**
     * The rows shared with ActivitesAdapter: replaced on a refresh, extended on a load-more.
     */
    private final ArrayList<ActivitesListBean> activities = new ArrayList<>();
    private ActivitesAdapter adapter;
    /**
     * The zero-based page of the last load: 0 after a refresh or a tab switch, raised by
     * onLoadMore and lowered again when that page comes back empty.
     */
    private int page;
    /**
     * The selected group's id, which pull-to-refresh reloads; it stays 0 until a tab is selected,
     * and 0 is also what an empty group list loads with.
     */
    private int groupId;
    /**
     * Tells the error view's retry whether to reload the groups or only refresh the list.
     */
    private boolean groupsLoaded;

    public ActivitesViewPagerFragment() {
    }

    /**
     * Used by hosts that pass in the home's toolbar and bottom views; the no-argument constructor,
     * which Android uses when it recreates the fragment, leaves them null.
     */
    public ActivitesViewPagerFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout,
                                      View bottomLine, int position, View topTitle) {
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.toolbarLine = toolbarLine;
        this.bottomLayout = bottomLayout;
        this.bottomLine = bottomLine;
        this.currentIndex = position;
        this.topTitle = topTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activites_viewpager_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        columnId = arguments.getInt("thisAttID", 0);
        columnName = arguments.getString("theParentColumnName", "");
        currentIndex = arguments.getInt("currentIndex", currentIndex);
        // A missing "isFloatAdv" defaults to true and so leaves this false; only an explicit false
        // sets it to true.
        parentHasFloatingAdv = !arguments.getBoolean("isFloatAdv", true);
    }

    @Override
    protected void initViews() {
        tabLayout.setSelectedTabIndicatorColor(themeColor);
        tabLayout.setTabTextColors(getResources().getColor(R.color.activites_text_gray), themeColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingListener(this);
        FooterView footerView = new FooterView(context);
        footerView.setThemeColor(themeColor, app.isDarkMode);
        recyclerView.setFootView(footerView);
        recyclerView.setThemeColor(themeColor, app.isDarkMode);
        loadingView.setIndicatorColor(themeColor);
        adapter = new ActivitesAdapter();
        recyclerView.setAdapter(adapter);
        // Retry hides the error and shows the spinner; before any groups have arrived it starts
        // over with the group request, and afterwards it only refreshes the list.
        layoutError.setOnClickListener(v -> {
            layoutError.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            if (groupsLoaded) {
                presenter.refresh();
            } else {
                presenter.loadActivityGroups();
            }
        });
    }

    @Override
    protected void initListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag set in getActivitesGroup is the group itself, so no lookup by position
                // is needed.
                ActivitesGroupBean group = (ActivitesGroupBean) tab.getTag();
                loadingView.setVisibility(View.VISIBLE);
                groupId = group.groupID;
                // Reset to 0 so that the next load-more asks for page 1 of the newly selected
                // group.
                page = 0;
                presenter.reloadActivities(groupId);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new ActivitesPresenter(context, this, columnId, app);
        loadingView.setVisibility(View.VISIBLE);
        presenter.loadActivityGroups();
    }

    /** The parent column shows a floating advert; this tab then shows none of its own. */
    public void NoOneFloatingAdv(NoOneFloatingAdvBean bean) {
        parentHasFloatingAdv = bean.parentHasFloatingAdv;
    }

    @Override
    public void getActivitesGroup(ArrayList<ActivitesGroupBean> list) {
        // Replies can arrive after the view has been destroyed; touching the bound views then
        // would fail, so such replies are dropped.
        if (!isAdded() || getView() == null) {
            return;
        }
        // null is the presenter's failure signal; an empty list is a valid answer and is handled
        // below.
        if (list == null) {
            showError(getString(R.string.activites_load_failed));
            return;
        }
        // Set before the tabs are built, so that a later retry refreshes the list instead of
        // reloading the groups.
        groupsLoaded = true;
        groups.clear();
        groups.addAll(list);
        // Old tabs are removed first, so reloading the groups does not duplicate them.
        tabLayout.removeAllTabs();
        // With a single group the tab strip is hidden, but that tab is still added and selected,
        // which loads its list.
        tabLayout.setVisibility(groups.size() > 1 ? View.VISIBLE : View.GONE);
        // No tab will be selected to start a load, so the activities are requested here directly
        // with group id 0.
        if (groups.isEmpty()) {
            page = 0;
            presenter.reloadActivities(0);
            return;
        }
        // Adding the first tab selects it, which loads its activities.
        for (ActivitesGroupBean group : groups) {
            tabLayout.addTab(tabLayout.newTab().setText(group.groupName).setTag(group));
        }
    }

    @Override
    public void getNewData(ArrayList<ActivitesListBean> list) {
        if (!isAdded() || getView() == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // Ends the pull-to-refresh animation whether or not any rows came back.
        recyclerView.refreshComplete();
        activities.clear();
        if (list != null) {
            activities.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // A page of 10 or more rows keeps load-more on; 9 rows, an empty list or null turns it
        // off.
        recyclerView.setNoMore(list == null || list.size() < 10);
        // An empty result reuses the error view to show the no-data text.
        if (activities.isEmpty()) {
            showError(getString(R.string.activites_no_data));
        } else {
            layoutError.setVisibility(View.GONE);
        }
    }

    @Override
    public void getNextData(ArrayList<ActivitesListBean> list) {
        if (!isAdded() || getView() == null) {
            return;
        }
        recyclerView.loadMoreComplete();
        if (list != null && list.size() > 0) {
            activities.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // An empty or failed page is undone so that the next load-more asks for the same page
            // again: if page 3 comes back empty, page returns to 2.
            page--;
        }
        // The same 10-row threshold as on a refresh decides whether paging continues.
        recyclerView.setNoMore(list == null || list.size() < 10);
    }

    /** Only a failed status request of this list comes here (null). */
    @Override
    public void getActivitesDetailsData(ActivitesDetailsBean details) {
        if (details == null && isAdded()) {
            ToastUtils.show(getString(R.string.activites_load_failed));
        }
    }

    /** The user's standing after a cancelled sign-up: the row follows it. */
    @Override
    public void getActivitesSataData(ActivitesSataBean status) {
        if (status == null || !isAdded() || getView() == null) {
            return;
        }
        for (ActivitesListBean item : activities) {
            // The status id is turned into a string before the comparison, and every row with that
            // id is updated.
            if (String.valueOf(status.activityID).equals(item.activityID)) {
                item.activeIsEnter = status.isEnter;
                item.activeStatus = status.activeStatus;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Restarts from page 0 of the current group, so rows are replaced rather than appended.
        page = 0;
        presenter.reloadActivities(groupId);
    }

    @Override
    public void onLoadMore() {
        page++;
        // The type sent with the request comes from presenter.typeId, not from this fragment's
        // groupId.
        presenter.loadMore(page, presenter.typeId);
    }

    private void showError(String msg) {
        loadingView.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        errorText.setText(msg);
    }

    /**
     * Sends the cancellation; a non-empty reply is shown and followed by a status request, whose
     * answer getActivitesSataData applies to the row.
     */
    private void cancelSignUp(ActivitesListBean item) {
        presenter.cancelActivity(item.activityID, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String msg) {
                // The reply can come after the fragment has detached, when getString would throw.
                if (!isAdded()) {
                    return;
                }
                // "" is how the presenter reports a failed request.
                if (StringUtils.isEmpty(msg)) {
                    ToastUtils.show(getString(R.string.activites_cancel_failed));
                    return;
                }
                ToastUtils.show(msg);
                presenter.loadActivityStatus(item.activityID);
            }

            @Override
            public void onError(String msg) {
                if (isAdded()) {
                    // An empty error message falls back to the fixed cancel-failed text.
                    ToastUtils.show(StringUtils.isEmpty(msg) ? getString(R.string.activites_cancel_failed) : msg);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancels outstanding presenter requests before the views go; the isAdded and getView
        // checks in the callbacks catch any reply that still arrives.
        if (presenter != null) {
            presenter.cancelAllRequests();
        }
        super.onDestroyView();
    }

    private class ActivitesAdapter extends RecyclerView.Adapter<ActivitesAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView title;
            final TextView time;
            final TextView address;
            final TextView status;
            final TextView cancel;

            Holder(View view) {
                super(view);
                image = view.findViewById(R.id.activites_item_img);
                title = view.findViewById(R.id.activites_item_title);
                time = view.findViewById(R.id.activites_item_time);
                address = view.findViewById(R.id.activites_item_address);
                status = view.findViewById(R.id.activites_item_status);
                cancel = view.findViewById(R.id.activites_item_cancel);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activites_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ActivitesListBean item = activities.get(position);
            holder.title.setText(item.title);
            holder.time.setText(getString(R.string.activites_time, item.activeStartTime, item.activeEndTime));
            holder.address.setText(item.activeAdress);
            String[] states = getResources().getStringArray(R.array.activites_status);
            // activeStatus is a 1-based index into the status array: with three entries, 2 shows
            // the second label, while 0 or 4 shows an empty one.
            holder.status.setText(item.activeStatus >= 1 && item.activeStatus <= states.length ? states[item.activeStatus - 1] : "");
            holder.status.setTextColor(themeColor);
            Glide.with(context).load(item.imgUrl).placeholder(R.drawable.activites_holder).into(holder.image);
            // The cancel button is visible only when activeIsEnter is 1; its listener is set on
            // every bind, so a recycled row acts on the item it currently shows.
            holder.cancel.setVisibility(item.activeIsEnter == 1 ? View.VISIBLE : View.GONE);
            holder.cancel.setTextColor(themeColor);
            holder.cancel.setOnClickListener(v -> cancelSignUp(item));
            // The tap passes the file id as a string and the column name read in readArguments.
            holder.itemView.setOnClickListener(v -> ArticleJumper.openActivity(context, String.valueOf(item.fileID), item.activeListType,
                    item.activityID, "0", columnName, item.sharePic, null));
        }

        @Override
        public int getItemCount() {
            return activities.size();
        }
    }
}
