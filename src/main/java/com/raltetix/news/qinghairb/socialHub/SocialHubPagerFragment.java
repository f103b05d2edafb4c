/*
 * Builds the social-circle tab from three lists that load on their own: recommended circles shown
 * in a horizontal strip, circles of the chosen category shown as rows, and the latest posts shown
 * as a two-column waterfall. initData creates the two presenters and starts all loads. The
 * presenters answer through the SocialCircleView and PostListView callbacks, and each list keeps
 * its own lastFileID and rowNumber cursor. The "more" buttons pass that cursor back to loadMore.
 * The category tabs and the create-circle dialog both reuse circlePresenter.refresh to reload the
 * circle rows. Each callback checks isAdded before touching views, so late answers after detaching
 * are dropped.
 */
package com.raltetix.news.qinghairb.socialHub;

import android.app.AlertDialog;
import android.content.Context;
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.audio.bean.MemberGroupBean;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.socialHub.adapter.SocialWaterfallsListAdapter;
import com.raltetix.news.qinghairb.socialHub.bean.CategoryBean;
import com.raltetix.news.qinghairb.socialHub.bean.DynamicSocialListBean;
import com.raltetix.news.qinghairb.socialHub.bean.RecSocialListBean;
import com.raltetix.news.qinghairb.socialHub.presenter.PostListPresenter;
import com.raltetix.news.qinghairb.socialHub.presenter.SocialCirclePresenter;
import com.raltetix.news.qinghairb.socialHub.presenter.SocialCirclePresenter2;
import com.raltetix.news.qinghairb.socialHub.view.PostListView;
import com.raltetix.news.qinghairb.socialHub.view.SocialCircleView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The social circle (社圈), the tab NewsViewPagerFragment opens for a "社圈" column: the recommended
 * circles, the circles of a category (all, or the one picked) with "more", creating a circle, and the
 * waterfall of the latest posts of all circles with "more". A circle opens SocialDetailsActivity, a
 * post SocialDynamicActivity, an author SocialUserActivity. The views passed in are the home's toolbar
 * and bars, which the page may hide while its content scrolls (FenceSetting.isScroll).
 */
public class SocialHubPagerFragment extends BaseFragment implements SocialCircleView, PostListView {

    /**
     * Home toolbar and bars handed in by the second constructor; all stay null when the framework
     * rebuilds the fragment through the no-arg constructor.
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
     * Created in initData, but the "more" listeners set in initViews use it, so a tap relies on
     * initData having run.
     */
    private SocialCirclePresenter circlePresenter;
    private PostListPresenter postPresenter;
    /**
     * These lists are owned by the fragment and handed to the adapters by reference; they are
     * cleared and refilled in place, then followed by notifyDataSetChanged.
     */
    private final ArrayList<RecSocialListBean> recommended = new ArrayList<>();
    private final ArrayList<RecSocialListBean> circles = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> posts = new ArrayList<>();
    private CircleAdapter recommendedAdapter;
    private CircleAdapter circleAdapter;
    private SocialWaterfallsListAdapter postAdapter;
    /**
     * The selected category id. It starts at 0 and is copied into circlePresenter.circleType on
     * each tab tap.
     */
    private int circleType;
    /**
     * Paging cursor for the circle rows, taken from the last page received and passed unchanged to
     * loadMore.
     */
    private int circlesLastFileID;
    private int circlesRowNumber;
    /**
     * Paging cursor for the post waterfall, kept apart from the circle cursor so the two "more"
     * buttons page independently.
     */
    private int postsLastFileID;
    private int postsRowNumber;

    /**
     * Public no-arg constructor, which Android needs in order to recreate the fragment.
     */
    public SocialHubPagerFragment() {
    }

    public SocialHubPagerFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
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
        return R.layout.social_hub_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // columnOf accepts the serializable as either a Column or a NewColumn, per the field's
        // doc; the result may be null, and initData falls back to column id 0.
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
    }

    @Override
    protected void initViews() {
        View root = getView();
        RecyclerView recommendedList = root.findViewById(R.id.social_hub_rec_circles);
        recommendedList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recommendedAdapter = new CircleAdapter(context, recommended, R.layout.social_rec_circle_item);
        recommendedList.setAdapter(recommendedAdapter);
        RecyclerView circleList = root.findViewById(R.id.social_hub_circles);
        circleList.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off for the rows and the waterfall, so they scroll with the page
        // instead of on their own.
        circleList.setNestedScrollingEnabled(false);
        circleAdapter = new CircleAdapter(context, circles, R.layout.social_circle_item);
        circleList.setAdapter(circleAdapter);
        RecyclerView postList = root.findViewById(R.id.social_hub_posts);
        postList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        postList.setNestedScrollingEnabled(false);
        // The waterfall is told the viewer's uid, not an author's; the 0 is passed through
        // unchanged to the adapter.
        postAdapter = new SocialWaterfallsListAdapter(new SocialHelper().getCurrentUid(), posts, 0, activity);
        postList.setAdapter(postAdapter);
        root.findViewById(R.id.social_hub_more_circles).setOnClickListener(v -> circlePresenter.loadMore(circlesLastFileID, circlesRowNumber));
        root.findViewById(R.id.social_hub_more_posts).setOnClickListener(v -> postPresenter.loadMore(postsLastFileID, postsRowNumber));
        root.findViewById(R.id.social_hub_create_circle).setOnClickListener(v -> createCircle());
    }

    @Override
    protected void initData() {
        int columnId = column != null ? column.columnId : 0;
        // The circle presenter starts with type 0, which matches circleType's initial value.
        circlePresenter = new SocialCirclePresenter(context, 0, 0, this);
        postPresenter = new PostListPresenter(context, "", "0", this, 0, 0, 0, columnId);
        // The three loads run in parallel and finish in any order, because each one fills its own
        // list.
        circlePresenter.loadRecommendCircle();
        circlePresenter.refresh();
        postPresenter.refresh();
        // Categories are requested for the same column id as the posts. When they fail, no tabs
        // are shown and the circle rows stay on type 0.
        new SocialHelper().loadCategories(String.valueOf(columnId), 1, new ResultCallback<ArrayList<CategoryBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<CategoryBean> categories) {
                if (isAdded()) {
                    showCategories(categories);
                }
            }

            @Override
            public void onError(ArrayList<CategoryBean> error) {
            }
        });
    }

    /** The category tabs: "全部" and each category; a tap shows that category's circles. */
    private void showCategories(ArrayList<CategoryBean> categories) {
        LinearLayout tabs = getView().findViewById(R.id.social_hub_categories);
        // The whole strip is rebuilt on each call, and this is how a tap moves the highlight.
        tabs.removeAllViews();
        // The synthetic first tab keeps CategoryBean's default id, so it is highlighted whenever
        // circleType still equals that default.
        CategoryBean all = new CategoryBean();
        all.name = getString(R.string.social_category_all);
        ArrayList<CategoryBean> shown = new ArrayList<>();
        shown.add(all);
        shown.addAll(categories);
        for (CategoryBean category : shown) {
            TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.social_category_tab, tabs, false);
            tab.setText(category.name);
            tab.setTextColor(category.id == circleType ? themeColor : getResources().getColor(R.color.text_color_999));
            // A tap sets the presenter's type before refreshing, so the new page is already
            // filtered. It then redraws the strip from the same category list, with no new
            // request.
            tab.setOnClickListener(v -> {
                circleType = category.id;
                circlePresenter.circleType = category.id;
                circlePresenter.refresh();
                showCategories(categories);
            });
            tabs.addView(tab);
        }
    }

    private void createCircle() {
        // A visitor who is not logged in, or has no account info, gets the login dialog and no
        // form.
        if (!AppConfig.isLogin || getAccountInfo() == null) {
            new LoginDialog(activity, context, null);
            return;
        }
        View form = LayoutInflater.from(context).inflate(R.layout.social_create_circle_dialog, null);
        EditText title = form.findViewById(R.id.social_create_title);
        EditText description = form.findViewById(R.id.social_create_desc);
        new AlertDialog.Builder(context)
                .setTitle(R.string.social_create_circle)
                .setView(form)
                .setNegativeButton(R.string.social_cancel, null)
                .setPositiveButton(R.string.social_create, (dialog, which) -> new SocialCirclePresenter2(context).createCircle(new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (isAdded()) {
                            // After a circle is created, only the category rows reload, with the
                            // current type; the recommended strip is left as it is.
                            circlePresenter.refresh();
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                }, title.getText().toString(), description.getText().toString(), "", ""))
                .show();
    }

    @Override
    public void getRecSocialListData(ArrayList<RecSocialListBean> list) {
        // A null list leaves the previous recommendations as they are.
        if (list == null || !isAdded()) {
            return;
        }
        recommended.clear();
        recommended.addAll(list);
        recommendedAdapter.notifyDataSetChanged();
        // The label is hidden along with an empty strip, so no heading appears above nothing.
        getView().findViewById(R.id.social_hub_rec_label).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getNewData(ArrayList<RecSocialListBean> list, String error, boolean haveMore, int lastFileID, int rowNumber) {
        if (!isAdded()) {
            return;
        }
        // A fresh first page replaces the rows: clear here, then append through getNextData, so
        // one path handles both refresh and "more".
        circles.clear();
        getNextData(list, error, haveMore, lastFileID, rowNumber);
    }

    @Override
    public void getNextData(ArrayList<RecSocialListBean> list, String error, boolean haveMore, int lastFileID, int rowNumber) {
        if (!isAdded()) {
            return;
        }
        circles.addAll(list);
        // The cursor is always overwritten with the newest page's values, so the next "more"
        // continues from there.
        circlesLastFileID = lastFileID;
        circlesRowNumber = rowNumber;
        circleAdapter.notifyDataSetChanged();
        // "More" stays visible only while the presenter reports more. The empty view checks the
        // combined list, so a later empty page does not hide rows already shown.
        getView().findViewById(R.id.social_hub_more_circles).setVisibility(haveMore ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.social_hub_circles_empty).setVisibility(circles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getNewData(boolean haveMore, int rowNumber, int lastFileID, ArrayList<DynamicSocialListBean> list,
                           ArrayList<AudioArticleBean> articles, ArrayList<MemberGroupBean> members) {
        if (!isAdded()) {
            return;
        }
        posts.clear();
        getNextData(haveMore, rowNumber, lastFileID, list, articles, members);
    }

    @Override
    public void getNextData(boolean haveMore, int rowNumber, int lastFileID, ArrayList<DynamicSocialListBean> list,
                            ArrayList<AudioArticleBean> articles, ArrayList<MemberGroupBean> members) {
        if (!isAdded()) {
            return;
        }
        // Posts arrive as beans and are turned into the map form the waterfall adapter binds. The
        // articles and members arguments are ignored here.
        posts.addAll(DynamicSocialListBean.toItemMaps(list));
        postsLastFileID = lastFileID;
        postsRowNumber = rowNumber;
        postAdapter.notifyDataSetChanged();
        getView().findViewById(R.id.social_hub_more_posts).setVisibility(haveMore ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.social_hub_posts_empty).setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Circles as rows (or cards): picture, title, description and counts; a tap opens the circle. */
    static class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.Holder> {
        /**
         * One adapter class serves both circle lists; the layout id passed in chooses the row or
         * card look.
         */
        private final Context context;
        private final List<RecSocialListBean> circles;
        private final int layout;

        CircleAdapter(Context context, List<RecSocialListBean> circles, int layout) {
            this.context = context;
            this.circles = circles;
            this.layout = layout;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            RecSocialListBean circle = circles.get(position);
            holder.title.setText(circle.title);
            // The lighter layout has no description view, so the counts are bound only when the
            // description view exists. Any layout with a description must therefore also have the
            // count view.
            if (holder.desc != null) {
                holder.desc.setText(circle.description);
                holder.count.setText(context.getString(R.string.social_circle_counts, circle.memberNum, circle.postNum));
            }
            // The circle avatar is preferred, and imgUrl is the fallback when the avatar is empty.
            Glide.with(context).load(StringUtils.isEmpty(circle.circleAvatar) ? circle.imgUrl : circle.circleAvatar)
                    .placeholder(R.drawable.holder_54).centerCrop().into(holder.avatar);
            // A tap passes the circle's fileID to SocialHelper.openPostDetail.
            holder.itemView.setOnClickListener(v -> new SocialHelper().openPostDetail(context, circle.fileID));
        }

        @Override
        public int getItemCount() {
            return circles.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView avatar;
            final TextView title;
            final TextView desc;
            final TextView count;

            Holder(View view) {
                super(view);
                avatar = view.findViewById(R.id.social_circle_avatar);
                title = view.findViewById(R.id.social_circle_title);
                desc = view.findViewById(R.id.social_circle_desc);
                count = view.findViewById(R.id.social_circle_count);
            }
        }
    }
}
