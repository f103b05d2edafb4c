/*
 * Builds a horizontal row of share-dialog actions from a list of ShareFunctionBean items and runs
 * the action named by each item's title: collect, praise, comment or report. setupItems inflates
 * one column view per bean and reads praise and collect state from PriseManager and
 * CollectManager. It also asks VideoPresenter for the article's stat counts, which come back
 * through getArticleStatCount to redraw the collect icon. The fields itemMap, collected, praised
 * and collectIcon are shared by row setup, click handlers and server callbacks. Every handled
 * click dismisses the dialog held by the first bean, so that bean must carry one.
 */
package com.raltetix.news.qinghairb.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.analytics.AnalyticsTracker;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.EventResponse;
import com.raltetix.news.qinghairb.bean.ShareFunctionBean;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.EventMessages;
import com.raltetix.news.qinghairb.common.PermissionUtils;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.home.ui.ReportActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.model.CollectManager;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;
import com.raltetix.news.qinghairb.newsdetail.model.PriseManager;
import com.raltetix.news.qinghairb.smallVideo.SmallVideoListPlayerActivity;
import com.raltetix.news.qinghairb.smallVideo.presenter.VideoPresenter;
import com.raltetix.news.qinghairb.smallVideo.view.ArticleStatCallback;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareFunctionHorizotalList extends LinearLayout implements ArticleStatCallback {
    /**
     * Used for inflation, resources and starting activities. The activity field is used for the
     * login dialog, the video player launch and permission requests.
     */
    private Context context;
    private Activity activity;
    private LinearLayout itemHomeLayout;
    private LinearLayout contextLayout;
    private List<ShareFunctionBean> shareList;
    /**
     * Read from PriseManager in setupItems; a click passes its negation to setPraise.
     */
    private boolean praised;
    /**
     * Starts from CollectManager, may be replaced by the server's isCollect value in
     * getArticleStatCount, and is flipped by setCollect.
     */
    private boolean collected;
    /**
     * Item data of the last praise or collect bean met in setupItems. setCollect and setPraise
     * read fileID, title and pic1 from it.
     */
    private HashMap<String, String> itemMap;
    /**
     * Tint for selected icons, chosen in setupItems.
     */
    int themeColor;
    VideoPresenter videoPresenter;
    private CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);
    private int columnMode = 1;
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    public ShareFunctionHorizotalList(Activity activity, Context context, List<ShareFunctionBean> shareList) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.shareList = shareList;
        setupItems();
    }

    /**
     * -1 when built by the first constructor. Any other value makes the comment action open
     * SmallVideoListPlayerActivity instead of the comment screen.
     */
    int index  = -1;
    public ShareFunctionHorizotalList(Activity activity, Context context, List<ShareFunctionBean> shareList,int currtenPosition) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.shareList = shareList;
        this.index  = currtenPosition;
        setupItems();
    }

    /**
     * Parses the account from the cached login string. Returns null when that string is absent or
     * blank.
     */
    public Account getAccountInfo() {
        String str = this.cacheManager.getAsString("login");
        if (str == null || str.trim().equals("")) {
            return null;
        }
        Account instance = Account.objectFromData(str);
        return instance;
    }

    /**
     * Needs shareList and index set first, which both list constructors do before calling it.
     */
    private void setupItems() {
        // This list is the presenter's callback target, so loadArticleStatCount results arrive in
        // getArticleStatCount.
        videoPresenter = new VideoPresenter(this);
        View view = LayoutInflater.from(context).inflate(R.layout.video_list_sihare_item, null);
        itemHomeLayout = (LinearLayout)view.findViewById(R.id.video_share_item_home_lay);
        contextLayout = (LinearLayout)view.findViewById(R.id.video_share_context_lay);
        // themeGray 1 uses the grey color and 0 uses the theme data color string. Any other value
        // falls back to the configured overall theme color. Color.parseColor throws on a malformed
        // string.
        if (themeData.themeGray == 1){
            themeColor=getResources().getColor(R.color.one_key_grey);
        }else if (themeData.themeGray == 0){
            themeColor=Color.parseColor(themeData.themeColor);
        }else {
            themeColor=Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }
        if (ReaderApplication.getInstace().isDarkMode){
            setBackgroundColor(context.getResources().getColor(R.color.card_bg_color_dark));
            contextLayout.setBackgroundColor(context.getResources().getColor(R.color.card_bg_color_dark));
        }
        addView(view);
        contextLayout.setOrientation(HORIZONTAL);
        // A null or empty list leaves the row empty.
        if(null != shareList && shareList.size() > 0){
            for(int i = 0 ; i < shareList.size() ; i++){
                View menuView = View.inflate(context,R.layout.video_list_share_col_item,null);
                contextLayout.addView(menuView);
                final CircleImageView iv = (CircleImageView)menuView.findViewById(R.id.share_col_item_iv);
                final TextView tv = (TextView)menuView.findViewById(R.id.share_col_item_name_iv);
                LinearLayout layout = (LinearLayout)menuView.findViewById(R.id.share_col_item_lay);
                LinearLayout homeLayout = (LinearLayout)menuView.findViewById(R.id.shape_col_item_home_lay);
                if (ReaderApplication.getInstace().isDarkMode){
                    tv.setTextColor(context.getResources().getColor(R.color.title_text_color_dark));
                }
                tv.setText(!StringUtils.isEmpty(shareList.get(i).shareFunctioTitle) ? shareList.get(i).shareFunctioTitle : "");
                iv.setImageResource(shareList.get(i).shareFunctioImg);
                // The 点赞 item gets the tinted praise icon when the article is already praised
                // locally.
                if(shareList.get(i).shareFunctioTitle.equals("点赞")){
                    itemMap = shareList.get(i).getItemMap();

                    praised = PriseManager.getInstance().isPrised(String.valueOf(itemMap.get("fileID")));
                    setPraiseIcon(praised,iv);

                }else {
                    iv.setImageResource(shareList.get(i).shareFunctioImg);
                }
                // The collect item stores its icon in collectIcon and requests stat counts, and
                // the callback redraws that icon. Until then, collected holds only the local
                // value.
                if(shareList.get(i).shareFunctioTitle.equals("收藏")){
                    itemMap = shareList.get(i).getItemMap();

                    String fileID = String.valueOf(itemMap.get("fileID"));
                    collected = CollectManager.getInstance().isCollected(fileID);
                    collectIcon = iv;

                    videoPresenter.loadArticleStatCount(fileID);
                }else {
                    iv.setImageResource(shareList.get(i).shareFunctioImg);
                }

                // Copied into a final local so each click listener looks up its own bean.
                final int position = i;
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatches on the title string; an unrecognised title does nothing.
                        switch (shareList.get(position).shareFunctioTitle){
                            case "收藏":
                                // Logged-out users get the login dialog instead of a toggle.
                                if (AppConfig.isLogin) {
                                    setCollect(!collected, iv);
                                } else {
                                    new LoginDialog(activity, getContext(), null);
                                }
                                shareList.get(0).getDialog().dismiss();
                                break;
                            case "点赞":
                                setPraise(!praised,iv);
                                shareList.get(0).getDialog().dismiss();
                                break;
                            case "评论":
                                if(index == -1){
                                    shareList.get(0).getDialog().dismiss();
                                    HashMap<String,String> item = shareList.get(position).getItemMap();
                                    ArticleJumper.openComment(context, item);
                                }else{
                                    // Opens the video player with a one-entry list built from this
                                    // item's pic1 and fileID, starting at position 0.
                                    shareList.get(0).getDialog().dismiss();
                                    HashMap<String,String> dataMap = shareList.get(position).getItemMap();
                                    Intent intent = new Intent(context, SmallVideoListPlayerActivity.class);
                                    Bundle bundle = new Bundle();
                                    ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
                                    datalist.add(new HashMap<String, String>());
                                    HashMap<String, String> mMap = datalist.get(0);
                                    mMap.put("videoImgUrl", dataMap.get("pic1"));
                                    mMap.put("fileID", dataMap.get("fileID"));
                                    bundle.putSerializable("dataMapList", datalist);
                                    bundle.putInt("currentPostion", 0);
                                    bundle.putString("aid", dataMap.get("fileID"));
                                    bundle.putString("columnID", dataMap.get("columnID"));
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }
                                break;
                            case "举报":
                                shareList.get(0).getDialog().dismiss();
                                HashMap<String, String> item = shareList.get(position).getItemMap();
                                // The report screen gets fileID as its target, plus the columnId
                                // and targetType set through the setters, which default to "0" and
                                // empty.
                                String fileID = String.valueOf(item.get("fileID"));

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("target", "2");
                                bundle.putString("targetID", fileID);
                                bundle.putString("targetType", targetType);
                                bundle.putString("columnID", columnId);
                                bundle.putString("reportTitle", item.get("title"));
                                intent.putExtras(bundle);
                                intent.setClass(context, ReportActivity.class);
                                context.startActivity(intent);
                                break;
                        }


                    }
                });
            }
        }
    }

    /**
     * Icon of the collect item, set in setupItems; getArticleStatCount redraws it.
     */
    CircleImageView collectIcon;

    @Override
    public void getArticle(HashMap<String, String> item, String url) {

    }


    /**
     * The server value overrides collected only when a cached login account exists; otherwise the
     * current local value is redrawn.
     */
    @Override
    public void getArticleStatCount(ArticalStatCountBean articalStatCountBean, String url) {

        if (getAccountInfo() != null) {
            collected = articalStatCountBean.getIsCollect() == 1;
        }

        setCollectIcon(collected, collectIcon);

    }

    /**
     * select true sets collected before the server answers. The icon and toast then follow the
     * server result in onSuccess, and the favorite analytics record is sent without waiting.
     * select false reports a different event code with no callback and updates the icon and toast
     * at once.
     */
    public void setCollect(boolean select, CircleImageView iv) {
        if (select) {
            collected = true;

            //收藏
            EventReporter.getInstance().reportEvent(String.valueOf(itemMap.get("fileID")), "0", "6", "0", new ResultCallback<EventResponse>() {
                @Override
                public void onSuccess(EventResponse response) {
                    boolean isSucess = response.isSuccess();
                    setCollectIcon(isSucess, iv);
                    ToastUtils.show(isSucess ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_fail));
                }

                @Override
                public void onError(EventResponse response) {

                }

                @Override
                public void onStart() {

                }
            });
            Analytics.getInstance().reportFavorite("新闻", String.valueOf(itemMap.get("fileID")));

        } else {
            collected = false;
            //取消收藏
            EventReporter.getInstance().reportEvent(String.valueOf(itemMap.get("fileID")), "0", "7", "0", null);
            setCollectIcon(false, iv);
            ToastUtils.show(getResources().getString(R.string.collect_cancle));

        }
    }

    /**
     * 点赞相关设置
     *
     * @param select
     * @param iv
     */
    public void setPraise(boolean select, CircleImageView iv) {
        // Needs the storage permission. With it, select true reports the praise event and, when
        // the news analytics SDK is on, records a tracker entry; select false only shows the
        // already-praised toast. Without it, the permission is requested instead.
        final String floorID;
        floorID =String.valueOf(itemMap.get("fileID"));
        if (PermissionUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (select){
                EventReporter.getInstance().reportEvent("" + floorID, "0", "2", "0", new ResultCallback<EventResponse>() {
                    @Override
                    public void onSuccess(EventResponse response) {
                        // The praise is saved locally on every onSuccess callback, even when the
                        // response reports failure.
                        PriseManager.getInstance().savePrise(getContext(), "" + floorID);
                        if (response.isSuccess()) {
                            ToastUtils.show(getResources().getString(R.string.prise_sucess));

                            // Other screens learn of the praise through EventBus, with the article
                            // id.
                            EventBus.getDefault().post(new EventMessages.FlagTextEvent(true, floorID));
                        } else {
                            ToastUtils.show(getResources().getString(R.string.prise_failed));


                        }
                    }

                    @Override
                    public void onError(EventResponse response) {

                    }

                    @Override
                    public void onStart() {

                    }
                });

                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                    Account userResult = getAccountInfo();

                    // uid stays empty unless the user is logged in and a cached account exists.
                    String uid = "";
                    if (AppConfig.isLogin && userResult != null) {
                        uid = String.valueOf(userResult.getUid());
                    }

                    String articleUrl = "";
                    String NEWSDETAIL = "xhdsb";
                    // The article URL is the server base URL plus a news_detail path carrying the
                    // id and a fixed suffix.
                    articleUrl = ServerConfig.getInstance().getBaseUrl() + "/news_detail?newsid=" + floorID + "_" + NEWSDETAIL;
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());
                    tracker.addRecord(uid, "", "",
                                    "", floorID, (StringUtils.isEmpty(articleUrl) ? "" : articleUrl), ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
                    tracker.trackPrise();
                }



            }else {
                ToastUtils.show(getResources().getString(R.string.had_prise));
            }


        } else {
            // Hands the current item's collect state, image, id and title to a BaseActivity host
            // before the permission request; other hosts only get the request.
            if (this.activity != null && (this.activity instanceof BaseActivity)) {
                ((BaseActivity) this.activity).setVideoListCollectParm(collected, itemMap.get("pic1"), String.valueOf(itemMap.get("fileID")),
                        itemMap.get("title"));
            }
            // The prompt text depends on the configuration's isAuthorityDenied flag.
            PermissionUtils.requestPermission(this.activity, ReaderApplication.getInstace().configBean.OverallSetting.isAuthorityDenied ? context.getResources().getString(R.string.storage_1) : String.format(context.getResources().getString(R.string.storage_denied), "样例资讯"), 0x7e,
                    "android.permission.WRITE_EXTERNAL_STORAGE");

        }



    }

    /**
     * Every call resets the drawable, but the theme tint is only applied when select is true. Any
     * filter already on the view is cleared otherwise.
     */
    public void setCollectIcon(boolean select, CircleImageView iv) {
        iv.setImageDrawable(context.getResources().getDrawable(R.drawable.share_wechat_cicle_icon));
        if (select){
            iv.setColorFilter(themeColor);
        } else {
            iv.clearColorFilter();
        }

    }

    /**
     * Unlike setCollectIcon, a false select leaves any existing color filter on the view.
     */
    public void setPraiseIcon(boolean select, CircleImageView iv) {
        iv.setImageDrawable(context.getResources().getDrawable(R.drawable.dialog_praise));
        if (select){
            iv.setColorFilter(themeColor);
        }

    }

    /**
     * 评论举报传入columnid
     */
    private String columnId = "0";
    /**
     * 评论举报传入targetTypei
     */
    private String targetType ="";

    /**
     * Read when a report click happens, so it must be set before then.
     */
    public void setCustomReportColumnID(String columnId) {
        this.columnId = columnId;
    }
    public void setCustomReportTargetType(String targetType) {
        this.targetType = targetType;
    }



    /**
     * The XML constructors skip setupItems, so they give an empty row.
     */
    public ShareFunctionHorizotalList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareFunctionHorizotalList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
