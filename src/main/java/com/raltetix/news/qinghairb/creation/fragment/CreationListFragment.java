/*
 * Shows one user's contributions as a paged list of AudioArticleBean items, with a filter by
 * status code and a bottom bar for deleting selected items in bulk. readArguments fills the filter
 * fields, and initViews then builds the ContributeListPresenter and the CreationListAdapter. The
 * SmartRefreshLayout listener asks the presenter for the first page or the next page. The
 * presenter answers through showArticles, showMoreArticles or showError. The fragment keeps the
 * shared list and the paging cursor (lastFileId, totalCount) between those callbacks, and EventBus
 * events for login, logout and page closing trigger a fresh reload.
 */
package com.raltetix.news.qinghairb.creation.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.account.LoginHelper;
import com.raltetix.news.qinghairb.audio.bean.AudioArticleBean;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.channel.adapter.CreationListAdapter;
import com.raltetix.news.qinghairb.contribute.ContributePresenter;
import com.raltetix.news.qinghairb.contribute.ContributeListPresenter;
import com.raltetix.news.qinghairb.creation.views.ContributeListView;
import com.raltetix.news.qinghairb.creation.views.ContributeStyles;
import com.raltetix.news.qinghairb.creation.views.CreationUserActivity;
import com.raltetix.news.qinghairb.creation.views.PublishCreationActivity;
import com.raltetix.news.qinghairb.creation.views.PublishCreationActivityOld;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.socialHub.SocialUserActivity;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.DrawableUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.base.callback.BaseView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投稿列表，带分页加载
 */

public class CreationListFragment extends BaseFragment implements ContributeListView, BaseView {

    /**
     * Created in initViews, so it is null before then; the status switchers, setSubListMode and
     * both refresh listeners check for null and do nothing in that window.
     */
    private ContributeListPresenter mListPresenter;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.my_list_error_layout)
    LinearLayout my_list_error_layout;
    @BindView(R.id.my_list_error_icon)
    ImageView my_list_error_icon;

    @BindView(R.id.my_list_top_tv)
    TextView my_list_top_tv;

    @BindView(R.id.my_list_error_tv)
    TextView my_list_error_tv;
    @BindView(R.id.create_img)
    ImageView create_img;
    @BindView(R.id.create_tv)
    TextView create_tv;
    @BindView(R.id.create_layout)
    LinearLayout create_layout;
    @BindView(R.id.draft_bottom_layout)
    RelativeLayout draft_bottom_layout;
    @BindView(R.id.draft_bottom_all_tv)
    TextView draft_bottom_all_tv;
    @BindView(R.id.draft_delete_tv)
    TextView draft_delete_tv;
    @BindView(R.id.draft_select_all_iv)
    public ImageView draft_select_all_iv;
    @BindView(R.id.draft_select_all_layout)
    RelativeLayout draft_select_all_layout;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(R.id.comment_list)
    XRecyclerView recyclerView;
    @BindView(R.id.parent_layout)
    RelativeLayout parent_layout;
    @BindView(R.id.custom_column)
    ImageView custom_column;
    @BindView(R.id.view_error_tv)
    TextView view_error_tv;
    /**
     * Built in initViews with the fragment's list; showArticles and showMoreArticles change that
     * list and then call notifyDataSetChanged on this adapter.
     */
    private CreationListAdapter mAdapter;


    /**
     * 当前的列表数据
     */
    private ArrayList<AudioArticleBean> list = new ArrayList<>();
    /**
     * 是否正在加载更多
     */
    private boolean isLoadingMore = false;
    /**
     * 最后一条记录的fileId，用于分页加载
     */
    private int lastFileId;
    /**
     * 总数据量
     */
    private int totalCount;

    /**
     * 上一次处理的登出消息，避免重复刷新。
     */
    private String lastLogoutUid = "";
    /**
     * 传入 栏目id
     */
    private int columnId = -1;

    /**
     * 封装了栏目对象
     */
    public NewColumn column;
    public String originUid;//列表所属用户的uid

    /**
     * Status code passed to the presenter on every load call; only "0", "1" and "3" get special
     * handling in this class, and the adapter receives the value only once, when it is
     * constructed.
     */
    public String status = "-1";

    /**
     * Set true in initViews only when the current non-blank uid equals originUid.
     */
    public boolean isSelfColumn = false;

    /**
     * Set while a bulk delete request is in flight and cleared in both its success and error
     * callbacks; while it is set, the select-all click only shows a toast.
     */
    private boolean isDeleting = false;

    /**
     * No code in this class assigns it after initialization; the select-all handler reads it right
     * after mAdapter.toggleSelectAll(), so its value there depends on code outside this class.
     */
    public boolean isAllSelected = false;


    /**
     * 是否为订阅号列表
     */
    private boolean isSubList;

    /**
     * 页面类型（来自参数 page_type）
     */
    private String pageType;

    /**
     * Runs before initViews; with a null bundle the fields keep their initial values, e.g.
     * columnId -1 and status "-1", while missing keys fall back to the same defaults, or to false
     * for isSubList.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            originUid = bundle.getString("originUid");
            isSubList = bundle.getBoolean("isSubList");
            pageType = bundle.getString("page_type", "");
            column = (NewColumn) bundle.getSerializable("NewColumn");
            columnId = bundle.getInt("cid", -1);
            status = bundle.getString("status", "-1");
        }
    }

    /**
     * Each status switcher follows the same pattern: it sets the status code and reloads page one,
     * but only once the presenter exists; called earlier, the status is left unchanged as well.
     */
    public void resetStatusToAll() {
        if (mListPresenter != null) {
            status = "-1";
            mListPresenter.loadFirstPage(status);
        }
    }

    public void showPublishedStatus() {
        if (mListPresenter != null) {
            status = "2";
            mListPresenter.loadFirstPage(status);
        }
    }

    public void showHiddenStatus() {
        if (mListPresenter != null) {
            status = "3";
            mListPresenter.loadFirstPage(status);
        }
    }

    /**
     * Sets code "1" after initViews has run, so it is not subject to the rewrite that initViews
     * applies to an initial "1" on the owner's own list.
     */
    public void showDraftStatus() {
        if (mListPresenter != null) {
            status = "1";
            mListPresenter.loadFirstPage(status);
        }
    }


    /**
     * 设置为订阅号列表模式
     */
    public void setSubListMode(boolean isSubList, String uid) {
        // The flag is stored even without a presenter, so a later initViews still sees it; with a
        // presenter, contributeType becomes "3" or "2", the adapter type becomes "1" or "0", and
        // autoRefresh goes through onRefresh to loadFirstPage.
        this.isSubList = isSubList;
        if (mListPresenter != null) {
            // 如果是订阅号列表模式，需要更新 contributeType
            mListPresenter.contributeType = isSubList ? "3" : "2";
            if (mAdapter != null) {
                mAdapter.listType = isSubList ? "1" : "0";
            }
            // 刷新数据
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Paints the delete label in the theme color when everything is selected, and gray otherwise.
     */
    public void updateDeleteColor(boolean isSelectAll) {
        if (isSelectAll) {
            draft_delete_tv.setTextColor(themeColor);
        } else {
            draft_delete_tv.setTextColor(context.getResources().getColor(R.color.gray_999999));
        }
    }


    /**
     * Loading feedback comes from the refresh layout's own header and footer, so these view
     * callbacks are left empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    /**
     * Hides the list and shows the empty-state layout. A plain retry prompt appears for social
     * pages, status "3" or "0", or another user's list; the owner's own list gets a create prompt
     * instead.
     */
    @Override
    public void showError(String msg) {
        if (my_list_error_layout != null) {
            my_list_error_layout.setVisibility(View.VISIBLE);
            if (refreshLayout.getVisibility() != View.GONE) {
                refreshLayout.setVisibility(View.GONE);
            }

            HashMap<String, String> mapUserInfo = CommonUtils.getCommonParams();
            // The list counts as someone else's only when originUid is non-empty and differs from
            // the current uid; an empty originUid counts as the owner's list.
            boolean isOwner = true;
            if (!StringUtils.isEmpty(originUid) && !mapUserInfo.get("uid").equals(originUid)) {
                isOwner = false;
            }
            boolean isSocialUrl = "2".equals(pageType);
            if (isSocialUrl || "3".equals(status) || "0".equals(status) || !isOwner) {
                // Only status "0" shows "暂无数据"; every other case in this branch shows "去创作", and
                // tapping the icon just reloads.
                my_list_error_tv.setText("0".equals(status) ? "暂无数据" : "去创作");
                my_list_error_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshLayout.autoRefresh();
                    }
                });

            } else {
                my_list_top_tv.setVisibility(View.VISIBLE);
                //设置文字
                int isUserSubscribe = ReaderApplication.getInstace().configresponse.getUserSubscribeEnable();
                String topText = "还没有创作";
                String bottomText = "去创作";
                // The default texts change only when subscriptions are enabled (value 1) and the
                // user has a subscription record whose status is not 1. Example: status 3 shows
                // the banned texts, while status 2 on a sub-list shows the settle-in prompt.
                if (isUserSubscribe == 1 && getUserInfo() != null && getUserInfo().getUserSubscribe() != null) {
                    if (getUserInfo().getUserSubscribe().status != 1) {
                        if (getUserInfo().getUserSubscribe().status == 3) {
                            topText = "订阅号已被封号";
                            bottomText = "无法创作";
                        } else {
                            if (isSubList) {
                                topText = "还没有入驻成为订阅号";
                                bottomText = "去入驻";
                            }
                        }
                        my_list_top_tv.setText(topText);
                        my_list_error_tv.setText(bottomText);
                    } else {
                        my_list_top_tv.setText("还没有创作");
                        my_list_error_tv.setText("去创作");
                    }
                } else {
                    my_list_top_tv.setText("还没有创作");
                    my_list_error_tv.setText("去创作");
                }
                // In the owner branch the caption loses its top margin and takes the title color
                // for dark or light mode.
                ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams)
                        my_list_error_tv.getLayoutParams();
                mLayoutParams.topMargin = 0;
                my_list_error_tv.setLayoutParams(mLayoutParams);
                int textColor = getResources().getColor(app.isDarkMode ?
                        R.color.title_text_color_dark : R.color.title_text_color_light);
                my_list_error_tv.setTextColor(textColor);
                //设置事件和icon
                my_list_error_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Runs only after the login check succeeds. With subscriptions enabled, a
                        // non-1 record status and a sub-list, it opens the subscribe page unless
                        // the status is 3, which does nothing. In every other case it starts the
                        // new or old publish screen, chosen by creation_new_style, with isSubList
                        // attached.
                        LoginHelper.getInstance().checkLogin(context, new LoginHelper.LoginCallback() {
                            @Override
                            public void onResult(boolean loggedIn) {
                                if (loggedIn) {
                                    if (ReaderApplication.getInstace().configresponse.getUserSubscribeEnable() == 1 &&
                                            getUserInfo() != null && getUserInfo().getUserSubscribe() != null
                                            && getUserInfo().getUserSubscribe().status != 1
                                            && isSubList) {
                                        if (getUserInfo().getUserSubscribe().status != 3) {
                                            ContributeStyles.openSubscribe(activity);
                                        }
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("isSubList", isSubList);
                                        if (ReaderApplication.getInstace().configBean.FenceSetting.creation_new_style) {
                                            intent.setClass(context, PublishCreationActivity.class);
                                        } else {
                                            intent.setClass(context, PublishCreationActivityOld.class);
                                        }
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                });

                my_list_error_icon.setImageDrawable(getResources().getDrawable(R.drawable.my_social_dynamic_icon));
            }
            // The gray theme is applied to the icon in both branches.
            if (app.isOneKeyGray) {
                ThemeUtils.applyGray(my_list_error_icon);
            }

            // Both indicators are stopped because an error can answer either a pull-to-refresh or
            // a load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void initViews() {
        // The guard prevents a second registration if the views are built again; onDestroy undoes
        // the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Column details are fetched only for a column with a positive id; the response may
        // replace column and set up the create button.
        if (column != null && column.columnID > 0) {
            loadColumnInfo();
        }

        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // mutate() gives this drawable its own state, so the color filter does not tint other
        // users of the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.custom_column).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(app.isDarkMode ? R.color.white_dark : R.color.white_light), PorterDuff.Mode.SRC_IN));
        custom_column.setImageDrawable(drawable);
        // XRecyclerView's built-in refresh and load-more are turned off because the surrounding
        // SmartRefreshLayout drives both.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        header_view.setAccentColor(themeColor);
        //设置下拉刷新和加载更多监听
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                if (mListPresenter != null) {
                    mListPresenter.loadNextPage(status, lastFileId, totalCount);
                }
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                if (mListPresenter != null) {
                    mListPresenter.loadFirstPage(status);
                }
            }
        });

        // On the owner's own list an incoming status "1" is widened to "-1" before the presenter
        // and adapter are created, so both start from the normalized code.
        HashMap<String, String> mapUserInfo = CommonUtils.getCommonParams();
        if (mapUserInfo.get("uid").equals(originUid) && "1".equals(status)) {
            status = "-1";
        }

        if (!StringUtils.isBlank(mapUserInfo.get("uid")) && mapUserInfo.get("uid").equals(originUid)) {
            isSelfColumn = true;
        }

        mListPresenter = new ContributeListPresenter(context, pageType, columnId, originUid, this);
        // Inside SocialUserActivity the contribute type is forced to "-1" whatever isSubList says;
        // otherwise only a sub-list changes it, to "3".
        if (activity instanceof SocialUserActivity) {
            mListPresenter.contributeType = "-1";
        } else {
            if (isSubList) {
                mListPresenter.contributeType = "3";
            }
        }
        mAdapter = new CreationListAdapter(this, isSubList ? "1" : "0", pageType, status, list, themeColor, context);

        recyclerView.setAdapter(mAdapter);
        // 无栏目访问权限时展示权限提示
        if (column != null) {
            hasColumnAccess = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
        }
        if (hasColumnAccess) {
            if (shouldLoadData(getParentFragment())) {
                refreshLayout.autoRefresh();
            }
        } else {
            updateRestrictError(true);
        }
    }

    /**
     * Makes a signed GET for the column's dynamic settings, using the session sid, the column id
     * and the uid, with the retry counter reset first. On success it replaces column and, only for
     * pageType "2", builds the create button.
     */
    private void loadColumnInfo() {
        HashMap<String, String> mapUserInfo = CommonUtils.getCommonParams();
        String strSign = mapUserInfo.get("sid");
        RequestManager.getInstance().retryCount = 0;
        String url = "/api/getColumnDy";
        String param = CommonUtils.getColumnDyUrl(strSign, column.columnID, mapUserInfo.get("uid"));
        RequestManager.getInstance().signedGet(url, param, "" + column.columnID, new ResultCallback<String>() {
            @Override
            public void onError(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    NewColumn colBean = NewColumn.objectFromData(result);
                    if (colBean != null) {
                        column = colBean;
                        if ("2".equals(pageType)) {
                            String jumpType = "1";
                            String jumpValue = "";
                            if (column != null) {
                                jumpType = column.contributeJumpType;
                                jumpValue = column.contributeJumpValue;
                                // Falls back to the text button when the jump type is blank, or is
                                // "2" with no image URL; e.g. type "2" with an empty value becomes
                                // type "1".
                                if (StringUtils.isBlank(jumpType) || ("2".equals(jumpType) && StringUtils.isBlank(jumpValue))) {
                                    jumpType = "1";
                                }
                            }
                            // In text form the image is hidden and the layout is padded; a
                            // non-blank jump value replaces the button text and hides the
                            // custom_column icon.
                            if ("1".equals(jumpType)) {
                                //文字按钮形式
                                create_img.setVisibility(View.GONE);
                                create_layout.setPadding(DensityUtils.dp2px(context, 6.0F), DensityUtils.dp2px(context, 6.0F),
                                        DensityUtils.dp2px(context, 12.0F), DensityUtils.dp2px(context, 6.0F));
                                if (!StringUtils.isBlank(jumpValue)) {
                                    custom_column.setVisibility(View.GONE);
                                    create_tv.setText(jumpValue);
                                }
                                create_layout.setVisibility(View.VISIBLE);
                            } else if ("2".equals(jumpType)) { // 图片形式
                                create_layout.setVisibility(View.GONE);
                                create_img.setVisibility(View.VISIBLE);
                                Glide.with(context).load(jumpValue)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .priority(Priority.HIGH)
                                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                Logger.i("topbg", "顶部logo加载失败 ex:" + e.getMessage());
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) { return false; }
                                        })
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onLoadFailed(Drawable placeholder) {
                                                super.onLoadFailed(placeholder);
                                            }

                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                Bitmap bitmap = null;
                                                // The image is sized to a quarter of the screen
                                                // width, and the height keeps the image's aspect
                                                // ratio. Example: a 1080-pixel screen gives 270; a
                                                // 300x100 image gives ratio 3, so the height is 90.
                                                int viewWidth = app.screenWidth / 4;
                                                bitmap = BitmapUtils.drawableToBitmap(resource);
                                                int imageWidth = 0;
                                                int imageHeight = 0;
                                                if (bitmap != null) {
                                                    imageWidth = bitmap.getWidth();
                                                    imageHeight = bitmap.getHeight();
                                                }
                                                float ratio = (float) imageWidth / imageHeight;
                                                int viewHeight = (int) Math.rint(viewWidth / ratio);
                                                ViewGroup.LayoutParams layoutParams = create_img.getLayoutParams();
                                                layoutParams.width = viewWidth;
                                                layoutParams.height = viewHeight;
                                                create_img.setLayoutParams(layoutParams);
                                                create_img.setPadding(0, 0, 0, 0);
                                                create_img.setImageBitmap(bitmap);
                                                create_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                // A tap on the image is passed on to create_layout,
                                                // whose listener holds the login and contribute
                                                // logic.
                                                create_img.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        create_layout.performClick();
                                                    }
                                                });
                                                // The drawable set here replaces the bitmap set
                                                // above, so the bitmap serves only for measuring the
                                                // size.
                                                create_img.setImageDrawable(resource);
                                            }

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                            }
                                        });
                                if (app.isOneKeyGray) {
                                    ThemeUtils.applyGray(create_img);
                                }
                            }
                            // The rounded theme background and the click handler are set for both
                            // the text form and the image form.
                            GradientDrawable mGradientDrawable = DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 50.0F), themeColor,
                                    true, 1);
                            create_layout.setBackground(mGradientDrawable);
                            create_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A logged-out user gets the login dialog. Otherwise fast
                                    // repeat clicks are dropped, and after a login check the
                                    // contribute screen opens with type "2".
                                    if (!AppConfig.isLogin || getUserInfo() == null) {
                                        new LoginDialog(activity, getContext(), null);
                                    } else {
                                        if (ClickGuard.isFastClick()) {
                                            return;
                                        }
                                        LoginHelper.getInstance().checkLogin(context, new LoginHelper.LoginCallback() {
                                            @Override
                                            public void onResult(boolean loggedIn) {
                                                if (loggedIn) {
                                                    ContributeStyles.openContribute(activity, "2", false);
                                                }
                                            }
                                        });

                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Logger.e("JSON", "JSON:" + e.getMessage());
                    onError("");
                }
            }
        });
    }

    /**
     * 显示/隐藏登录或权限提示
     */
    private void updateRestrictError(boolean visible) {
        // Shows the no-access text when the user is logged in but lacks access, and the generic
        // hint otherwise. The click listener is attached only when the layout changes from hidden
        // to visible.
        if (visible) {
            String msg = getResources().getString(!hasColumnAccess && AppConfig.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint);
            restrict_error_tv.setText(msg);
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap does something only with access or when logged out. If logged in
                        // with items loaded, it hides the hint; if logged out or without user
                        // info, it opens the login dialog in detail mode; otherwise it hides the
                        // hint and reloads.
                        if (hasColumnAccess || !AppConfig.isLogin) {
                            if (AppConfig.isLogin && list != null && list.size() > 0){
                                updateRestrictError(false);
                            }else if (!AppConfig.isLogin || getUserInfo() == null){
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail",true);
                                new LoginDialog(activity, context, bundle);
                            }else{
                                updateRestrictError(false);
                                refreshLayout.autoRefresh();
                            }

                        }
                    }
                });

            }
        } else {
            if (layout_column_restrict_error.getVisibility() != View.GONE) {
                layout_column_restrict_error.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views that updateRestrictError toggles and fills.
     */
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Returns 0 when the list is null.
     */
    public int getListSize() {
        if (list != null) return list.size();
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_social_list_fragment_layout;
    }

    /**
     * A null page, or a fragment being removed or detached, is treated as an error. Otherwise a
     * non-empty page replaces the list and resets the cursor.
     */
    @Override
    public void showArticles(boolean hasMore, int totalCount, int lastNum, ArrayList<AudioArticleBean> articleList, String message) {
        if (null == articleList || isRemoving() || isDetached()) {
            showError(message);
            return;
        }
        refreshLayout.finishRefresh();
        // Load-more stays available only while the presenter reports more pages.
        refreshLayout.setEnableLoadMore(hasMore);
        if (articleList.size() > 0) {
            isDataLoaded = true;
            isLoadingMore = false;
            list.clear();
            list.addAll(articleList);
            // 优先使用后端返回的 lastNum（如果后端提供），否则使用列表最后一条的 fileID
            if (lastNum > 0) {
                lastFileId = lastNum;
            } else {
                lastFileId = Integer.valueOf(articleList.get(articleList.size() - 1).getFileID());
            }
            if (totalCount > 0) {
                this.totalCount = totalCount;
            } else {
                this.totalCount = list.size();
            }
            if (layoutError != null) {
                layoutError.setVisibility(View.GONE);
            }
            if (my_list_error_layout != null) {
                my_list_error_layout.setVisibility(View.GONE);
            }
            if (refreshLayout.getVisibility() != View.VISIBLE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();

            } else {
                mAdapter = new CreationListAdapter(this, isSubList ? "1" : "0", pageType, status, list, themeColor, context);
            }
        } else {
            showError(message);
            list.clear();

        }
    }

    /**
     * Appends the next page and moves the cursor forward by the same rule as showArticles.
     * Load-more is finished and its availability updated even when the page came back empty.
     */
    @Override
    public void showMoreArticles(boolean hasMore, int totalCount, int lastNum, ArrayList<AudioArticleBean> articleList, String message) {
        if (null == articleList || isRemoving() || isDetached()) {
            return;
        }
        if (articleList.size() > 0) {
            isLoadingMore = false;
            list.addAll(articleList);
            // 优先使用后端返回的 lastNum（如果后端提供），否则使用列表最后一条的 fileID
            if (lastNum > 0) {
                lastFileId = lastNum;
            } else {
                lastFileId = Integer.valueOf(articleList.get(articleList.size() - 1).getFileID());
            }
            if (totalCount > 0) {
                this.totalCount = totalCount;
            } else {
                this.totalCount = list.size();
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new CreationListAdapter(this, isSubList ? "1" : "0", pageType, status, list, themeColor, context);
                recyclerView.setAdapter(mAdapter);
            }
        }
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(hasMore);
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscriber that initViews registered.
        super.onDestroy();
        // 解注册 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // 登录成功后刷新列表
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshListLogin(EventMessages.AccountEvent accountEvent) {
        // The sticky login event is removed once handled, so it is not delivered again, and the
        // list is reloaded.
        if (accountEvent != null) {
            EventBus.getDefault().removeStickyEvent(accountEvent);
            refreshLayout.autoRefresh();
            Logger.i("=====CreationListFragment====", "refreshListLogin");
        }
    }

    // 登出后刷新列表：相同消息不重复刷新，在其他设备登录时总是刷新
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshListLogout(EventMessages.TextHolderEvent logoutEvent) {
        // Removes the sticky event, then reloads only for new text. Example: two events with text
        // "A" reload once, but any text containing "其他设备" reloads every time.
        if (logoutEvent != null) {
            EventBus.getDefault().removeStickyEvent(logoutEvent);
            if (!lastLogoutUid.equals(logoutEvent.text) || logoutEvent.text.contains("其他设备")) {
                refreshLayout.autoRefresh();
                lastLogoutUid = logoutEvent.text;
            }
            Logger.i("=====CreationListFragment====", "refreshListLogout");
        }
    }

    /**
     * 懒加载：栏目有访问限制时按权限与登录状态显示提示，否则在未加载过数据时刷新。
     */
    @Override
    protected void onUserVisible() {
        // For a column with accessType other than 0, a logged-in user with access hides the hint
        // if items exist, or loads them; otherwise the hint is shown. Other columns load once,
        // while no data has been loaded yet.
        if (column != null && column.accessType != 0) {
            hasColumnAccess = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            if (hasColumnAccess) {
                if (AppConfig.isLogin) {
                    if (list.size() > 0) {
                        updateRestrictError(false);
                        return;
                    } else {
                        if (shouldLoadData(getParentFragment())) {
                            refreshLayout.autoRefresh();
                        }
                        return;
                    }
                } else {
                    updateRestrictError(true);
                    return;
                }
            } else {
                updateRestrictError(true);
                return;
            }
        }
        if (!isDataLoaded) {
            if (shouldLoadData(getParentFragment())) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPageListener(EventMessages.StringHolderEvent changeEvent) {
        if (null != changeEvent) {
            // Reloads only for a non-sticky event whose value is exactly "关闭页面".
            if ("关闭页面".equals(changeEvent.value)) {
                if (null != refreshLayout) {
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    /**
     * Opening the bar sets text sizes for the older-version mode and attaches the select-all and
     * delete handlers; closing it only hides the bar. In both cases the adapter's selection mode
     * is refreshed.
     */
    public void toggleDraftBar() {
        if (mAdapter != null) {

            if (draft_bottom_layout.getVisibility() == View.GONE) {
                draft_bottom_layout.setVisibility(View.VISIBLE);

                draft_bottom_all_tv.setTextSize(app.olderVersion ? 17 : 15);
                draft_delete_tv.setTextSize(app.olderVersion ? 19 : 17);

                draft_select_all_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isDeleting) {
                            ToastUtils.show("正在删除，请稍后");
                            return;
                        }
                        mAdapter.toggleSelectAll();
                        updateSelectAllIcon(isAllSelected);
                        updateDeleteColor(isAllSelected);
                    }
                });

                draft_delete_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a comma-separated id string from the selected ids. Example: [12,
                        // 34] becomes "12, 34" and splits into "12" and " 34", which are trimmed
                        // when compared. The string is then sent as operation 2.
                        if (mAdapter.selectedIds.size() > 0 && mAdapter.dataList != null) {
                            isDeleting = true;
                            String strString = mAdapter.selectedIds.toString().replace("[", "")
                                    .replace("]", "")
                                    .replace("，", ",").trim();
                            String allIds = strString;
                            String[] idArray = strString.split(",");
                            new ContributePresenter(context).operateUserContribute(2, allIds, new ResultCallback<Boolean>() {
                                @Override
                                public void onError(Boolean result) {
                                    isDeleting = false;
                                }

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(Boolean result) {
                                    // For each deleted id, the first matching item is removed, and
                                    // the break stops the inner loop right after the removal.
                                    for (int k = 0; k < idArray.length; k++) {
                                        for (int j = 0; j < mAdapter.dataList.size(); j++) {
                                            if ((idArray[k]).trim().equals(mAdapter.dataList.get(j).getFileID() + "")) {
                                                mAdapter.dataList.remove(j);
                                                break;
                                            }
                                        }
                                    }
                                    // Inside CreationUserActivity the draft control is clicked,
                                    // which reloads that view.
                                    if (activity instanceof  CreationUserActivity){
                                        ((CreationUserActivity)activity).draft.performClick();
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    updateSelectAllIcon(false);
                                    isDeleting = false;
                                }
                            });
                        }
                    }
                });
            } else {
                draft_bottom_layout.setVisibility(View.GONE);
            }
            mAdapter.refreshMode(); // 让 adapter 刷新选择按钮显示
        }
    }


    // 同步刷新头部全选按钮图标
    public void updateSelectAllIcon(boolean isAll) {
        // The selected icon has a gray variant for the gray theme; the unselected icon has only
        // one.
        if (isAll) {
            draft_select_all_iv.setBackground(context.getResources().getDrawable(app.isOneKeyGray
                    ? R.drawable.checkbox_sel_new_icon_gray : R.drawable.checkbox_sel_new_icon));
        } else {
            draft_select_all_iv.setBackground(context.getResources().getDrawable(R.drawable.checkbox_normal_new_icon));
        }
    }

}
