/*
 * Lists subscription columns that match a search keyword and lets the user subscribe or
 * unsubscribe, keeping each row's isSubscribed text in step. search() sends the column id, user id
 * and keyword to SearchSubPresenter, and searchSubColumnsView turns the reply text into string
 * maps in dataList or shows the error layout. Subscribing runs through sticky EventBus events: a
 * FlagTextPairEvent records the column and state, checks login and calls subscribe(), and a
 * successful reply posts an ActiveEvent that flips the matching row. Events are received between
 * initViews and onDestroy, and onDestroy first posts a TextFlagEvent if any subscription changed.
 */
package com.raltetix.news.qinghairb.subscribe.fragment;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.base.BaseFragment2;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.subscribe.SearchSubPresenter;
import com.raltetix.news.qinghairb.subscribe.SubColFollowPresenter;
import com.raltetix.news.qinghairb.subscribe.view.NetworkListener;
import com.raltetix.news.qinghairb.subscribe.view.SearchSubMoreView;
import com.raltetix.news.qinghairb.subscribe.adapter.SubRecommendAdapter;
import com.raltetix.news.qinghairb.subscribe.bean.FolSubscribeBean;
import com.raltetix.news.qinghairb.subscribe.bean.SearchSubscribeBean;
import com.raltetix.news.qinghairb.subscribe.ui.SubSearchNewsActivity;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.ListViewOfNews;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSubMoreFragment extends BaseFragment2 implements BaseFragment2.BaseFragmentCallback, SearchSubMoreView, NetworkListener {

    @BindView(R.id.sub_more_sort_lay)
    LinearLayout sub_more_sort_lay;
    @BindView(R.id.sub_more_lv)
    ListViewOfNews subMoreLv;
    SubSearchNewsActivity subSearchActivity;
    @BindView(R.id.layout_error)
    LinearLayout layout_error;
    @BindView(R.id.view_error_iv)
    ImageView view_error_iv;
    @BindView(R.id.view_error_tv)
    TextView view_error_tv;

    /**
     * Cast when the fragment is constructed, so the application context must be a ThemeData. Its
     * themeGray decides whether error images are drawn without color.
     */
    private ThemeData appThemeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Each row is a map of strings read by SubRecommendAdapter; isSubscribed holds the state as
     * text, which subFreshRecState flips.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    SubRecommendAdapter adapter;
    String columnId = "";
    /**
     * User id sent with each request; it is 0 when no account is available.
     */
    int uid = 0;
    boolean isSubscribed = false;
    /**
     * Column from the latest FlagTextPairEvent. subscribe() sends it, and subFreshRecState flips
     * the rows that carry it.
     */
    String currentColumnId = "";
    String searchKeyword;
    String subscribeState = "1";//0为取消订阅，1为订阅
    SearchSubscribeBean searchSubscribeBean;
    boolean resetList;
    /**
     * Stops a second subscribe request while one is waiting. subRecAddEV clears it, and the
     * request callback restores it.
     */
    boolean canSubscribe = true;
    /**
     * Set once a subscribe reply reports success, so that onDestroy posts a TextFlagEvent.
     */
    boolean subscribeChanged = false;
    SearchSubPresenter subPresenter;

    //实例化订阅接口
    SubColFollowPresenter subscribePresenter;

    /**
     * Sent as the first argument of subscribeColumn; subRecAddEV derives it from the event text.
     */
    private String subscribeFlag = "0";//订阅栏目标志

    private void initAdapter() {
        adapter = new SubRecommendAdapter(dataList, context, getActivity());
        subMoreLv.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void readArguments(Bundle arguments) {
        if (null != arguments) {
            // No default is given, so a missing cid leaves columnId null.
            columnId = arguments.getString("cid");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_sub_more;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered only once, because initViews can run again for a recreated view while the
        // fragment instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // uid is read once here; subscribe and subFreshRecBackState read it again from the account
        // when they run.
        Account account = getAccountInfo();
        if (account != null)
            uid = account.getUid();
        // search() and subFreshRecBackState also create this presenter if it does not exist yet.
        subPresenter = new SearchSubPresenter(this);

        subMoreLv.setLoadingColor(themeColor);
        setupListView(subMoreLv, this);

        initAdapter();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean isNeedLoadingMask() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initExtra() {
    }

    @Override
    public void showError(String e) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Posted as sticky, so a subscriber that registers after this fragment is gone still
        // receives it.
        if (subscribeChanged)
            EventBus.getDefault().postSticky(
                    new EventMessages.TextFlagEvent(subscribeState, true));

        EventBus.getDefault().unregister(this);
    }

    //更新订阅号(搜索)
    @Override
    public void searchSubColumnsView(String data) {
        try {
            // A null or empty reply shows the error layout and a toast. With themeGray at 1, a
            // zero-saturation color matrix draws the error image in grayscale.
            if (data == null || data.equals("")) {
                try {
                    layout_error.setVisibility(View.VISIBLE);
                    if(appThemeData.themeGray == 1) {
                        ColorMatrix cm = new ColorMatrix();
                        cm.setSaturation(0);
                        view_error_iv.setColorFilter(new ColorMatrixColorFilter(cm));
                    }
                    view_error_tv.setText(context.getResources().getString(R.string.sub_search_no_data));
                    sub_more_sort_lay.setVisibility(View.GONE);
                    subMoreLv.setVisibility(View.GONE);
                    ToastUtils.show("暂无相关订阅号信息!");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // A null bean leaves the screen unchanged. A successful bean replaces all rows.
                // Success with no columns, and a failed bean, both show the error layout; the
                // failed case uses the bean's msg as the toast.
                searchSubscribeBean = SearchSubscribeBean.objectFromData(data);
                if (searchSubscribeBean != null) {
                    if (searchSubscribeBean.success) {
                        if (dataList != null)
                            dataList.clear();
                        if (searchSubscribeBean.subCols != null && searchSubscribeBean.subCols.size() > 0) {
                            for (int i = 0; i < searchSubscribeBean.subCols.size(); i++) {
                                SearchSubscribeBean.SubColsBean subColsBean = searchSubscribeBean.subCols.get(i);
                                HashMap<String, String> item = new HashMap<String, String>();
                                // Joining with "" turns null field values into the text "null",
                                // while columnStyle is stored as it is and may be null.
                                item.put("columnID", "" + subColsBean.columnID);
                                item.put("imgUrl", "" + subColsBean.imgUrl);
                                item.put("columnName", "" + subColsBean.columnName);
                                item.put("description", "" + subColsBean.description);
                                item.put("isSubscribed", "" + subColsBean.isSubscribed);
                                item.put("columnStyle", subColsBean.columnStyle);

                                dataList.add(item);
                            }
                            // dataList is the adapter's own list, so this notify is enough to
                            // redraw it.
                            adapter.notifyDataSetChanged();

                            layout_error.setVisibility(View.GONE);
                            sub_more_sort_lay.setVisibility(View.GONE);
                            subMoreLv.setVisibility(View.VISIBLE);
                        } else {
                            layout_error.setVisibility(View.VISIBLE);
                            if(appThemeData.themeGray == 1) {
                                ColorMatrix cm = new ColorMatrix();
                                cm.setSaturation(0);
                                view_error_iv.setColorFilter(new ColorMatrixColorFilter(cm));
                            }
                            sub_more_sort_lay.setVisibility(View.GONE);
                            subMoreLv.setVisibility(View.GONE);
                            ToastUtils.show("暂无相关订阅号信息!");
                            view_error_tv.setText(context.getResources().getString(R.string.sub_search_no_data));
                        }
                    } else {
                        layout_error.setVisibility(View.VISIBLE);
                        if(appThemeData.themeGray == 1) {
                            ColorMatrix cm = new ColorMatrix();
                            cm.setSaturation(0);
                            view_error_iv.setColorFilter(new ColorMatrixColorFilter(cm));
                        }
                        view_error_tv.setText(context.getResources().getString(R.string.sub_search_no_data));
                        sub_more_sort_lay.setVisibility(View.GONE);
                        subMoreLv.setVisibility(View.GONE);
                        ToastUtils.show(searchSubscribeBean.msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //订阅栏目
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subFreshRecBackState(EventMessages.TextFlagEvent textFlagEvent) {
        Logger.d("====subFreshRecBackState====", "====SearchSubActivityK====" + textFlagEvent.flag);
        // Runs the last search again with a fresh user id, but only when the event's flag is set
        // and a keyword is known.
        if (textFlagEvent.flag) {
            uid = getAccountInfo() != null ? getAccountInfo().getUid() : 0;
            if (subPresenter == null)
                subPresenter = new SearchSubPresenter(this);
            if (searchKeyword != null && !searchKeyword.equals(""))
                subPresenter.searchSubColumns(columnId, "" + uid, searchKeyword);
        }
    }

    //订阅栏目
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subFreshRecState(EventMessages.ActiveEvent activeEvent) {
        Logger.d("====subFreshRecState====", "====SearchSubActivityK====" + activeEvent.active);
        if (activeEvent.active) {
            // Flips isSubscribed for each row whose columnID equals currentColumnId: "true"
            // becomes "false", and any other value becomes "true".
            for (int i = 0; i < dataList.size(); i++) {
                HashMap<String, String> map = dataList.get(i);
                if (currentColumnId != null && currentColumnId.equals(map.get("columnID"))) {
                    map.put("isSubscribed", "" + ("true".equals(map.get("isSubscribed")) ? "false" : "true"));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subRecAddEV(EventMessages.FlagTextPairEvent f) {
        // f.first is stored as isSubscribed and f.value as the target column. For f.text, blank or
        // "0" gives subscribeFlag "0", and anything else, such as "5", gives "1". If f.first is
        // true, subscribeState becomes "1".
        isSubscribed = f.first;
        currentColumnId = f.value;
        if (StringUtils.isBlank(f.text) || "0".equals(f.text))
            subscribeFlag = "0";
        else
            subscribeFlag = "1";
        Logger.d("====subRecAddEV====" + f.first, "========" + f.value);
        if (isSubscribed)
            subscribeState = "1";
        else
            subscribeState = "0";
        // When not logged in, the login dialog opens. A logged-in account with uType above 0, no
        // mobile number and a config that requires one opens the phone-binding dialog instead. A
        // request is made only when neither case applies and f.second is set.
        if (AppConfig.isLogin) {
            if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isBingPhone", true);
                mBundle.putBoolean("isChangePhone", false);
                new LoginDialog(activity, context, mBundle, true);
            } else if (f.second) {
                // A new presenter is built for each such event, but the request is sent only if no
                // earlier one is still waiting.
                subscribePresenter = new SubColFollowPresenter(this);
                if (canSubscribe) {
                    subscribe();
                    canSubscribe = false;
                }
            }
        } else {
            new LoginDialog(activity, context, null);
        }

        // Removing the sticky event stops it from being delivered again when a subscriber
        // registers later, which would repeat the subscribe request.
        EventBus.getDefault().removeStickyEvent(f);
    }

    public void setSubSearchActivity(SubSearchNewsActivity activity) {
        this.subSearchActivity = activity;
    }

    /**
     * Unlike the article search, this always queries, even when dataList already has rows;
     * resetList only decides whether the old rows are cleared first. The columnId argument is used
     * for this request only, and the field keeps its value.
     */
    public void search(String searchKeyword, String columnId) {
        JSONObject searchObject = new JSONObject();
        try {
            searchObject.put("search_term", searchKeyword);
            AnalyticsManager.getInstance().recordSearchTerm(searchKeyword);
            Analytics.getInstance().trackEvent("SearchButtonClick", searchObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.searchKeyword = searchKeyword;
        if (resetList) {
            dataList.clear();
            // The adapter is null if this runs before initViews.
            if (adapter != null)
                adapter.notifyDataSetChanged();
            resetList = false;
        }
        if (subPresenter == null)
            subPresenter = new SearchSubPresenter(this);
        subPresenter.searchSubColumns(columnId, "" + uid, searchKeyword);
    }

    public void setResetList(boolean resetList) {
        this.resetList = resetList;
    }

    /**
     * Needs subscribePresenter, which subRecAddEV creates just before calling this.
     */
    public void subscribe() {
        uid = getAccountInfo() != null ? getAccountInfo().getUid() : 0;
        subscribePresenter.subscribeColumn(subscribeFlag, "" + uid, currentColumnId, subscribeState, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {

                if (data != null && data != "") {
                    FolSubscribeBean folSubscribeBean = FolSubscribeBean.objectFromData(data);
                    // A reply counts as a change only when its first cid entry reports success;
                    // that posts the sticky ActiveEvent handled by subFreshRecState.
                    if (folSubscribeBean != null && folSubscribeBean.getCids().size() > 0 && folSubscribeBean.getCids().get(0).isSuccess()) {
                        subscribeChanged = true;
                        EventBus.getDefault().postSticky(new EventMessages.ActiveEvent(true));
                    }

                    // Any reply that reaches this point turns subscribing back on, whether or not
                    // it succeeded.
                    canSubscribe = true;
                }
            }

            @Override
            public void onError(String defeatedInfo) {
                canSubscribe = true;
                ToastUtils.show(context.getResources().getString(R.string.sub_dy_fail));
            }
        });
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyGetBootom() {

    }
}
