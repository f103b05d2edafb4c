package com.raltetix.news.qinghairb.home.ui.newsFragments;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.adv.bean.ColumenAdvBean;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.presenter.ColumnLoadPresenter;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.core.view.ScrollListener;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.home.ui.HomeActivityNew;
import com.raltetix.news.qinghairb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.ColumnPagerAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.HomeLocationAdapter;
import com.raltetix.news.qinghairb.home.ui.adapter.NewsAdapter;
import com.raltetix.news.qinghairb.newsdetail.view.AudioView;
import com.raltetix.news.qinghairb.newsdetail.service.AudioService;
import com.raltetix.news.qinghairb.subscribe.adapter.SubAdapter;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.raltetix.news.qinghairb.baoliao.ColumnPresenter;
import com.raltetix.news.qinghairb.widget.CustomDialog;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.raltetix.news.qinghairb.widget.ViewPagerSlide;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsViewPagerFragment extends BaseFragment implements ScrollListener, ViewPager.i, AboveColumnAdapter.PageCallback, ColumnEventListener, AudioView {
    private static boolean firstLaunch;
    public static boolean needRefresh;
    ColumenAdvBean.ListBean columnAdv;
    private ColumnPagerAdapter pagerAdapter;
    public int toolbarHeight;
    public int tabHeight;
    public int statusBarHeight;
    public int bottomHeight;
    PageHandler pageHandler;
    private ArrayList<ColumnsResponse.ChannelBean> channels;
    private HashMap<Integer, ArrayList<NewColumn>> subColumnMap;
    public NewColumn selectedColumn;
    public NewColumn parentColumn;
    boolean isViewCreated;
    private NewColumn currentColumn2;
    public boolean isHomeLocation;
    private ServiceConnection serviceConnection;
    private AudioService.AudioBinder audioBinder;
    private Intent audioIntent;

    @BindView(R.id.audioProgressBar)
    ProgressBar audioProgressBar;
    @BindView(R.id.btn_check_home_location)
    Button btn_check_home_location;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    @BindView(R.id.layout_voice)
    LinearLayout layoutVoice;
    @BindView(2131297797)
    LinearLayout layout_column_restrict_error;
    @BindView(2131298697)
    TextView restrict_error_tv;
    @BindView(R.id.voice_tv_acticletitle)
    TypefaceTextView tvTitle;
    @BindView(R.id.voice_btn_play_pause)
    ImageView voiceBtnPlayPause;
    @BindView(R.id.icon_iv_voice)
    ImageView voiceImage;

    int imgWidth = 0;
    public int attId = 0;
    private String parentColumnName = "";
    private String columnKey = "";
    private int currentPosition = 0;

    String currentColumnName = "";

    private ArrayList<String> columnNames = new ArrayList<>();

    public ArrayList<Integer> columnIds = new ArrayList<>();
    private ArrayList<String> unselectedIconUrls = new ArrayList<>();
    private ArrayList<String> selectedIconUrls = new ArrayList<>();

    public ArrayList<NewColumn> columnList = new ArrayList<>();

    private ArrayList<NewColumn> secondaryColumnList = new ArrayList<>();

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean forceCustomIcon = false;
    public boolean columnChanged = false;

    ColumnPresenter columnPresenter;

    private ColumnLoadPresenter columnLoader;
    public boolean isFirstSelect = true;
    private String showIconFlag;


    private boolean hasDefaultSwitch = false;


    private BasePresenter presenter = null;

    boolean subColumnMatched = false;
    boolean columnMatched = false;
    boolean columnsLoaded = false;

    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;

    AnimationDrawable voiceAnimation;

    private boolean isPlaying = true;

    int playPosition = 0;
    boolean audioListMode;

    private Column column = new Column();
    private ThemeData appTheme = (ThemeData) ReaderApplication.applicationContext;
    private boolean hasNewsViewPager = false;

    private boolean returnFromDetail = true;

    boolean voiceBarVisible;

    public boolean pagesHidden = false;

    public String customColumnName = "";

    private boolean isLoading = false;
    public boolean firstLoad = true;
    private boolean isPaused = false;

    public ArrayList<HashMap<String, String>> audioList = new ArrayList<>();

    public NewsAdapter newsAdapter;

    public SubAdapter subAdapter;

    private NewColumn columnData;
    private boolean locationButtonShown = true;

    private String startTimeKey = "提问开始时间";

    FrameLayout contentLayout;
    LinearLayout tabContainer;
    Toolbar toolbar;
    LinearLayout topLayout;
    View statusBarView;
    View dividerView;
    int currentColumnPosition;
    View headerView;


    public NewsViewPagerFragment() {

    }


    private void showHomeLocationDialog() {
        // A quick double tap on the location button would otherwise open two stacked dialogs.
        if (ClickGuard.isFastClick()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.view_home_location_layout, null);
        final CustomDialog dialog1 = new CustomDialog(context, 0, 0, view, R.style.DialogTheme);
        dialog1.setCancelable(true);
        dialog1.show();
        TypefaceTextView typefaceTextView = (TypefaceTextView) view.findViewById(R.id.dialog_title_name);
        GridView locationGridView = (GridView) view.findViewById(R.id.LocationGridView);


        // Outside HomeActivityNew the list stays empty, so the grid shows no locations and gets
        // the one-row minimum height.
        ArrayList<ColumnClassifyResponse.ColumnsBean> homeColumns = new ArrayList<>();
        if (activity instanceof HomeActivityNew) {
            homeColumns = ((HomeActivityNew) activity).getHomeLocationColumns();
        }


        int columnID = 0;
        if (activity instanceof HomeActivityNew) {
            // The current location's column ID is read from the check-in manager's column list at
            // the activity's current tab index; that index must be inside the list or this throws.
            columnID = SportCheckInManager.getInstance().columns.get(((HomeActivityNew) activity).currentIndex).columnID;
        }

        // Copied into a final local so the click listener can compare against the location that
        // was active when the dialog opened.
        final int initialColumnId = columnID;
        locationGridView.setAdapter(new HomeLocationAdapter(context, homeColumns, initialColumnId));
        locationGridView.setScrollBarSize(DensityUtils.dp2px(context, 1f));
        ViewGroup.LayoutParams layoutParams = locationGridView.getLayoutParams();
        // An empty location list still counts as one item, so the grid keeps at least one row of
        // height.
        int count = homeColumns.size() == 0 ? 1 : homeColumns.size();
        // Rows needed at three items per row, rounded up: 7 items gives 7 / 3.0 = 2.33, ceil 3
        // rows, 150dp.
        float a = (float) (count / 3.0);
        double a3 = Math.ceil(Float.valueOf(a));
        int result = new Double(a3).intValue();
        // Three items per row, 50dp per row, capped at 200dp beyond 12 items
        float height = count <= 12 ? 50 * (a <= 0 ? 1 : result) : 200;
        layoutParams.height = DensityUtils.dp2px(context, height);

        locationGridView.setLayoutParams(layoutParams);
        final ArrayList<ColumnClassifyResponse.ColumnsBean> locationColumns = homeColumns;
        locationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeated taps are dropped so one selection cannot trigger several location
                // updates.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                // Tapping the already active location only closes the dialog; a different one is
                // converted to a NewColumn and handed to the activity before the dialog closes.
                if (locationColumns.get(position).getColumnID() != initialColumnId) {
                    ColumnClassifyResponse.ColumnsBean column = locationColumns.get(position);
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).updateHomeLocationData(ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(column));
                    }
                }
                dialog1.dismiss();
            }
        });
        ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);
        // The title is built from the configured location button name, so it matches the button
        // label.
        typefaceTextView.setText("点击" + app.configBean.ListFunctionSetting.HomeLocationButtonName);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
    }




    /**
     * 首页tab位置改变隐藏显示处理
     */
    private void updateNiceTabVisibility() {
        int currentIndex = 0;
        if (activity instanceof HomeActivityNew) {
            currentIndex = ((HomeActivityNew) activity).currentIndex;
        }
        // Nothing is done until a current column has been set.
        if (currentColumn2 == null) {
            return;
        }
        int accessType = currentColumn2.accessType;
        String allowUserGroupID = currentColumn2.allowUserGroupID;
        // On the home location tab, the access rules of the selected location column replace those
        // of the current column when one is set.
        if (isHomeLocation) {
            ColumnClassifyResponse.ColumnBean homeLocationColumn = ReaderApplication.homeLocationColumn;
            if (homeLocationColumn != null) {
                accessType = homeLocationColumn.accessType;
                allowUserGroupID = homeLocationColumn.allowUserGroupID;
            }
        }
        // Access type 0 means an open column; the tab bar and restriction message are left as they
        // are.
        if (accessType == 0) {
            return;
        }
        // A logged-out user never has permission for a restricted column, whatever its group list.
        if (!AppConfig.isLogin) {
            hasColumnPermission = false;
        } else {
            // Only logged-in users get the group check, which assumes the host activity is a
            // BaseActivity.
            hasColumnPermission = ((BaseActivity) activity).checkColumnContainUserGroupID(accessType, allowUserGroupID);
        }
        // The tab bar is updated when access is granted, or when this fragment's column is the one
        // showing; a denied column on another tab leaves the tab bar alone.
        if (hasColumnPermission || currentIndex == currentColumnPosition) {
            if (activity instanceof HomeActivityNew) {
                ((HomeActivityNew) activity).flNewsNiceTabContaner.setVisibility(hasColumnPermission ? View.VISIBLE : View.GONE);
            }
        }
        // The restriction message is always updated, even when the tab bar is not.
        showRestrictError(!hasColumnPermission);
    }


}
