/*
 * Shows one subscription column as a header over a paged list of its articles. readArguments fills
 * the fields from the extras, initView builds the header and list, and initData creates the
 * presenter and asks for the first page. Each response comes into getSubDetailViewK, which
 * refreshes the header from its "column" object and adds its "list" items to dataList for
 * ArticleAdapter to draw; the handler uses the header views, so initView must have run before any
 * response arrives. rowNumber, lastFileID and pageNum form the paging cursor, reset on refresh and
 * carried between load-more calls.
 */
package com.raltetix.news.qinghairb.subscribe.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.NewsListBaseActivity;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.subscribe.SubColFollowPresenter;
import com.raltetix.news.qinghairb.subscribe.SubDetailPresenter;
import com.raltetix.news.qinghairb.subscribe.adapter.SubAdapter;
import com.raltetix.news.qinghairb.subscribe.bean.FolSubscribeBean;
import com.raltetix.news.qinghairb.subscribe.view.NetworkListener;
import com.raltetix.news.qinghairb.subscribe.view.SubDetailView;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ListViewOfNews;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A subscription column (订阅号): its logo, name, description and subscribe button over the
 * column's articles, ten a page (/subscribe/getSubDetailDy through SubDetailPresenter). Extras:
 * cid, news_title, columnFullName, logourl, isUserSubscribe, userID. Subscribing asks a logged-out
 * user to log in first; a change is told to the other screens with a sticky TextFlagEvent.
 */
public class SubDetailActivityK extends NewsListBaseActivity implements SubDetailView, NetworkListener,
        NewsListBaseActivity.ListLoadCallback {

    /**
     * Column id sent with both the page requests and the subscribe requests; empty when the extra
     * is missing.
     */
    protected String cid = "";
    protected String newsTitle = "";
    protected String logoUrl = "";
    /**
     * Passed unchanged as the first argument of every subscribeColumn call.
     */
    protected String isUserSubscribe = "0";
    protected String userID = "";
    /**
     * The state the button shows; toggleSubscribe sends the opposite of it, "0" when true and "1"
     * when false.
     */
    protected boolean subscribed;
    /**
     * True from sending a subscribe request until its callback runs, so taps in between are
     * dropped rather than queued.
     */
    private boolean requesting;
    /**
     * A value of 0 makes the next response replace dataList instead of appending to it.
     */
    private int rowNumber;
    private int lastFileID;
    /**
     * Counts the pages received since the last reset and is sent as the next request's page
     * number, so the first request sends 0.
     */
    private int pageNum;

    protected SubDetailPresenter presenter;
    protected final ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Used only for openNewsDetail; its activity field is set just before each call.
     */
    private final SubAdapter opener = new SubAdapter();
    protected ListViewOfNews listView;
    protected ImageView logoView;
    protected TextView nameView;
    protected TextView descView;
    protected TextView subscribeView;
    protected TextView emptyView;
    private ArticleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_detail;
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
        // Gives the title as it is when asked; a later column name from the server is written
        // straight into the toolbar by getSubDetailViewK.
        return newsTitle;
    }

    @Override
    protected void readArguments(Bundle extras) {
        cid = extras.getString("cid", "");
        // news_title takes precedence, columnFullName is read only when news_title is absent, and
        // with both missing the title is "".
        newsTitle = extras.getString("news_title", extras.getString("columnFullName", ""));
        logoUrl = extras.getString("logourl", "");
        isUserSubscribe = extras.getString("isUserSubscribe", "0");
        userID = extras.getString("userID", "");
    }

    @Override
    protected void initView() {
        setupToolbar();
        listView = findViewById(R.id.sub_detail_list);
        // Inflated against the list so its layout params fit the list, but not attached;
        // addHeaderView adds it.
        View header = LayoutInflater.from(this).inflate(R.layout.sub_detail_header, listView, false);
        logoView = header.findViewById(R.id.sub_detail_logo);
        nameView = header.findViewById(R.id.sub_detail_name);
        descView = header.findViewById(R.id.sub_detail_desc);
        subscribeView = header.findViewById(R.id.sub_detail_subscribe);
        emptyView = header.findViewById(R.id.sub_detail_empty);
        // The header takes position 0 and carries null data, so list positions are one ahead of
        // dataList indexes.
        listView.addHeaderView(header, null, false);
        listView.setLoadingColor(dialogColor);
        nameView.setText(newsTitle);
        if (!StringUtils.isEmpty(logoUrl)) {
            // A logo passed in the extras is shown at once; the server's imgUrl is used only when
            // none was passed.
            Glide.with(this).load(logoUrl).placeholder(R.drawable.sub_logo_holder).into(logoView);
        }
        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // The header and any footer rows fail this check, so only article rows open.
                if (item instanceof HashMap) {
                    opener.activity = SubDetailActivityK.this;
                    opener.openNewsDetail(view, (HashMap<String, String>) item);
                    // Redraws the rows so each title's read colour is checked again after the
                    // open.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        subscribeView.setOnClickListener(v -> toggleSubscribe());
        // Stays hidden until showSubscribed runs with the state from the first response.
        subscribeView.setVisibility(View.GONE);
        setListView(listView, this);
    }

    @Override
    protected void initData() {
        presenter = new SubDetailPresenter(this);
        loadPage(true);
    }

    /**
     * With first true the cursor is zeroed, so the response clears the list; with first false the
     * saved cursor asks for the page after the last one.
     */
    private void loadPage(boolean first) {
        if (first) {
            rowNumber = 0;
            lastFileID = 0;
            pageNum = 0;
        }
        Account account = getAccountInfo();
        // The account uid is sent twice; logged out, the first copy becomes "" and the second "0".
        presenter.loadSubDetail(account != null ? String.valueOf(account.getUid()) : "", cid,
                account != null ? String.valueOf(account.getUid()) : "0", String.valueOf(pageNum),
                String.valueOf(lastFileID), String.valueOf(rowNumber), "0");
    }

    @Override
    public void getSubDetailViewK(boolean success, String result) {
        // A response that arrives after the screen has begun to finish is dropped.
        if (isFinishing()) {
            return;
        }
        if (!success) {
            showError(result);
            return;
        }
        try {
            JSONObject page = new JSONObject(result);
            JSONObject column = page.optJSONObject("column");
            if (column != null) {
                // A missing columnName keeps the current title.
                newsTitle = column.optString("columnName", newsTitle);
                nameView.setText(newsTitle);
                if (getToolbarTitle() != null) {
                    getToolbarTitle().setText(newsTitle);
                }
                descView.setText(column.optString("description"));
                if (StringUtils.isEmpty(logoUrl) && !StringUtils.isEmpty(column.optString("imgUrl"))) {
                    Glide.with(this).load(column.optString("imgUrl")).placeholder(R.drawable.sub_logo_holder).into(logoView);
                }
                // A missing isSubscribed reads as false, so the button shows the subscribe label.
                showSubscribed(column.optBoolean("isSubscribed"));
            }
            // Checked before rowNumber is updated below: after a refresh it is still 0, so the old
            // rows are cleared and this page's rows replace them.
            if (rowNumber == 0) {
                dataList.clear();
            }
            JSONArray list = page.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject article = list.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                // Copies every field of the article as a string, so numbers and nested values
                // become their text form.
                for (Iterator<String> keys = article.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, article.optString(key));
                }
                dataList.add(map);
            }
            // Without a server value the cursor becomes the number of rows held, for example 10
            // after the first page of ten and 20 after the second.
            rowNumber = page.optInt("rowNumber", dataList.size());
            lastFileID = page.optInt("lastFileID", 0);
            pageNum++;
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
            // A missing haveMore reads as false, which turns load-more off.
            showLoadMore(page.optBoolean("haveMore"));
        } catch (Exception e) {
            // A parse failure ends both spinners; the message appears only when no rows are
            // loaded.
            showError(e.getMessage());
        }
    }

    /** The button: "+ 订阅" in the theme colour, or a grey "已订阅". */
    protected void showSubscribed(boolean subscribed) {
        // Stored so the next tap sends the opposite type.
        this.subscribed = subscribed;
        subscribeView.setVisibility(View.VISIBLE);
        subscribeView.setText(subscribed ? R.string.sub_ydy : R.string.sub_jdy);
        // The subscribed grey is read from resources on every call; the other state uses the
        // screen's dialogColor.
        subscribeView.setTextColor(subscribed ? getResources().getColor(R.color.text_color_999) : dialogColor);
    }

    /** Subscribes or cancels; a logged-out user is asked to log in first and nothing is sent. */
    protected void toggleSubscribe() {
        // Nothing is sent and the tap is not remembered, so the user must tap again after logging
        // in.
        if (!AppConfig.isLogin || getAccountInfo() == null) {
            new LoginDialog(this, this, null);
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        // Fixed at tap time from the shown state; the same value goes into the sticky event on
        // success.
        final String type = subscribed ? "0" : "1";
        new SubColFollowPresenter(this).subscribeColumn(isUserSubscribe, String.valueOf(getAccountInfo().getUid()), cid, type,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        // Cleared first so every outcome, including the early failure return, lets
                        // the next tap through.
                        requesting = false;
                        FolSubscribeBean bean = FolSubscribeBean.objectFromData(data);
                        // A reply without a cids entry counts as a failure.
                        if (bean == null || bean.getCids() == null || bean.getCids().isEmpty()) {
                            ToastUtils.show(getString(R.string.sub_dy_fail));
                            return;
                        }
                        FolSubscribeBean.CidsBean result = bean.getCids().get(0);
                        ToastUtils.show(result.getMsg());
                        if (result.isSuccess()) {
                            // The new state comes from the reply's type, "1" meaning subscribed,
                            // not from the type that was asked for.
                            showSubscribed("1".equals(bean.getType()));
                            // Sticky, so a screen that registers later still gets the change.
                            EventBus.getDefault().postSticky(new EventMessages.TextFlagEvent(type, true));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed request leaves the button as it was.
                        requesting = false;
                        ToastUtils.show(getString(R.string.sub_dy_fail));
                    }
                });
    }

    @Override
    public void onMyRefresh() {
        loadPage(true);
    }

    @Override
    public void onMyGetBootom() {
        loadPage(false);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Only the pull-to-refresh spinner is ended here; showError also ends the load-more one.
        listView.onRefreshComplete();
    }

    @Override
    public void showError(String message) {
        listView.onRefreshComplete();
        listView.onLoadComplete();
        // A failed next page keeps the rows already shown and changes nothing visible.
        if (dataList.isEmpty()) {
            emptyView.setText(StringUtils.isEmpty(message) ? getString(R.string.sub_load_fail) : message);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {
        showError(getString(R.string.sub_load_fail));
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Cancels the presenter's request before the views go away; presenter is null if
            // initData never ran.
            presenter.cancel();
        }
        super.onDestroy();
    }

    /** The column's articles: title, time and picture; a read title is grey. */
    private class ArticleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; every view in it is set again below, so
            // nothing from its previous article remains.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_article, parent, false);
            HashMap<String, String> map = dataList.get(position);
            TextView title = row.findViewById(R.id.tv_news_item_title);
            title.setText(MapUtils.getString(map, "title"));
            // The title turns grey once ColumnChecker reports the article's fileID as read.
            title.setTextColor(getResources().getColor(com.raltetix.news.qinghairb.common.ColumnChecker.isRead(
                    SubDetailActivityK.this, MapUtils.getInt(map, "fileID")) ? R.color.text_color_999 : R.color.text_color_333));
            ((TextView) row.findViewById(R.id.sub_title)).setText(MapUtils.getString(map, "source"));
            ((TextView) row.findViewById(R.id.tv_news_item_publish_time)).setText(MapUtils.getString(map, "publishTime"));
            ((TextView) row.findViewById(R.id.tv_read_count)).setText(MapUtils.getString(map, "countClick"));
            row.findViewById(R.id.tv_news_item_tag).setVisibility(View.GONE);
            row.findViewById(R.id.tv_news_item_copyright).setVisibility(View.GONE);
            ImageView image = row.findViewById(R.id.img_news_item_image);
            String pic = MapUtils.getString(map, "pic1");
            // Without pic1 the image is hidden, so a recycled row does not show another article's
            // picture.
            image.setVisibility(StringUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
            if (!StringUtils.isEmpty(pic)) {
                Glide.with(SubDetailActivityK.this).load(pic).placeholder(R.drawable.sub_logo_holder).into(image);
            }
            return row;
        }
    }
}
