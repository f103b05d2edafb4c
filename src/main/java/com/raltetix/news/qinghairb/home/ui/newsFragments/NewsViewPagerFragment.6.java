package com.raltetix.news.qinghairb.home.ui.newsFragments;

import androidx.viewpager.widget.ViewPager;

import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.home.ui.HomeActivityNew;
import com.raltetix.news.qinghairb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.qinghairb.baoliao.ColumnPresenter;
import com.raltetix.news.qinghairb.core.listener.ColumnEventListener;
import com.raltetix.news.qinghairb.core.view.ScrollListener;
import com.raltetix.news.qinghairb.newsdetail.view.AudioView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnsResponse;
import com.raltetix.news.qinghairb.widget.TwoLineColumnRecyclerView;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsViewPagerFragment extends BaseFragment
        implements ColumnEventListener, ViewPager.OnPageChangeListener, AboveColumnAdapter.PageCallback
        , ScrollListener, AudioView {
    private ColumnPresenter columnLoader;

    private ArrayList<ColumnsResponse.ChannelBean> channelBeans;
    private NewColumn currentColumn2;
    private HashMap<Integer, ArrayList<NewColumn>> columnsByChannel;
    public NewColumn fixedColumn;
    public ArrayList<NewColumn> columnList = new ArrayList<>();
    private ArrayList<NewColumn> secondaryColumnList = new ArrayList<>();
    public NewColumn currentColumn;
    private boolean forceCustomIcon = false;
    boolean awaitingColumns;
    boolean columnsLoaded = false;

    @Override
    public void onColumnsLoaded(final NewColumn currentColumn,
                                final ArrayList<NewColumn> tempColumnList,
                                ArrayList<NewColumn> list2,
                                ArrayList<ColumnsResponse.ChannelBean> channelBeans,
                                HashMap<Integer, ArrayList<NewColumn>> columnsByChannel,
                                int rbid, boolean forceCustomIcon) {
        this.forceCustomIcon = forceCustomIcon;
        currentColumn2 = currentColumn;
        columnList = tempColumnList;
        this.channelBeans = channelBeans;
        this.columnsByChannel = columnsByChannel;
        // Only lists whose current column is not the "新闻icon" style get the custom column ensured.
        if (!"新闻icon".equals(currentColumn.columnStyle)) {
            columnList = TwoLineColumnRecyclerView.ensureCustomColumn(columnList);
        }

        String recSettingState = PreferenceUtil.get("recSettingState");
        boolean isOpenRec = (!"0".equals(recSettingState) && recSettingState != null);
        // This runs when the setting is null or any value other than "0". Null sets the flag but
        // keeps the recommend column; any other value sets the flag and also removes that column
        // from the list.
        if (isOpenRec || recSettingState == null) {
            for (int i = 0; i < columnList.size(); i++) {
                NewColumn newColumn = columnList.get(i);
                if ("推荐".equalsIgnoreCase(newColumn.columnStyle)) {
                    //推荐样式
                    if (recSettingState == null) {
                        AppConfig.hasRecColumn = true;
                    } else {
                        AppConfig.hasRecColumn = true;
                        columnList.remove(i);
                    }
                }
            }
        }
        // 找出固定在左滑的栏目
        for (int i = 0; i < columnList.size(); i++) {
            NewColumn newColumn = columnList.get(i);
            if ("1".equals(newColumn.leftSlideFixed)) {
                fixedColumn = newColumn;
                break;
            }
        }
        if (columnList != null) {
            // The current column is reset to the first entry after the recommend filtering above.
            currentColumn = columnList.get(0);
        }

        secondaryColumnList = list2;
        // A positive rbid starts a separate column request and marks this fragment as waiting for
        // its result.
        if (rbid > 0) {
            awaitingColumns = true;
            columnsLoaded = false;
            columnLoader = new ColumnPresenter(this);
            columnLoader.requestColumns("" + rbid);
        }
        // With rbid > 0 the flags set above always skip this refresh, so the list is rebuilt only
        // after the column request answers. Otherwise it runs now, unless an earlier request is
        // still pending.
        if (!awaitingColumns || columnsLoaded) {
            if (context instanceof HomeActivityNew) {
                refreshFragmentList(false);
            } else {
                refreshFragmentList(false);
            }
        }

        // 列表准备后更新 NiceTab 显隐
        updateNiceTabVisibility();
    }
}
