/*
 * Fetches a column's adverts and turns its first dialog advert into an image dialog that opens the
 * advert's page when tapped. A single shared instance is re-pointed at the calling activity on
 * each getInstance call, and a static field remembers the dialog currently up, so only one advert
 * dialog shows at a time across screens. Application state decides the rest: advMap marks columns
 * already shown, and while isUpdate is set, new dialogs go into AdvalertDialog and
 * AdvalertDialogCid instead of showing.
 */
package com.raltetix.news.qinghairb.adv.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.adv.bean.ColumenAdvBean;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.digital.DataCallback;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.util.StringUtils;

import java.util.HashMap;

/**
 * The column adverts of getColumnAdvsDy (signed: the column id). A column's dialog advert (type 1)
 * shows once per run of the app (ReaderApplication.advMap); while the version dialog is up
 * (isUpdate) it waits in AdvalertDialog until that is gone.
 */
public class AdvV2Helper implements IAdvV2Helper {
    /** Advert types: a dialog when the column opens, and the floating button of its list. */
    public static final int TYPE_DIALOG = 1;
    public static final int TYPE_FLOATING = 11;

    /**
     * Created on first use and then reused. Each getInstance call overwrites context and activity,
     * so a dialog is built on whichever activity asked last.
     */
    private static AdvV2Helper instance;
    /** The dialog up now, of whichever screen showed it. */
    private static Dialog showing;

    private Context context;
    private Activity activity;

    public static AdvV2Helper getInstance(Context context, Activity activity) {
        if (instance == null) {
            instance = new AdvV2Helper();
        }
        instance.context = context;
        instance.activity = activity;
        return instance;
    }

    /** The column styles whose pages show column adverts. */
    public static boolean isAdvColumn(String columnStyle) {
        // Only these exact style strings match; null and any other value give false.
        return "新闻".equals(columnStyle) || "新闻icon".equals(columnStyle) || "直播".equals(columnStyle)
                || "地方".equals(columnStyle) || "视频".equals(columnStyle) || "活动".equals(columnStyle);
    }

    @Override
    public boolean isDisabled() {
        // Adverts stay off until the privacy agreement flag is set in the application.
        return !ReaderApplication.getInstace().isAgreePrivacy;
    }

    @Override
    public boolean isShowing() {
        // A dialog that has been dismissed stays referenced here but reports false, so it no
        // longer blocks a new one.
        return showing != null && showing.isShowing();
    }

    @Override
    public void loadColumnAdv(final String columnId) {
        if (isDisabled()) {
            return;
        }
        loadColumnAdv(columnId, new DataCallback<String>() {
            @Override
            public void onSuccess(String result, String msg) {
                ColumenAdvBean bean = ColumenAdvBean.objectFromData(result);
                if (bean == null || !bean.getSuccess()) {
                    return;
                }
                for (ColumenAdvBean.ListBean advert : bean.getList()) {
                    if (advert.getType() == TYPE_DIALOG) {
                        showDialog(columnId, advert);
                        return;
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void loadColumnAdv(String columnId, final DataCallback<String> callback) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        // sid and uid come from the common parameters, and columnId fills cid.
        String url = ServerConfig.getInstance().getBaseUrl() + "/api/getColumnAdvsDy?sid=" + params.get("sid")
                + "&cid=" + columnId + "&uid=" + params.get("uid");
        RequestManager.getInstance().signedGet("/api/getColumnAdvsDy", url, columnId, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // The raw reply text is passed on unparsed with an empty message. An error arrives
                // as an empty code plus the error text.
                callback.onSuccess(result, "");
            }

            @Override
            public void onError(String error) {
                callback.onFailure("", error);
            }
        });
    }

    private void showDialog(String columnId, final ColumenAdvBean.ListBean advert) {
        ReaderApplication app = ReaderApplication.getInstace();
        // Nothing is built when the activity is gone or finishing, when another advert dialog is
        // up, or when advMap holds any value for the column, including false.
        if (activity == null || activity.isFinishing() || app.advMap.get(columnId) != null || isShowing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        FrameLayout frame = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        // The image fills the width, and adjustViewBounds sizes its height from the picture's
        // aspect ratio.
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(activity).load(advert.getImgUrl()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. A page opens only when contentUrl is non-empty,
                // whatever adLinkType says, and it is opened through the stored context rather
                // than the activity.
                dialog.dismiss();
                if (!StringUtils.isEmpty(advert.getContentUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", advert.getContentUrl());
                    bundle.putString("columnName", advert.getTitle());
                    ArticleJumper.openWebPage(context, bundle);
                }
            }
        });
        dialog.setContentView(frame);
        dialog.setCanceledOnTouchOutside(true);
        // While the update dialog is up, the built dialog and its column id are appended to two
        // parallel lists at the same index. Integer.valueOf throws NumberFormatException for a
        // non-numeric columnId.
        if (app.isUpdate) {
            app.AdvalertDialog.add(dialog);
            app.AdvalertDialogCid.add(Integer.valueOf(columnId));
            return;
        }
        // The column is marked as shown before the dialog appears, so a later load in the same run
        // is skipped by the check above.
        app.advMap.put(columnId, true);
        showing = dialog;
        dialog.show();
    }
}
