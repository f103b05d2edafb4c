/*
 * Builds a tabbed screen of columns from three parallel intent lists: names, integer column ids
 * and URLs, with one entry per tab at the same index. onCreate reads the lists and opens the
 * ORMLite DAOs. Every onResume rebuilds the tab strip and the ViewPager fragments, choosing the
 * fragment type from each column's URL. Tabs and pager stay in step both ways: tapping a tab moves
 * the pager, and a page change restyles and scrolls the strip. The SERVICEID extra picks the first
 * column shown by matching it against the column ids.
 */
package com.raltetix.news.qinghairb.activity.news;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.base.BaseActivity;
import com.raltetix.news.qinghairb.adapter.ColumnPagerAdapter;
import com.raltetix.news.qinghairb.util.LogUtil;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.db.DatabaseHelper;
import com.raltetix.news.qinghairb.bean.dao.ClassifyDao;
import com.raltetix.news.qinghairb.bean.dao.ClassifyRelationDao;
import com.raltetix.news.qinghairb.bean.news.ChannelItem;
import com.raltetix.news.qinghairb.fragment.NewsListFragment;
import com.raltetix.news.qinghairb.fragment.web.LinkWebFragment;
import com.raltetix.news.qinghairb.fragment.subject.SubjectFragment;
import com.raltetix.news.qinghairb.fragment.volunteer.NeedHelpFragment;
import com.raltetix.news.qinghairb.weiget.ColumnHorizontalScrollView;
import com.raltetix.news.qinghairb.weiget.ToastUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;

public class ModeNewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ModeNewActivity";
    private String title;
    private int serviceId;
    private TextView titleText;
    private ImageButton backButton;
    private ColumnHorizontalScrollView columnScrollView; //栏目
    private LinearLayout tabContainer;
    private ViewPager viewPager;
    private ImageView shadeLeft;
    private ImageView shadeRight;
    private LinearLayout moreColumnsLayout;
    private RelativeLayout columnContainer;
    private ArrayList<Fragment> fragments;
    private Fragment fragment;
    private ColumnPagerAdapter pagerAdapter; //碎片适配器
    private int screenWidth = 0;
    private ArrayList<String> titleNames = new ArrayList<>(); // 标题数组
    private TextView tabView; //栏目标签
    private int currentIndex = 0; //viewPager显示当前位置
    private ArrayList<Long> columnIds = new ArrayList<>();
    private ArrayList<ChannelItem> channelItems = new ArrayList<>();
    private ArrayList<String> urls;
    private LinearLayout columnLayout;
    private RelativeLayout emptyView;
    private FrameLayout titleBar;
    private ClassifyDao classifyDao;
    private ClassifyRelationDao classifyRelationDao;
    /**
     * Created lazily by getHelper and reused for the rest of the activity.
     */
    private volatile DatabaseHelper databaseHelper;
    private View topView;
    private View divider;
    /**
     * Compared against the lower-cased column URL, so capitals in the URL do not stop a match.
     */
    private String subjectUrlPrefix = "aheading://taocity/subject?subid";
    private String helpUrlPrefix = "aheading://volunteer/needhelp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modenew_activity);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        loadData();
    }
    private void loadData() {
        fragments = new ArrayList<>();
        screenWidth = ScreenUtil.getScreenWidth(ModeNewActivity.this);
        // "namelist", "ColumnIdlist" and "mUrls" must be non-null and at least as long as the name
        // list, because setupPager indexes all three by the name position.
        titleNames = getIntent().getStringArrayListExtra("namelist");
        ArrayList<Integer> mColumnId = getIntent().getIntegerArrayListExtra("ColumnIdlist");
        urls = getIntent().getStringArrayListExtra("mUrls");
        for (Integer val : mColumnId) {
            // Each Integer is converted through its string form, so 7 becomes "7" and then 7L.
            columnIds.add(Long.valueOf(String.valueOf(val)));
        }

        // A failure to build a DAO is only logged, and that DAO field stays null.
        try {
            classifyDao = new ClassifyDao(getHelper());
            classifyRelationDao = new ClassifyRelationDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here means each return to the activity recreates the tabs and fragments and
        // moves the pager back to the SERVICEID column.
        initViews();
    }

    @Override
    public DatabaseHelper getHelper() {
        // The first call opens the helper through OpenHelperManager, and later calls return the
        // same instance.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    // 绑定控件---Binding the control
    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        topView = findViewById(R.id.top_view);
        divider = findViewById(R.id.line);
        title = getIntent().getStringExtra("title");
        serviceId = getIntent().getIntExtra("SERVICEID", 0);
        titleText = (TextView) findViewById(R.id.title_mode);
        backButton = (ImageButton) findViewById(R.id.mode_byback);
        columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollViewm);
        tabContainer = (LinearLayout) findViewById(R.id.mRadioGroup_contentm);
        shadeLeft = (ImageView) findViewById(R.id.shade_leftm);
        shadeRight = (ImageView) findViewById(R.id.shade_rightm);
        moreColumnsLayout = (LinearLayout) findViewById(R.id.ll_more_columnsm);
        columnContainer = (RelativeLayout) findViewById(R.id.rl_columnm);
        viewPager = (ViewPager) findViewById(R.id.fViewPagerm);
        emptyView = (RelativeLayout) findViewById(R.id.no_content);
        columnLayout = (LinearLayout) findViewById(R.id.columnm_linear);
        titleText.setText(title);
        backButton.setOnClickListener(this);
        // Offline, the column strip is hidden but the code still falls through to setupContent.
        // Online with no names, the empty view is shown and nothing is built.
        if (!NetworkUtils.isNetworkAvailable(ModeNewActivity.this)) {
            ToastUtil.makeText(ModeNewActivity.this, R.string.bad_net).show();
            columnLayout.setVisibility(View.GONE);
        } else {
            if (titleNames.size() == 0) {
                viewPager.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                columnLayout.setVisibility(View.GONE);
                return;
            }
        }
        setupContent();
    }

    // 设置内容---set content
    private void setupContent() {
        buildTabs();
        setupPager();
    }

    // 设置pager---set pager
    private void setupPager() {
        // Cleared because onResume calls this again and the list would otherwise keep the previous
        // fragments.
        fragments.clear();// 清空碎片---clear the fragments
        int count = channelItems.size();
        for (int i = 0; i < titleNames.size(); i++) {
            String url = urls.get(i);
            Bundle bundle = new Bundle();
            bundle.putLong("columngetId", columnIds.get(i));
            bundle.putString("titlename", titleNames.get(i));
            bundle.putString("mUrls", url);
            // An empty URL gives a NewsListFragment with the intent's "flag" (default 7). A
            // subject URL gives a SubjectFragment and a needhelp URL gives a NeedHelpFragment.
            // Anything else becomes a LinkWebFragment showing the URL.
            if (url.equals("")) {
                fragment = new NewsListFragment();
                bundle.putInt("flag", getIntent().getIntExtra("flag", 7));
            } else if (url.toLowerCase().startsWith(subjectUrlPrefix)) {
                String subject = url.substring(url.indexOf("="));
                int subjectId = Integer.parseInt(subject.substring(1, subject.length()));
                fragment = new SubjectFragment();
                bundle.putString("qTitle", titleNames.get(i));
                bundle.putInt("Idx", subjectId);
            } else if (url.toLowerCase().startsWith(helpUrlPrefix)){
                fragment = new NeedHelpFragment();
            } else {
                fragment = new LinkWebFragment();
                bundle.putString("INTENT_LINK_URL", url);
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        pagerAdapter = new ColumnPagerAdapter(getSupportFragmentManager(), fragments, titleNames);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(pageListener);

        // When no column id matches, the pager stays on page 0 with tab 0 styled by buildTabs.
        setCurrentPage(serviceId);
    }

    public void setCurrentPage(int serviceId) {
        for (int i = 0; i < columnIds.size(); i++) {
            // The Long from the list is unboxed, so this is a numeric comparison with serviceId.
            if (serviceId == columnIds.get(i)) {
                viewPager.setCurrentItem(i);
                selectTab(i);
                return;
            }
        }
    }

    private void selectTab(int tab_postion) {
        currentIndex = tab_postion;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            LogUtil.d(TAG, "selectTab: "+ tabContainer.getChildCount());
            View checkView = tabContainer.getChildAt(tab_postion);
            tabView = (TextView) checkView;
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Gives the scroll x that centres the tab on screen. Example: left 300, width 100 and
            // screen width 1080 give 300 + 50 - 540 = -190.
            int i2 = l + k / 2 - screenWidth / 2;
            columnScrollView.smoothScrollTo(i2, 0);
        }
        //判断是否选中
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            tabView = (TextView) tabContainer.getChildAt(j);
            if (j == tab_postion) {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(18.f);
            } else {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(16.f);
                tabView.setTextColor(0xff999999);
            }
        }
    }

    // 设置栏目标签---设置栏目标签
    private void buildTabs() {
        // Emptied first because onResume rebuilds the strip each time.
        tabContainer.removeAllViews();
        columnScrollView.setParams(this, screenWidth, tabContainer, shadeLeft, shadeRight, null, columnContainer);
        for (int i = 0; i < titleNames.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 25;
            params.rightMargin = 25;
            tabView = new TextView(this);
            tabView.setTextAppearance(this, R.style.common_view_item);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(12, 5, 12, 5);
            // Each view id equals its tab index.
            tabView.setId(i);
            tabView.setTextSize(16.f);
            tabView.setText(titleNames.get(i));
            tabView.setTextColor(0xff999999);
            // Tab 0 starts styled as selected, and setCurrentPage restyles the strip afterwards
            // when SERVICEID matches another column.
            if (i == 0) {
                tabView.setTextColor(Color.parseColor(themeColor));
                tabView.setTextSize(18.f);
            } else {
                tabView.setTextSize(16.f);
                tabView.setTextColor(0xff999999);
            }

            tabView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This loop's i is the child index, used to move the pager to the tapped tab.
                    // The pager then calls selectTab through pageListener when the page actually
                    // changes.
                    for (int i = 0; i < tabContainer.getChildCount(); i++) {
                        TextView localView = (TextView) tabContainer.getChildAt(i);
                        if (localView != v) {
                            localView.setTextColor(getResources().getColor(R.color.color_999999));
                            localView.setTextSize(16.f);
                        } else {
                            localView.setTextSize(18.f);
                            localView.setTextColor(Color.parseColor(themeColor));
                            viewPager.setCurrentItem(i);
                            LogUtil.i(TAG, fragments.get(i) + urls.get(i));
                        }
                    }
                }
            });
            tabContainer.addView(tabView, i, params);
        }
    }

    // 页面滑动监听器---页面滑动监听器
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
            // Keeps the tab strip's highlight and scroll position in step when the user swipes
            // between pages.
            selectTab(position);
        }
    };

    // 监听器---监听器
    @Override
    public void onClick(View v) {
        // Only the back button registers this activity as its click listener.
        switch (v.getId()) {
            case R.id.mode_byback://返回
                finish();
                break;
        }
    }
    /**
     * topView and divider are only assigned in initViews, so these toggles need onResume to have
     * run first; titleVisible reverses the flag and visibility.
     */
    public void titleGone() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    public void titleVisible() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        topView.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }
}
