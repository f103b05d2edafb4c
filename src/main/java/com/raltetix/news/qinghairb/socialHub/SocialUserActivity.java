/*
 * Shows a user's profile page: a header loaded from socialCircle/getUserInfo, with an optional
 * follow button, above a tab strip. Tab 1 is the user's posts, a waterfall paged by
 * PostListPresenter; tabs 2 and 3 are the follow and fan lists fetched by UserRelationPresenter.
 * currentTab is the state that every list callback checks, so an answer for a tab that is no
 * longer selected never fills a list. The header and follow state load independently of the tabs,
 * and a successful follow reloads the header so its counts update. "Own page" is decided once by
 * SocialHelper.isCurrentUser and hides the follow button or the relation tabs.
 */
package com.raltetix.news.qinghairb.socialHub;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.audio.bean.MemberGroupBean;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.socialHub.adapter.SocialWaterfallsListAdapter;
import com.raltetix.news.qinghairb.socialHub.bean.DynamicSocialListBean;
import com.raltetix.news.qinghairb.socialHub.bean.SocialUserListBean;
import com.raltetix.news.qinghairb.socialHub.presenter.PostListPresenter;
import com.raltetix.news.qinghairb.socialHub.presenter.SocialCirclePresenter2;
import com.raltetix.news.qinghairb.socialHub.presenter.UserRelationPresenter;
import com.raltetix.news.qinghairb.socialHub.view.PostListView;
import com.raltetix.news.qinghairb.socialHub.view.UserRelationView;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A user's page of the social circle: name, picture and counts, following them (not on one's own
 * page), and tabs — the user's posts (a waterfall, with "more"), and on one's own page the users one
 * follows and one's fans. The extras: "originUid" (the user), "listType" (the post list's mode) and
 * "autoCheckToIndex", the tab to open (1 posts, 2 follows, 3 fans).
 */
public class SocialUserActivity extends BaseActivity implements PostListView, UserRelationView {
    private final SocialHelper helper = new SocialHelper();
    private String originUid;
    private int listType;
    private int autoCheckToIndex;
    /**
     * Follow state as the server gives it, "0" until the header loads; follow() turns it into an
     * action and replaces it with the state returned.
     */
    private String isFollow = "0";
    /**
     * The selected tab, 1 to 3; set before any load starts, so the callbacks can tell whether
     * their answer is still wanted.
     */
    private int currentTab;
    private PostListPresenter postPresenter;
    /**
     * Both lists are shared by reference with their adapters and changed in place.
     */
    private final ArrayList<HashMap<String, String>> posts = new ArrayList<>();
    private final ArrayList<SocialUserListBean.listBean> users = new ArrayList<>();
    private SocialWaterfallsListAdapter postAdapter;
    private UserAdapter userAdapter;
    private int postsLastFileID;
    private int postsRowNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.social_user_activity;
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
        return getString(R.string.social_user_title);
    }

    @Override
    protected void readArguments(Bundle extras) {
        originUid = extras.getString("originUid");
        // Defaults when extras are missing: list mode 0 and the posts tab.
        listType = extras.getInt("listType", 0);
        autoCheckToIndex = extras.getInt("autoCheckToIndex", 1);
    }

    @Override
    protected void initView() {
        setupToolbar();
        // Computed once; a login change while the screen is open does not re-show or re-hide the
        // controls.
        boolean own = helper.isCurrentUser(originUid);
        RecyclerView postList = findViewById(R.id.social_user_posts);
        postList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        postList.setNestedScrollingEnabled(false);
        // The waterfall is given the profile owner's uid, unlike the circle tab, which gives the
        // viewer's.
        postAdapter = new SocialWaterfallsListAdapter(originUid, posts, 0, this);
        postList.setAdapter(postAdapter);
        RecyclerView userList = findViewById(R.id.social_user_relations);
        userList.setLayoutManager(new LinearLayoutManager(this));
        userList.setNestedScrollingEnabled(false);
        userAdapter = new UserAdapter(this, users);
        userList.setAdapter(userAdapter);
        findViewById(R.id.social_user_follow).setVisibility(own ? View.GONE : View.VISIBLE);
        findViewById(R.id.social_user_follow).setOnClickListener(v -> follow());
        findViewById(R.id.social_user_tab_follows).setVisibility(own ? View.VISIBLE : View.GONE);
        findViewById(R.id.social_user_tab_fans).setVisibility(own ? View.VISIBLE : View.GONE);
        findViewById(R.id.social_user_tab_posts).setOnClickListener(v -> selectTab(1));
        findViewById(R.id.social_user_tab_follows).setOnClickListener(v -> selectTab(2));
        findViewById(R.id.social_user_tab_fans).setOnClickListener(v -> selectTab(3));
        findViewById(R.id.social_user_more_posts).setOnClickListener(v -> postPresenter.loadMore(postsLastFileID, postsRowNumber));
    }

    @Override
    protected void initData() {
        // The presenter is created before selectTab, which refreshes it right away.
        postPresenter = new PostListPresenter(this, originUid, "0", this, 0, 0, listType, 0);
        loadUser();
        // Tabs 2 and 3 are honoured only on one's own page. For example, autoCheckToIndex 3 on
        // another user's page opens tab 1.
        selectTab(helper.isCurrentUser(originUid) && (autoCheckToIndex == 2 || autoCheckToIndex == 3) ? autoCheckToIndex : 1);
    }

    /** The user's name, picture, counts and whether the viewer follows them (socialCircle/getUserInfo). */
    private void loadUser() {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        String uid = params.get("uid");
        // The sid and uid come from the common request parameters; userID is the profile shown.
        String url = CommonUtils.getBaseUrl() + "/socialCircle/getUserInfo?sid=" + params.get("sid") + "&uid=" + uid + "&userID=" + originUid;
        // The third argument is the viewer's uid followed directly by the profile's uid; the shown
        // url is built separately.
        RequestManager.getInstance().signedGet("/socialCircle/getUserInfo", url, uid + originUid, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (isFinishing()) {
                    return;
                }
                try {
                    // Missing count or face fields fall back to optString's empty string; a
                    // missing "info" object or bad JSON throws.
                    JSONObject info = new JSONObject(data).getJSONObject("info");
                    String name = info.optString("nickName");
                    setTitle(name);
                    ((TextView) findViewById(R.id.social_user_name)).setText(StringUtils.isBlank(name) ? "注销用户" : name);
                    ((TextView) findViewById(R.id.social_user_counts)).setText(getString(R.string.social_user_counts,
                            info.optString("followNum"), info.optString("fansNum"), info.optString("postNum")));
                    Glide.with(SocialUserActivity.this).load(info.optString("faceUrl")).placeholder(R.drawable.sub_normal_icon11)
                            .into((ImageView) findViewById(R.id.social_user_face));
                    // Saved so the next tap in follow() chooses the opposite action.
                    isFollow = info.optString("isFollow", "0");
                    helper.bindFollowButton(SocialUserActivity.this, isFollow, findViewById(R.id.social_user_follow));
                } catch (Exception e) {
                    // Parse failures reuse the error path, so the name view then shows the
                    // exception message, or the load-failure text when it has none.
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                if (!isFinishing()) {
                    ((TextView) findViewById(R.id.social_user_name)).setText(StringUtils.isBlank(error) ? getString(R.string.social_load_fail) : error);
                }
            }
        });
    }

    private void follow() {
        if (!AppConfig.isLogin || getAccountInfo() == null) {
            // Following needs a login; a visitor gets the login dialog and no request is sent.
            new LoginDialog(this, this, null);
            return;
        }
        // getFollowAction turns the current state into the action to send, so one button both
        // follows and unfollows.
        new SocialCirclePresenter2(this).followUser(helper.getCurrentUid(), originUid, helper.getFollowAction(isFollow), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String state) {
                if (!isFinishing()) {
                    // The returned state updates the button at once; loadUser then refreshes the
                    // follower counts, and it also rebinds the button from the server's answer.
                    isFollow = state;
                    helper.bindFollowButton(SocialUserActivity.this, isFollow, findViewById(R.id.social_user_follow));
                    loadUser();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void selectTab(int tab) {
        currentTab = tab;
        int[] tabs = {R.id.social_user_tab_posts, R.id.social_user_tab_follows, R.id.social_user_tab_fans};
        // Tab n matches array slot n-1, so the selected tab gets dialogColor and the others grey.
        for (int i = 0; i < tabs.length; i++) {
            ((TextView) findViewById(tabs[i])).setTextColor(i + 1 == tab ? dialogColor : getResources().getColor(R.color.text_color_999));
        }
        findViewById(R.id.social_user_posts).setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.social_user_relations).setVisibility(tab == 1 ? View.GONE : View.VISIBLE);
        // "More" and the empty view are hidden until the new tab's first answer arrives, so they
        // never show the old tab's state.
        findViewById(R.id.social_user_more_posts).setVisibility(View.GONE);
        findViewById(R.id.social_user_empty).setVisibility(View.GONE);
        if (tab == 1) {
            postPresenter.refresh();
        } else {
            // Users are cleared at once, so the follows list never shows under the fans tab while
            // a load is running.
            users.clear();
            userAdapter.notifyDataSetChanged();
            // A new presenter is made on every switch; "follow" for tab 2 and "fans" for tab 3.
            new UserRelationPresenter(this, tab == 2 ? "follow" : "fans", this).refresh();
        }
    }

    @Override
    public void getNewData(boolean haveMore, int rowNumber, int lastFileID, ArrayList<DynamicSocialListBean> list,
                           ArrayList<AudioArticleBean> articles, ArrayList<MemberGroupBean> members) {
        // Clears even when the posts tab is not shown; the append in getNextData is then skipped,
        // leaving the list empty until the next refresh.
        posts.clear();
        getNextData(haveMore, rowNumber, lastFileID, list, articles, members);
    }

    @Override
    public void getNextData(boolean haveMore, int rowNumber, int lastFileID, ArrayList<DynamicSocialListBean> list,
                            ArrayList<AudioArticleBean> articles, ArrayList<MemberGroupBean> members) {
        // Posts arriving after a switch to another tab are dropped, and so is the cursor update.
        if (isFinishing() || currentTab != 1) {
            return;
        }
        posts.addAll(DynamicSocialListBean.toItemMaps(list));
        postsLastFileID = lastFileID;
        postsRowNumber = rowNumber;
        postAdapter.notifyDataSetChanged();
        findViewById(R.id.social_user_more_posts).setVisibility(haveMore ? View.VISIBLE : View.GONE);
        // Empty is judged on the combined list, so an empty later page does not replace posts
        // already shown.
        showEmpty(posts.isEmpty());
    }

    @Override
    public void getNewData(ArrayList<SocialUserListBean.listBean> list) {
        users.clear();
        getNextData(list);
    }

    @Override
    public void getNextData(ArrayList<SocialUserListBean.listBean> list) {
        // Relation lists are dropped while the posts tab is selected, mirroring the check for
        // posts.
        if (isFinishing() || currentTab == 1) {
            return;
        }
        users.addAll(list);
        userAdapter.notifyDataSetChanged();
        showEmpty(users.isEmpty());
    }

    private void showEmpty(boolean empty) {
        TextView view = findViewById(R.id.social_user_empty);
        // One empty view serves all tabs, and its text is chosen from currentTab when it is shown.
        view.setText(currentTab == 1 ? R.string.social_posts_empty : R.string.social_users_empty);
        view.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    /** Users as rows: picture, name and counts; a tap opens their page. */
    private static class UserAdapter extends RecyclerView.Adapter<UserAdapter.Holder> {
        private final Context context;
        private final List<SocialUserListBean.listBean> users;

        UserAdapter(Context context, List<SocialUserListBean.listBean> users) {
            this.context = context;
            this.users = users;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.social_user_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            SocialUserListBean.listBean user = users.get(position);
            // Users with a blank nickname get a fixed placeholder name, the same one the header
            // uses.
            holder.name.setText(StringUtils.isBlank(user.nickName) ? "注销用户" : user.nickName);
            // Mutual follows use a different format string; both formats get the fan and post
            // counts.
            holder.desc.setText(context.getString(user.isEachFollow ? R.string.social_user_each : R.string.social_user_row,
                    user.fansNum, user.postNum));
            Glide.with(context).load(user.faceUrl).placeholder(R.drawable.sub_normal_icon11).into(holder.face);
            // A tap opens that user's own profile using relateUid; the other two numbers are
            // passed through unchanged.
            holder.itemView.setOnClickListener(v -> new SocialHelper().openUserProfile(context, user.relateUid, 4, 1));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView face;
            final TextView name;
            final TextView desc;

            Holder(View view) {
                super(view);
                face = view.findViewById(R.id.social_user_item_face);
                name = view.findViewById(R.id.social_user_item_name);
                desc = view.findViewById(R.id.social_user_item_desc);
            }
        }
    }
}
