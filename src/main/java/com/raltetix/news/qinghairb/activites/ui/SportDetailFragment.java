/*
 * Shows a sport's H5 page in a WebView and links it to the native check-in flow. The sportID is
 * read once from the column link's query. The page's check-in links are caught in
 * shouldOverrideUrlLoading and handed to SportCheckInManager with the page's WebView. Every
 * finished page load fetches the sport through ActivitesPresenter and pushes it into the page by
 * calling sportInfoCallBack. The fragment registers with EventBus in initData and unregisters in
 * onDestroyView; while its view exists, a CompleteEvent shows a toast and pushes the standing
 * again.
 */
package com.raltetix.news.qinghairb.activites.ui;

import android.os.Bundle;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activites.bean.ActivitesDetailsBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesGroupBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesListBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesSataBean;
import com.raltetix.news.qinghairb.activites.bean.SportDetailBean;
import com.raltetix.news.qinghairb.activites.remote.ActivitesPresenter;
import com.raltetix.news.qinghairb.activites.view.ActivityView;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.common.Events;
import com.raltetix.news.qinghairb.common.SportCheckInManager;
import com.raltetix.news.qinghairb.common.WebViewCustomClient;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.BindView;

/**
 * A sport (a route of check-in points) column: its H5 page (the column's link, with sportID in its query).
 * The page asks to check in at a point with the link xkyapp://userSportRouterPoint?sportID=&routerID=; the
 * check-in's reply goes back to the page (sportCallBackInfo), and the sport's standing (which points are
 * checked, whether it is complete) is handed to it as sportInfoCallBack(json) once loaded and after the
 * route is complete.
 */
public class SportDetailFragment extends BaseFragment implements ActivityView {
    @BindView(R.id.sport_webview)
    WebView webView;

    private String url;
    private String sportID;
    private ActivitesPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.sport_detail_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        url = arguments.getString("url");
        // Taken from the link's query parameters. When the key is missing, get gives null, and
        // loadSportInfo then returns at once.
        sportID = StringUtils.parseUrlParams(url).get("sportID");
    }

    @Override
    protected void initViews() {
        // Needed by the page's own scripts and by the javascript: calls that loadSportInfo sends
        // into it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewCustomClient(context, activity) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Any link containing userSportRouterPoint counts, whatever its scheme. Its
                // sportID and routerID come from that link, not from this fragment's sportID.
                if (!StringUtils.isEmpty(link) && link.contains("userSportRouterPoint")) {
                    HashMap<String, String> params = StringUtils.parseUrlParams(link);
                    SportCheckInManager.getInstance().submitRouterPoint(params.get("sportID"), params.get("routerID"), view);
                    // Returning true stops the WebView from trying to open the custom link as a
                    // page.
                    return true;
                }
                // Every other link gets WebViewCustomClient's usual handling.
                return super.shouldOverrideUrlLoading(view, link);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                // Runs after every finished load, including reloads and pages the H5 navigates to.
                // Each page therefore gets the current standing once it is ready to receive the
                // call.
                loadSportInfo();
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new ActivitesPresenter(context, this, 0, app);
        // onDestroyView holds the matching unregister.
        EventBus.getDefault().register(this);
        if (!StringUtils.isEmpty(url)) {
            // DeviceInfo's extra headers for this link go with the first request.
            webView.loadUrl(url, DeviceInfo.getExtraHeaders(url));
        }
    }

    /** Hands the page the user's standing in the sport. */
    void loadSportInfo() {
        // Without a sportID there is nothing to ask for, so the page never gets a
        // sportInfoCallBack.
        if (StringUtils.isEmpty(sportID)) {
            return;
        }
        presenter.loadSportInfo(sportID, new ResultCallback<SportDetailBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SportDetailBean sport) {
                // webView is checked because the reply may arrive after the view is gone.
                if (webView != null && sport != null) {
                    // The whole bean, success and msg included, is written as JSON straight into
                    // the call, e.g. sportInfoCallBack({"success":true,...}). JSON is a valid
                    // object literal there, so the page receives it as an object.
                    webView.loadUrl("javascript: sportInfoCallBack(" + new Gson().toJson(sport) + ")", DeviceInfo.getExtraHeaders(webView.getUrl()));
                }
            }

            @Override
            public void onError(SportDetailBean error) {
            }
        });
    }

    /** The last point of the route was checked in (SportCheckInManager). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportComplete(Events.CompleteEvent event) {
        // getString needs an attached fragment, so an event that arrives while detached is
        // skipped.
        if (isAdded()) {
            ToastUtils.show(getString(R.string.sport_complete));
            loadSportInfo();
        }
    }

    @Override
    public void getActivitesGroup(ArrayList<ActivitesGroupBean> groups) {
    }

    @Override
    public void getNewData(ArrayList<ActivitesListBean> list) {
    }

    @Override
    public void getNextData(ArrayList<ActivitesListBean> list) {
    }

    @Override
    public void getActivitesDetailsData(ActivitesDetailsBean details) {
    }

    @Override
    public void getActivitesSataData(ActivitesSataBean status) {
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view, since the handler reaches webView. Pending requests
        // are cancelled as well.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.cancelAllRequests();
        }
        super.onDestroyView();
    }
}
