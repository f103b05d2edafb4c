/*
 * Shows a dialog that previews a poster image and offers a horizontal row of share targets read
 * from configuration. The dialog is built and shown, so that onCreate finds its views and sizes a
 * loading placeholder; loadPoster then points it at a file in the download directory. When Glide
 * delivers the image, its pixel size drives one of two sizing routines, chosen by posterType. A
 * tap on a target shares the file through ShareHelper with a platform object, or saves it to the
 * gallery, once storage permission is present, and then dismisses the dialog. On dismiss an event
 * is posted, and on Android Q and later the poster file is deleted unless a save was requested.
 */
package com.raltetix.news.qinghairb.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.PermissionUtils;
import com.raltetix.news.qinghairb.common.EventMessages.CodeTextEvent;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.newsdetail.model.EventReporter;
import com.raltetix.news.qinghairb.util.AnimationUtils2;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.MediaUtils;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PosterAlertDialog extends Dialog {
    private Context context;
    private Activity activity;

    private RelativeLayout bottomLayout;
    /**
     * Static, so one value is shared by every instance; the constructor sets it, and the cancel
     * and item-click handlers clear it.
     */
    public static boolean posterShown = false;

    private ArrayList<ShareItem> shareItems;
    private RecyclerView shareRecycler;
    private ImageView shareImage;
    private ImageView loadingView;

    private String shareTitle = "";
    private String shareText = "";
    /**
     * Full path of the poster file, set by loadPoster; it is shared, saved to the gallery, or
     * deleted on dismiss on Q and later unless a save was requested.
     */
    private String imagePath = "";
    /**
     * Set by loadPoster right after the Glide request is started, not when it completes; the item
     * click handler refuses to act until this is true and imagePath is non-empty.
     */
    private boolean imageReady = false;
    /**
     * 1 selects adjustPosterHeight and one placeholder drawable, 2 selects adjustPosterLayout; any
     * value other than 1 gets the other placeholder, and values other than 1 and 2 skip sizing.
     */
    private int posterType = 1;
    /**
     * The application object cast to ThemeData; only its themeGray field is read here.
     */
    private ThemeData themeData = ((ThemeData) ReaderApplication.applicationContext);

    private String articleId;
    private String channelId;

    /**
     * 1 is used for the platform shares.
     */
    public int shareType = 0;//0保存图片
    private int selectedIndex = -1;
    private RelativeLayout parentLayout;
    /**
     * Set by saveToGallery before it dismisses, so the dismiss listener shows the success toast on
     * Q and later and keeps the poster file instead of deleting it; the listener resets it.
     */
    private boolean saveRequested = false;

    /**
     * Pixel size of the loaded poster bitmap; both stay 0 until Glide delivers it, which
     * adjustPosterLayout relies on to tell the placeholder pass from the real one.
     */
    private double imageHeight;
    private double imageWidth;

    /**
     * Set through shareItemAdapter2.setItemClickListener and read by each row's click handler.
     */
    OnItemClickListener itemClickListener;

    /**
     * context inflates views and loads resources, activity is used only to request storage
     * permission, and articleId and channelId go with each tap report.
     */
    public PosterAlertDialog(Context context, Activity activity, int posterType, String articleId, String channelId) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.articleId = articleId;
        this.channelId = channelId;
        this.posterType = posterType;
        // Marked as shown at construction, before show() is called.
        posterShown = true;
    }

    /**
     * Builds the share targets from the epaper share-channel setting and wires them into a
     * horizontal list. The setting is a ';'-separated list of 'label,key,flag' entries; each entry
     * needs at least three fields, and only those whose flag is exactly "1" are kept, in setting
     * order. For example 'Save,download,1;Moments,wechatmoments,0' yields one item with the
     * download icon. Must run after onCreate has found shareRecycler.
     */
    private void initShareItems() {
        shareItems = new ArrayList<>();
        String[] shareChannels = ReaderApplication.getInstace().configBean.ShareSetting.epaper_share_channel.split(";");
        for (int i = 0; i < shareChannels.length; i++) {
            String channelStr = shareChannels[i];
            String[] mParams = channelStr.split(",");

            if (mParams[2].equals("1")) {//是否显示
                int iconRes = 0;
                // Checked as substrings in this order, so 'wechatmoments' is matched before the
                // plain 'wechat' test that it also contains; a key that matches none keeps icon
                // resource 0.
                if (mParams[1].contains("download"))
                    iconRes = R.drawable.share_download_icon;
                else if (mParams[1].contains("wechatmoments"))
                    iconRes = R.drawable.share_wechatmements;
                else if (mParams[1].contains("wechat"))
                    iconRes = R.drawable.share_wechat;
                else if (mParams[1].contains("qq"))
                    iconRes = R.drawable.share_qq;
                else if (mParams[1].contains("qzone"))
                    iconRes = R.drawable.share_qzone;
                else if (mParams[1].contains("sina"))
                    iconRes = R.drawable.share_sina;

                ShareItem shareItem = new ShareItem(mParams[0], mParams[1], iconRes);
                shareItems.add(shareItem);
            }
        }

        shareItemAdapter2 adapter = new shareItemAdapter2();
        shareRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        shareRecycler.setAdapter(adapter);
        // Each tap passes through here: it needs a non-empty imagePath and imageReady, records the
        // index, reports the tap, runs the action for the item's key, then dismisses.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Before loadPoster has run, imagePath is empty and imageReady is false, so the
                // tap only shows a 'generating' toast and the dialog stays open.
                if (StringUtils.isEmpty(imagePath) || !imageReady) {
                    ToastUtils.show("图片生成中...");
                    return;
                }

                selectedIndex = position;
                try {
                    //上报点击事件
                    EventReporter.getInstance().reportEvent(articleId, channelId, "11", shareItems.get(position).channelKey, null);
                } catch (Exception e) {
                    // 上报失败不影响分享
                }
                // Keys are matched exactly here, unlike the substring icon matching; a key with no
                // case does nothing, but the dialog is still dismissed below. Each sharing case
                // picks a ShareSDK platform object and passes the share text and poster path.
                switch (shareItems.get(position).channelKey) {
                    case "qzone":// "QQ空间"
                        shareType = 1;
                        // Without storage permission no share happens on this tap: a permission
                        // request goes out instead, and the dialog is still dismissed below.
                        if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ShareHelper.getInstance(context).shareImage(shareText, imagePath, new QZone());
                        } else {
                            // Uses the plain storage text when isAuthorityDenied is set, otherwise
                            // the storage_denied format with the app label inserted; every case
                            // below builds the message the same way.
                            String permissionInfo = ReaderApplication.getInstace().configBean.OverallSetting.isAuthorityDenied ?
                                    context.getResources().getString(R.string.storage) :
                                    String.format(context.getResources().getString(R.string.storage_denied), "示例新闻");
                            PermissionUtils.requestPermission(activity, permissionInfo,
                                    124, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        break;
                    case "qq":
                        shareType = 1;
                        if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ShareHelper.getInstance(context).shareImage(shareText, imagePath, new QQ());
                        } else {
                            String permissionInfo = ReaderApplication.getInstace().configBean.OverallSetting.isAuthorityDenied ?
                                    context.getResources().getString(R.string.storage) :
                                    String.format(context.getResources().getString(R.string.storage_denied), "示例新闻");
                            PermissionUtils.requestPermission(activity, permissionInfo,
                                    124, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        break;
                    case "wechatmoments":
                        shareType = 1;
                        if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ShareHelper.getInstance(context).shareImage(shareText, imagePath, new WechatMoments());
                        } else {
                            String permissionInfo = ReaderApplication.getInstace().configBean.OverallSetting.isAuthorityDenied ?
                                    context.getResources().getString(R.string.storage) :
                                    String.format(context.getResources().getString(R.string.storage_denied), "示例新闻");
                            PermissionUtils.requestPermission(activity, permissionInfo,
                                    124, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        break;
                    case "wechat":
                        shareType = 1;
                        if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ShareHelper.getInstance(context).shareImage(shareText, imagePath, new Wechat());
                        } else {
                            String permissionInfo = ReaderApplication.getInstace().configBean.OverallSetting.isAuthorityDenied ?
                                    context.getResources().getString(R.string.storage) :
                                    String.format(context.getResources().getString(R.string.storage_denied), "示例新闻");
                            PermissionUtils.requestPermission(activity, permissionInfo,
                                    124, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                        break;
                    case "sinaweibo":
                        shareType = 1;
                        if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ShareHelper.getInstance(context).shareImage(shareText, imagePath, new SinaWeibo());
                        } else {
                            String permissionInfo = ReaderApplication.getInstace().configBean.OverallSetting.isAuthorityDenied ?
                                    context.getResources().getString(R.string.storage) :
                                    String.format(context.getResources().getString(R.string.storage_denied), "示例新闻");
                            PermissionUtils.requestPermission(activity, permissionInfo,
                                    124, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        break;
                    // Saving sets shareType to 0 and goes through saveToGallery, which dismisses
                    // the dialog itself and marks the save so onDismiss keeps the file.
                    case "download":
                        shareType = 0;
                        if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            saveToGallery();
                        } else {
                            String permissionInfo = ReaderApplication.getInstace().configBean.OverallSetting.isAuthorityDenied ?
                                    context.getResources().getString(R.string.storage) :
                                    String.format(context.getResources().getString(R.string.storage_denied), "示例新闻");
                            PermissionUtils.requestPermission(activity, permissionInfo,
                                    124, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        break;
                }

                // Dismissing runs the listener set in onCreate, which posts the poster event and,
                // unless a save was requested, deletes the poster file on Q and later.
                if (isShowing()) {
                    dismiss();
                    posterShown = false;
                } else {
                    if (isShowing()) {
                        posterShown = true;
                    }
                }
            }
        });
    }

    /**
     * Sizes the poster container for posterType 1. With a loaded image it sets the height from the
     * container's current width and the image aspect ratio. Once the bottom bar has been laid out,
     * it shrinks tall posters on large screens and sets a top margin. Without an image it gives
     * the placeholder a size based on the screen.
     */
    private void adjustPosterHeight(boolean isImgLoadok) {
        if (posterType == 1) {
            if (isImgLoadok) {
                // Example: a 600 px wide container and a 1000x1500 image give 600 * 1.5 = 900 px.
                final double posterHeight = parentLayout.getLayoutParams().width * (imageHeight / imageWidth);
                Logger.d("poster", "type==1,获得的海报高度:" + posterHeight);
                DensityUtils.setViewHeight(parentLayout, (int) posterHeight);

                // The bottom bar's height is only known after layout, so the rest waits for the
                // next global layout pass.
                bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on its first call, so it runs once per adjustPosterHeight call.
                        bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int bottomHeight = bottomLayout.getMeasuredHeight();

                        // Vertical space above the bottom bar; for a 2000 px screen and a 400 px
                        // bar this is 1600.
                        int dialogHeightWithoutBottom = ScreenUtil.getScreenHeight(context) - bottomHeight;

                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();

                        //如果海报高于可用区域
                        if (posterHeight > dialogHeightWithoutBottom) {
                            // Only screens taller than 1920 real pixels get a new height, 1/1.7 of
                            // the real height (2400 gives 1411). The width is then recomputed from
                            // lp.height to keep the image's aspect ratio: 1411 * 1000/1500 = 940
                            // for a 1000x1500 image.
                            if (ScreenUtil.getRealScreenHeight(context) > 1920) { //屏幕太大时
                                lp.height = (int) (ScreenUtil.getRealScreenHeight(context) / 1.7);
                            }

                            double imgWHScale = imageWidth / imageHeight;
                            lp.width = (int) (lp.height * imgWHScale);
                        }

                        // Measured from the unshrunk posterHeight. A quarter of the leftover
                        // space, less 10 dp and the status bar, becomes the top margin, e.g. (1600
                        // - 900) / 4 = 175 px before those deductions. The result is not clamped
                        // and can be negative.
                        double distance = dialogHeightWithoutBottom - posterHeight;
                        double topMargin = distance / 4;
                        Logger.d("poster", "bottom height：" + bottomHeight);
                        Logger.d("poster", "dialog里面除了底部 上面一截灰色区域的height：" + dialogHeightWithoutBottom);
                        Logger.d("poster", "灰色区域除了海报高度 剩余的空间高度：" + distance);
                        Logger.d("poster", "topMargin高度：" + topMargin);
                        lp.topMargin = (int) topMargin - DensityUtils.dp2px(context, 10) - ScreenUtil.getStatusBarHeight(context);

                        parentLayout.setLayoutParams(lp);

                    }
                });
            } else {
                // Placeholder size before the image arrives: tall screens get height 1/1.8 of the
                // real height and width 1/1.5 of the screen width; others get only width 1/1.8 of
                // the screen width.
                if (ScreenUtil.getRealScreenHeight(context) > 1920) {
                    DensityUtils.setViewHeight(parentLayout, (int) (ScreenUtil.getRealScreenHeight(context) / 1.8));
                    DensityUtils.setWidth(parentLayout, (int) (ScreenUtil.getScreenWidth(context) / 1.5));
                } else {
                    DensityUtils.setWidth(parentLayout, (int) (ScreenUtil.getScreenWidth(context) / 1.8));
                }
            }

        }
    }

    /**
     * Sizes the poster container for posterType 2 after the next layout pass. The width is the
     * screen width divided by 1.15 for a loaded image or by 1.5 for the placeholder. The height
     * comes from the image ratio when that fits above the bottom bar; otherwise it is the screen
     * height divided by 1.5 or 2.5, with the width refit to the ratio. The top margin is then half
     * of the height left above the bottom bar.
     */
    private void adjustPosterLayout(boolean imgLoaded) {
        if (posterType == 2) {
            double heightDivisor = 2.5;

            if (imgLoaded)
                heightDivisor = 1.5;

            // Copied into finals so the anonymous listener can capture them.
            final double finalRatio = heightDivisor;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();

            double widthDivisor = imgLoaded ? 1.15 : 1.5;

            final double finalWidthDivisor = widthDivisor;

            // Captured at call time: imageHeight is still 0 on the placeholder pass from onCreate,
            // which makes this false; once Glide has set positive dimensions it is true.
            boolean isMultipleShare = imageHeight != 0 && (imageHeight <= imageWidth || imageHeight / imageWidth > 0);
            bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    lp.width = (int) (ScreenUtil.getScreenWidth(context) / finalWidthDivisor);
                    if (isMultipleShare) {
                        double wRatio = imageWidth / imageHeight;
                        double dHeight = lp.width / wRatio;

                        // Example: a 1080 px screen gives width 1080 / 1.15 = 939, and a 1000x2000
                        // image gives height 1878. If that reaches the bottom bar's top, the
                        // height becomes screen height / 1.5 (2340 gives 1560) and the width 1560
                        // / 2 = 780.
                        if (dHeight < bottomLayout.getTop())
                            lp.height = (int) dHeight;
                        else {
                            lp.height = (int) (ScreenUtil.getScreenHeight(context) / finalRatio);
                            double hRatio = imageHeight / imageWidth;
                            lp.width = (int) (lp.height / hRatio);
                        }
                    } else {
                        lp.height = (int) (ScreenUtil.getScreenHeight(context) / finalRatio);
                    }
                    int bottomHeight = bottomLayout.getMeasuredHeight();
                    // Half of the space left above the bottom bar, less 10 dp and the app's stored
                    // status-bar height, is the top margin; negative results are clamped to 0.
                    int topHeight = ScreenUtil.getScreenHeight(context) - bottomHeight - lp.height;
                    topHeight = topHeight / 2;
                    lp.topMargin = topHeight - DensityUtils.dp2px(context, 10) - ReaderApplication.getInstace().staBarHeight;
                    if (lp.topMargin < 0)
                        lp.topMargin = 0;

                    parentLayout.setLayoutParams(lp);

                }
            });
        }
    }

    /**
     * coverSrc must be a file name in the download directory (where the poster was downloaded). The same name is used as the title
     * when saving to the gallery.
     */
    public void loadPoster(String coverSrc, String shareText) {
        // Requires onCreate to have run, since the callbacks and the lines below use views found
        // there. The three fields are set before the request so that the click handler and
        // saveToGallery can use them.
        this.imagePath = AppDirectory.downloadDir + "/" + coverSrc;
        this.shareTitle = coverSrc;
        this.shareText = shareText;

        // Glide loads the file asynchronously into shareImage; the listener only observes,
        // returning false from both callbacks so Glide still handles the result itself.
        Glide.with(context)
                .load(imagePath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            // Converted to a Bitmap only to read the pixel dimensions that the
                            // sizing routines use.
                            Bitmap bitmap = BitmapUtils.drawableToBitmap(resource);
                            imageHeight = bitmap.getHeight();
                            imageWidth = bitmap.getWidth();
                            Logger.d("poster", "比例：" + (imageHeight / imageWidth));
                            Logger.d("poster", "获得的高度：" + (parentLayout.getLayoutParams().width * (imageHeight / imageWidth)));

                            // Reruns the placeholder sizing, now with the image: type 2 uses
                            // adjustPosterLayout, and any other type uses adjustPosterHeight,
                            // which acts only for type 1.
                            if (posterType == 2)
                                adjustPosterLayout(true);
                            else
                                adjustPosterHeight(true);
                        }
                        return false;
                    }
                })
                .into(shareImage);

        // themeGray 1 turns the poster grey, the same check the rows apply to their icons.
        if (themeData.themeGray == 1) {
            ThemeUtils.applyGray(shareImage);
        }

        // Runs right after the request is queued, so the placeholder is swapped for the image view
        // and sharing is enabled without waiting for the image.
        loadingView.setVisibility(View.GONE);
        shareImage.setVisibility(View.VISIBLE);
        imageReady = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCancelable(false) below, outside taps and the back key do not close the
        // dialog; only the cancel button, an item tap or a save dismisses it.
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.MyDialogStyle);
        // Layout dialog_epaper_share supplies every view looked up below; the window spans the
        // full width with a transparent background, so only the layout's own shapes show.
        window.setContentView(R.layout.dialog_epaper_share);
        window.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_cancel = (TypefaceTextView) findViewById(R.id.tv_cancle);
        View line = findViewById(R.id.splite_line);
        bottomLayout = findViewById(R.id.bottom_layout);
        parentLayout = findViewById(R.id.parent_layout);
        shareRecycler = findViewById(R.id.share_layout);
        shareImage = findViewById(R.id.shareImg);
        loadingView = findViewById(R.id.loadingView);

        // In dark mode the bottom bar, divider and cancel text are recolored; the cast requires
        // the bottom bar's background to be a GradientDrawable.
        if (ReaderApplication.getInstace().isDarkMode) {
            ((GradientDrawable) bottomLayout.getBackground()).setColor(context.getResources().getColor(R.color.card_bg_color_dark));
            line.setBackgroundColor(context.getResources().getColor(R.color.item_divider_color_dark));
            tv_cancel.setTextColor(context.getResources().getColor(R.color.title_text_color_dark));
        }

        // Starts with the placeholder visible; loadPoster swaps the two views.
        shareImage.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setImageDrawable(posterType == 1 ?
                context.getResources().getDrawable(R.drawable.epaper_share_loading_icon) :
                context.getResources().getDrawable(R.drawable.news_share_loading_icon));

        // Placeholder sizing runs before any image exists; loadPoster triggers the same routine
        // again with real dimensions.
        if (posterType == 1)
            adjustPosterHeight(false);
        else if (posterType == 2)
            adjustPosterLayout(false);

        initShareItems();

        parentLayout.startAnimation(AnimationUtils2.createAnimation(200));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                    posterShown = false;
                }
            }
        });

        // Runs on every dismiss path, including item taps and saveToGallery, and posts code 1001
        // tagged "poster" on the default EventBus each time.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new CodeTextEvent(1001, "poster", "poster"));
                // A save keeps the file: on Q and later the success toast is shown here, since
                // saveToGallery only shows it on older versions. Otherwise the poster file is
                // deleted on Q and later and left in place below Q.
                if (saveRequested) {
                    saveRequested = false;
                    if (DeviceUtils.isAtLeastQ()) {
                        ToastUtils.show(context.getResources().getString(R.string.setting_down_success));
                    }

                } else {
                    if (DeviceUtils.isAtLeastQ()) {
                        File file = null;
                        // Errors while deleting are only printed; a missing file is skipped by the
                        // exists check.
                        try {
                            file = new File(imagePath);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        setCancelable(false);

    }

    public void resetShareList() {
        RecyclerView shareList = shareRecycler;
    }

    /**
     * Exports the poster and closes the dialog. saveRequested is set first so the dismiss listener
     * keeps the file. On Q and later the file goes to public storage under shareTitle and is
     * scanned. Earlier versions insert it into MediaStore with the file name as title and
     * description, scan it and show a success toast. A missing file only prints a stack trace.
     */
    public void saveToGallery() {
        saveRequested = true;

        if (DeviceUtils.isAtLeastQ()) {
            AppDirectory.saveToPublicDirectory(shareTitle, imagePath, getContext());
            MediaUtils.scanFile(context, imagePath);
        } else {
            try {
                File file = new File(imagePath);
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(),
                        file.getName(),
                        file.getName());
                MediaUtils.scanFile(context, file.getAbsolutePath());
                ToastUtils.show(context.getResources().getString(R.string.setting_down_success));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Receives the row view and the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * One share target: the label shown under the icon, the key that selects the action, and a
     * drawable resource, which is 0 when the key matched no icon.
     */
    private class ShareItem {
        public String name = "";
        public String channelKey = "";//渠道标识
        public int iconRes = 0;

        public ShareItem(String name, String channelKey, int iconRes) {
            this.name = name;
            this.channelKey = channelKey;
            this.iconRes = iconRes;
        }
    }

    /**
     * Adapter over shareItems; it reads the dialog's list, context and theme, and forwards taps to
     * the dialog's itemClickListener.
     */
    public class shareItemAdapter2 extends RecyclerView.Adapter<shareItemAdapter2.ViewHolder> {
        private int itemWidth = 0;

        @Override
        public PosterAlertDialog.shareItemAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.share_item_layout, parent, false);
            PosterAlertDialog.shareItemAdapter2.ViewHolder holder = new PosterAlertDialog.shareItemAdapter2.ViewHolder(itemView);

            return holder;
        }

        @Override
        public void onBindViewHolder(final PosterAlertDialog.shareItemAdapter2.ViewHolder holder, final int position) {
            final ShareItem item = shareItems.get(position);

            holder.share_name.setText(item.name);
            if (ReaderApplication.getInstace().isDarkMode) {
                holder.share_name.setTextColor(context.getResources().getColor(R.color.title_text_color_dark));
            }
            // Icons go through Glide by resource ID, center-cropped into the circular view.
            Glide.with(context).load(item.iconRes).centerCrop().into(holder.share_icon);
            if (themeData.themeGray == 1) {
                ThemeUtils.applyGray(holder.share_icon);
            }

            // Computed once per adapter and reused: (screen width - 20 dp) / 4.5, so about four
            // and a half items fit across; e.g. 1080 px with 20 dp = 60 px gives 226 px.
            if (itemWidth == 0) {
                itemWidth = (int) ((ReaderApplication.getInstace().screenWidth - DensityUtils.dp2px(context, 20)) / 4.5);
            }

            ViewGroup.LayoutParams lp = holder.parent_layout.getLayoutParams();
            lp.width = itemWidth;
            holder.parent_layout.setLayoutParams(lp);

            // The position is captured at bind time and passed to the listener, which indexes
            // shareItems with it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        /**
         * Stores the listener on the outer dialog, not on the adapter, so one listener serves
         * every row.
         */
        public void setItemClickListener(PosterAlertDialog.OnItemClickListener clickListener) {
            PosterAlertDialog.this.itemClickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return shareItems.size();
        }

        /**
         * The fields are filled by ButterKnife through the generated binding class for this
         * holder.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.share_icon)
            CircleImageView share_icon;
            @BindView(R.id.share_name)
            TypefaceTextView share_name;
            @BindView(R.id.parent_layout)
            LinearLayout parent_layout;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
