package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.activites.ActivitesViewPagerFragment;
import com.raltetix.news.qinghairb.adv.bean.ColumenAdvBean;
import com.raltetix.news.qinghairb.adv.bean.FloatingAdvBean;
import com.raltetix.news.qinghairb.adv.bean.NoOneFloatingAdvBean;
import com.raltetix.news.qinghairb.audio.ui.AudioListFragment;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.flyCard.FlyCardStyles;
import com.raltetix.news.qinghairb.follow.FollowColumnManager;
import com.raltetix.news.qinghairb.home.ui.HomeActivityNew;
import com.raltetix.news.qinghairb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.ColumnGridAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.ColumnPagerAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.FollowColumnAdapter;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.member.LoginState;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.core.view.ScrollListener;
import com.raltetix.news.qinghairb.newsdetail.view.AudioView;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.CustomGridView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.qinghairb.widget.TwoLineColumnRecyclerView;
import com.raltetix.news.qinghairb.widget.ViewPagerSlide;
import com.raltetix.news.qinghairb.widget.tabSlideLayout.TabSlideLayout;
import com.founder.common.theme.Logger;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class NewsViewPagerFragment extends BaseFragment implements ScrollListener, ViewPager.OnPageChangeListener, AboveColumnAdapter.PageCallback, ColumnEventListener, AudioView {

    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    ColumenAdvBean.ListBean advBean;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;


    int imgWidth = 0;

    public int attId = 0;


    private String columnKey = "";
    private int currentPosition = 0;
    private ArrayList<String> columnNames = new ArrayList<>();
    public ArrayList<Integer> columnIds = new ArrayList<>();
    private ArrayList<String> unselectedIconUrls = new ArrayList<>();
    private ArrayList<String> selectedIconUrls = new ArrayList<>();
    public boolean isHomeLocation;

    public ArrayList<NewColumn> columnList = new ArrayList<>();
    private ArrayList<NewColumn> secondaryColumnList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ColumnPagerAdapter fragmentAdapter;
    private String showIconFlag;
    private boolean forceCustomIcon = false;
    public boolean columnChanged = false;
    private Column column = new Column();
    public int defaultColumnIndex;
    private ThemeData appTheme = (ThemeData) ReaderApplication.applicationContext;
    public boolean pagesHidden = false;

    public String customColumnName = "";
    public int currentPosition3;
    public NewColumn fixedColumn;

    LinearLayout headerLayout;
    Toolbar toolbar;
    LinearLayout bottomBarLayout;
    View bottomView;
    int currentColumnPosition;
    View footerView;

    /**
     * Slides the toolbar and bottom bar back to translation 0 over 100 ms. This does nothing under
     * the new home layout or when there is no toolbar.
     */
    private void animateTopBars() {
        if (toolbar != null&&!app.userNewHome) {
            ObjectAnimator translationYObjectAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);
            translationYObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(headerLayout!=null){
                        // When a top background theme is set, the background is white if
                        // toolbar_bg is white and the theme color otherwise. Without that theme it
                        // is 0, which is transparent.
                        headerLayout.setBackgroundColor(!StringUtils.isEmpty(appTheme.themTopBg) ?
                                (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ?
                                        Color.WHITE : themeColor) : 0);
                    }
                    if (bottomView != null) {
                        bottomView.setBackgroundColor(!StringUtils.isEmpty(appTheme.themTopBg) ?
                                (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ?
                                        Color.WHITE : themeColor) : 0);
                    }
                    if (footerView != null)
                        footerView.setVisibility(View.GONE);
                    if(!StringUtils.isEmpty(appTheme.themTopBg)){
                        if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white)) {
                            // A white toolbar needs the light status bar flag so the status icons
                            // stay dark and readable.
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }

                }
            });

            translationYObjectAnimator.setDuration(100);
            translationYObjectAnimator.start();
            translationYObjectAnimator.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext, android.R.interpolator.linear));

            ObjectAnimator translationY = ObjectAnimator.ofFloat(bottomBarLayout, "translationY", bottomBarLayout.getTranslationY(), 0);
            translationY.setDuration(100);
            translationY.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext, android.R.interpolator.linear));
            translationY.start();
        }
    }


    /**
     * Fills a grid of addable columns. Tapping one moves it from Columns into the user's
     * columnList.
     */
    private void setupColumnGrid(final CustomGridView gridView, final ColumnGridAdapter adapter, final ArrayList<NewColumn> Columns, final TextView tvmsg) {
        setEmptyVisibility(tvmsg, Columns.size());
        adapter.setData(Columns);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int allPosition = 0;
                boolean flag = false;
                // The default flag is read from the first entry before anything is removed. This
                // needs Columns to be non-empty.
                int defalt = Columns.get(0).defaultShow;
                columnChanged = true;
                // a leading placeholder column (id -1) is not shown in the grid
                if (Columns.size() > 1 && Columns.get(0).columnID == -1) {
                    position = position + 1;
                }
                NewColumn column = Columns.get(position);
                for (NewColumn newColumn : columnList) {
                    if (newColumn.columnName.equals(column)) {
                        flag = true;
                    }
                    if (newColumn.columnName.equals("测试")) {
                        columnList.remove(newColumn);
                    }
                }
                if (flag) {
                    allPosition = defalt;
                } else {
                    // The custom-column tag entry must stay last. A new column goes just before
                    // it: [A, B, tag] becomes [A, B, C, tag].
                    if (TwoLineColumnRecyclerView.customColumnTag.equals(columnList.get(columnList.size() - 1).columnName)) {
                        columnList.add(columnList.size() - 1, column);
                    } else {
                        columnList.add(column);
                    }
                }
                // The column is removed from the source list only after it has been added to
                // columnList and the above adapter, so the position still points at it.
                Columns.remove(position);
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).aboveAdapter.addColumn(column);
                }
                adapter.notifyDataSetChanged();
                // Both lists are written to the cache so the added column and the shrunk source
                // survive a reload.
                DataSyncManager.getInstance().objectCache.put(getMyColumnsCacheKey(), columnList);
                // The source list goes under the my-columns key when allPosition equals
                // defaultColumnIndex. Otherwise it goes under the more-columns key for that
                // position.
                DataSyncManager.getInstance().objectCache.put(allPosition == defaultColumnIndex ? getMyColumnsCacheKey() : NewsViewPagerFragment.this.getMoreColumnsCacheKey(allPosition), Columns);
                // The empty hint is shown again once the last column has been moved out.
                setEmptyVisibility(tvmsg, Columns.size());
            }
        });
    }

    private void handleColumnAdv(ColumenAdvBean columenAdvBean) {
        if (columenAdvBean.getSuccess()) {
            List<ColumenAdvBean.ListBean> lst = columenAdvBean.getList();
            for (int i = 0; i < lst.size(); i++) {
                ColumenAdvBean.ListBean listBean = lst.get(i);
                // Only type 11 ads are floating ads. A link type of 4 is skipped when user
                // contribution is 0 in the config.
                if (listBean.getType().intValue() == 11) {
                    if (app.configresponse != null) {
                        if (listBean.getAdLinkType().intValue() == 4 && app.configresponse.userContribute == 0) {
                            continue;
                        }
                    }
                    // Every matching ad is loaded in turn, so the last one in the list ends up in
                    // advBean.
                    advBean = listBean;

                    // The width arrives asynchronously. Until it does, imgWidth stays 0 and the
                    // slide-out distance is just the right margin.
                    loadAdvImage(listBean.getImgUrl(), imgFloatingHomeMsg, new ResultCallback<Integer>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(Integer errorCode) {
                        }

                        @Override
                        public void onSuccess(Integer object) {
                            imgWidth = object;
                        }

                    });

                    // Every child list page is told that a floating ad is present.
                    for (int i1 = 0; i1 < fragments.size(); i1++) {
                        Fragment fragment = fragments.get(i1);
                        if (fragment instanceof NewsColumnListFragment) {
                            ((NewsColumnListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof AudioListFragment) {
                            ((AudioListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof NewsColumnRvListFragment) {
                            ((NewsColumnRvListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof ActivitesViewPagerFragment) {
                            ((ActivitesViewPagerFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        }
                    }
                }
            }
        }
    }

    /**
     * The four lists are rebuilt in one pass, so index i refers to the same column in each.
     */
    private void fillColumnLists(ArrayList<NewColumn> newColumns) {
        columnNames.clear();
        columnIds.clear();
        unselectedIconUrls.clear();
        selectedIconUrls.clear();
        for (NewColumn column : newColumns) {
            unselectedIconUrls.add(column.imgUrlUncheck);
            selectedIconUrls.add(column.imgUrl);
            columnNames.add(column.columnName);
            columnIds.add(column.columnID);
        }
    }

    /**
     * Copies the cached "localBean" entry whose id matches newcolumn into the column field. The id
     * is compared as a string.
     */
    private void updateLocalColumn(String oldcolumn, String newcolumn, String newColumnUrl) {
        if (mCache.getAsObject("localBean") != null) {
            ColumnClassifyResponse classifyResponse = (ColumnClassifyResponse) mCache.getAsObject("localBean");
            for (int i = 0; i < classifyResponse.getColumns().size(); i++) {
                if (classifyResponse.getColumns().get(i).getColumns() == null) {
                    continue;
                }
                for (int j = 0; j < classifyResponse.getColumns().get(i).getColumns().size(); j++) {
                    if (("" + classifyResponse.getColumns().get(i).getColumns().get(j).getColumnID()).equals(newcolumn)) {
                        column.columnStyle = classifyResponse.getColumns().get(i).getColumns().get(j).getColumnStyle();
                        column.columnId = classifyResponse.getColumns().get(i).getColumns().get(j).getColumnID();
                        column.setColumnName(classifyResponse.getColumns().get(i).getColumns().get(j).getColumnName());
                        column.setColumnImgUrl(classifyResponse.getColumns().get(i).getColumns().get(j).getImgUrl());
                        column.setFullNodeName(classifyResponse.getColumns().get(i).getColumns().get(j).getFullColumn());
                        column.hasSubColumn = classifyResponse.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                        column.topCount = classifyResponse.getColumns().get(i).getColumns().get(j).getTopCount();
                        column.setDescription(classifyResponse.getColumns().get(i).getColumns().get(j).getDescription());
                    }
                }
            }
        }

        // Every "本地" style entry in both lists takes the oldcolumn name and the new image URL. The
        // pages are then rebuilt.
        for (int i = 0; i < columnList.size(); i++) {
            if ("本地".equalsIgnoreCase(columnList.get(i).columnStyle)) {
                columnList.get(i).columnName = oldcolumn;
                columnList.get(i).imgUrl = newColumnUrl;
            }
        }
        for (int i = 0; i < secondaryColumnList.size(); i++) {
            if ("本地".equalsIgnoreCase(secondaryColumnList.get(i).columnStyle)) {
                secondaryColumnList.get(i).columnName = oldcolumn;
                secondaryColumnList.get(i).imgUrl = newColumnUrl;
            }
        }
        refreshFragmentList(false);

    }

    /**
     * Builds the pager over the given pages, picks the starting page and binds the host's tab
     * view. The host view is either a sliding tab layout or a two-line column list.
     */
    private void setupViewPager(ArrayList<Fragment> fragments) {

        fragmentAdapter = new ColumnPagerAdapter(getChildFragmentManager(), fragments, columnNames);
        vpNews.setFragment(this);
        vpNews.setAdapter(fragmentAdapter);
        vpNews.c(this);

        if (currentPosition > fragments.size()) {
            currentPosition = fragments.size() - 1;
        }

        NewColumn column=columnList.get(currentPosition);

        // A fly-card column at the chosen index is passed over, so the next page is selected
        // instead.
        if (FlyCardStyles.isFlyCardStyle(column.columnStyle)) {
            currentPosition = currentPosition + 1;
        }


        // selectColumn and currentPosition3 both receive the same adjusted index.
        selectColumn(currentPosition3 = currentPosition);
        Logger.d(TAG, TAG + "--titles--" + columnNames.toString());
        // From here on the code touches host activity views. It stops if the fragment or its
        // activity is going away, but only after the page has already been selected.
        if (isDetached() || isRemoving() || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        int position = 0;
        // A numeric showIconFlag is passed to the tab as its icon mode. A non-numeric or null flag
        // leaves it at 0.
        if (StringUtils.isNumeric(showIconFlag)) {
            int flag = Integer.parseInt(showIconFlag);
            position = flag;
        }
        String isgray = "0";
        // Gray theme mode (themeGray 1) is passed to the tab as "2", otherwise "0".
        if (appTheme.themeGray == 1) {
            isgray = "2";
        }

        if (activity instanceof HomeActivityNew) {
            View viewPageItem = ((HomeActivityNew) activity).getTabSlideLayout(attId + "", currentColumnPosition);
            if (viewPageItem != null) {
                if (viewPageItem instanceof TabSlideLayout || viewPageItem instanceof RelativeLayout) {
                    TabSlideLayout tab = viewPageItem.findViewById(R.id.main_tab_layout);

                    // Tabs read the icon lists by index, so they must stay aligned with
                    // columnNames and the pager pages.
                    tab.setViewPager(vpNews, position, unselectedIconUrls, selectedIconUrls, isgray);
                    tab.setCurrentTab(getCurrentPosition(), false);
                    // A fixed column is always pinned at tab index 0. The tab also receives the id
                    // list so it can locate that column.
                    if(fixedColumn!=null){
                        tab.fixedColumnPosition=0;
                        tab.columnIdList=columnIds;
                        tab.fixedColumn=fixedColumn;
                        ((HomeActivityNew)activity).setFixedColumnListener(tab);
                    }
                    // With a single page the tab strip is hidden (pagesHidden) and the column
                    // title carries its name. The title falls back to the first column name when
                    // none was set.
                    if (fragments.size() == 1) {
                        if ("".equals(customColumnName) && columnNames.size() > 0)
                            customColumnName = columnNames.get(0);
                        SportCheckInManager.getInstance().columns.get(currentColumnPosition).customColumnName = customColumnName;
                        pagesHidden = true;
                    }
                    // read before setShowColumns, which may switch the current index
                    int currentIndex = ((HomeActivityNew) activity).currentIndex;
                    ((HomeActivityNew) activity).setShowColumns(!pagesHidden && fragments.size() > 0, currentColumnPosition);
                    // Only the home column that is currently showing gets its title and icon
                    // rewritten. The bounds check keeps the get() inside the columns list.
                    if (currentColumnPosition < SportCheckInManager.getInstance().columns.size() && currentIndex == currentColumnPosition) {
                        ((HomeActivityNew) activity).column_title.setText(SportCheckInManager.getInstance().columns.get(currentColumnPosition).customColumnName);
                        ((HomeActivityNew) activity).setCustomColumnIcon(fragments.size() > 3 || forceCustomIcon);
                    }
                    // The second argument is false only for the first home column
                    // (currentColumnPosition 0).
                    tab.setCurrentTab(currentPosition, currentColumnPosition == 0 ? false : true);

                } else if (viewPageItem instanceof TwoLineColumnRecyclerView) {
                    ((TwoLineColumnRecyclerView) viewPageItem).bindColumns(columnList, (TwoLineColumnRecyclerView) viewPageItem, NewsViewPagerFragment.this);
                }
            }
        }
    }

    private void showCustomFollowColumns(ArrayList<NewColumn.myTagsBean> tags) {
        ((HomeActivityNew) activity).custom_follow_column_layout.setVisibility(View.VISIBLE);
        ((HomeActivityNew) activity).custom_follow_column_tv.setText(FollowColumnManager.getInstance().followColumn.columnName);
        ((HomeActivityNew) activity).customFollowColumnAdapter = new FollowColumnAdapter(context);
        ((HomeActivityNew) activity).customFollowColumnAdapter.setData(tags);
        ((HomeActivityNew) activity).custom_follow_gridview.setAdapter(((HomeActivityNew) activity).customFollowColumnAdapter);
        ((HomeActivityNew) activity).custom_follow_column_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowColumnManager.getInstance().openColumnEdit(activity, FollowColumnManager.getInstance().followColumn.columnID, 1, LoginState.isLogin);
            }
        });
    }

    /**
     * Shows or hides the restricted-column notice. The home location button is shown only while
     * the notice is hidden.
     */
    private void showColumnRestrictError(boolean restricted) {
        if (isHomeLocation) {
            setHomeLocationButtonVisible(!restricted);
        }
        if (restricted) {
            // Hint 2 appears only for a logged-in user who has not retried yet.
            restrict_error_tv.setText(getResources().getString(!restrictRetried && LoginState.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A logged-in user with no retry yet gets no action on tap. After a retry,
                        // or when logged out, the tap either reloads or opens login.
                        if (restrictRetried || !LoginState.isLogin) {
                            if (LoginState.isLogin && getAccountInfo() != null) {
                                // The retry flag is set before reloading so a second restriction
                                // shows the other hint.
                                restrictRetried = true;
                                reloadColumns();
                            } else {
                                // not logged in: open the login page
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new LoginDialog(activity, context, bundle);
                            }
                        }
                    }
                });
            }
        } else if (layout_column_restrict_error.getVisibility() != View.GONE) {
            layout_column_restrict_error.setVisibility(View.GONE);
        }
    }

    /**
     * The view is hidden when count is positive and shown when it is zero.
     */
    private void setEmptyVisibility(TextView view, int count) {
        view.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FloatingAdv(FloatingAdvBean bean) {
        if (bean.isStart()) {
            if (imgFloatingHomeMsg == null) {
                return;
            }
            String logText = "==============yyyyyyyyyyy====>" + bean.isStart();
            // slide the floating ad half out to the right
            imgFloatingHomeMsg.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(imgFloatingHomeMsg, "translationX",
                            0.0F, imgWidth / 2 + getResources().getDimension(R.dimen.float_adv_margin_right_size));
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    animator.setDuration(500);
                    animator.start();
                    animator.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.linear));
                }
            });
        } else {
            if (imgFloatingHomeMsg == null) {
                return;
            }
            String logText = "==============yyyyyyyyyyy====>" + bean.isStart();
            // slide the floating ad back into view
            imgFloatingHomeMsg.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(imgFloatingHomeMsg, "translationX",
                            imgWidth / 2 + getResources().getDimension(R.dimen.float_adv_margin_right_size), 0.0F);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    animator.setDuration(500);
                    animator.start();
                    animator.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.linear));
                }
            });
        }
    }

}
