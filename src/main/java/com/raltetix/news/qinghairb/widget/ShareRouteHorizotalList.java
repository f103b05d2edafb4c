/*
 * Builds a horizontal row of share targets from a list of route beans. A tap on a target starts a
 * platform share, copies a link to the clipboard or generates a poster. initView inflates the
 * layout and adds one column per route, each with an icon, a title and a click handler. The
 * handler first checks privacy consent and SDK initialisation, then needs a non-empty title and
 * source, and then switches on the route title. Platform taps go through the ShareHelper singleton
 * with a URL from getShareUrl and may report an analytics event. The poster path opens a
 * PosterAlertDialog and downloads the image; PosterCallback and PosterShowRunnable finish that
 * work.
 */
package com.raltetix.news.qinghairb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ShareRouteBean;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.util.AnalyticsManager;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;
import com.raltetix.news.qinghairb.welcome.presenter.WelcomePresenter;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShareRouteHorizotalList extends LinearLayout {
    /**
     * Package-private so PosterCallback can check it before posting to the UI thread; it is also
     * the activity tested for BaseActivity in the privacy and SDK check.
     */
    Activity activity;
    /**
     * Used for inflation, resources, Glide and the clipboard; PosterCallback skips showing the
     * poster when it is null.
     */
    Context context;
    /**
     * Holds the cached login string that getAccountInfo reads.
     */
    private CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);
    private List<ShareRouteBean> shareRoutes;
    private LinearLayout contextLayout, homeLayout;
    private String shareTitle, shareSource, newsId;
    private String shareText;
    /**
     * initView adds a 4dp bottom padding to the home layout only when this is not 1, and it starts
     * at 1.
     */
    private int paddingMode = 1;
    private ShareHelper shareManager;
    /**
     * Host dialog of the share row; generatePoster dismisses it before opening the poster dialog,
     * and PosterCallback.onError dismisses it if the download fails.
     */
    Dialog dialog;
    /**
     * The cast runs at construction, so the application context must be a ThemeData or the
     * constructor throws ClassCastException; it supplies the gray-theme flag and the app share
     * config used by the copy-link case.
     */
    private ThemeData theme = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Created by the first click that reports an analytics event, then reused for later clicks on
     * any column.
     */
    WelcomePresenter presenter;
    private String articleId;//新闻id
    /**
     * -1 means there is no column context: copy link then uses the route bean's own URL instead of
     * building a detail URL from articleId and columnId.
     */
    int columnIndex = -1;

    public Column column;
    int columnId;


    /**
     * Short form: columnIndex stays -1, columnId stays 0 and column stays null for the share
     * calls, and the share text is always the default built from the two string resources.
     */
    public ShareRouteHorizotalList(String articleId, Dialog dialog, Activity activity, Context context, List<ShareRouteBean> shareRoutes, String shareTitle, String shareSource, String newsId) {
        super(context);
        this.articleId = articleId;
        this.dialog = dialog;
        this.activity = activity;
        this.context = context;
        this.shareRoutes = shareRoutes;
        this.shareTitle = shareTitle;
        this.shareSource = shareSource;
        this.newsId = newsId;
        this.shareText = getResources().getString(R.string.share_left_text) + "示例新闻" + getResources().getString(R.string.share_right_text);
        initView();
    }

    /**
     * Form used when sharing from a column; a null or empty shareText falls back to the same
     * default text as the short constructor.
     */
    public ShareRouteHorizotalList(String articleId, Dialog dialog, Activity activity, Context context, List<ShareRouteBean> shareRoutes, String shareTitle, String shareSource, String newsId, int columnIndex, int columnId, String shareText, Column column) {
        super(context);
        this.column = column;
        this.articleId = articleId;
        this.dialog = dialog;
        this.activity = activity;
        this.context = context;
        this.shareRoutes = shareRoutes;
        this.shareTitle = shareTitle;
        this.shareSource = shareSource;
        this.newsId = newsId;
        this.columnIndex = columnIndex;
        this.columnId = columnId;
        if (StringUtils.isEmpty(shareText)) {
            this.shareText = getResources().getString(R.string.share_left_text) + "示例新闻" + getResources().getString(R.string.share_right_text);

        } else {
            this.shareText = shareText;
        }
        initView();
    }

    /**
     * The layout-inflation constructors do not call initView, so an instance built this way has no
     * share columns and its routes and titles stay null.
     */
    public ShareRouteHorizotalList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareRouteHorizotalList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.video_list_sihare_item, null);
        // The helper is fetched once here and shared by every column's click handler and by
        // generatePoster.
        shareManager = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
        homeLayout = (LinearLayout) view.findViewById(R.id.video_share_item_home_lay);
        contextLayout = (LinearLayout) view.findViewById(R.id.video_share_context_lay);
        // With paddingMode at its starting value of 1, this padding is skipped.
        if (paddingMode != 1) {
            homeLayout.setPadding(0, 0, 0, DensityUtils.dp2px(context, 4.0f));
        }

        // In dark mode both the row and the inner content layout get the dark card colour; the
        // routes' text colour is set per item below.
        if (ReaderApplication.getInstace().isDarkMode) {
            setBackgroundColor(context.getResources().getColor(R.color.card_bg_color_dark));
            contextLayout.setBackgroundColor(context.getResources().getColor(R.color.card_bg_color_dark));
        }

        addView(view);

        //动态添加可分享对象
        contextLayout.setOrientation(LinearLayout.HORIZONTAL);
        //循环遍历信息
        if (shareRoutes != null && shareRoutes.size() > 0) {
            for (int i = 0; i < shareRoutes.size(); i++) {
                // Each column is added to the content layout before its child views are looked up,
                // so columns appear in list order.
                View colView = View.inflate(context, R.layout.video_list_share_col_item, null);
                contextLayout.addView(colView);
                CircleImageView iconIv = (CircleImageView) colView.findViewById(R.id.share_col_item_iv);
                TextView nameTv = (TextView) colView.findViewById(R.id.share_col_item_name_iv);
                LinearLayout itemLay = (LinearLayout) colView.findViewById(R.id.share_col_item_lay);
                LinearLayout itemBgLay = (LinearLayout) colView.findViewById(R.id.shape_col_item_home_lay);

                // A null or empty route title is shown as blank text.
                nameTv.setText(StringUtils.isEmpty(shareRoutes.get(i).getShareRouteTitle()) ? "" : shareRoutes.get(i).getShareRouteTitle());
                if (ReaderApplication.getInstace().isDarkMode) {
                    nameTv.setTextColor(context.getResources().getColor(R.color.title_text_color_dark));
                }
                // Glide keeps only the decoded resource in its disk cache for these icons, not the
                // original download.
                Glide.with(context).load(shareRoutes.get(i).getShareRouteImg()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iconIv);


                // A themeGray of 1 makes only the icon gray; the name text keeps its colour.
                if (theme.themeGray == 1) {
                    ThemeUtils.applyGray(iconIv);
                }
                //条目点击事件
                int itemPosition = i;
                itemLay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click goes straight on to sharing when consent is given and the SDK
                        // is initialised, or when there is no BaseActivity to ask; otherwise the
                        // two branches below may stop it.
                        if (ReaderApplication.getInstace().isAgreePrivacy && ReaderApplication.getInstace().isInitedSDK
                                || (activity == null || !(activity instanceof BaseActivity))) {
                        } else {
                            // Consent given but the SDK not yet initialised: initialise it, check
                            // the phone-state permission and drop this tap, so the user must tap
                            // again to share.
                            if (ReaderApplication.getInstace().isAgreePrivacy && !ReaderApplication.getInstace().isInitedSDK) {
                                if (activity != null && activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).initSDKMethod();
                                    ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                                    return;
                                }
                            }

                            // Neither consent nor initialisation: show the privacy dialog and drop
                            // this tap; the listener only clears the dialog reference and does not
                            // resume the share.
                            if (!ReaderApplication.getInstace().isAgreePrivacy && !ReaderApplication.getInstace().isInitedSDK
                                    && activity != null && activity instanceof BaseActivity) {
                                ((BaseActivity) activity).showPrivacyDialog();
                                ((BaseActivity) activity).setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
                                    @Override
                                    public void onClick(boolean isAgree) {
                                        ((BaseActivity) activity).materialPrivacyDialog = null;
                                    }
                                });
                                return;
                            }
                        }

                        // A tap reaches here when the gate above passed, or in the remaining case
                        // of no consent with an already initialised SDK.
                        ShareRouteBean bean = shareRoutes.get(itemPosition);
                        Logger.d("itemLay", "点击了谁：" + bean.getShareRouteTitle());

                        // A null title, an empty title or a null or empty source ends the click
                        // with no message, after any privacy handling above has already run.
                        if (shareTitle == null) {
                            return;
                        }

                        if (shareTitle.equals("") || shareSource == null || shareSource.equals("")) {
                            return;
                        } else {
                            // Called for every tap that passes the checks, before the switch. The
                            // switch matches the route title exactly: a null title throws
                            // NullPointerException, and a title with no case does nothing more
                            // after this call.
                            shareManager.init(shareTitle, "" + newsId, "0", "3");
                            //选择一种类型
                            switch (bean.getShareRouteTitle()) {
                                case "QQ":
                                    // Each platform case shares shareText, the title and the
                                    // route's pic1 with the URL from getShareUrl; newsId must
                                    // parse as an int or Integer.valueOf throws
                                    // NumberFormatException.
                                    shareManager.share(shareText, shareTitle, "", bean.getPic1(), shareManager.getShareUrl(Integer.valueOf(newsId), context, columnIndex, columnId), ShareSDK.getPlatform(QQ.NAME), newsId, column);
                                    // A news_share_click event is sent only when the remote config
                                    // forces event reporting. Its JSON string carries the news id
                                    // and this platform's label. configBean and its nested
                                    // settings must be non-null here.
                                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                        if (presenter == null) {
                                            presenter = new WelcomePresenter();
                                        }
                                        long beginTimestamp = System.currentTimeMillis() / 1000;
                                        presenter.reportEvent("news_share_click", "{\"news_id\":\"" + newsId + "\"" + "," + "\"share_platform\":\"" + "QQ\"}");

                                    }
                                    break;
                                case "短信":
                                    // Same flow as the QQ case, sent to the ShortMessage platform
                                    // and reported with its own label.
                                    shareManager.share(shareText, shareTitle, "", bean.getPic1(), shareManager.getShareUrl(Integer.valueOf(newsId), context, columnIndex, columnId), ShareSDK.getPlatform(ShortMessage.NAME), newsId, column);
                                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                        if (presenter == null) {
                                            presenter = new WelcomePresenter();
                                        }
                                        long beginTimestamp = System.currentTimeMillis() / 1000;
                                        presenter.reportEvent("news_share_click", "{\"news_id\":\"" + newsId + "\"" + "," + "\"share_platform\":\"" + "短信\"}");

                                    }
                                    break;
                                case "邮件":
                                    // Same flow as the QQ case, sent to the Email platform.
                                    shareManager.share(shareText, shareTitle, "", bean.getPic1(), shareManager.getShareUrl(Integer.valueOf(newsId), context, columnIndex, columnId), ShareSDK.getPlatform(Email.NAME), newsId, column);
                                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                        if (presenter == null) {
                                            presenter = new WelcomePresenter();
                                        }
                                        long beginTimestamp = System.currentTimeMillis() / 1000;
                                        presenter.reportEvent("news_share_click", "{\"news_id\":\"" + newsId + "\"" + "," + "\"share_platform\":\"" + "邮件\"}");

                                    }
                                    break;
                                case "QQ空间":
                                    // Same flow as the QQ case, sent to the QZone platform.
                                    shareManager.share(shareText, shareTitle, "", bean.getPic1(), shareManager.getShareUrl(Integer.valueOf(newsId), context, columnIndex, columnId), ShareSDK.getPlatform(QZone.NAME), newsId, column);
                                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                        if (presenter == null) {
                                            presenter = new WelcomePresenter();
                                        }
                                        long beginTimestamp = System.currentTimeMillis() / 1000;
                                        presenter.reportEvent("news_share_click", "{\"news_id\":\"" + newsId + "\"" + "," + "\"share_platform\":\"" + "QQ空间\"}");

                                    }
                                    break;
                                case "微信好友":

                                    // Same flow as the QQ case, sent to the Wechat friends
                                    // platform.
                                    shareManager.share(shareText, shareTitle, "", bean.getPic1(), shareManager.getShareUrl(Integer.valueOf(newsId), context, columnIndex, columnId), ShareSDK.getPlatform(Wechat.NAME), newsId, column);
                                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                        if (presenter == null) {
                                            presenter = new WelcomePresenter();
                                        }
                                        long beginTimestamp = System.currentTimeMillis() / 1000;
                                        presenter.reportEvent("news_share_click", "{\"news_id\":\"" + newsId + "\"" + "," + "\"share_platform\":\"" + "微信好友\"}");

                                    }
                                    break;
                                case "微信朋友圈":
                                    // Same flow as the QQ case, sent to WechatMoments; its event
                                    // label is joined as a separate string but gives the same JSON
                                    // shape.
                                    shareManager.share(shareText, shareTitle, "", bean.getPic1(), shareManager.getShareUrl(Integer.valueOf(newsId), context, columnIndex, columnId), ShareSDK.getPlatform(WechatMoments.NAME), newsId, column);
                                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                        if (presenter == null) {
                                            presenter = new WelcomePresenter();
                                        }
                                        long beginTimestamp = System.currentTimeMillis() / 1000;
                                        presenter.reportEvent("news_share_click", "{\"news_id\":\"" + newsId + "\"" + "," + "\"share_platform\":\"" + "微信朋友圈" + "\"}");

                                    }
                                    break;
                                case "新浪微博":
                                    // Same flow as the QQ case, sent to the SinaWeibo platform.
                                    shareManager.share(shareText, shareTitle, "", bean.getPic1(), shareManager.getShareUrl(Integer.valueOf(newsId), context, columnIndex, columnId), ShareSDK.getPlatform(SinaWeibo.NAME), newsId, column);
                                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                        if (presenter == null) {
                                            presenter = new WelcomePresenter();
                                        }
                                        long beginTimestamp = System.currentTimeMillis() / 1000;
                                        presenter.reportEvent("news_share_click", "{\"news_id\":\"" + newsId + "\"" + "," + "\"share_platform\":\"" + "新浪微博\"}");

                                    }
                                    break;
                                case "复制链接":

                                    String shareUrl;
                                    // Without a column the route's own URL is copied. With one,
                                    // for example articleId 123 and columnId 45, the link is the
                                    // base URL followed by /detailsvd/123_45_xhdsb.html.
                                    if (columnIndex == -1) {
                                        shareUrl = bean.getUrl();
                                    } else {
                                        shareUrl = ServerConfig.getInstance().getBaseUrl() + "/detailsvd/" + articleId + "_" + columnId + "_xhdsb.html";
                                    }
                                    // Records the copy with platform id -1; a null column gives an
                                    // empty column id and name.
                                    AnalyticsManager.getInstance().recordShare(-1, "复制链接", "" + newsId, column != null ? "" + column.getColumnId() : "", column != null ? column.getColumnName() : "", shareTitle, shareUrl);

                                    String shareTitleStr = shareTitle;
                                    // theme.configresponse and its theme must be non-null here, or
                                    // this line throws before anything is copied.
                                    ConfigResponse.appShareBean appShare = theme.configresponse.theme.appShare;
                                    // The prefix and suffix are added only when the switch is the
                                    // string "1" and each one is non-blank. For example, prefix
                                    // "[" and suffix "]" turn title T into "[T]".
                                    if (appShare != null && "1".equals(appShare.appShareSwitch)) {
                                        if (!StringUtils.isBlank(appShare.titlePrefix)) {
                                            shareTitleStr = appShare.titlePrefix + shareTitleStr;
                                        }
                                        if (!StringUtils.isBlank(appShare.titleSuffix)) {
                                            shareTitleStr = shareTitleStr + appShare.titleSuffix;
                                        }
                                    }

                                    // The clipboard text is the decorated title, a newline, then
                                    // the link; shareText is not used in this case.
                                    shareUrl = shareTitleStr + "\n" + shareUrl;

                                    //获取剪贴板管理器：
                                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // 创建普通字符型ClipData
                                    ClipData mClipData = ClipData.newPlainText("示例新闻", shareUrl);
                                    // 将ClipData内容放到系统剪贴板里。
                                    cm.setPrimaryClip(mClipData);
                                    // The confirmation toast uses the application's resources
                                    // rather than the row's context.
                                    ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.share_title_already_copy));

                                    break;
                                case "生成海报":
                                    // The poster path starts the download first, then reports its
                                    // share event under the same forced-reporting condition as the
                                    // platform cases.
                                    generatePoster();
                                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                                        if (presenter == null) {
                                            presenter = new WelcomePresenter();
                                        }
                                        long beginTimestamp = System.currentTimeMillis() / 1000;
                                        presenter.reportEvent("news_share_click", "{\"news_id\":\"" + newsId + "\"" + "," + "\"share_platform\":\"" + "生成海报" + "\"}");

                                    }

                                    break;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Closes the share dialog, opens a PosterAlertDialog right away so the user sees it during the
     * download, and starts the download; PosterCallback later loads the file into that dialog or
     * closes it on error.
     */
    private void generatePoster() {
        if (dialog != null) {
            dialog.dismiss();
        }

        PosterAlertDialog posterAlertDialog = new PosterAlertDialog(context, activity, 2, articleId, "1");
        posterAlertDialog.show();

        // Sets up the share helper again with type "11", after the click handler already set it up
        // with "3" for this same tap.
        if (shareManager != null) {
            shareManager.init(shareTitle, "" + newsId, "0", "11");

        }

        // sid comes from the common params map and must be a String, or the cast throws
        // ClassCastException.
        String posterUrl = CommonUtils.buildPosterUrl((String) CommonUtils.getCommonParams().get("sid"), "", articleId, "1", "", "", "");

        // The name uses a timestamp to the second, so two posters started within the same second
        // get the same file name.
        String fileName = "posterPage" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".png";
        // The callback holds this row, the poster dialog, the file name and the URL, so it can
        // close both dialogs on failure and load the file on success.
        RequestManager.getInstance().downloadFile(false, posterUrl, fileName, true, new PosterCallback(this, posterAlertDialog, fileName, posterUrl));
    }

    /**
     * Returns the account parsed from the cached "login" string, or null when nothing is cached or
     * the string is blank after trimming.
     */
    public Account getAccountInfo() {

        String accountInfo = cacheManager.getAsString("login");
        Account account = null;
        if (accountInfo != null && !accountInfo.trim().equals("")) {
            account = Account.objectFromData(accountInfo);
        }


        return account;
    }
}
