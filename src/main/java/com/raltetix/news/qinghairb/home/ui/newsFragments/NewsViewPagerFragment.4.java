package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.adv.bean.ColumenAdvBean;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.column.presenter.ColumnPresenterImpl;
import com.raltetix.news.qinghairb.classtag.ClassTagManager;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.digital.ResultCallback;
import com.raltetix.news.qinghairb.flyCard.FlyCardStyles;
import com.raltetix.news.qinghairb.home.ui.HomeActivityNew;
import com.raltetix.news.qinghairb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.core.view.ScrollListener;
import com.raltetix.news.qinghairb.newsdetail.view.AudioView;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.raltetix.news.qinghairb.widget.ColumnAdapter;
import com.raltetix.news.qinghairb.widget.TwoLineColumnRecyclerView;
import com.raltetix.news.qinghairb.widget.ViewPagerSlide;
import com.raltetix.news.qinghairb.advert.style.AdvStyles;
import com.raltetix.news.qinghairb.advert.dialog.AdvDialogController;
import com.raltetix.news.qinghairb.advert.dialog.AdvDialogFactory;
import com.founder.common.theme.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsViewPagerFragment extends BaseFragment implements ScrollListener, ViewPager.i, AboveColumnAdapter.PageCallback, ColumnEventListener, AudioView {
    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;
    @BindView(R.id.btn_check_home_location)
    Button btn_check_home_location;
    public int attId = 0;//frgment 的唯一标识:栏目ID

    private String parentColumnName = "";//父栏目名称

    public NewColumn currentColumn;//当前的栏目
    private int currentPosition = 0;//当前 ViewPager Position
    public int currentPosition2;
    public int currentPosition3;//上一个 ViewPager Position
    public int defaultColumnIndex;
    String currentColumnName = "";//当前的栏目名称

    ColumenAdvBean.ListBean advBean;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;

    public ArrayList<NewColumn> columnList = new ArrayList<NewColumn>();

    private ArrayList<Fragment> fragments = new ArrayList<>();

    public boolean columnChanged = false;//栏目是否有变化
    public boolean isFirstSelect = true;
    private BasePresenter presenter = null;
    private Column column = new Column();
    private NewColumn columnData;

    private String showIconFlag;

    private NewColumn currentColumn2;
    public boolean isHomeLocation;
    public boolean pagesHidden = false;
    private String askStartTimeKey = "提问开始时间";
    int currentColumnPosition;

    public void resetChildFragments() {
        try {
            if (getChildFragmentManager() != null) {
                // The lookup runs over the parent manager's fragments and matches on attId, so
                // every sibling instance with the same column ID has its children cleared, not
                // only this one.
                List<Fragment> fragments = getFragmentManager().getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof NewsViewPagerFragment) {
                        int fattId = ((NewsViewPagerFragment) fragment).attId;
                        if (attId == fattId) {
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            List<Fragment> fs = childFragmentManager.getFragments();

                            // One transaction is built for all children of the matching instance
                            // and committed once after the loop, so partial removal never lands on
                            // screen.
                            FragmentTransaction childFragmentTransaction = childFragmentManager.a();
                            for (int s = 0; s < fs.size(); s++) {
                                // A child is processed if it is added or not detached, so only
                                // children that are both detached and not added are skipped.
                                if (fs.get(s).isAdded() || !fs.get(s).isDetached()) {
                                    childFragmentTransaction.l(fs.get(s));
                                    childFragmentTransaction.q(fs.get(s));
                                }
                            }
                            childFragmentTransaction.i();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    PageHandler uiHandler;

    /**
     * 读取传入的参数
     *
     * @param savedInstanceState 保留变量
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {
        try {
            attId = getArguments().getInt("thisAttID");
            parentColumnName = getArguments().getString("theParentColumnName");//获取父栏目的名字
            showIconFlag = getArguments().getString("isShowIcon");
            currentColumnPosition = getArguments().getInt("currentIndex");
            isHomeLocation = getArguments().getBoolean("isHomeLocation");
            currentColumn2 = (NewColumn) getArguments().getSerializable("column");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<NewColumn> getNewColumns() {
        return columnList;
    }

    public int getFragmentCount() {
        // While pages are hidden the count is reported as zero, so callers see no pages even
        // though the list is kept.
        if (pagesHidden) {
            return 0;
        }
        return fragments.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Fragment getCurrentFragment() {
        if (currentPosition < 0) {
            return null;
        }
        if (fragments.size() > currentPosition) {
            return fragments.get(currentPosition);
        } else {
            return null;
        }
    }
    public String getMoreColumnsCacheKey(int index) {
        // The key includes index, attId and the app version, so cached column lists from another
        // version are never read.
        return "cache_moreColumns_" + index + "_" + attId + "_" + ReaderApplication.getInstace().appVersionName;
    }
    public String getMyColumnsCacheKey() {
        return "cache_myColumns_" + defaultColumnIndex + "_" + attId + "_" + ReaderApplication.getInstace().appVersionName;
    }

    public Fragment getFirstFragment() {
        // Returns the first page only when currentPosition is a valid index, even though index 0
        // itself is returned.
        if (currentPosition < 0 || fragments.size() <= 0 || fragments.size() <= currentPosition) {
            return null;
        }
        return fragments.get(0);
    }

    @Override
    protected void initViews() {
        Logger.d(TAG, TAG + "-initViewsAndEvents-");
        // Registration is guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        imgFloatingHomeMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advBean != null) {
                    ArticleJumper.openAdvDetail(activity, advBean);
                }
            }
        });
        if (isHomeLocation && locationEnabled) {
            btn_check_home_location.setVisibility(View.VISIBLE);
            btn_check_home_location.setText(app.configBean.ListFunctionSetting.HomeLocationButtonName);
            if (app.configBean.FenceSetting.isScroll) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_check_home_location.getLayoutParams();
                params.topMargin = DensityUtils.dp2px(context, 80.0F);
                btn_check_home_location.setLayoutParams(params);
            }
        } else {
            btn_check_home_location.setVisibility(View.GONE);
        }
        isOneColumnLogoShow = app.configBean.TopNewSetting.logo_toolbar_home_news_one_column_ishow.equals("1");
        // Two pages kept on each side of the current one limit rebuilding of neighbouring column
        // lists while swiping.
        vpNews.setOffscreenPageLimit(2);
        setSlideEnabled(true);
        if (uiHandler == null) {
            uiHandler = new PageHandler(this);
        }
    }
    boolean isOneColumnLogoShow;
    private boolean locationButtonShown = true;
    public void setHomeLocationButtonVisible(boolean show) {
        // Repeated calls with the same value are ignored, so the view is touched only on change.
        if (show == locationButtonShown) {
            return;
        }
        if (btn_check_home_location == null || !app.configBean.ListFunctionSetting.isAutoCheckLocationColumn) {
            return;
        }
        if (show) {
            locationButtonShown = true;
            btn_check_home_location.setVisibility(View.VISIBLE);
        } else {
            locationButtonShown = false;
            btn_check_home_location.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        Logger.d(TAG, TAG + "-onFirstUserVisible-");
        (presenter = new ColumnPresenterImpl(activity, userInfo, true, context, this, attId, app)).start();
    }
    @Override
    protected void onUserVisible() {
        updateNiceTabVisibility();
        AdvDialogController advDialogController = AdvDialogFactory.create(context, activity);
        // Only one ad dialog is shown at a time, and only after column data has arrived.
        if (columnData != null && !advDialogController.isShowing()) {
            //每次只显示一次广告
            Boolean isShowHomeAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(columnData.getColumnID()));
            if (AdvStyles.isAdvStyle(columnData.columnStyle) && isShowHomeAdv == null && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(columnData, currentColumn2)) {
                advDialogController.showAdvDialog(String.valueOf(columnData.getColumnID()));
            }
        }
    }
    public void handleArticleClick(HashMap<String, String> viewItem) {
        if (isDetached()) return;
        // Null and empty item maps are both ignored.
        if (viewItem == null || (viewItem != null && viewItem.isEmpty())) {
            return;
        }
        String articleType = MapUtils.getString(viewItem, "articleType");
        int columnId = columnData.columnID;
        String askStartTime = viewItem.get(askStartTimeKey);
        // A type 4 item with a non-empty question start time, where the text "null" counts as
        // empty, opens as a question; any other type 4 item falls through to the link branch
        // below.
        if ("4".equalsIgnoreCase(articleType) && askStartTime != null && !"null".equalsIgnoreCase(askStartTime) && askStartTime.length() > 0) {
            ArticleJumper.openQuestionDetail(context, viewItem);
        } else if ("0".equalsIgnoreCase(articleType)) {
            ArticleJumper.openNewsDetail(context, viewItem, columnId);
        } else if ("2".equalsIgnoreCase(articleType)) {
            ArticleJumper.openVideoDetail(context, viewItem, ExchangeColumnBean.exchangeNewColumn(columnData));
        } else if ("1".equalsIgnoreCase(articleType)) {
            ArticleJumper.openImageDetail(context, viewItem, columnId);
        } else if ("3".equalsIgnoreCase(articleType)) {
            ArticleJumper.openSpecialDetail(context, viewItem);
        } else if ("4".equalsIgnoreCase(articleType)) {
            ArticleJumper.openLinkDetail(context, viewItem, articleType, column);
        } else if ("6".equalsIgnoreCase(articleType)) {
            ArticleJumper.openLiveDetail(context, viewItem, column);
        } else if ("7".equals(articleType)) {
            ArticleJumper.openNewsDetail(context, viewItem, columnId);
        } else if ("8".equals(articleType)) {
            ArticleJumper.openLinkDetail(context, viewItem, articleType, column);
        }
    }

    public void refreshFragmentList(final boolean refresh) {
        //重置每个栏目的子项
        try {
            // The rebuild is posted to the decor view so it runs on the UI thread after the
            // current layout pass; if there is no decor view yet, the exception is caught and
            // logged instead.
            activity.getWindow().peekDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // Fragments are rebuilt before the pager is set up because setupViewPager
                    // takes the new list.
                    fragments = createFragments(columnList);
                    fillColumnLists(columnList);
                    setupViewPager(fragments);
                    if (refresh) {
                        if (activity instanceof com.raltetix.news.qinghairb.home.ui.HomeActivityNew) {
                            View slideLayout = ((HomeActivityNew) activity).getTabSlideLayout("" + attId, currentColumnPosition);
                            if (slideLayout != null && slideLayout instanceof TwoLineColumnRecyclerView) {
                                ColumnAdapter adapter = ((TwoLineColumnRecyclerView) slideLayout).adapter;
                                if (adapter != null) {
                                    adapter.setData(columnList);
                                }
                            }
                        }
                    }
                    // On fold screens the toolbar content is reset to the activity's current
                    // column after the rebuild.
                    if (app.isFoldScreen) {
                        ((HomeActivityNew) activity).setToolBarShowContent(
                                ((HomeActivityNew) activity).currentColumn);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            Logger.e(TAG, "refreshFragmentList函数catch");
        }
    }

    /**
     * 设置当前的位置
     *
     * @param nextPosition 传入跳转到相应的位置下标
     */
    public void setCurrentPosition(int nextPosition) {
        // nextPosition is clamped to the last index only from above; a negative value passes
        // through and fails at the list lookups below. An empty columnList gives -1 here and those
        // lookups then throw.
        if (nextPosition >= columnList.size()) {
            nextPosition = columnList.size() - 1;
        }
        // currentPosition3 is clamped the same way so the previous-column lookup used for switch
        // tracking stays in range after the list shrinks.
        if (currentPosition3 >= columnList.size()){
            currentPosition3 = columnList.size() -1;
        }
        currentPosition = nextPosition;
        Logger.d(TAG, TAG + "-setCurrentPosition-" + nextPosition);
        if (vpNews != null) {
            // A switch is tracked only when the target differs from the previous position, so
            // reselecting the same page records a view but no switch.
            if (nextPosition != currentPosition3) {
                NewColumn currentColumn = columnList.get(currentPosition3);
                NewColumn nextColumn = columnList.get(nextPosition);
                Analytics.getInstance().trackColumnSwitch(nextColumn.fullColumn, currentColumn.fullColumn);
            }
            // Moving without smooth scroll avoids firing intermediate page changes for every page
            // passed over.
            vpNews.setCurrentItem(nextPosition, false);
        }
        NewColumn column = columnList.get(nextPosition);
        if (column != null) {
            // The enter event is sent once per fragment, on the first selection only; later
            // selections send only a view event.
            if (this.isFirstSelect) {
                AnalyticsManager.getInstance().trackColumnPage(column.columnName,
                        this.parentColumnName, true);
                this.currentColumnName = column.columnName;
                this.isFirstSelect = false;
            }
            AnalyticsManager.getInstance().trackColumnView(column.columnName,
                    column.columnStyle, "" + column.columnID, false);
        }


        AdvDialogController advDialogController = AdvDialogFactory.create(context, activity);
        // While an ad dialog is open, no second one is stacked on top of it.
        if (advDialogController.isShowing()) {
            return;
        }
        //每次只显示一次广告
        Boolean isShowHomeAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(column.getColumnID()));
        if (AdvStyles.isAdvStyle(column.columnStyle) && isShowHomeAdv == null && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(column, currentColumn2)) {
            advDialogController.showAdvDialog(String.valueOf(column.getColumnID()));
        }
    }

    public void setCurrentItem(int nextPosition) {
        // The fly-card check runs before the negative clamp, so a negative position throws here
        // rather than being corrected to 0.
        if (FlyCardStyles.isFlyCardStyle(columnList.get(nextPosition).columnStyle)) {
            return;
        }
        if (nextPosition < 0) {
            nextPosition = 0;
        }
        // The old position is saved into currentPosition3 before it is overwritten, so
        // setCurrentPosition can report which column was left.
        currentPosition3 = currentPosition;
        currentPosition = nextPosition;
        currentPosition2 = currentPosition;
        currentColumn = columnList.get(nextPosition);
    }

    /**
     * forward steps the index down and !forward steps it up.
     */
    public void moveToAdjacentPage(boolean forward) {
        Logger.e("setCurrentPositionFromEpaper1", "" + currentPosition);
        if (forward) {
            if (currentPosition <= 0) {
                currentPosition = 0;
            } else {
                currentPosition--;
            }
        } else {
            // The upper bound is checked before incrementing, so an index of size - 1 still steps
            // to size; the pager then clamps it to its own range.
            if (currentPosition >= fragments.size()) {
                currentPosition = fragments.size() - 1;
            } else {
                currentPosition++;
            }
        }
        if (vpNews != null) {
            vpNews.setCurrentItem(currentPosition, false);
        }
        Logger.e("setCurrentPositionFromEpaper2", "" + currentPosition);
    }

    public void refreshAfterSubscribeChange() {
        if (activity instanceof HomeActivityNew) {
            ((HomeActivityNew) activity).customGridviewAbove.isEditing = false;
            ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(false);
        }
        if (columnChanged) {
            // The flag is cleared before rebuilding, so a repeated call without a new change does
            // not rebuild again.
            columnChanged = false;

            try {
                int selectCol = ((HomeActivityNew) activity).aboveAdapter.selectedPosition;
                // A followed-tags column that is in unfold style and has tags is replaced in place
                // by one column per tag. With tags A and B at selectCol 2, they land at 2 and 3
                // and later columns shift right by two.
                if (selectCol != -1 && "关注".equals(this.columnList.get(selectCol).columnStyle) && this.columnList.get(selectCol).getMyTags().size() > 0 && this.columnList.get(selectCol).isColumnUnfoldStyle()) {
                    this.columnList.remove(selectCol);
                    ArrayList<NewColumn.myTagsBean> tags = ClassTagManager.getInstance().getMyTags();
                    for (int j = 0; j < tags.size(); j++) {
                        NewColumn.myTagsBean tag = tags.get(j);
                        NewColumn column = ClassTagManager.toNewColumn(tag, ClassTagManager.getInstance().myColumn.defaultShow);
                        this.columnList.add(selectCol + j, column);
                    }
                }
                // Columns of the icon style skip the custom-column step; every other style gets
                // the custom column ensured in the list.
                if (!"新闻icon".equals(this.currentColumn2.columnStyle)) {
                    columnList = TwoLineColumnRecyclerView.ensureCustomColumn(columnList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The rebuild also runs when the block above throws, so the pager is refreshed with
            // whatever list state was reached.
            refreshFragmentList(true);
        }

        // Sorting mode is always cleared on exit, whether or not columns changed.
        AboveColumnAdapter.isSorting = false;
    }

    /**
     * 栏目广告接口
     */

    public void showColumnAdvertisement() {
        // Guards an out-of-range currentPosition after the list shrinks; a negative position is
        // not covered.
        if (columnList == null || columnList.size() <= currentPosition) {
            return;
        }
        NewColumn column = columnList.get(currentPosition);
        AdvDialogController advDialogController = AdvDialogFactory.create(context, activity);
        if (advDialogController.isShowing()) {
            return;
        }
        //每次只显示一次广告
        Boolean isShowHomeAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(column.getColumnID()));
        if (AdvStyles.isAdvStyle(column.columnStyle) && isShowHomeAdv == null && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(column, currentColumn2)) {
            advDialogController.showAdvDialog(String.valueOf(column.getColumnID()));
        }

        //进栏目显示icon打开图片
        if (column.columnStyle.equals("新闻") || column.columnStyle.equals("新闻icon") || column.columnStyle.equals("直播") || column.columnStyle.equals("地方") || column.columnStyle.equals("视频") || column.columnStyle.equals("活动")) {
            if (advBean != null) {
                imgFloatingHomeMsg.setVisibility(View.VISIBLE);
            }
        } else {
            imgFloatingHomeMsg.setVisibility(View.GONE);
        }
        // The column ad is fetched after the visibility decision, so a freshly loaded ad shows the
        // button only on a later call.
        new AdvStyles().loadColumnAdv("" + attId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result, String msg) {
                if (result != null) {
                    ColumenAdvBean columnListBean = ColumenAdvBean.objectFromData(result);
                    handleColumnAdv(columnListBean);
                }
            }
            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onColumnChanged(boolean changed) {
        columnChanged = changed;
        if (activity instanceof HomeActivityNew) {
            ((HomeActivityNew) activity).customGridviewAbove.stopEditing();
        }
    }
}
