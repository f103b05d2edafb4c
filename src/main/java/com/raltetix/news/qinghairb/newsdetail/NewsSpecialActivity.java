/*
 * Shows a special topic: the presenter loads the topic's column and its sub-columns,
 * getSpecialData rebuilds one tab per sub-column, and selecting a tab puts that sub-column's
 * articles into the list adapter. subColumns is the state linking tabs to data, since tab position
 * i is read as subColumns.get(i). Share builds a column-page link from linkID and the topic's
 * image. onClick handles back and share for both header variants, of which initView hides the
 * special-header share and back buttons.
 */
package com.raltetix.news.qinghairb.newsdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.newsdetail.adapter.SpecialArticleListAdapter;
import com.raltetix.news.qinghairb.newsdetail.bean.NewsSpecialDataResponse;
import com.raltetix.news.qinghairb.newsdetail.live.SubColumnPresenter;
import com.raltetix.news.qinghairb.newsdetail.viewcallback.SpecialView;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ListViewOfNews;
import com.raltetix.news.qinghairb.widget.NewShareAlertDialogRecyclerview;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A special topic (专题): its title, a tab per sub-column and the selected sub-column's articles.
 * Opened with linkID (the topic's column), specialTitle, fileID and titleImageUrl. The views are
 * bound by NewsSpecialActivity_ViewBinding.
 */
public class NewsSpecialActivity extends BaseActivity implements SpecialView {

    ListViewOfNews lvSpecial;
    AVLoadingIndicatorView contentInitProgressbar;
    ImageView imgSpecialBack;
    ImageView imgSpecialShare;
    ImageView imgBack;
    ImageView imgShare;
    TextView specialTitile;
    LinearLayout top_tabLayoutParent;
    XTabLayout topTabLayout;
    RelativeLayout toolbarLayout;
    ImageView img_search;

    private String linkID;
    private String specialTitle = "";
    private String fileID;
    private String titleImageUrl;
    private SubColumnPresenter presenter;
    private SpecialArticleListAdapter adapter;
    /**
     * Tab positions index this list, so it is refilled before tabs are added and never reordered
     * afterwards.
     */
    private final ArrayList<NewsSpecialDataResponse.ListEntity> subColumns = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_special;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected String getTitleText() {
        return specialTitle;
    }

    @Override
    protected void readArguments(Bundle extras) {
        linkID = extras.getString("linkID");
        specialTitle = extras.getString("specialTitle", "");
        fileID = extras.getString("fileID");
        titleImageUrl = extras.getString("titleImageUrl");
    }

    @Override
    protected void initView() {
        // The title from the extras shows until the server's topic name replaces it.
        specialTitile.setText(specialTitle);
        toolbarLayout.setBackgroundColor(dialogColor);
        // Of the header buttons, only imgBack and imgShare stay visible; onClick still accepts
        // both sets of ids.
        imgSpecialShare.setVisibility(View.GONE);
        img_search.setVisibility(View.GONE);
        imgSpecialBack.setVisibility(View.GONE);
        adapter = new SpecialArticleListAdapter(this);
        lvSpecial.setAdapter(adapter);
        lvSpecial.setOnItemClickListener((parent, view, position, id) -> {
            // List positions count header rows, so the header count is subtracted: with one
            // header, tapping position 3 opens article 2; taps on headers or footers fall outside
            // the range and are ignored.
            int index = position - lvSpecial.getHeaderViewsCount();
            if (index >= 0 && index < adapter.getCount()) {
                adapter.open(index);
            }
        });
        topTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                showSubColumn(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new SubColumnPresenter(this);
        showLoading();
        // This callback only manages the spinner and the error text; it does not read the result.
        presenter.loadSpecialData(linkID, "0", new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                hideLoading();
            }

            @Override
            public void onError(Object error) {
                hideLoading();
                showError(null);
            }
        });
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_special_back || id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_share || id == R.id.img_special_share) {
            share();
        }
    }

    /** The topic's page shared, as a column page. */
    private void share() {
        // A numeric linkID becomes the column id and anything else 0; the link is the base URL
        // plus "/columnLink_detail?newsid=", linkID, "_" and the site id, and fileID fills both id
        // slots.
        NewShareAlertDialogRecyclerview sheet = new NewShareAlertDialogRecyclerview(this, specialTitle,
                StringUtils.isNumeric(linkID) ? Integer.parseInt(linkID) : 0, specialTitle, null, "4", "0", titleImageUrl,
                ServerConfig.getInstance().getBaseUrl() + "/columnLink_detail?newsid=" + linkID + "_" + CommonUtils.SITE_ID,
                fileID, fileID, null, null);
        // The poster option is removed from the sheet before it is built and shown.
        sheet.hidePoster();
        sheet.initDialog(this, false, 0);
        sheet.show();
    }

    @Override
    public void getSpecialData(HashMap<String, String> data) {
        // The topic's name from parentColumn replaces the current title only when it is non-empty.
        NewsSpecialDataResponse.ColumnEntity topic = NewsSpecialDataResponse.ColumnEntity.objectFromData(data.get("parentColumn"));
        if (topic != null && !StringUtils.isEmpty(topic.columnName)) {
            specialTitle = topic.columnName;
            specialTitile.setText(specialTitle);
        }
        ArrayList<NewsSpecialDataResponse.ListEntity> list = NewsSpecialDataResponse.listFromData(data.get("columnDataList"));
        // Old entries and tabs are removed first, so a second response does not duplicate them;
        // subColumns is filled before any tab is added, so a selection fired while adding tabs
        // finds its entry.
        subColumns.clear();
        topTabLayout.removeAllTabs();
        if (list != null) {
            subColumns.addAll(list);
        }
        for (NewsSpecialDataResponse.ListEntity sub : subColumns) {
            // A sub-column without column data gets an empty tab label.
            topTabLayout.addTab(topTabLayout.newTab().setText(sub.column != null ? sub.column.columnName : ""));
        }
        // one sub-column needs no tabs
        top_tabLayoutParent.setVisibility(subColumns.size() > 1 ? View.VISIBLE : View.GONE);
        if (!subColumns.isEmpty()) {
            // The first sub-column is shown explicitly rather than relying on a tab selection
            // event.
            showSubColumn(0);
        }
    }

    private void showSubColumn(int position) {
        NewsSpecialDataResponse.ListEntity sub = subColumns.get(position);
        // The topic's sub-column is converted to a Column for the adapter; a missing column passes
        // null.
        Column column = sub.column != null ? ExchangeColumnBean.exchangeSpecialColumn(sub.column) : null;
        adapter.setArticles(sub.list, column);
    }

    @Override
    public void getArticle(HashMap<String, String> article) {
    }

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // The error text replaces the title only while no sub-columns are loaded; later failures
        // leave the page as it is.
        if (subColumns.isEmpty()) {
            specialTitile.setText(R.string.detail_load_error);
        }
    }

    @Override
    public void showNetError() {
        showError(null);
    }

    @Override
    protected void onDestroy() {
        // presenter is null if the activity is destroyed before initData ran.
        if (presenter != null) {
            presenter.cancelRequests();
        }
        super.onDestroy();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
