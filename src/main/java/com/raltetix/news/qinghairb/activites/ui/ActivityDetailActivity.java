/*
 * Shows one activity's details and the user's standing in it, and lets a signed-up user cancel.
 * initData starts two independent requests through ActivitesPresenter, one for the details and one
 * for the standing. Their replies can arrive in either order through getActivitesDetailsData and
 * getActivitesSataData, and each fills only its own views. A cancel goes through its own callback
 * and, on success, asks for the standing again. That hides the cancel button once isEnter is no
 * longer 1. The list and network callbacks are left empty, and onDestroy cancels whatever requests
 * are still pending.
 */
package com.raltetix.news.qinghairb.activites.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activites.bean.ActivitesDetailsBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesGroupBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesListBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesSataBean;
import com.raltetix.news.qinghairb.activites.remote.ActivitesPresenter;
import com.raltetix.news.qinghairb.activites.view.ActivityView;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.ArrayList;

/**
 * One activity (extra "activityID"): its details, the user's standing in it (signed up, sign-ups so far) and,
 * when signed up, cancelling the sign-up.
 */
public class ActivityDetailActivity extends BaseActivity implements ActivityView {
    @BindView(R.id.activity_detail_img)
    ImageView image;
    @BindView(R.id.activity_detail_title)
    TextView title;
    @BindView(R.id.activity_detail_time)
    TextView time;
    @BindView(R.id.activity_detail_address)
    TextView address;
    @BindView(R.id.activity_detail_content)
    TextView content;
    @BindView(R.id.activity_detail_status)
    TextView status;
    @BindView(R.id.activity_detail_cancel)
    TextView cancel;

    private String activityID;
    private String columnName = "";
    private ActivitesPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_layout;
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
        return columnName;
    }

    @Override
    protected void readArguments(Bundle extras) {
        activityID = extras.getString("activityID");
        // Read by getTitleText for the toolbar. getString with a default gives "" rather than null
        // when the extra is absent.
        columnName = extras.getString("columnName", "");
    }

    @Override
    protected void initView() {
        setupToolbar();
        // dialogColor comes from BaseActivity; the cancel and status texts share it.
        cancel.setTextColor(dialogColor);
        status.setTextColor(dialogColor);
        cancel.setOnClickListener(v -> cancelSignUp());
    }

    @Override
    protected void initData() {
        presenter = new ActivitesPresenter(mContext, this, 0, readApp);
        presenter.loadActivityInfo(activityID);
        // Neither load waits for the other, so the status line may fill before or after the
        // details.
        presenter.loadActivityStatus(activityID);
    }

    @Override
    public void getActivitesDetailsData(ActivitesDetailsBean details) {
        // A reply that arrives while the activity is finishing is dropped, so its views are not
        // touched.
        if (isFinishing()) {
            return;
        }
        // A null bean or missing info means the request or its parsing failed. The views stay
        // empty, and only a toast is shown.
        if (details == null || details.info == null) {
            ToastUtils.show(getString(R.string.activites_load_failed));
            return;
        }
        ActivitesDetailsBean.InfoBean info = details.info;
        title.setText(info.title);
        // Both times go into the activites_time format string, start first, then end.
        time.setText(getString(R.string.activites_time, info.activeStartTime, info.activeEndTime));
        address.setText(info.activeAdress);
        // Html.fromHtml turns the HTML body into styled text; an empty or null body shows nothing
        // instead.
        content.setText(StringUtils.isEmpty(info.content) ? "" : Html.fromHtml(info.content));
        // The placeholder shows until the image arrives; Glide is bound to this activity, so the
        // load ends with it.
        Glide.with(this).load(info.imgUrl).placeholder(R.drawable.activites_holder).into(image);
    }

    @Override
    public void getActivitesSataData(ActivitesSataBean sata) {
        // A null standing leaves the status line and button as they were, with no toast.
        if (isFinishing() || sata == null) {
            return;
        }
        // For example, isEnter 1 and enterCount 12 pick activites_entered formatted with 12. Any
        // other isEnter picks activites_not_entered with the same count.
        status.setText(getString(sata.isEnter == 1 ? R.string.activites_entered : R.string.activites_not_entered, sata.enterCount));
        // Cancel is offered only to a user who is signed up.
        cancel.setVisibility(sata.isEnter == 1 ? View.VISIBLE : View.GONE);
    }

    private void cancelSignUp() {
        // Stays disabled until a reply comes back, so a second tap cannot send a second cancel.
        cancel.setEnabled(false);
        presenter.cancelActivity(activityID, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String msg) {
                cancel.setEnabled(true);
                // "" is how the presenter reports a failed request.
                ToastUtils.show(StringUtils.isEmpty(msg) ? getString(R.string.activites_cancel_failed) : msg);
                // Reloads the standing so the status text and cancel button follow the server,
                // whether or not the cancel took effect.
                presenter.loadActivityStatus(activityID);
            }

            @Override
            public void onError(String msg) {
                // On an error the standing is not reloaded, so the button stays visible for
                // another try.
                cancel.setEnabled(true);
                ToastUtils.show(StringUtils.isEmpty(msg) ? getString(R.string.activites_cancel_failed) : msg);
            }
        });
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
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Cancels the requests still pending before the activity is torn down.
            presenter.cancelAllRequests();
        }
        super.onDestroy();
    }
}
