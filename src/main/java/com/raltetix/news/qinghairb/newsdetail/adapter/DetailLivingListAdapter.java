/*
 * Turns a list of published posts into a vertical timeline inside a RecyclerView, picking one of
 * four row layouts by how many pictures a post carries: none, one, two, or a grid for three or
 * more. For each row, onBindViewHolder fills the author label, time, rich-text or WebView body,
 * avatar, pictures and video thumbnail. It then sets the date header and connector lines by
 * comparing the post's formatted date with the previous post's, so list order decides where
 * headers appear. getItemViewType, onCreateViewHolder and both switches in onBindViewHolder must
 * agree on the type codes, because each holder is cast by recomputing the type for its position.
 * Taps lead to an image gallery, a video player, an in-app web page, an external viewer, or
 * question and topic screens whose ids are parsed out of link URLs; a nested grid adapter draws
 * the three-or-more picture case.
 */
package com.raltetix.news.qinghairb.newsdetail.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.activity.VideoAliPlayerViewActivity;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusDetailActivity;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.newsdetail.ImageGalleryActivityNew;
import com.raltetix.news.qinghairb.newsdetail.bean.LivingPicDetailsBean;
import com.raltetix.news.qinghairb.newsdetail.bean.LivingResponse;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicDiscussDetailFragmentActivity;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnDetailActivity;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.util.UrlUtils;
import com.raltetix.news.qinghairb.util.multiplechoicealbun.ui.NoScrollGridView;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.raltetix.news.qinghairb.view.RatioFrameLayout;
import com.raltetix.news.qinghairb.widget.DashViews;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.founder.common.theme.DeviceUtils;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * RecyclerView reuses holders across positions and posts, so each bind here sets both sides of
 * every visibility, image and layout choice it makes; dropping the else half of any branch would
 * let a reused row keep an earlier post's state.
 */
public class DetailLivingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflation, resource lookups, Glide requests and every startActivity call made by
     * the row click handlers.
     */
    private Context context;
    /**
     * Stored by reference and swapped wholesale by refresh; it may be null, which getItemCount
     * reports as zero rows. Positions index straight into it, and binding reads the entry at
     * position - 1 to decide the date header, so its order matters.
     */
    private ArrayList<LivingResponse.MainEntity> entities;
    private Activity activity;
    /**
     * Rebuilt at every bind or grid cell. Each is a themed PNG from the app image directory when
     * the theme names a placeholder and that file exists, otherwise a bundled drawable. The 169
     * one pairs with the 480 by 270 video thumbnails, the 43 one with the 240 by 180 two-picture
     * images, and the 11 one with the 480 by 480 grid cells.
     */
    private Drawable placeholderDrawable169, placeholderDrawable11,
            placeholderDrawable43;
    /**
     * Initialised by casting the application context, so the application object must implement
     * ThemeData or constructing the adapter throws ClassCastException. Its placeholderImg,
     * themeGray and isOneKeyGray fields steer the placeholder choice and grey rendering throughout
     * the adapter.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Scratch value overwritten on each getItemViewType call; callers use the returned value, so
     * nothing depends on what it holds between calls.
     */
    private int viewType;

    /**
     * Row type codes. getItemViewType returns only 0 to 3, onCreateViewHolder inflates a layout
     * for each of those, and the bind switches cast to the matching holder class, so a new type
     * needs a case in all three places.
     */
    final int spareType = 4;
    final int noPicType = 0;
    final int onePicType = 1;
    final int twoPicsType = 2;
    final int gridType = 3;

    /**
     * Tint for the timeline dots and connector lines; re-read from the application's dialogColor
     * at the start of each bind, so a changed colour shows on rows as they are rebound.
     */
    private int themeColor;


    /**
     * Only stores references; no inflation or image work happens until RecyclerView requests
     * holders.
     */
    public DetailLivingListAdapter(Context context, Activity activity, ArrayList<LivingResponse.MainEntity> entities) {
        this.context = context;
        this.activity = activity;
        this.entities = entities;
    }

    /**
     * Keyed by adapter position. refresh clears it together with the list swap, since the same
     * positions then refer to different posts.
     */
    private HashMap<Integer, Integer> lineCountCache = new HashMap<Integer, Integer>();
    private HashMap<Integer, String> htmlCache = new HashMap<Integer, String>();

    /**
     * Maps the post's user type to the prefix shown before the author name: 0, 1 and 2 read string
     * resources, 3 uses the post's own custom source followed by a full-width colon, and any other
     * value returns null.
     */
    private String getUserTypeLabel(LivingResponse.MainEntity mainEntity) {
        int type = mainEntity.getUserType();
        String str;
        switch (type) {
            case 0:
                str = context.getString(R.string.detail_jiabing);
                break;
            case 1:
                str = context.getString(R.string.detail_zhuchiren);
                break;
            case 2:
                str = context.getString(R.string.detail_wang);
                break;
            case 3:
                str = mainEntity.getCustomizeLiveSource()+ "：";
                break;
            default:
                str = null;
        }
        return str;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows before a list is supplied.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        LivingResponse.MainEntity.AttachmentsEntity attachmentsEntity = entities.get(position).getAttachments();
        // Missing attachments, a missing picture list and an empty picture list all end in 0, the
        // text-only layout.
        if (attachmentsEntity != null && attachmentsEntity.getPics() != null) {
            int size = attachmentsEntity.getPics().size();
            if (size == 1) {
                viewType = 1;
            } else if (size == 2) {
                viewType = 2;
            } else if (size > 2) {
                viewType = 3;
            } else {
                viewType = 0;
            }
        } else {
            viewType = 0;
        }
        return viewType;
    }

    /**
     * Long-click handler that copies a string fixed at bind time to the clipboard through
     * StringUtils, passing the application context.
     */
    private class TextCopyListener implements View.OnLongClickListener {
        private String text;

        private TextCopyListener(String text) {
            this.text = text;
        }

        @Override
        public boolean onLongClick(View view) {
            // Copies only when the view is in the pressed state at the moment the long click
            // fires.
            if (view.isPressed()) {
                StringUtils.copyToClipboard(context.getApplicationContext(), text);
            }
            // Returning false leaves the event unconsumed, so the view's own long-click handling
            // still runs after the copy.
            return false;
        }
    }

    /**
     * Pairs each picture URL with the link at the same index for the gallery and the grid. A
     * picture is kept only when a link exists at its index: 3 pictures with 2 links give 2
     * entries, and a null link list gives an empty result even when pictures exist. A new list is
     * built on each call.
     */
    public ArrayList<LivingPicDetailsBean> getPicDetails(int position) {
        ArrayList<LivingPicDetailsBean> picDetails = new ArrayList<>();
        LivingResponse.MainEntity.AttachmentsEntity attachments = entities.get(position).getAttachments();
        // Any missing part yields an empty list rather than null, so callers can test the size
        // alone.
        if (attachments == null || attachments.getPics() == null || attachments.getPicLinks() == null) {
            return picDetails;
        }
        for (int i = 0; i < attachments.getPics().size(); i++) {
            String pic = attachments.getPics().get(i);
            if (attachments.getPicLinks().size() > i) {
                String picLinks = attachments.getPicLinks().get(i);
                // Adding at index i works because entries are appended in order from 0 and, once
                // an index has no link, no later index has one either, so i always equals the
                // current size when an entry is added.
                picDetails.add(i, new LivingPicDetailsBean(pic, picLinks));
            }
        }
        return picDetails;
    }

    /**
     * Swaps in the new list reference and rebinds every visible row, because the old and new lists
     * are not compared item by item.
     */
    public void refresh(ArrayList<LivingResponse.MainEntity> responseList) {
        entities = responseList;
        lineCountCache.clear();
        notifyDataSetChanged();
    }

    /**
     * Width in pixels used to size the single-picture row. It is package-visible and read at bind
     * time; while it is 0, the picture load is handed to an ImageLoadTask posted on the picture
     * view instead of being sized here.
     */
    int itemWidth;

    /**
     * viewholder 绑定数据
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        // Binding runs in two stages: the first switch fills the row's content, the second sets
        // the date header and connector lines. Both stages recompute getItemViewType for this
        // position, which must match the type the holder was created for or the casts throw. The
        // paired picture list built here is captured by the gallery click handlers of this bind.
        final LivingResponse.MainEntity entity = entities.get(position);
        final ArrayList<LivingPicDetailsBean> picDetails = getPicDetails(position);
        final LivingResponse.MainEntity.AttachmentsEntity attachmentsEntity = entity.getAttachments();
        // The placeholders are rebuilt on every bind, so a themed PNG that exists is decoded from
        // disk each time a row is bound; when the theme names no placeholder, or the file is
        // absent, a bundled drawable is used.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)) {
            String filePath = AppDirectory.imageDir + "/bitmap_md169.png";
            if (new File(filePath).exists()) {
                placeholderDrawable169 = new BitmapDrawable(
                        BitmapUtils.decodeFile(filePath));
            } else {
                placeholderDrawable169 = context.getResources().getDrawable(
                        R.drawable.holder_big_169);
            }
        } else {
            placeholderDrawable169 = context.getResources().getDrawable(
                    R.drawable.holder_big_169);
        }

        // Same selection as above for the second placeholder, with its own PNG file name and
        // bundled fallback.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)) {
            String filePath = AppDirectory.imageDir + "/bitmap_md43.png";
            if (new File(filePath).exists()) {
                placeholderDrawable43 = new BitmapDrawable(
                        BitmapUtils.decodeFile(filePath));
            } else {
                placeholderDrawable43 = context.getResources().getDrawable(
                        R.drawable.holder_big_43);
            }
        } else {
            placeholderDrawable43 = context.getResources().getDrawable(
                    R.drawable.holder_big_43);
        }
        // Read per bind rather than once in the constructor; every tint and line colour in the
        // second stage uses this value.
        themeColor = ReaderApplication.getInstace().dialogColor;
        // Content stage. The four cases repeat the same text, avatar and video steps and differ in
        // their picture handling, so a change to a shared step has to be made in each case.
        switch (getItemViewType(position)) {
            case noPicType:
                final ViewNoPicHolder viewNoPicHolder = (ViewNoPicHolder) viewHolder;
                // The label and name are concatenated directly, so the label sits before the
                // author name with no added separator.
                viewNoPicHolder.living_list_user_type.setText(getUserTypeLabel(entity) + entity.getUserName());
                // Time and date both come from the same publish time; the date text shown here is
                // formatted the same way as the strings the second stage compares.
                viewNoPicHolder.livingListItemTime.setText(DateUtils.formatTime(entity.getPublishTime()));

                viewNoPicHolder.livingListItemPushtime.setText(DateUtils.formatDate(entity.getPublishTime()));
                // Only &lt; and &gt; are turned back into angle brackets, so markup that arrived
                // escaped becomes real tags before the alignment checks and rendering; other
                // entities are left for the renderers.
                final String text0 = entity.getContent().replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                final int align0;
                // Justified content goes to a fresh WebView in webviewFrameLayout and the TextView
                // is hidden; everything else goes to the TextView and the frame is hidden. Exactly
                // one of the two is visible after each bind, which reused rows depend on.
                if (text0.contains("text-align: justify")) {
                    viewNoPicHolder.webviewFrameLayout.setVisibility(View.VISIBLE);
                    viewNoPicHolder.livingListItemContent.setVisibility(View.GONE);
                    showHtmlInWebView(viewNoPicHolder.webviewFrameLayout, text0, position);
                } else {
                    // Alignment is found by plain substring search in the order right, then
                    // center, then the left default, so content holding both a right and a center
                    // style is right-aligned. For example a paragraph styled "text-align: center"
                    // gives a horizontally centred TextView.
                    if (text0.contains("text-align: right")) {
                        align0 = Gravity.RIGHT;
                    } else if (text0.contains("text-align: center")) {
                        align0 = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                    } else {
                        align0 = Gravity.LEFT;
                    }
                    viewNoPicHolder.webviewFrameLayout.setVisibility(View.GONE);
                    viewNoPicHolder.livingListItemContent.setVisibility(View.VISIBLE);
                    viewNoPicHolder.livingListItemContent.setGravity(align0);
                    setRichText(text0, viewNoPicHolder.livingListItemContent);
                }

                // Copies the raw content rather than the unescaped text, so the clipboard receives
                // the post's content exactly as delivered, entities included.
                viewNoPicHolder.livingListItemContent.setOnLongClickListener(new TextCopyListener(entity.getContent()));
                // Glide loads the avatar centre-cropped with a default head while loading; an
                // empty URL sets the default head directly, so a reused row never keeps another
                // author's face.
                if (!StringUtils.isEmpty(entity.faceUrl)) {
                    Glide
                            .with(context)
                            .load(entity.faceUrl).centerCrop()
                            .placeholder(R.drawable.live_default_user_head)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(viewNoPicHolder.livingListItemHead);
                    // Grey rendering is tied to themeGray equal to 1; any other value leaves the
                    // avatar view as loaded.
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(viewNoPicHolder.livingListItemHead);
                    }
                } else {
                    // Setting the default head here, not only as a Glide placeholder, is what
                    // clears an avatar left by the previous post bound to this holder.
                    viewNoPicHolder.livingListItemHead.setImageResource(R.drawable.live_default_user_head);
                }
                // The video frame appears only when both the video list and the thumbnail list are
                // non-empty; a video without a thumbnail, or a thumbnail without a video, hides
                // the frame.
                if (attachmentsEntity != null && attachmentsEntity.getVideos() != null && attachmentsEntity.getVideos().size() > 0 && attachmentsEntity.getVideoPics() != null && attachmentsEntity.getVideoPics().size() > 0) {
                    viewNoPicHolder.flLivingListItemVideo.setVisibility(View.VISIBLE);
                    // Debug log of the whole thumbnail list, emitted only in this text-only case.
                    Logger.d("videopic", "videopic:" + attachmentsEntity.getVideoPics());
                    final String videoPicUrl0 = attachmentsEntity.getVideoPics().get(0);
                    if (!StringUtils.isEmpty(videoPicUrl0)) {
                        // The appended query asks the image server for a 480 by 270 filled,
                        // auto-oriented WebP; the 169 placeholder shows until it arrives.
                        Glide.with(context)
                                .load(videoPicUrl0.toString() + "?x-oss-process=image/resize,m_fill,w_480,h_270,limit_0/auto-orient,1/format,webp")
                                .centerCrop()
                                .placeholder(placeholderDrawable169)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(viewNoPicHolder.livingListItemVideo);
                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewNoPicHolder.livingListItemVideo);
                        }
                    } else {
                        // An empty first thumbnail URL still shows the frame, with the placeholder
                        // as its image.
                        viewNoPicHolder.livingListItemVideo.setImageDrawable(placeholderDrawable169);
                    }
                } else {
                    viewNoPicHolder.flLivingListItemVideo.setVisibility(View.GONE);
                }

                // Set on every bind even when the frame is hidden; it reads the first video URL
                // when tapped, not at bind time, and starts the player activity with it in the
                // "url" extra.
                viewNoPicHolder.livingListItemVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String videoUrl = entity.getAttachments().getVideos().get(0).toString();
                        Intent intent = new Intent();
                        intent.setClass(context, VideoAliPlayerViewActivity.class);
                        intent.putExtra("url", videoUrl);
                        context.startActivity(intent);
                    }
                });

                break;
            case onePicType:
                // Single-picture row: the same text, avatar and video steps as the text-only row,
                // plus one picture whose height is derived from the attachment's stored width and
                // height.
                final ViewOnePicHolder viewOnePicHolder = (ViewOnePicHolder) viewHolder;
                viewOnePicHolder.living_list_user_type.setText(getUserTypeLabel(entity) + entity.getUserName());
                viewOnePicHolder.livingListItemTime.setText(DateUtils.formatTime(entity.getPublishTime()));

                viewOnePicHolder.livingListItemPushtime.setText(DateUtils.formatDate(entity.getPublishTime()));
                final String text1 = entity.getContent().replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                final int align1;
                if (text1.contains("text-align: justify")) {
                    viewOnePicHolder.webviewFrameLayout.setVisibility(View.VISIBLE);
                    viewOnePicHolder.livingListItemContent.setVisibility(View.GONE);
                    showHtmlInWebView(viewOnePicHolder.webviewFrameLayout, text1, position);
                } else {
                    if (text1.contains("text-align: right")) {
                        align1 = Gravity.RIGHT;
                    } else if (text1.contains("text-align: center")) {
                        align1 = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                    } else {
                        align1 = Gravity.LEFT;
                    }
                    viewOnePicHolder.webviewFrameLayout.setVisibility(View.GONE);
                    viewOnePicHolder.livingListItemContent.setVisibility(View.VISIBLE);
                    viewOnePicHolder.livingListItemContent.setGravity(align1);
                    setRichText(text1, viewOnePicHolder.livingListItemContent);
                }
                viewOnePicHolder.livingListItemContent.setOnLongClickListener(new TextCopyListener(entity.getContent()));
                if (!StringUtils.isEmpty(entity.faceUrl)) {
                    Glide.with(context)
                            .load(entity.faceUrl)
                            .centerCrop()
                            .placeholder(R.drawable.live_default_user_head)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(viewOnePicHolder.livingListItemHead);

                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(viewOnePicHolder.livingListItemHead);
                    }
                } else {
                    viewOnePicHolder.livingListItemHead.setImageResource(R.drawable.live_default_user_head);
                }

                // Type 1 guarantees exactly one picture, so index 0 exists. The link list is read
                // separately and may be shorter; a missing link is empty.
                final String item = entity.getAttachments().getPics().get(0);
                // The type guarantees one picture, so this check always passes; it wraps the link
                // lookup and the picture load.
                if (entity.getAttachments().getPics().size() > 0) {
                    final String picsLinks = (entity.getAttachments().getPicLinks() != null && entity.getAttachments().getPicLinks().size() > 0) ? entity.getAttachments().getPicLinks().get(0) : "";
                    // An empty first picture URL shows the placeholder instead of starting a load.
                    if (!StringUtils.isEmpty(item)) {

                        if (viewOnePicHolder != null && viewOnePicHolder.livingListItemPic1 != null) {
                            // Until itemWidth is known the load is queued with View.post, so it
                            // runs on the UI thread after this bind returns, with the holder, URL,
                            // post and link handed to ImageLoadTask.
                            if (itemWidth == 0) {
                                viewOnePicHolder.livingListItemPic1.post(new ImageLoadTask(DetailLivingListAdapter.this, viewHolder, item, entity, picsLinks));
                            } else {
                                // Once itemWidth is known, Glide loads the full-size picture and
                                // the listener resizes the view when the image is ready; the
                                // failure callback returns false so Glide still notifies the
                                // target.
                                Glide.with(context).load(item).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        LivingResponse.MainEntity.AttachmentsEntity attachmentsEntity = entity.getAttachments();
                                        // Height follows the attachment's stored aspect ratio, not
                                        // the decoded image: a 1200 by 800 picture gives ratio
                                        // 1.5, and with itemWidth 900 the view becomes 900 by 600
                                        // pixels.
                                        float ratio = (float) attachmentsEntity.getPic1width() / (float) attachmentsEntity.getPic1height();
                                        int height = (int) ((float) itemWidth / ratio);
                                        ViewGroup.LayoutParams layoutParams = ((ViewOnePicHolder) viewHolder).livingListItemPic1.getLayoutParams();
                                        layoutParams.width = itemWidth;
                                        layoutParams.height = height;
                                        ((ViewOnePicHolder) viewHolder).livingListItemPic1.setLayoutParams(layoutParams);
                                        ((ViewOnePicHolder) viewHolder).bottom_link_layout.setVisibility(StringUtils.isBlank(picsLinks) ? View.GONE : View.VISIBLE);
                                        // Returning false lets Glide go on to place the drawable
                                        // into the target view after the resize.
                                        return false;
                                    }
                                }).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(viewOnePicHolder.livingListItemPic1);
                            }
                            // This check follows both load paths, so grey rendering applies
                            // whether the load was posted or started here.
                            if (themeData.themeGray == 1) {
                                ThemeUtils.applyGray(viewOnePicHolder.livingListItemPic1);
                            }

                            // Opens the first picture's link as an in-app web page with no column
                            // name and sharing hidden. The handler is attached even when the strip
                            // is hidden, and a hidden view receives no taps.
                            viewOnePicHolder.bottom_link_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", picsLinks);
                                    bundle.putString("columnName", "");
                                    bundle.putBoolean("isShowShare", false);
                                    ArticleJumper.openWebPage(context, bundle);
                                }
                            });
                        }
                    } else {
                        viewOnePicHolder.livingListItemPic1.setImageDrawable(placeholderDrawable169);
                    }
                }

                // Opens the gallery at index 0 with the paired picture list. If no picture had a
                // link, that list is empty and the tap does nothing.
                viewOnePicHolder.livingListItemPic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (picDetails != null && picDetails.size() > 0) {
                            Intent intentPic = new Intent(context, ImageGalleryActivityNew.class);
                            Bundle b = new Bundle();
                            b.putInt("position", 0);
                            b.putSerializable("urls", picDetails);
                            intentPic.putExtras(b);
                            context.startActivity(intentPic);
                        }
                    }
                });
                // Same video rule as the text-only row: both lists must be non-empty for the frame
                // to show.
                if (attachmentsEntity != null && attachmentsEntity.getVideos() != null && attachmentsEntity.getVideos().size() > 0 && attachmentsEntity.getVideoPics() != null && attachmentsEntity.getVideoPics().size() > 0) {
                    viewOnePicHolder.flLivingListItemVideo.setVisibility(View.VISIBLE);
                    final String videoPicUrl1 = attachmentsEntity.getVideoPics().get(0);
                    if (!StringUtils.isEmpty(videoPicUrl1)) {
                        Glide.with(context)
                                .load(videoPicUrl1.toString() + "?x-oss-process=image/resize,m_fill,w_480,h_270,limit_0/auto-orient,1/format,webp")
                                .centerCrop()
                                .placeholder(placeholderDrawable169)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(viewOnePicHolder.livingListItemVideo);

                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewOnePicHolder.livingListItemVideo);
                        }
                    } else {
                        viewOnePicHolder.livingListItemVideo.setImageDrawable(placeholderDrawable169);
                    }
                } else {
                    viewOnePicHolder.flLivingListItemVideo.setVisibility(View.GONE);
                }

                // Same handler as the text-only row; it reads the first video URL when tapped.
                viewOnePicHolder.livingListItemVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String videoUrl = entity.getAttachments().getVideos().get(0).toString();
                        Intent intent = new Intent();
                        intent.setClass(context, VideoAliPlayerViewActivity.class);
                        intent.putExtra("url", videoUrl);
                        context.startActivity(intent);
                    }
                });

                break;
            case twoPicsType:
                // Two-picture row: each picture is loaded at 240 by 180 with its own link strip
                // and gallery index.
                final ViewTwoPicsHolder viewTwoPicsHolder = (ViewTwoPicsHolder) viewHolder;
                viewTwoPicsHolder.living_list_user_type.setText(getUserTypeLabel(entity) + entity.getUserName());
                viewTwoPicsHolder.livingListItemTime.setText(DateUtils.formatTime(entity.getPublishTime()));

                viewTwoPicsHolder.livingListItemPushtime.setText(DateUtils.formatDate(entity.getPublishTime()));
                final String text2 = entity.getContent().replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                final int align2;
                if (text2.contains("text-align: justify")) {
                    viewTwoPicsHolder.webviewFrameLayout.setVisibility(View.VISIBLE);
                    viewTwoPicsHolder.livingListItemContent.setVisibility(View.GONE);
                    showHtmlInWebView(viewTwoPicsHolder.webviewFrameLayout, text2, position);
                } else {
                    if (text2.contains("text-align: right")) {
                        align2 = Gravity.RIGHT;
                    } else if (text2.contains("text-align: center")) {
                        align2 = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                    } else {
                        align2 = Gravity.LEFT;
                    }
                    viewTwoPicsHolder.webviewFrameLayout.setVisibility(View.GONE);
                    viewTwoPicsHolder.livingListItemContent.setVisibility(View.VISIBLE);
                    viewTwoPicsHolder.livingListItemContent.setGravity(align2);
                    setRichText(text2, viewTwoPicsHolder.livingListItemContent);
                }
                viewTwoPicsHolder.livingListItemContent.setOnLongClickListener(new TextCopyListener(entity.getContent()));
                // The head icon set here is replaced at once by the Glide placeholder or the
                // default head in the branch below.
                viewTwoPicsHolder.livingListItemHead.setImageResource(R.drawable.live_item_head_icon);
                if (!StringUtils.isEmpty(entity.faceUrl)) {
                    Glide.with(context)
                            .load(entity.faceUrl)
                            .centerCrop()
                            .placeholder(R.drawable.live_default_user_head)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(viewTwoPicsHolder.livingListItemHead);

                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(viewTwoPicsHolder.livingListItemHead);
                    }
                } else {
                    viewTwoPicsHolder.livingListItemHead.setImageResource(R.drawable.live_default_user_head);
                }
                // Type 2 guarantees two pictures. The first link falls back to an empty string
                // when the link list is missing or empty.
                final String item2 = entity.getAttachments().getPics().get(0);
                final String picsLinks2 = (entity.getAttachments().getPicLinks() != null && entity.getAttachments().getPicLinks().size() > 0) ? entity.getAttachments().getPicLinks().get(0) : "";
                // GIF URLs, with the extension in either case, get the same 240 by 180 resize
                // without the WebP conversion; any other URL is converted to WebP as well.
                if (!StringUtils.isEmpty(item2)) {
                    Glide.with(context)
                            .load(item2 + (item2 != null && (item2.endsWith(".gif") || item2.endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp"))
                            .centerCrop()
                            .placeholder(placeholderDrawable43)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(viewTwoPicsHolder.livingListItemPic1);

                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(viewTwoPicsHolder.livingListItemPic1);
                    }
                    // The first link strip follows the first link: blank hides it, anything else
                    // shows it.
                    viewTwoPicsHolder.bottom_link_layout1.setVisibility(StringUtils.isBlank(picsLinks2) ? View.GONE : View.VISIBLE);
                } else {
                    viewTwoPicsHolder.livingListItemPic1.setImageDrawable(placeholderDrawable43);
                }
                // Read before the link check; the type guarantees two pictures, so index 1 exists.
                final String item2_ = entity.getAttachments().getPics().get(1);
                // The second picture is loaded only when the link list holds at least two entries;
                // with fewer links the slot shows the placeholder even though the picture URL
                // exists.
                if (entity.getAttachments().getPicLinks() != null && entity.getAttachments().getPicLinks().size() > 1) {
                    final String picsLinks2_ = entity.getAttachments().getPicLinks().get(1);
                    if (!StringUtils.isEmpty(item2_)) {
                        Glide.with(context).load(item2_ + (item2_ != null && (item2_.endsWith(".gif") || item2_.endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp"))
                                .centerCrop()
                                .placeholder(placeholderDrawable43)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(viewTwoPicsHolder.livingListItemPic2);

                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewTwoPicsHolder.livingListItemPic2);
                        }
                        viewTwoPicsHolder.bottom_link_layout2.setVisibility(StringUtils.isBlank(picsLinks2_) ? View.GONE : View.VISIBLE);
                    }

                } else {
                    viewTwoPicsHolder.livingListItemPic2.setImageDrawable(placeholderDrawable43);
                }
                // Both pictures open the same paired gallery list, starting at index 0 for the
                // first and 1 for the second; an empty list makes the tap do nothing.
                viewTwoPicsHolder.livingListItemPic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (picDetails != null && picDetails.size() > 0) {
                            Intent intentPic = new Intent(context, ImageGalleryActivityNew.class);
                            Bundle b = new Bundle();
                            b.putInt("position", 0);
                            b.putSerializable("urls", picDetails);
                            intentPic.putExtras(b);
                            context.startActivity(intentPic);
                        }
                    }
                });
                viewTwoPicsHolder.livingListItemPic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (picDetails != null && picDetails.size() > 0) {
                            Intent intentPic = new Intent(context, ImageGalleryActivityNew.class);
                            Bundle b = new Bundle();
                            b.putInt("position", 1);
                            b.putSerializable("urls", picDetails);
                            intentPic.putExtras(b);
                            context.startActivity(intentPic);
                        }
                    }
                });
                // Uses the first link captured at bind time, which is an empty string when the
                // link list was missing or empty.
                viewTwoPicsHolder.bottom_link_layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", picsLinks2);
                        bundle.putString("columnName", "");
                        bundle.putBoolean("isShowShare", false);
                        ArticleJumper.openWebPage(context, bundle);
                    }
                });
                // Unlike the first strip, this one looks up the second link when tapped, falling
                // back to an empty string when the list has fewer than two entries.
                viewTwoPicsHolder.bottom_link_layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        String url = entity.getAttachments().getPicLinks().size() > 1 ? entity.getAttachments().getPicLinks().get(1) : "";
                        bundle.putString("url", url);
                        bundle.putString("columnName", "");
                        bundle.putBoolean("isShowShare", false);
                        ArticleJumper.openWebPage(context, bundle);
                    }
                });
                // Same video thumbnail rule and request as the other rows.
                if (attachmentsEntity != null && attachmentsEntity.getVideos() != null && attachmentsEntity.getVideos().size() > 0 && attachmentsEntity.getVideoPics() != null && attachmentsEntity.getVideoPics().size() > 0) {
                    viewTwoPicsHolder.flLivingListItemVideo.setVisibility(View.VISIBLE);
                    final String videoPicUrl2 = attachmentsEntity.getVideoPics().get(0);
                    if (!StringUtils.isEmpty(videoPicUrl2)) {
                        Glide.with(context)
                                .load(videoPicUrl2.toString() + "?x-oss-process=image/resize,m_fill,w_480,h_270,limit_0/auto-orient,1/format,webp")
                                .centerCrop()
                                .placeholder(placeholderDrawable169)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(viewTwoPicsHolder.livingListItemVideo);

                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewTwoPicsHolder.livingListItemVideo);
                        }
                    } else {
                        viewTwoPicsHolder.livingListItemVideo.setImageDrawable(placeholderDrawable169);
                    }
                } else {
                    viewTwoPicsHolder.flLivingListItemVideo.setVisibility(View.GONE);
                }

                viewTwoPicsHolder.livingListItemVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String videoUrl = entity.getAttachments().getVideos().get(0).toString();
                        Intent intent = new Intent();
                        intent.setClass(context, VideoAliPlayerViewActivity.class);
                        intent.putExtra("url", videoUrl);
                        context.startActivity(intent);
                    }
                });
                break;
            case gridType:
                // Grid row for three or more pictures: the pictures are drawn by a
                // LivingGridImageAdapter inside a non-scrolling grid.
                final ViewGridHolder viewGridHolder = (ViewGridHolder) viewHolder;
                viewGridHolder.living_list_user_type.setText(getUserTypeLabel(entity) + entity.getUserName());
                viewGridHolder.livingListItemTime.setText(DateUtils.formatTime(entity.getPublishTime()));

                viewGridHolder.livingListItemPushtime.setText(DateUtils.formatDate(entity.getPublishTime()));
                final String text3 = entity.getContent().replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                final int align3;
                if (text3.contains("text-align: justify")) {
                    viewGridHolder.webviewFrameLayout.setVisibility(View.VISIBLE);
                    viewGridHolder.livingListItemContent.setVisibility(View.GONE);
                    showHtmlInWebView(viewGridHolder.webviewFrameLayout, text3, position);
                } else {
                    if (text3.contains("text-align: right")) {
                        align3 = Gravity.RIGHT;
                    } else if (text3.contains("text-align: center")) {
                        align3 = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                    } else {
                        align3 = Gravity.LEFT;
                    }
                    viewGridHolder.webviewFrameLayout.setVisibility(View.GONE);
                    viewGridHolder.livingListItemContent.setVisibility(View.VISIBLE);
                    viewGridHolder.livingListItemContent.setGravity(align3);
                    setRichText(text3, viewGridHolder.livingListItemContent);
                }
                viewGridHolder.livingListItemContent.setOnLongClickListener(new TextCopyListener(entity.getContent()));
                viewGridHolder.livingListItemHead.setImageResource(R.drawable.live_item_head_icon);
                // A new grid adapter is created on every bind from a fresh paired list, so the
                // grid only shows pictures that have a link at their index.
                viewGridHolder.livingListItemCommentGridview.setAdapter(new LivingGridImageAdapter(context, getPicDetails(position)));
                if (!StringUtils.isEmpty(entity.faceUrl)) {
                    Glide.with(context)
                            .load(entity.faceUrl)
                            .centerCrop()
                            .placeholder(R.drawable.live_default_user_head)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(viewGridHolder.livingListItemHead);

                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(viewGridHolder.livingListItemHead);
                    }
                } else {
                    viewGridHolder.livingListItemHead.setImageResource(R.drawable.live_default_user_head);
                }
                // The position parameter here is the tapped grid cell, shadowing the row position,
                // and becomes the gallery's starting index.
                viewGridHolder.livingListItemCommentGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (picDetails != null && picDetails.size() > 0) {
                            Intent intentPic = new Intent(context, ImageGalleryActivityNew.class);
                            Bundle b = new Bundle();
                            b.putInt("position", position);
                            b.putSerializable("urls", picDetails);
                            intentPic.putExtras(b);
                            context.startActivity(intentPic);
                        }
                    }
                });
                //加载视频缩略图
                if (attachmentsEntity != null && attachmentsEntity.getVideos() != null && attachmentsEntity.getVideos().size() > 0 && attachmentsEntity.getVideoPics() != null && attachmentsEntity.getVideoPics().size() > 0) {
                    viewGridHolder.flLivingListItemVideo.setVisibility(View.VISIBLE);
                    String videoPic = attachmentsEntity.getVideoPics().get(0);
                    if (!StringUtils.isEmpty(videoPic)) {
                        Glide.with(context)
                                .load(videoPic.toString() + "?x-oss-process=image/resize,m_fill,w_480,h_270,limit_0/auto-orient,1/format,webp")
                                .centerCrop()
                                .placeholder(placeholderDrawable169)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(viewGridHolder.livingListItemVideo);

                        if (themeData.themeGray == 1) {
                            ThemeUtils.applyGray(viewGridHolder.livingListItemVideo);
                        }
                    } else {
                        // For an empty thumbnail URL this row sets the bundled placeholder as the
                        // view background rather than as its image, unlike the other three rows.
                        viewGridHolder.livingListItemVideo.setBackgroundResource(R.drawable.holder_big_169);
                    }
                } else {
                    viewGridHolder.flLivingListItemVideo.setVisibility(View.GONE);
                }

                viewGridHolder.livingListItemVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String videoUrl = entity.getAttachments().getVideos().get(0).toString();
                        Intent intent = new Intent();
                        intent.setClass(context, VideoAliPlayerViewActivity.class);
                        intent.putExtra("url", videoUrl);
                        context.startActivity(intent);
                    }
                });
                break;
        }

        // Decoration stage. Position 0 and any post whose formatted date differs from the previous
        // post's get the date text and push dot; a post whose date matches the one before it is
        // folded into that group.
        switch (position) {
            // The first row always opens a group, since it has no previous post to compare
            // against.
            case 0:
                switch (getItemViewType(position)) {
                    case noPicType:
                        ViewNoPicHolder viewNoPicHolder = (ViewNoPicHolder) viewHolder;
                        viewNoPicHolder.livingListItemPushtime.setVisibility(View.VISIBLE);
                        viewNoPicHolder.noPicIvPush.setVisibility(View.VISIBLE);
                        // Both dots are tinted with themeColor on every bind, so reused rows pick
                        // up the current colour.
                        viewNoPicHolder.noPicIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                        viewNoPicHolder.noPicIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                        // INVISIBLE hides these views but keeps their space, whereas the same-date
                        // branch uses GONE to remove the space.
                        viewNoPicHolder.v1.setVisibility(View.INVISIBLE);
                        viewNoPicHolder.v0.setVisibility(View.INVISIBLE);
                        viewNoPicHolder.v1.setLineColor(themeColor);
                        viewNoPicHolder.v0.setLineColor(themeColor);
                        viewNoPicHolder.v2.setLineColor(themeColor);

                        ViewGroup.MarginLayoutParams layoutParamsNoPic = (ViewGroup.MarginLayoutParams) viewNoPicHolder.llTop.getLayoutParams();
                        // A header row has no top margin; same-date rows get 3dp instead.
                        layoutParamsNoPic.topMargin = DensityUtils.dp2px(context, 0);
                        viewNoPicHolder.llTop.setLayoutParams(layoutParamsNoPic);

                        break;
                    case onePicType:
                        ViewOnePicHolder viewOnePicHolder = (ViewOnePicHolder) viewHolder;
                        viewOnePicHolder.livingListItemPushtime.setVisibility(View.VISIBLE);

                        viewOnePicHolder.onePicIvPush.setVisibility(View.VISIBLE);
                        viewOnePicHolder.onePicIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                        viewOnePicHolder.onePicIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                        viewOnePicHolder.v1.setVisibility(View.INVISIBLE);
                        viewOnePicHolder.v0.setVisibility(View.INVISIBLE);
                        viewOnePicHolder.v1.setLineColor(themeColor);
                        viewOnePicHolder.v0.setLineColor(themeColor);
                        viewOnePicHolder.v2.setLineColor(themeColor);
                        ViewGroup.MarginLayoutParams layoutParamsOnePic = (ViewGroup.MarginLayoutParams) viewOnePicHolder.llTop.getLayoutParams();
                        layoutParamsOnePic.topMargin = DensityUtils.dp2px(context, 0);
                        viewOnePicHolder.llTop.setLayoutParams(layoutParamsOnePic);
                        break;
                    case twoPicsType:
                        ViewTwoPicsHolder viewTwoPicsHolder = (ViewTwoPicsHolder) viewHolder;
                        viewTwoPicsHolder.livingListItemPushtime.setVisibility(View.VISIBLE);
                        viewTwoPicsHolder.twoPicIvPush.setVisibility(View.VISIBLE);
                        viewTwoPicsHolder.twoPicIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                        viewTwoPicsHolder.twoPicIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                        viewTwoPicsHolder.v1.setVisibility(View.INVISIBLE);
                        viewTwoPicsHolder.v0.setVisibility(View.INVISIBLE);
                        viewTwoPicsHolder.v1.setLineColor(themeColor);
                        viewTwoPicsHolder.v0.setLineColor(themeColor);
                        viewTwoPicsHolder.v2.setLineColor(themeColor);
                        ViewGroup.MarginLayoutParams layoutParamsTwoPic = (ViewGroup.MarginLayoutParams) viewTwoPicsHolder.llTop.getLayoutParams();
                        layoutParamsTwoPic.topMargin = DensityUtils.dp2px(context, 0);
                        viewTwoPicsHolder.llTop.setLayoutParams(layoutParamsTwoPic);
                        break;

                    case gridType:
                        ViewGridHolder viewTGridHolder = (ViewGridHolder) viewHolder;
                        viewTGridHolder.livingListItemPushtime.setVisibility(View.VISIBLE);
                        viewTGridHolder.gridIvPush.setVisibility(View.VISIBLE);
                        viewTGridHolder.gridIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                        viewTGridHolder.gridIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                        viewTGridHolder.v1.setVisibility(View.INVISIBLE);
                        viewTGridHolder.v0.setVisibility(View.INVISIBLE);
                        viewTGridHolder.v1.setLineColor(themeColor);
                        viewTGridHolder.v0.setLineColor(themeColor);
                        viewTGridHolder.v2.setLineColor(themeColor);
                        ViewGroup.MarginLayoutParams layoutParamsGrid = (ViewGroup.MarginLayoutParams) viewTGridHolder.llTop.getLayoutParams();
                        layoutParamsGrid.topMargin = DensityUtils.dp2px(context, 0);
                        viewTGridHolder.llTop.setLayoutParams(layoutParamsGrid);
                        break;
                }

                break;
            default:
                // Compares the formatted date strings of this post and the previous one, so
                // grouping follows whatever DateUtils.formatDate keeps of the timestamp. For rows
                // whose strings read A, A, B, the second row collapses and the third shows a
                // header.
                String date1 = DateUtils.formatDate(entities.get(position - 1).getPublishTime());
                String date2 = DateUtils.formatDate(entity.getPublishTime());
                // Same date as the previous post: the date text and push dot are removed from
                // layout.
                if (date2.equals(date1)) {

                    switch (getItemViewType(position)) {
                        case noPicType:
                            ViewNoPicHolder viewNoPicHolder = (ViewNoPicHolder) viewHolder;
                            viewNoPicHolder.livingListItemPushtime.setVisibility(View.GONE);
                            viewNoPicHolder.noPicIvPush.setVisibility(View.GONE);
                            viewNoPicHolder.noPicIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewNoPicHolder.noPicIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            // GONE removes these lines from layout rather than leaving blank
                            // space.
                            viewNoPicHolder.v1.setVisibility(View.GONE);
                            viewNoPicHolder.v0.setVisibility(View.GONE);
                            viewNoPicHolder.v1.setLineColor(themeColor);
                            viewNoPicHolder.v0.setLineColor(themeColor);
                            viewNoPicHolder.v2.setLineColor(themeColor);
                            ViewGroup.MarginLayoutParams layoutParamsNoPic = (ViewGroup.MarginLayoutParams) viewNoPicHolder.llTop.getLayoutParams();
                            // The 3dp top margin separates consecutive posts inside a group.
                            layoutParamsNoPic.topMargin = DensityUtils.dp2px(context, 3);
                            viewNoPicHolder.llTop.setLayoutParams(layoutParamsNoPic);
                            break;
                        case onePicType:
                            ViewOnePicHolder viewOnePicHolder = (ViewOnePicHolder) viewHolder;
                            viewOnePicHolder.livingListItemPushtime.setVisibility(View.GONE);
                            viewOnePicHolder.onePicIvPush.setVisibility(View.GONE);
                            viewOnePicHolder.onePicIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewOnePicHolder.onePicIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewOnePicHolder.v1.setVisibility(View.GONE);
                            viewOnePicHolder.v0.setVisibility(View.GONE);
                            viewOnePicHolder.v1.setLineColor(themeColor);
                            viewOnePicHolder.v0.setLineColor(themeColor);
                            viewOnePicHolder.v2.setLineColor(themeColor);
                            ViewGroup.MarginLayoutParams layoutParamsOnePic = (ViewGroup.MarginLayoutParams) viewOnePicHolder.llTop.getLayoutParams();
                            layoutParamsOnePic.topMargin = DensityUtils.dp2px(context, 3);
                            viewOnePicHolder.llTop.setLayoutParams(layoutParamsOnePic);
                            break;
                        case twoPicsType:
                            ViewTwoPicsHolder viewTwoPicsHolder = (ViewTwoPicsHolder) viewHolder;
                            viewTwoPicsHolder.livingListItemPushtime.setVisibility(View.GONE);
                            viewTwoPicsHolder.twoPicIvPush.setVisibility(View.GONE);
                            viewTwoPicsHolder.twoPicIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewTwoPicsHolder.twoPicIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewTwoPicsHolder.v1.setVisibility(View.GONE);
                            viewTwoPicsHolder.v0.setVisibility(View.GONE);
                            viewTwoPicsHolder.v1.setLineColor(themeColor);
                            viewTwoPicsHolder.v0.setLineColor(themeColor);
                            viewTwoPicsHolder.v2.setLineColor(themeColor);
                            ViewGroup.MarginLayoutParams layoutParamsTwoPic = (ViewGroup.MarginLayoutParams) viewTwoPicsHolder.llTop.getLayoutParams();
                            layoutParamsTwoPic.topMargin = DensityUtils.dp2px(context, 3);
                            viewTwoPicsHolder.llTop.setLayoutParams(layoutParamsTwoPic);
                            break;

                        case gridType:
                            ViewGridHolder viewTGridHolder = (ViewGridHolder) viewHolder;
                            viewTGridHolder.livingListItemPushtime.setVisibility(View.GONE);
                            viewTGridHolder.gridIvPush.setVisibility(View.GONE);
                            viewTGridHolder.gridIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewTGridHolder.gridIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewTGridHolder.v1.setVisibility(View.GONE);
                            viewTGridHolder.v0.setVisibility(View.GONE);
                            viewTGridHolder.v1.setLineColor(themeColor);
                            viewTGridHolder.v0.setLineColor(themeColor);
                            viewTGridHolder.v2.setLineColor(themeColor);
                            ViewGroup.MarginLayoutParams layoutParamsGrid = (ViewGroup.MarginLayoutParams) viewTGridHolder.llTop.getLayoutParams();
                            layoutParamsGrid.topMargin = DensityUtils.dp2px(context, 3);
                            viewTGridHolder.llTop.setLayoutParams(layoutParamsGrid);
                            break;
                    }
                } else {
                    // A new date: this mirrors the position 0 settings exactly, so a reused row
                    // that was collapsed before regains its header.
                    switch (getItemViewType(position)) {
                        case noPicType:
                            ViewNoPicHolder viewNoPicHolder = (ViewNoPicHolder) viewHolder;
                            viewNoPicHolder.livingListItemPushtime.setVisibility(View.VISIBLE);
                            viewNoPicHolder.noPicIvPush.setVisibility(View.VISIBLE);
                            viewNoPicHolder.noPicIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewNoPicHolder.noPicIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewNoPicHolder.v1.setVisibility(View.INVISIBLE);
                            viewNoPicHolder.v0.setVisibility(View.INVISIBLE);
                            viewNoPicHolder.v1.setLineColor(themeColor);
                            viewNoPicHolder.v0.setLineColor(themeColor);
                            viewNoPicHolder.v2.setLineColor(themeColor);
                            ViewGroup.MarginLayoutParams layoutParamsNoPic = (ViewGroup.MarginLayoutParams) viewNoPicHolder.llTop.getLayoutParams();
                            layoutParamsNoPic.topMargin = DensityUtils.dp2px(context, 0);
                            viewNoPicHolder.llTop.setLayoutParams(layoutParamsNoPic);
                            break;
                        case onePicType:
                            ViewOnePicHolder viewOnePicHolder = (ViewOnePicHolder) viewHolder;
                            viewOnePicHolder.livingListItemPushtime.setVisibility(View.VISIBLE);
                            viewOnePicHolder.onePicIvPush.setVisibility(View.VISIBLE);
                            viewOnePicHolder.onePicIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewOnePicHolder.onePicIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewOnePicHolder.v1.setVisibility(View.INVISIBLE);
                            viewOnePicHolder.v0.setVisibility(View.INVISIBLE);
                            viewOnePicHolder.v1.setLineColor(themeColor);
                            viewOnePicHolder.v0.setLineColor(themeColor);
                            viewOnePicHolder.v2.setLineColor(themeColor);

                            ViewGroup.MarginLayoutParams layoutParamsOnePic = (ViewGroup.MarginLayoutParams) viewOnePicHolder.llTop.getLayoutParams();
                            layoutParamsOnePic.topMargin = DensityUtils.dp2px(context, 0);
                            viewOnePicHolder.llTop.setLayoutParams(layoutParamsOnePic);
                            break;
                        case twoPicsType:
                            ViewTwoPicsHolder viewTwoPicsHolder = (ViewTwoPicsHolder) viewHolder;
                            viewTwoPicsHolder.livingListItemPushtime.setVisibility(View.VISIBLE);
                            viewTwoPicsHolder.twoPicIvPush.setVisibility(View.VISIBLE);
                            viewTwoPicsHolder.twoPicIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewTwoPicsHolder.twoPicIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewTwoPicsHolder.v1.setVisibility(View.INVISIBLE);
                            viewTwoPicsHolder.v0.setVisibility(View.INVISIBLE);
                            viewTwoPicsHolder.v1.setLineColor(themeColor);
                            viewTwoPicsHolder.v0.setLineColor(themeColor);
                            viewTwoPicsHolder.v2.setLineColor(themeColor);
                            ViewGroup.MarginLayoutParams layoutParamsTwoPic = (ViewGroup.MarginLayoutParams) viewTwoPicsHolder.llTop.getLayoutParams();
                            layoutParamsTwoPic.topMargin = DensityUtils.dp2px(context, 0);
                            viewTwoPicsHolder.llTop.setLayoutParams(layoutParamsTwoPic);
                            break;

                        case gridType:
                            ViewGridHolder viewTGridHolder = (ViewGridHolder) viewHolder;
                            viewTGridHolder.livingListItemPushtime.setVisibility(View.VISIBLE);
                            viewTGridHolder.gridIvPush.setVisibility(View.VISIBLE);
                            viewTGridHolder.gridIvPush.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewTGridHolder.gridIv.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.shape_circle_live), ColorStateList.valueOf(themeColor)));
                            viewTGridHolder.v1.setVisibility(View.INVISIBLE);
                            viewTGridHolder.v0.setVisibility(View.INVISIBLE);
                            viewTGridHolder.v1.setLineColor(themeColor);
                            viewTGridHolder.v0.setLineColor(themeColor);
                            viewTGridHolder.v2.setLineColor(themeColor);

                            ViewGroup.MarginLayoutParams layoutParamsGrid = (ViewGroup.MarginLayoutParams) viewTGridHolder.llTop.getLayoutParams();
                            layoutParamsGrid.topMargin = DensityUtils.dp2px(context, 0);
                            viewTGridHolder.llTop.setLayoutParams(layoutParamsGrid);
                            break;
                    }
                }
                break;
        }
    }


    /**
     * Creates the holder for a type code from getItemViewType; each code has its own layout and
     * holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case noPicType:
                // Inflating against the parent with attachToRoot false gives the row the parent's
                // layout params while leaving attachment to RecyclerView.
                View view = LayoutInflater.from(context).inflate(R.layout.living_list_item_no_pic, parent, false);
                holder = new ViewNoPicHolder(view);
                break;
            case onePicType:
                View view1 = LayoutInflater.from(context).inflate(R.layout.living_list_item_1pic, parent, false);
                holder = new ViewOnePicHolder(view1);
                break;
            case twoPicsType:
                View view2 = LayoutInflater.from(context).inflate(R.layout.living_list_item_2pics, parent, false);
                holder = new ViewTwoPicsHolder(view2);
                break;
            case gridType:
                View view3 = LayoutInflater.from(context).inflate(R.layout.living_list_item_grid, parent, false);
                holder = new ViewGridHolder(view3);
                break;

        }
        return holder;
    }

    /**
     * Renders justified HTML in a WebView placed in the row's frame. A new WebView is built each
     * time this runs, so every rebind of a justified post creates one.
     */
    private void showHtmlInWebView(FrameLayout frameLayout, String html, int position) {
        // Clears the frame first, so a reused row holds only the WebView for its current post.
        frameLayout.removeAllViews();
        WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        // Dark rendering is forced on the page only when the app is in dark mode and
        // DeviceUtils.isAtLeastQ passes; setForceDark itself needs API 29.
        if (ReaderApplication.getInstace().isDarkMode && DeviceUtils.isAtLeastQ()) {
            webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
        }
        // Wide viewport and overview mode are off and the layout is single column, so the page
        // lays out at the view's own width and text wraps inside the row.
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        String htmlSt = htmlCache.get(position);

        // Full width and wrap-content height let the row grow to fit the page.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The HTML is loaded with an empty base URL, UTF-8 encoding and no history URL.
        webView.loadDataWithBaseURL("", html, "text/html",
                "utf-8", null);
        frameLayout.addView(webView);

        // Intercepts every link navigation in the page and routes it to an external viewer or the
        // in-app web page.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Measuring with both specs UNSPECIFIED once the page has finished asks the
                // WebView for its content size, so the wrap-content row can take the rendered
                // height.
                view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View
                        .MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // The base implementation passes the request's URL to the String overload below,
                // so both callback styles end in the same routing.
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Hosts selected by UrlUtils.shouldOpenExternally open through an ACTION_VIEW
                // intent; all other URLs, an empty one included, open in the in-app web page with
                // an empty title and sharing hidden.
                super.shouldOverrideUrlLoading(view, url);
                if (!StringUtils.isEmpty(url) && UrlUtils.shouldOpenExternally(UrlUtils.getHost(url))) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", "");
                    bundle.putBoolean("isShowShare", false);
                    ArticleJumper.openWebPage(context, bundle);
                }
                // True tells the WebView the navigation was handled, so the row keeps showing the
                // post instead of loading the link.
                return true;
            }
        });
    }

    /**
     * html的解析
     */
    Spanned spannedText = null;

    /**
     * Html.TagHandler for tags the framework parser does not know. It reacts only to a tag named
     * http, in any letter case, and attaches a LinkSpan over the last character written so far.
     */
    Html.TagHandler tagHandler = new Html.TagHandler() {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.toLowerCase(Locale.getDefault()).equals("http")) {
                int end = output.length();
                // Html renders an image as a single replacement character carrying an ImageSpan,
                // so the last one-character range holds the image just written, and its source
                // becomes the span's URL.
                int start = end - 1;
                String source = output.getSpans(start, end, ImageSpan.class)[0].getSource();
                if (start >= 0) {
                    output.setSpan(new LinkSpan(context, source), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // ClickableSpan that carries the context and the image's source URL.
        class LinkSpan extends ClickableSpan {
            private Context context;
            private String url;

            public LinkSpan(Context context, String url) {
                this.context = context;
                this.url = url;
            }

            @Override
            public void onClick(View view) {
            }
        }
    };

    /**
     * Prepares post HTML for the RichText library and renders it into the TextView, with link taps
     * routed by URL pattern and a pre-draw hook that caps the line count.
     */
    private void setRichText(final String text0, final TextView livingListItemContent) {
        String text = text0;
        //去除自动添加的最大宽度100%
        if (text.contains("<style>\n" +
                "    * {max-width:100%;}\n" +
                "</style>")) {
            // Removes exactly that style block, newlines and indentation included; any other
            // spacing leaves it in place.
            text = text.replace("<style>\n" +
                    "    * {max-width:100%;}\n" +
                    "</style>", "");
        }

        // Renames every <font and <span opening and every /font> and /span> closing, so the
        // renderer no longer sees these tags under their standard names while their text stays.
        // The patterns hold no regex metacharacters, so replaceAll acts as a plain replace.
        if (text.contains("<font")) {
            text = text.replaceAll("<font", "<myfont").replaceAll("/font>", "/myfont>");
        }
        if (text.contains("<span")) {
            text = text.replaceAll("<span", "<myspan").replaceAll("/span>", "/myspan>");
        }

        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
        // Final copy captured by the pre-draw listener, which tests the processed HTML rather than
        // the original.
        final String htmlText = text;
        // Links are clickable, images are greyed when the theme's one-key grey flag is set and
        // scaled center-inside, and the rendered result is written into the given TextView.
        RichText.fromHtml(text).autoFix(true)
                .clickable(true)
                .grayImages(themeData.isOneKeyGray).scaleType(ImageHolder.ScaleType.center_inside)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        // The listener always returns true, marking every clicked URL as handled.
                        boolean isConsumed = true;
                        // With intent activities switched off in the configuration, every link
                        // opens as a web page; with them on, question and topic links are parsed
                        // into native screens.
                        if (ReaderApplication.getInstace().configBean.ListFunctionSetting.isOpenIntentActivity) {

                            // Question link. Example: ".../askPlusColumn?newsid=123_4?version=5"
                            // drops "?version=5", takes the text after "askPlusColumn?", removes
                            // "newsid=" and keeps what precedes the first underscore, giving news
                            // id 123.
                            if (url.contains("askPlusColumn")) {
                                try {
                                    String urlFilter = url;
                                    if (url.contains("?version"))
                                    {
                                        // split takes a regex, so the question mark is escaped;
                                        // only the part before the first "?version" is kept.
                                        String[] arrUrl = url.split("\\?version");
                                        urlFilter = arrUrl[0];
                                    }
                                    // A URL without "askPlusColumn?" makes array[1] throw, and a
                                    // non-numeric id makes parseInt throw; both land in the catch
                                    // below.
                                    String[] array = urlFilter.split("askPlusColumn\\?");
                                    String param = array[1].replace("newsid=", "").split("_")[0];

                                    Intent intent_ = new Intent(context, AskBarPlusDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    // An id too large for an int also throws here and takes the
                                    // web-page fallback.
                                    bundle.putInt("news_id", Integer.parseInt(param));
                                    bundle.putString("news_title", "问答");
                                    intent_.putExtras(bundle);
                                    context.startActivity(intent_);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    bundle.putString("columnName", "");
                                    bundle.putBoolean("isShowShare", false);
                                    ArticleJumper.openWebPage(context, bundle);
                                }
                            } else if (url.contains("topicColumn"))
                            {
                                // Topic link. Example:
                                // ".../topicColumn/a/12/34?topicDetailType=2&version=3" yields
                                // type 2, segments a, 12 and 34, topic 12, discussion 34 and
                                // keyword "{topicDetailID:12,discussID:34}", and opens the
                                // discussion screen, which does not receive the type.
                                try {
                                    String url_ = url;
                                    String urlFilter = url_;
                                    int topicDetailType = 1;
                                    // Anything from "?version" onwards is dropped first; a
                                    // "&version" after the type is handled separately below.
                                    if (url_.contains("?version"))
                                    {
                                        String[] arrUrl = url_.split("\\?version");
                                        urlFilter = arrUrl[0];
                                    }
                                    // The detail type defaults to 1 and is overridden only by the
                                    // value after "?topicDetailType="; an empty value keeps 1, and
                                    // a non-numeric one throws into the catch.
                                    if (urlFilter.contains("?topicDetailType")) {
                                        String[] split_ = urlFilter.split("\\?topicDetailType=");
                                        urlFilter = split_[0];
                                        String type = split_[1];
                                        // A type followed by "&version" keeps only what precedes
                                        // it: "2&version=3" gives 2.
                                        if (type.contains("&version")) {
                                            String[] split1_ = type.split("&version");
                                            topicDetailType = Integer.parseInt(split1_[0]);
                                        } else {
                                            if (!StringUtils.isEmpty(type)) {
                                                topicDetailType = Integer.parseInt(type);
                                            }
                                        }
                                    }
                                    // The text after "topicColumn/" is split on slashes; segment 0
                                    // is ignored, segment 1 is the topic id and segment 2, when
                                    // present, the discussion id. Segments past the third are
                                    // ignored.
                                    String[] array = urlFilter.split("topicColumn/");
                                    String param = array[1].replace("topicColumn/", "");
                                    String[] split = param.split("/");
                                    String topicID = "";
                                    String discussID = "";
                                    String keyword = "{";
                                    if (split.length >= 3) {

                                        for (int i = 0; i < split.length; i++) {
                                            String item = split[i];
                                            if (i == 1) {
                                                // The parse results are discarded; the calls make a
                                                // non-numeric id throw into the catch before it is
                                                // used.
                                                Integer.parseInt(split[1]);
                                                topicID = split[1];
                                                keyword += "topicDetailID:" + split[1];
                                            } else if (i == 2) {
                                                Integer.parseInt(split[2]);
                                                discussID = split[2];
                                                keyword += ",discussID:" + split[2] + "}";
                                            }
                                        }
                                    } else {
                                        // With fewer than three segments only the topic id is
                                        // read. Example: ".../topicColumn/a/12" gives keyword
                                        // "{topicDetailID:12}"; with a single segment the keyword
                                        // stays "{" and the topic id stays empty.
                                        for (int i = 0; i < split.length; i++) {
                                            String item = split[i];
                                            if (i == 1) {
                                                Integer.parseInt(split[1]);
                                                topicID = split[1];
                                                keyword += "topicDetailID:" + split[1] + "}";
                                            }
                                        }
                                    }
                                    // The column object is passed only to the topic column screen;
                                    // the discussion screen gets plain extras instead.
                                    NewColumn column = new NewColumn();
                                    column.keyword = keyword;
                                    if (split.length >= 3) {
                                        // Discussion screen: topic id as a string, discussion id
                                        // as an int, fixed titles, and a flag marking the source
                                        // as topic detail.
                                        Intent intent_ = new Intent(context, TopicDiscussDetailFragmentActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("topicTitle", "话题");
                                        bundle.putString("topicID", topicID);
                                        // discussID was already checked as numeric above, so this
                                        // parse repeats that check.
                                        bundle.putInt("discussID", Integer.parseInt(discussID));
                                        bundle.putString("newsTitle", "话题");
                                        bundle.putString("columnFullName", "话题");
                                        bundle.putBoolean("isFromTopicDetail", true);
                                        intent_.putExtras(bundle);
                                        context.startActivity(intent_);
                                    } else {
                                        // Topic column screen: the column carries the full
                                        // original URL, column id 0 and the built keyword,
                                        // alongside the parsed detail type.
                                        column.linkUrl = url_;
                                        column.columnID = 0;
                                        Intent intent_ = new Intent(context, TopicPlusColumnDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("column", column);
                                        bundle.putString("topicTitle", "话题");
                                        bundle.putInt("topicDetailType", topicDetailType);
                                        intent_.putExtras(bundle);
                                        context.startActivity(intent_);
                                    }

                                } catch (Exception e) {
                                    // On failure every "?" is removed from the URL before it opens
                                    // as a web page, unlike the question fallback, which keeps the
                                    // URL unchanged.
                                    e.printStackTrace();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url.replace("?", ""));
                                    bundle.putString("columnName", "");
                                    bundle.putBoolean("isShowShare", false);
                                    ArticleJumper.openWebPage(context, bundle);
                                }
                            } else {
                                // Any other link, with intent activities on, opens as an in-app
                                // web page.
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("columnName", "");
                                bundle.putBoolean("isShowShare", false);
                                ArticleJumper.openWebPage(context, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("columnName", "");
                            bundle.putBoolean("isShowShare", false);
                            ArticleJumper.openWebPage(context, bundle);
                        }

                        return isConsumed;
                    }
                })
                .into(livingListItemContent);
        // This pre-draw listener is added on every bind and never removed. For paragraph HTML
        // without rgb colours, it caps the lines at the current count minus 2 (the paragraph's
        // trailing blank lines). For example, 5 lines give a limit of 3. The limit is set once:
        // setting it again would lay the row out anew before every draw.
        livingListItemContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Only paragraph HTML with no rgb colour text gets the cap; other content keeps
                // its full line count.
                if (!htmlText.contains("rgb") && htmlText.contains("<p")) {
                    int lineCount = livingListItemContent.getLineCount();
                    int lineHeight = livingListItemContent.getLineHeight();
                    int height = livingListItemContent.getHeight();
                    if (lineCount > 1 && livingListItemContent.getMaxLines() != lineCount - 2) {
                        livingListItemContent.setMaxLines(lineCount - 2);
                    }
                }
                // Returning true lets the current draw pass go ahead.
                return true;
            }
        });
    }


    /**
     * Holder for the text-only layout. All four holders bind the same shared ids, so the content
     * and decoration code handles their common fields alike; each adds only the picture views its
     * own layout has.
     */
    class ViewNoPicHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.v1)
        DashViews v1;
        @BindView(R.id.v0)
        DashViews v0;
        @BindView(R.id.v2)
        DashViews v2;
        @BindView(R.id.living_list_item_name)
        TypefaceTextViewInCircle livingListItemName;
        @BindView(R.id.living_list_item_time)
        TypefaceTextViewInCircle livingListItemTime;
        @BindView(R.id.living_list_user_type)
        TextView living_list_user_type;
        @BindView(R.id.living_list_item_content)
        TextView livingListItemContent;
        @BindView(R.id.living_list_item_head)
        CircleImageView livingListItemHead;
        @BindView(R.id.living_list_item_video)
        ImageView livingListItemVideo;
        @BindView(R.id.webviewFrameLayout)
        FrameLayout webviewFrameLayout;
        @BindView(R.id.ll_top)
        LinearLayout llTop;
        /**
         * The two timeline dot views; the decoration stage tints both and toggles the push one.
         */
        @BindView(R.id.living_list_item_no_pic_iv)
        ImageView noPicIv;
        @BindView(R.id.living_list_item_no_pic_iv0)
        ImageView noPicIvPush;
        @BindView(R.id.living_list_item_pushtime)
        TypefaceTextViewInCircle livingListItemPushtime;

        @BindView(R.id.fl_living_list_item_video)
        FrameLayout flLivingListItemVideo;

        public ViewNoPicHolder(View view) {
            super(view);
            // ButterKnife fills every annotated field from the item view by id; a required id
            // missing from the layout makes this constructor throw.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the single-picture layout, adding the picture view, its link strip and
     * rfTopLiving.
     */
    class ViewOnePicHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.v1)
        DashViews v1;
        @BindView(R.id.v0)
        DashViews v0;
        @BindView(R.id.v2)
        DashViews v2;
        @BindView(R.id.living_list_item_name)
        TypefaceTextViewInCircle livingListItemName;
        @BindView(R.id.living_list_item_time)
        TypefaceTextViewInCircle livingListItemTime;
        @BindView(R.id.living_list_user_type)
        TextView living_list_user_type;
        @BindView(R.id.living_list_item_content)
        TextView livingListItemContent;
        @BindView(R.id.living_list_item_pic1)
        ImageView livingListItemPic1;
        @BindView(R.id.living_list_item_head)
        CircleImageView livingListItemHead;
        @BindView(R.id.bottom_link_layout)
        LinearLayout bottom_link_layout;
        @BindView(R.id.living_list_item_video)
        ImageView livingListItemVideo;
        @BindView(R.id.webviewFrameLayout)
        FrameLayout webviewFrameLayout;
        @BindView(R.id.ll_top)
        LinearLayout llTop;
        /**
         * Bound to the same dot ids as the text-only holder, which every item layout shares.
         */
        @BindView(R.id.living_list_item_no_pic_iv)
        ImageView onePicIv;
        @BindView(R.id.living_list_item_no_pic_iv0)
        ImageView onePicIvPush;
        @BindView(R.id.living_list_item_pushtime)
        TypefaceTextViewInCircle livingListItemPushtime;
        @BindView(R.id.rf_top_living)
        RatioFrameLayout rfTopLiving;

        @BindView(R.id.fl_living_list_item_video)
        FrameLayout flLivingListItemVideo;

        ViewOnePicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Holder for the two-picture layout, with one link strip per picture.
     */
    class ViewTwoPicsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.v1)
        DashViews v1;
        @BindView(R.id.v0)
        DashViews v0;
        @BindView(R.id.v2)
        DashViews v2;
        @BindView(R.id.living_list_item_name)
        TypefaceTextViewInCircle livingListItemName;
        @BindView(R.id.living_list_item_time)
        TypefaceTextViewInCircle livingListItemTime;
        @BindView(R.id.living_list_user_type)
        TextView living_list_user_type;
        @BindView(R.id.living_list_item_content)
        TextView livingListItemContent;
        @BindView(R.id.living_list_item_pic1)
        ImageView livingListItemPic1;
        @BindView(R.id.living_list_item_pic2)
        ImageView livingListItemPic2;
        @BindView(R.id.living_list_item_head)
        CircleImageView livingListItemHead;
        @BindView(R.id.webviewFrameLayout)
        FrameLayout webviewFrameLayout;
        @BindView(R.id.ll_top)
        LinearLayout llTop;
        @BindView(R.id.living_list_item_no_pic_iv)
        ImageView twoPicIv;
        @BindView(R.id.living_list_item_no_pic_iv0)
        ImageView twoPicIvPush;
        @BindView(R.id.living_list_item_pushtime)
        TypefaceTextViewInCircle livingListItemPushtime;
        @BindView(R.id.bottom_link_layout1)
        LinearLayout bottom_link_layout1;
        @BindView(R.id.bottom_link_layout2)
        LinearLayout bottom_link_layout2;
        @BindView(R.id.living_list_item_video)
        ImageView livingListItemVideo;

        @BindView(R.id.fl_living_list_item_video)
        FrameLayout flLivingListItemVideo;

        ViewTwoPicsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the grid layout, adding the non-scrolling grid that hosts LivingGridImageAdapter.
     */
    class ViewGridHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.v1)
        DashViews v1;
        @BindView(R.id.v0)
        DashViews v0;
        @BindView(R.id.v2)
        DashViews v2;
        @BindView(R.id.living_list_item_name)
        TypefaceTextViewInCircle livingListItemName;
        @BindView(R.id.living_list_item_time)
        TypefaceTextViewInCircle livingListItemTime;
        @BindView(R.id.living_list_user_type)
        TextView living_list_user_type;
        @BindView(R.id.living_list_item_content)
        TextView livingListItemContent;
        @BindView(R.id.living_list_item_head)
        CircleImageView livingListItemHead;
        @BindView(R.id.living_list_item_video)
        ImageView livingListItemVideo;
        @BindView(R.id.living_list_item_comment_gridview)
        NoScrollGridView livingListItemCommentGridview;
        @BindView(R.id.webviewFrameLayout)
        FrameLayout webviewFrameLayout;
        @BindView(R.id.ll_top)
        LinearLayout llTop;
        @BindView(R.id.living_list_item_no_pic_iv)
        ImageView gridIv;
        @BindView(R.id.living_list_item_no_pic_iv0)
        ImageView gridIvPush;
        @BindView(R.id.living_list_item_pushtime)
        TypefaceTextViewInCircle livingListItemPushtime;

        @BindView(R.id.fl_living_list_item_video)
        FrameLayout flLivingListItemVideo;

        ViewGridHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * List adapter for the grid row's cells. It draws from the paired picture list, so each cell
     * has a picture URL and a link; cells reuse their views through a ViewHolder kept as the view
     * tag.
     */
    public class LivingGridImageAdapter extends BaseAdapter {
        private Context context;
        public ArrayList<LivingPicDetailsBean> picList;

        public LivingGridImageAdapter(Context context, ArrayList<LivingPicDetailsBean> picList) {
            this.context = context;
            this.picList = picList;
        }

        @Override
        public int getCount() {
            // One cell per paired picture; the row bind always passes a list built by
            // getPicDetails, which is never null.
            return picList.size();
        }

        @Override
        public Object getItem(int position) {
            return picList.get(position);
        }

        /**
         * The position serves as the id, since cells have no stable identity.
         */
        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell inflates its layout and stores the holder as the view tag; a reused cell
            // reads the holder back from that tag.
            if (null == convertView) {

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_grid_img, parent, false);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String item = picList.get(position).pic;

            // Rebuilt for every cell into the outer adapter's field, using the same
            // themed-file-or-bundled rule as the row placeholders.
            if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)) {
                String filePath = AppDirectory.imageDir + "/bitmap_md11.png";
                if (new File(filePath).exists()) {
                    placeholderDrawable11 = new BitmapDrawable(
                            BitmapUtils.decodeFile(filePath));
                } else {
                    placeholderDrawable11 = context.getResources().getDrawable(
                            R.drawable.holder_big_11);
                }
            } else {
                placeholderDrawable11 = context.getResources().getDrawable(
                        R.drawable.holder_big_11);
            }
            // Cells load a 480 by 480 filled image, again without the WebP conversion for GIF
            // URLs.
            if (!StringUtils.isEmpty(item)) {
                Glide.with(context)
                        .load(item + (item != null && (item.endsWith(".gif") || item.endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(placeholderDrawable11)
                        .into(holder.rowGridviewImageview);

                if (themeData.themeGray == 1) {
                    ThemeUtils.applyGray(holder.rowGridviewImageview);
                }

                // The link strip shows only for a non-blank link; its click reads the link again
                // from the list when tapped and opens it as an in-app web page.
                if (!StringUtils.isBlank(picList.get(position).picLinkUrl)) {
                    holder.bottom_link_layout.setVisibility(View.VISIBLE);
                    holder.bottom_link_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", picList.get(position).picLinkUrl);
                            bundle.putString("columnName", "");
                            bundle.putBoolean("isShowShare", false);
                            ArticleJumper.openWebPage(context, bundle);
                        }
                    });
                } else {
                    holder.bottom_link_layout.setVisibility(View.GONE);
                }
            } else {
                // An empty picture URL shows the placeholder instead of starting a load.
                holder.rowGridviewImageview.setImageDrawable(placeholderDrawable11);
            }
            return convertView;
        }


        /**
         * Plain holder for a grid cell, kept as the cell view's tag rather than being a
         * RecyclerView holder.
         */
        class ViewHolder {
            @BindView(R.id.row_gridview_imageview)
            ImageView rowGridviewImageview;
            @BindView(R.id.bottom_link_layout)
            LinearLayout bottom_link_layout;
            @BindView(R.id.row_video)
            ImageView rowVideo;

            ViewHolder(View view) {
                // ButterKnife.bind with this object and the cell view fills the fields from that
                // view by id.
                ButterKnife.bind(this, view);
            }
        }
    }
}
