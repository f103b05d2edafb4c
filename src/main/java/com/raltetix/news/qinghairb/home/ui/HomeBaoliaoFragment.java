/*
 * Builds a tip-off from the form's fields, the last clicked category, the checked reporter and,
 * once switched on, the device location, and passes it with the picked pictures to the upload
 * presenter. Pictures that are not plain files are copied into the cache first. Server callbacks
 * arrive through public methods that do nothing once the fragment is detached; during a post the
 * button is disabled and a reused loading dialog is shown. In edit mode the fields start from the
 * given tip-off, and a success closes the screen instead of clearing the form.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.baoliao.SunColumnsPresenter;
import com.raltetix.news.qinghairb.baoliao.TipOffUploadPresenter;
import com.raltetix.news.qinghairb.baoliao.bean.MySourceReplyListResponse;
import com.raltetix.news.qinghairb.baoliao.view.ReporterListView;
import com.raltetix.news.qinghairb.baoliao.view.SunColumnsView;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.home.model.BaoLiaoReporterBean;
import com.raltetix.news.qinghairb.home.model.BaoliaoPostBean;
import com.raltetix.news.qinghairb.home.model.BaoliaoResponse;
import com.raltetix.news.qinghairb.home.ui.reporter.ReporterPresenter;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.util.CityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The tip-off (报料) form (the home's tab, a column pager's page or BaoLiaoActivity): the column's tip-off
 * categories (its sub-columns, SunColumnsPresenter), title, text, contact phone and pictures; the rolling notice
 * the newsroom sets above it, whose switches add the user's location and a reporter to send it to
 * (ReporterPresenter). TipOffUploadPresenter fetches the upload settings, puts the pictures in the OSS store and
 * posts the tip-off, or the change of one of the user's own (argument "tipOff", from "我的报料"); a tip-off
 * without text is not sent. The views passed in are the home's toolbar and bars, which the page may hide while
 * its content scrolls (FenceSetting.isScroll).
 */
public class HomeBaoliaoFragment extends BaseFragment implements SunColumnsView, ReporterListView {
    /**
     * Request code that ties the picker's result in onActivityResult to this form; any other code
     * is ignored there.
     */
    private static final int PICK_PICTURE = 301;

    Toolbar toolbar;
    LinearLayout toolbarLayout;
    View toolbarLine;
    LinearLayout bottomLayout;
    View bottomLine;
    int currentIndex;
    View topView;
    /** The column shown (argument "column", a Column or a NewColumn). */
    public Column column;
    /** The upload in progress (TipOffUploadPresenter cancels it when an upload fails). */
    public Dialog loadingDialog;
    /** The tip-off column whose sub-columns are the categories (argument "thisAttID" or the column's). */
    private int columnId;
    /** One of the user's own tip-offs to change, or null. */
    private MySourceReplyListResponse tipOff;

    private TipOffUploadPresenter presenter;
    private final ArrayList<String> pictures = new ArrayList<>();
    private TextView rollView;
    private EditText topicView;
    private EditText contentView;
    private EditText phoneView;
    private TextView picturesView;
    private View commitView;
    private RadioGroup classifyView;
    private TextView locationView;
    private RadioGroup reportersView;
    private final ArrayList<BaoLiaoReporterBean> reporters = new ArrayList<>();
    private boolean withLocation;

    /**
     * Used when the system re-creates the fragment; the toolbar and bar fields then stay null and
     * currentIndex stays 0.
     */
    public HomeBaoliaoFragment() {
    }

    public HomeBaoliaoFragment(Toolbar toolbar, LinearLayout toolbarLayout, View toolbarLine, LinearLayout bottomLayout, View bottomLine,
            int currentIndex, View topView) {
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.toolbarLine = toolbarLine;
        this.bottomLayout = bottomLayout;
        this.bottomLine = bottomLine;
        this.currentIndex = currentIndex;
        this.topView = topView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_baoliao_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = ExchangeColumnBean.columnOf(arguments.getSerializable("column"));
        // Bundle.getInt returns the default when the key is absent: without "thisAttID", a column
        // with columnId 12 gives 12, and no column gives 0, which makes initData skip the category
        // fetch.
        columnId = arguments.getInt("thisAttID", column != null ? column.columnId : 0);
        // Null unless the screen was opened to change an existing tip-off; every edit-mode branch
        // keys on this.
        tipOff = (MySourceReplyListResponse) arguments.getSerializable("tipOff");
    }

    @Override
    protected void initViews() {
        View root = getView();
        rollView = root.findViewById(R.id.baoliao_roll_msg);
        topicView = root.findViewById(R.id.baoliao_topic);
        contentView = root.findViewById(R.id.baoliao_content);
        phoneView = root.findViewById(R.id.baoliao_phone);
        picturesView = root.findViewById(R.id.baoliao_pictures);
        commitView = root.findViewById(R.id.baoliao_commit);
        classifyView = root.findViewById(R.id.baoliao_classify);
        locationView = root.findViewById(R.id.baoliao_location);
        reportersView = root.findViewById(R.id.baoliao_reporters);
        Account account = getAccountInfo();
        if (account != null && !StringUtils.isEmpty(account.getMobile())) {
            phoneView.setText(account.getMobile());
        }
    }

    @Override
    protected void initListeners() {
        getView().findViewById(R.id.baoliao_add_picture).setOnClickListener(v -> {
            // ACTION_GET_CONTENT with an image type lets any picker app answer; its Uri comes back
            // to onActivityResult.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, PICK_PICTURE);
        });
        getView().findViewById(R.id.baoliao_my_tipoffs).setOnClickListener(v -> {
            // The activity is named by a string rather than by class, so a rename there still
            // compiles but fails at runtime with ActivityNotFoundException.
            Intent intent = new Intent().setClassName(context, "com.raltetix.news.qinghairb.baoliao.ui.BaoLiaoActivity");
            intent.putExtra("showMine", true);
            startActivity(intent);
        });
        commitView.setOnClickListener(v -> commit());
        // The form can be sent once it has text (the presenter holds it back while its settings load).
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs on setText, so clearing the text after a success disables the button
                // again.
                setButtonEnabled(!StringUtils.isBlank(s.toString()));
            }
        });
    }

    @Override
    protected void initData() {
        // Created before the category fetch starts, since the category buttons write their choice
        // into it.
        presenter = new TipOffUploadPresenter(this);
        if (tipOff != null) {
            // Edit mode: the presenter gets the tip-off's id and category, so a post without a new
            // category click keeps the old one.
            presenter.modifying = true;
            presenter.tipOffId = String.valueOf(tipOff.id);
            presenter.classifyId = tipOff.classifyID;
            topicView.setText(tipOff.topic);
            contentView.setText(tipOff.content);
            phoneView.setText(tipOff.phone);
            // Its pictures go with the change as already uploaded ones (the presenter keeps addresses as they are).
            BaoliaoPostBean.AttachmentBean files = new Gson().fromJson(tipOff.attachment, BaoliaoPostBean.AttachmentBean.class);
            // Gson returns null for a null attachment, and pics may be absent, so both are checked
            // before counting.
            if (files != null && files.pics != null) {
                pictures.addAll(files.pics);
                picturesView.setText(getString(R.string.baoliao_pictures, pictures.size()));
            }
        }
        presenter.start();
        // With columnId 0 no categories are fetched, and the radio group keeps its layout
        // visibility.
        if (columnId > 0) {
            new SunColumnsPresenter(this).fetchSunColumns(columnId);
        }
    }

    /** The column's sub-columns: the categories to pick from; the one picked is the tip-off's. */
    @Override
    public void showSunColumns(NewColumn parent, ArrayList<NewColumn> columns) {
        // The reply may arrive after the fragment is detached; an empty reply leaves any earlier
        // buttons and the group's visibility untouched.
        if (!isAdded() || columns == null || columns.isEmpty()) {
            return;
        }
        classifyView.removeAllViews();
        for (NewColumn category : columns) {
            RadioButton button = new RadioButton(context);
            button.setText(category.columnName);
            // Each lambda captures its own loop variable, so a click stores that button's category
            // id; the group's checked state itself is never read.
            button.setOnClickListener(v -> presenter.classifyId = category.columnID);
            classifyView.addView(button);
        }
        classifyView.setVisibility(View.VISIBLE);
    }

    /** The reporters the tip-off can be sent to; the one picked gets it. */
    @Override
    public void getNewData(ArrayList<BaoLiaoReporterBean> list) {
        // A fresh first page drops both the beans and their buttons before getNextData appends, so
        // buttons and list stay in step.
        reporters.clear();
        reportersView.removeAllViews();
        getNextData(list);
    }

    @Override
    public void getNextData(ArrayList<BaoLiaoReporterBean> list) {
        if (!isAdded() || list == null) {
            return;
        }
        for (BaoLiaoReporterBean reporter : list) {
            RadioButton button = new RadioButton(context);
            button.setText(reporter.nickName);
            // The tag is how commit gets from the checked button back to its reporter.
            button.setTag(reporter);
            reportersView.addView(button);
        }
        reporters.addAll(list);
        // Visibility follows the total kept so far, so an empty later page does not hide earlier
        // reporters.
        reportersView.setVisibility(reporters.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void commit() {
        // Trimmed, so text of only spaces counts as empty and is refused here even if the button
        // was enabled.
        String content = contentView.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(getString(R.string.baoliao_content_empty));
            return;
        }
        Account account = getAccountInfo();
        BaoliaoPostBean post = new BaoliaoPostBean();
        post.userName = account != null ? account.getNickName() : "";
        post.topic = topicView.getText().toString().trim();
        post.content = content;
        post.phone = phoneView.getText().toString().trim();
        post.classifyID = presenter.classifyId;
        // RadioGroup gives each added button a generated id, which this lookup finds; with nothing
        // checked it returns -1 (View.NO_ID), findViewById gives null, and the reporter id and
        // name go as empty strings.
        View reporter = reportersView.findViewById(reportersView.getCheckedRadioButtonId());
        BaoLiaoReporterBean chosen = reporter != null ? (BaoLiaoReporterBean) reporter.getTag() : null;
        post.reporterID = chosen != null ? String.valueOf(chosen.uid) : "";
        post.reporterName = chosen != null ? chosen.nickName : "";
        // Only after showRollMessage has turned location on and a fix has produced an address;
        // otherwise the location fields keep their defaults.
        if (withLocation && !StringUtils.isEmpty(CityUtils.getAddress())) {
            post.locationAddress = CityUtils.getAddress();
            post.locationLongitude = CityUtils.getLongitude();
            post.locationLatitude = CityUtils.getLatitude();
        }
        // Disabled and covered before the upload starts, so a second tap cannot send the tip-off
        // twice; onResult undoes both.
        setButtonEnabled(false);
        setLoading(true);
        // A copy is passed so that picking or clearing pictures during the upload does not change
        // the list being sent.
        presenter.uploadAttachments(post, new ArrayList<>(pictures), "picture");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri are dropped without a
        // message.
        if (requestCode != PICK_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = localPath(data.getData());
        if (path != null) {
            pictures.add(path);
            picturesView.setText(getString(R.string.baoliao_pictures, pictures.size()));
        }
    }

    /** The picked picture as a file the uploader can read: its own path, or a copy in the cache. */
    private String localPath(Uri uri) {
        // A file Uri already names a readable path, so it is used without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris, such as content ones, may not be readable as a path, so their bytes are
        // copied into the cache under a name made from the current time.
        File copy = new File(context.getCacheDir(), "tipoff_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The result of a post (a BaoliaoResponse as JSON, or the server's reply): a taken tip-off clears the form,
     * or closes the edit of one the user changed. */
    public void onResult(String result) {
        // A reply that comes after the fragment has left its activity is dropped, and the dialog
        // is not touched.
        if (!isAdded()) {
            return;
        }
        BaoliaoResponse response = null;
        try {
            response = new Gson().fromJson(result, BaoliaoResponse.class);
        } catch (Exception ignored) {
            // not JSON: an error text, shown by showError
        }
        // Reset for every reply, success or not, so a failed post can be sent again with the form
        // as it was.
        setLoading(false);
        setButtonEnabled(true);
        // A parsed reply with success false also keeps the form as it is.
        if (response != null && response.success) {
            ToastUtils.show(getString(R.string.baoliao_success));
            if (tipOff != null) {
                // The change of one tip-off ends its edit: the screen was opened for that one.
                activity.finish();
                return;
            }
            // Topic, text, pictures and reporter choice are cleared, while phone and category stay
            // for the next tip-off. Clearing the text fires the watcher, so the button enabled
            // above is disabled again until new text is typed.
            topicView.setText("");
            contentView.setText("");
            pictures.clear();
            picturesView.setText("");
            reportersView.clearCheck();
        }
    }

    public void showError(String message) {
        if (isAdded() && !StringUtils.isBlank(message)) {
            ToastUtils.show(message);
        }
    }

    public void showLoading() {
        setLoading(true);
    }

    public void hideLoading() {
        setLoading(false);
    }

    /** Whether the form can be sent now (not while its upload settings load or a post runs). */
    public void setButtonEnabled(boolean enabled) {
        // A no-op until initViews has found the button, so the presenter can call it at any time.
        if (commitView != null) {
            commitView.setEnabled(enabled);
        }
    }

    public void setLoading(boolean loading) {
        if (!isAdded()) {
            return;
        }
        if (loading) {
            // One dialog is made lazily and reused for every later post.
            if (loadingDialog == null) {
                ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage(getString(R.string.baoliao_now_tijiao));
                loadingDialog = dialog;
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** The newsroom's notice above the form (roll: it scrolls); location and toReporter: whether those fields are offered. */
    public void showRollMessage(String message, boolean roll, boolean location, boolean toReporter) {
        if (!isAdded()) {
            return;
        }
        rollView.setText(message);
        // The selected state is what lets a TextView with marquee ellipsizing scroll; false leaves
        // it still.
        rollView.setSelected(roll);
        rollView.setVisibility(View.VISIBLE);
        // withLocation is set before the fix arrives, so the location is requested only once
        // however often the notice comes; until the callback shows an address, commit sends no
        // location.
        if (location && !withLocation) {
            withLocation = true;
            CityUtils city = new CityUtils(context);
            city.setLocationCallback(() -> {
                // The fix can arrive after the fragment has gone, so the views are touched only
                // while it is attached.
                if (isAdded()) {
                    locationView.setText(CityUtils.getAddress());
                    locationView.setVisibility(View.VISIBLE);
                }
            });
            city.requestLocation();
        }
        // Reporters are fetched only while none are held, so a repeated notice does not reload
        // them.
        if (toReporter && reporters.isEmpty()) {
            new ReporterPresenter(context, this).loadReporterList(0, 20);
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Pending presenter work is cancelled so that no reply reaches views that are being
            // destroyed.
            presenter.cancelAll();
        }
        if (loadingDialog != null) {
            // A dialog still showing when its window goes would otherwise leak.
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }
}
