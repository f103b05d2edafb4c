/*
 * Holds the article's share data, builds the bottom sheet from it on demand and shows it.
 * initDialog must run first, because it makes the Dialog that initView fills and that each action
 * item keeps a reference to. initView reads the post and poster flags, the share source and the
 * share text once, so they must be set before it. show builds the content only when viewBuilt is
 * false, and initDialog resets that flag, so each new dialog gets its content built.
 */
package com.raltetix.news.qinghairb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ShareFunctionBean;
import com.raltetix.news.qinghairb.bean.ShareRouteBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The share sheet: a dialog at the bottom of the screen with the row of share targets (WeChat
 * friend, WeChat moments, QQ, QZone, Weibo, copy link and, unless hidden, make a poster), under it
 * (unless a social post is shared) the row of actions on the article (like, collect, comment,
 * report: a {@link ShareFunctionHorizotalList}), then a cancel button. The targets' row is a
 * {@link ShareRouteHorizotalList}, which does the sharing and closes the sheet when a poster is made.
 * <p>
 * Use: construct, {@link #initDialog}, optional setters, then {@link #show()} (which builds the
 * view if {@link #initView()} was not called).
 */
public class NewShareAlertDialogRecyclerview {
    private final Context context;
    private final String title;
    /**
     * Passed to the targets row and stored as text in each action item's map under columnID.
     */
    private final int columnId;
    private final String columnName;
    private final String imageUrl;
    private final String url;
    private final String fileId;
    private final String articleId;
    /** Picture data for a mini-program share (may be null). */
    private final byte[] thumbData;
    private final Column column;

    private String shareText;
    private String shareSource;
    private String shareType;
    private String shareMode;
    private String shareFlag;
    private boolean postStyle;
    private boolean posterHidden;

    /**
     * Both are set by initDialog and stay null until then; the targets row and the action items
     * receive them from initView.
     */
    private Activity activity;
    private Dialog dialog;
    /**
     * Set to false when initDialog makes a new Dialog and to true once initView has set its
     * content; show checks it so the content is built once per dialog.
     */
    private boolean viewBuilt;

    public NewShareAlertDialogRecyclerview(Context context, String title, int columnId, String columnName,
                                           String shareText, String shareType, String shareSource,
                                           String imageUrl, String url, String fileId, String articleId,
                                           byte[] thumbData, Column column) {
        this.context = context;
        this.title = title;
        this.columnId = columnId;
        this.columnName = columnName;
        this.shareText = shareText;
        this.shareType = shareType;
        this.shareSource = shareSource;
        this.imageUrl = imageUrl;
        this.url = url;
        this.fileId = fileId;
        this.articleId = articleId;
        this.thumbData = thumbData;
        this.column = column;
    }

    /**
     * Makes the (not yet shown) dialog for the given activity. The flag and the code are kept
     * with the sheet as the caller's context of the share.
     */
    public void initDialog(Activity activity, boolean flag, int code) {
        this.activity = activity;
        // Each call makes a fresh Dialog, so content built for an earlier one is not carried over.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap on the dimmed area above the sheet closes it, like the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        viewBuilt = false;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    /** A social post is shared as a page: no poster is offered for it. */
    public void setPostStyle() {
        // Besides the poster target, initView also leaves out the row of article actions when this
        // is set.
        this.postStyle = true;
    }

    /** No "make a poster" target. */
    public void hidePoster() {
        this.posterHidden = true;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Every share target carries the same picture and link; only the title and icon differ.
     */
    private ShareRouteBean route(String name, int icon) {
        ShareRouteBean bean = new ShareRouteBean();
        bean.shareRouteTitle = name;
        bean.shareRouteImg = icon;
        bean.pic1 = imageUrl;
        bean.url = url;
        return bean;
    }

    /** An action on the shared article (like, collect, comment, report), as ShareFunctionHorizotalList takes it. */
    private ShareFunctionBean function(String name, int icon) {
        ShareFunctionBean bean = new ShareFunctionBean();
        bean.shareFunctioTitle = name;
        bean.shareFunctioImg = icon;
        // The map carries the article's id, title, picture and column under these keys, with
        // columnId as text: 12 becomes "12".
        bean.itemMap = new HashMap<>();
        bean.itemMap.put("fileID", fileId);
        bean.itemMap.put("title", title);
        bean.itemMap.put("pic1", imageUrl);
        bean.itemMap.put("columnID", String.valueOf(columnId));
        // The dialog field is read at call time, so items built after initDialog hold the live
        // dialog rather than null.
        bean.dialog = dialog;
        return bean;
    }

    /** Builds the sheet's content from the current settings. */
    public void initView() {
        // The order of the adds is the order the targets appear in the row.
        List<ShareRouteBean> routes = new ArrayList<>();
        routes.add(route("微信好友", R.drawable.share_wechat));
        routes.add(route("微信朋友圈", R.drawable.share_wechatmements));
        routes.add(route("QQ", R.drawable.share_qq));
        routes.add(route("QQ空间", R.drawable.share_qzone));
        routes.add(route("新浪微博", R.drawable.share_sina));
        routes.add(route("复制链接", R.drawable.share_copy_link));
        // Either flag drops the poster, leaving six targets instead of seven.
        if (!posterHidden && !postStyle) {
            routes.add(route("生成海报", R.drawable.share_poster));
        }
        // A null or empty share source becomes "0" before it reaches the targets row.
        String source = shareSource == null || shareSource.length() == 0 ? "0" : shareSource;
        ShareRouteHorizotalList routeRow = new ShareRouteHorizotalList(articleId, dialog, activity, context,
                routes, title, source, fileId, -1, columnId, shareText, column);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        // Opaque white, since the window background under the sheet is made transparent below.
        sheet.setBackgroundColor(0xffffffff);
        sheet.addView(routeRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Post-style shares get no action row, only the targets and cancel.
        if (!postStyle) {
            sheet.addView(new ShareFunctionHorizotalList(activity, context, Arrays.asList(function("点赞", R.drawable.dialog_praise),
                    function("收藏", R.drawable.share_wechat_cicle_icon), function("评论", R.drawable.detail_comment),
                    function("举报", R.drawable.icon_tab_jubao))));
        }
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(0xff333333);
        // 14dp converted to pixels; at density 3.0 this is 42 px above and below the label.
        int pad = Math.round(14 * context.getResources().getDisplayMetrics().density);
        cancel.setPadding(0, pad, 0, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through dismiss, which closes the dialog only while it is showing.
                dismiss();
            }
        });
        sheet.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        // getWindow may return null; the content is still set, just without the bottom placement.
        if (window != null) {
            // A transparent background removes the default dialog frame so only the white sheet
            // shows, and bottom gravity with full width pins it to the screen's lower edge.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        viewBuilt = true;
    }

    public void show() {
        // Content is built on the first show after initDialog and reused after that, so setter
        // changes made after the first show do not appear.
        if (!viewBuilt) {
            initView();
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before initDialog or when the sheet is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
