/*
 * Binds social-circle feed items to their views, opens the related screens, builds the JSON bodies
 * for image and video posts, and wraps the category, delete, share and block server calls.
 * bindDynamicItem is the main path: it fills the author row, the content text with an optional
 * clickable circle tag, the time or location line and the praise and comment counts, then picks
 * one of three attachment layouts. Multi-image posts go to setupImageGrid, and single images are
 * sized through toBitmap. The static gridWidth is the only state shared across calls; it stays 0
 * until the first grid has been laid out and measured. The server calls report back through
 * ResultCallback, and updateUserBlock resends itself once when the server reports an invalid
 * token.
 */
package com.raltetix.news.qinghairb.socialHub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.VideoAliPlayerViewActivity;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.core.AppConfig;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.socialHub.bean.CategoryBean;
import com.raltetix.news.qinghairb.socialHub.bean.DynamicSocialListBean;
import com.raltetix.news.qinghairb.socialHub.presenter.SocialCirclePresenter2;
import com.raltetix.news.qinghairb.topicPlus.adapter.DetailTopicImagesDiscussRVAdapter;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicImageBean;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicDiscussImageShowActivity;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.DrawableUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.GridDividerDecoration;
import com.raltetix.news.qinghairb.widget.NewShareAlertDialogRecyclerview;
import com.raltetix.news.qinghairb.widget.NoUnderlineSpan;
import com.raltetix.news.qinghairb.widget.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialHelper {
    /**
     * Static, so one measured width serves every instance and every bound row. It stays 0 until
     * bindDynamicItem's layout listener stores the first grid's measured width, and setupImageGrid
     * passes it to the image adapter.
     */
    public static int gridWidth;//图片gridview的宽度



    /**
     * Opens the full-screen image viewer at currentPosition. It uses the same two extra keys as
     * the grid click handler in setupImageGrid, so both entry points feed the viewer the same way.
     */
    private void startImagePreview(Context context, ArrayList<String> imageSrc, int currentPosition) {
        Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("topic_discuss_images_list", imageSrc);
        bundle.putInt("current_image_positon", currentPosition);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Static counterpart of openUserProfile's else branch: it always opens the given uid, even
     * when that uid is blank or "0", with no fallback to the own-user page.
     */
    public static void openSocialUser(Context context, String uid,int listType, int autoCheckToIndex) {
        Intent intent = new Intent();
        intent.setClass(context, SocialUserActivity.class);
        intent.putExtra("originUid", uid);
        intent.putExtra("autoCheckToIndex", autoCheckToIndex);
        intent.putExtra("listType", listType);
        context.startActivity(intent);
    }


    /**
     * Fills a three-column grid with every image URL of the attachment. It must run after
     * gridWidth is known, because the adapter receives that width when it is built;
     * bindDynamicItem defers the call until layout while the width is still 0.
     */
    private void setupImageGrid(Context context, RecyclerView recyclerView, DynamicSocialListBean.attachementsBean attachements) {
        ArrayList<String> images = new ArrayList<>();

        // Only the url of each image is kept. attachements.images must be non-null here, which the
        // caller's image-branch check ensures.
        for (int i = 0; i < attachements.images.size(); i++) {
            images.add(attachements.images.get(i).url);
        }


        DetailTopicImagesDiscussRVAdapter adapter = new DetailTopicImagesDiscussRVAdapter(context, images, gridWidth, 10);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));//创建布局管理
        // A recycled RecyclerView that already had an adapter already carries the divider, so the
        // decoration is added only on its first binding. Adding it on every binding would stack
        // dividers.
        if (recyclerView.getAdapter() == null) {
            // 添加分割线
            GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.topic_discuss_image_show_divider);

            // In dark mode the divider shape is recoloured to the dark card background before it
            // is wrapped in the decoration.
            if (ReaderApplication.getInstace().isDarkMode) {
                gradientDrawable.setColor(context.getResources().getColor(R.color.card_bg_color_dark));
            }
            GridDividerDecoration itemdDecoration = new GridDividerDecoration(context, gradientDrawable);

            recyclerView.addItemDecoration(itemdDecoration);
        }

        recyclerView.setAdapter(adapter);
        // The listener captures the images list built above, so a tap at position 2 opens the
        // viewer on the third URL of this post.
        adapter.setOnItemClickListener(new DetailTopicImagesDiscussRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("topic_discuss_images_list", images);
                bundle.putInt("current_image_positon", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Returns a bitmap used for reading sizes. A BitmapDrawable hands back its own bitmap, and a
     * NinePatchDrawable is drawn into a new bitmap of its intrinsic size. Any other drawable type,
     * or an exception, gives null.
     */
    Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    return bitmapDrawable.getBitmap();
                }
            }
            if (drawable instanceof NinePatchDrawable) {
                // Opaque drawables get the 2-byte RGB_565 config; anything with transparency needs
                // ARGB_8888 to keep its alpha.
                bitmap = Bitmap
                        .createBitmap(
                                drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(),
                                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                        : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // Bounds must be set before draw; otherwise the drawable paints into its previous
                // or empty bounds and the bitmap stays blank.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                drawable.draw(canvas);
                return bitmap;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a signed request for the circle categories of columnId and hands the parsed "list"
     * array to callback. Transport errors and JSON failures both reach callback.onError with null.
     * A null or empty body calls neither callback method.
     */
    public void loadCategories(String columnId, int circleStatus, ResultCallback<ArrayList<CategoryBean>> callback) {
        HashMap<String, String> requestParams = CommonUtils.getCommonParams();
        RequestManager asyncService = RequestManager.getInstance();
        // retryCount is reset on the shared RequestManager singleton, so the reset also affects
        // later requests made through it, not only this one.
        asyncService.retryCount = 0;
        String url = "/socialCircle/getCategory";
        HashMap<String, String> loginParams1 = CommonUtils.buildCategoryParams(requestParams.get("sid"), columnId, circleStatus);

        // columnId goes in the fourth argument of signedPost, the same slot where updateUserBlock
        // passes its composed keyWord.
        RequestManager.getInstance().signedPost(CommonUtils.getBaseUrl() + url, url, loginParams1, columnId, new ResultCallback<String>() {

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onSuccess(String Json) {
                if (Json != null && Json.length() > 0) {
                    try {
                        JSONObject object = new JSONObject(Json);
                        String jsonList = object.optString("list");

                        if (callback != null) {
                            ArrayList<CategoryBean> contentBeanList = CategoryBean.arrayListFromData(jsonList);
                            callback.onSuccess(contentBeanList);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Routes the parse failure through this wrapper's onError, which drops the
                        // message and reports null to the caller.
                        this.onError(e.getMessage());
                    }

                }

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Maps a follow state to the action a tap should send. "3" and "1" become "unfollow"; any
     * other value, including null, becomes "follow". These two results are the values
     * computeFollowState compares against.
     */
    public String getFollowAction(String isFollow) {
        String action;

        if ("3".equals(isFollow) || "1".equals(isFollow)) {
            action = "unfollow";
        } else {
            action = "follow";
        }

        return action;
    }

    /**
     * 构造图片Json
     *
     * @param imageUrls    图片地址
     * @param widthHeights 图片宽高，格式为 宽#高
     */
    public String buildImagesJson(ArrayList<String> imageUrls, ArrayList<String> widthHeights) {
        // Builds {"type":"image","images":[...]} with one object per URL. Example: URL "a\/b.jpg"
        // with size "640#480" becomes {"url":"a/b.jpg","width":"640","height":"480"}, and a size
        // entry without "#" gives numeric 0 for both. When widthHeights has fewer entries than
        // imageUrls, no entry gets a width or height at all.
        JSONObject rootObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < imageUrls.size(); i++) {
                JSONObject imageObject = new JSONObject();
                // The regex matches a backslash followed by a slash, so escaped slashes in the
                // incoming URL turn back into plain ones.
                imageObject.put("url", imageUrls.get(i).replaceAll("\\\\/", "/"));
                if (widthHeights.size()>=imageUrls.size()){
                    String[] widthHeight = widthHeights.get(i).split("#");
                    if (widthHeight.length>1) {
                        imageObject.put("width", widthHeight[0]);
                        imageObject.put("height", widthHeight[1]);
                    }else{
                        imageObject.put("width", 0);
                        imageObject.put("height", 0);
                    }
                }
                // put(i, ...) writes by index; because i runs from 0 upward in order, it behaves
                // as an append.
                jsonArray.put(i, imageObject);
            }

            rootObject.put("type", "image");
            rootObject.put("images", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = rootObject.toString();
        // An empty URL list yields "" rather than a JSON object with an empty array, so callers
        // can tell that there are no images from an empty string.
        if (imageUrls.size() == 0) {
            result = "";
        }
        return result;
    }

    /**
     * Reads "uid" from a freshly built common-params map on every call; isCurrentUser calls it
     * twice per check.
     */
    public String getCurrentUid() {
        HashMap<String, String> requestParams = CommonUtils.getCommonParams();
        return requestParams.get("uid");
    }


    /**
     * Builds {"type":"video","videoInfo":{cover,url,size,length,videoRatio}}. Every value is
     * stored as the string passed in, and a null argument leaves its key out, as org.json put does
     * with a null value.
     */
    public String buildVideoJson(String url, String cover, String length, String size, String videoRatio) {
        JSONObject rootObject = new JSONObject();
        JSONObject jsonArray = new JSONObject();
        try {
            rootObject.put("type", "video");
            jsonArray.put("cover", cover);
            jsonArray.put("url", url);
            jsonArray.put("size", size);
            jsonArray.put("length", length);
            jsonArray.put("videoRatio", videoRatio);
            rootObject.put("videoInfo", jsonArray);


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Android's org.json escapes each "/" as "\/" in toString, and this replace turns them
        // back so the URLs read plainly. Unlike buildImagesJson, it runs over the whole serialized
        // string.
        String result = rootObject.toString().replaceAll("\\\\/", "/");

        return result;

    }

    /**
     * Opens the dynamic detail screen with the whole bean as "header" plus its id; showInput is
     * forwarded as "isInput".
     */
    public void openDynamicDetail(Context context, DynamicSocialListBean bean, boolean showInput) {
        Intent i = new Intent();
        i.setClass(context, SocialDynamicActivity.class);
        i.putExtra("header", bean);
        i.putExtra("id", bean.id);
        // Any status other than "1", including null, marks the detail as a preview by setting
        // isPrev to "1".
        if (!"1".equals(bean.status)) {
            i.putExtra("isPrev", "1");
        }
        i.putExtra("isInput", showInput);
        context.startActivity(i);
    }



    /**
     * Opens the profile of the current uid with listType 4 and no autoCheckToIndex extra.
     * openUserProfile falls back to this page.
     */
    public void openOwnUserPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SocialUserActivity.class);
        String originUid = new SocialHelper().getCurrentUid();
        intent.putExtra("originUid", originUid);
        intent.putExtra("listType", 4/*listType*/);
        context.startActivity(intent);
    }

    /**
     * A blank uid or "0" is treated as the viewer's own page. Any other uid opens with the
     * caller's listType and autoCheckToIndex.
     */
    public void openUserProfile(Context context, String uid,int listType, int autoCheckToIndex) {
        if (StringUtils.isBlank(uid) || "0".equals(uid)) {
            openOwnUserPage(context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, SocialUserActivity.class);
            intent.putExtra("originUid", uid);
            intent.putExtra("autoCheckToIndex", autoCheckToIndex);
            intent.putExtra("listType", listType);
            context.startActivity(intent);
        }
    }


    public void openPostDetail(Context context, String aid) {
        Intent intent = new Intent();
        intent.putExtra("aid", aid);
        intent.setClass(context, SocialDetailsActivity.class);
        context.startActivity(intent);

    }

    /**
     * True only when the current uid is not "0" and equals otherUid, so a "0" uid never counts as
     * the current user, even when otherUid is also "0".
     */
    public boolean isCurrentUser(String otherUid) {
        return !"0".equals(getCurrentUid()) && getCurrentUid().equals(otherUid);
    }

    /**
     * Styles a follow button from the follow state. "3" shows mutual follow with a gray outline,
     * "1" shows followed with a theme-colour outline, and any other value shows a filled
     * theme-colour button with white text. The outlined states pass false and a 1dp stroke to
     * createRoundDrawable; the filled state passes true and 0.
     */
    public void bindFollowButton(Context context, String isFollow, TextView view) {
        int gray = context.getResources().getColor(ReaderApplication.getInstace().isDarkMode ? R.color.gray_999_dark : R.color.gray_999_light);
        int themeColor = ReaderApplication.getInstace().dialogColor;

        if ("3".equals(isFollow)) {//互关--------灰色
            view.setText("互相关注");
            view.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2.0F), gray, false, DensityUtils.dp2px(context, 1.0F)));
            view.setTextColor(gray);
        } else if ("1".equals(isFollow)) {//已关注--------色值(可配置)
            view.setText("已关注");
            view.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2.0F), themeColor, false, DensityUtils.dp2px(context, 1.0F)));
            view.setTextColor(themeColor);
        } else {//未关注---------色值(可配置)
            view.setText("关注");
            view.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2.0F), themeColor, true, 0));
            view.setTextColor(ReaderApplication.getInstace().isDarkMode ? context.getResources().getColor(R.color.white_dark) : Color.WHITE);
        }
    }


    /**
     * Binds one feed row. The tag on imagePackageView is set before the single-image load starts,
     * so the load callback can tell whether the row still shows this bean. The tvCategory group,
     * the avatar and the author label are touched only when userInfo is present. The name falls
     * back to a deregistered-user label when userInfo is absent.
     */
    public void bindDynamicItem(boolean hideAvatarClick, boolean hideCircleTag, DynamicSocialListBean dynamicSocialListBean, Context context, ImageView ivHead, TextView tvMyPostLabel, int maxLable, TextView dynamicContent,
                                TextView name, boolean hideLocation,
                                TextView locationView, TextView giveThumbUp, ImageView imgThumbUp,
                                boolean hideCommentCount, View commentLayout, TextView commentCount,
                                View imageLayout, ImageView imagePackageView, RecyclerView attachIcons, final boolean gray,
                                @Nullable ImageView videoImageView, @Nullable View iconLayout, TextView tvCategory,
                                TextView takePhotoTimetv, TextView areaNametv, TextView takePhotoPositiontv, TextView gpsPositiontv) {

        if (dynamicSocialListBean.userInfo != null) {
            // tvCategory doubles as the switch for the whole group. The shooting-time, area,
            // shooting-place and GPS views are set only when tvCategory is non-null, so none of
            // them is dereferenced in layouts that pass null there.
            if (tvCategory!=null){
                if (!StringUtils.isBlank(dynamicSocialListBean.categoryName)) {  //分类列表内容
                    tvCategory.setVisibility(View.VISIBLE);
                    tvCategory.setText("" + dynamicSocialListBean.categoryName);
                    int colorGold = ReaderApplication.getInstace().dialogColor;
                    tvCategory.setTextColor(colorGold);

                    tvCategory.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2.0F), ReaderApplication.getInstace().dialogColor, false, DensityUtils.dp2px(context, 1.0F)));
                }else{
                    tvCategory.setVisibility(View.GONE);
                }
                // A blank time, or one containing "0000", hides the line; otherwise the time is
                // reformatted to year and month before display.
                if (!StringUtils.isBlank(dynamicSocialListBean.takePhotoTime)&&!dynamicSocialListBean.takePhotoTime.contains("0000")) { //拍摄时间
                    String dateDateFormat = DateUtils.formatTime(dynamicSocialListBean.takePhotoTime, "yyyy年MM月"); //格式化时间
                    takePhotoTimetv.setVisibility(View.VISIBLE);
                    takePhotoTimetv.setText("拍摄时间：" + dateDateFormat);
                }else{
                    takePhotoTimetv.setVisibility(View.GONE);
                }
                if (!StringUtils.isBlank(dynamicSocialListBean.areaName)) {  //所属州市
                    areaNametv.setVisibility(View.VISIBLE);
                    areaNametv.setText("所属州市：" + dynamicSocialListBean.areaName);
                }else{
                    areaNametv.setVisibility(View.GONE);
                }
                if (!StringUtils.isBlank(dynamicSocialListBean.takePhotoPosition)) {  //拍摄地点
                    takePhotoPositiontv.setVisibility(View.VISIBLE);
                    takePhotoPositiontv.setText("拍摄地点：" + dynamicSocialListBean.takePhotoPosition);
                }else{
                    takePhotoPositiontv.setVisibility(View.GONE);
                }
                if (!StringUtils.isBlank(dynamicSocialListBean.gpsPosition)) {  //定位地点
                    gpsPositiontv.setVisibility(View.VISIBLE);
                    gpsPositiontv.setText("" + dynamicSocialListBean.gpsPosition);
                }else{
                    gpsPositiontv.setVisibility(View.GONE);
                }
            }

            String url = dynamicSocialListBean.userInfo.avatar;
            Drawable defaultImg = context.getResources().getDrawable(R.drawable.sub_normal_icon11);
            // The avatar is fetched only when a URL exists and the app-level picture-loading flag
            // allows it. Otherwise the local default icon is shown directly; the same icon serves
            // as the placeholder while loading.
            if (!StringUtils.isEmpty(url)&& ReaderApplication.getInstace().isAgreeWifiLoadPic) { //无图模式，联网无图，非Wi-Fi无图
                Glide.with(context).load(url).placeholder(defaultImg).into(ivHead);
            } else {
                ivHead.setImageDrawable(defaultImg);
            }
            // isOneKeyGray greys the avatar regardless of the gray parameter, which governs only
            // the attachment images.
            if (ReaderApplication.getInstace().isOneKeyGray) {
                ThemeUtils.applyGray(ivHead);
            }

            String userInfoUid = dynamicSocialListBean.userInfo.uid;
            // circleInfo may be null, and then no author label is shown. The
            // author label shows when the poster is the circle's publisher.
            String circleInfoUid = dynamicSocialListBean.circleInfo != null ? dynamicSocialListBean.circleInfo.uid : null;
            if (!StringUtils.isBlank(userInfoUid) && !StringUtils.isBlank(circleInfoUid) && userInfoUid.equals(circleInfoUid)) { //用户信息：作者  标签   圈子信息：发布用户
                tvMyPostLabel.setVisibility(View.VISIBLE);
                int colorGold = ReaderApplication.getInstace().dialogColor;
                tvMyPostLabel.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2.0F), ReaderApplication.getInstace().dialogColor, false, DensityUtils.dp2px(context, 1.0F)));
                tvMyPostLabel.setTextColor(colorGold);
            } else {
                tvMyPostLabel.setVisibility(View.GONE);
            }
        }


        String content = dynamicSocialListBean.content;
        // Both \n and \r become spaces, so a CRLF break becomes two spaces and the text flows as
        // one paragraph within the row's line limit set below.
        content = content.replaceAll("\n", " ").replaceAll("\r", " "); //去掉换行符
        DynamicSocialListBean.circleInfoBean circleInfo= dynamicSocialListBean.circleInfo;
        // The circle tag shows only when it is not suppressed and the circle has a file id, a type
        // other than "0" and a title. A type of "0" therefore gets plain content with no tag.
        if (!hideCircleTag && circleInfo != null &&
                !StringUtils.isBlank(circleInfo.fileID) &&  //圈子ID
                !"0".equals(circleInfo.type) && //type 类型   0的时候，没有点击事件
                !StringUtils.isBlank(circleInfo.title)) {  //title所属栏目名称
            // Example: title "Travel" gives the prefix "#Travel  " of length 9. All three spans
            // below cover characters 0 to 9 only, leaving the content unstyled.
            String title = "#" + circleInfo.title + "  ";
            String total = title + content;
            SpannableStringBuilder stylishContent = new SpannableStringBuilder(total);
            stylishContent.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //点击事件
                    openPostDetail(context, circleInfo.fileID); //文章ID
                }
            }, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Removes the link underline that the ClickableSpan would otherwise draw on the tag.
            stylishContent.setSpan(new NoUnderlineSpan(), 0, title.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // maxLable is used as the tag's colour int. Over the tag, this span overrides the
            // TextView colour set below.
            stylishContent.setSpan(new ForegroundColorSpan(maxLable), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // ClickableSpan receives taps only when the TextView uses LinkMovementMethod; without
            // it the tag is inert.
            dynamicContent.setMovementMethod(LinkMovementMethod.getInstance());
            dynamicContent.setText(stylishContent);
            int colorTextOne;

            // Body text colour is set only in the tagged branch; the untagged branch leaves the
            // TextView's colour unchanged.
            if (ReaderApplication.getInstace().isDarkMode) {
                colorTextOne = context.getResources().getColor(R.color.title_text_color_dark);
            } else {
                colorTextOne =Color.parseColor("#666666");
            }
            dynamicContent.setTextColor(colorTextOne);

        } else {
            dynamicContent.setText(content);
        }

        // The avatar click is always installed, but it opens the profile only when clicks are
        // allowed and userInfo exists. It uses listType 4 and tab index 0, and a blank or "0" uid
        // lands on the viewer's own page through openUserProfile.
        ivHead.setOnClickListener(v -> {
            String uid = dynamicSocialListBean.userInfo != null ? dynamicSocialListBean.userInfo.uid : null;
            if (!hideAvatarClick && dynamicSocialListBean.userInfo != null) {  //头像不可点击时不跳转
                openUserProfile(context, uid,4,0);
            }
        });

        if (dynamicSocialListBean.isHeaderView) {
            dynamicContent.setMaxLines(Integer.MAX_VALUE);
        } else {
            dynamicContent.setMaxLines(4);
            dynamicContent.setEllipsize(TextUtils.TruncateAt.END);
        }

        name.setText(dynamicSocialListBean.userInfo == null || StringUtils.isBlank(dynamicSocialListBean.userInfo.nickName) ? "注销用户" : dynamicSocialListBean.userInfo.nickName);

        // Name and location taps replay the avatar click, so all three share the same guard and
        // target.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivHead.performClick();
            }
        });
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivHead.performClick();
            }
        });

        String showIPAddress = dynamicSocialListBean.getIpLocation();
        // With hideLocation the line shows only the IP location. When that is blank, INVISIBLE
        // rather than GONE keeps the line's space so the row height does not change.
        if (hideLocation) {
            if (StringUtils.isBlank(showIPAddress)) {
                locationView.setVisibility(View.INVISIBLE);  //占位不显示
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(showIPAddress.trim());
            }


        } else {
            // Without hideLocation the line is the formatted creation time followed directly by
            // the IP location text.
            boolean isTimeSet = ReaderApplication.getInstace().configBean.NewsListSetting.isUnifyPublishTimeFormat;
            String timeSetStr = ReaderApplication.getInstace().configBean.NewsListSetting.unifyPatternFormat;


            String createdTime = dynamicSocialListBean.creatTime;
            String formatTime;
            // A null or empty time is passed through unchanged instead of being formatted.
            if (createdTime == null || createdTime.equals("")) {
                formatTime = createdTime;
            } else if (isTimeSet)//对时间进行格式化

            {
                // With the unified format on, a time containing "T" and ending in "Z" is treated
                // as UTC and converted; any other form is parsed as a plain time. Both paths use
                // the configured pattern.
                if (createdTime.contains("T") && createdTime.endsWith("Z")) {
                    formatTime = DateUtils.formatUtcTime(createdTime, timeSetStr);
                } else {
                    formatTime = DateUtils.formatTime(createdTime, timeSetStr);
                }
            } else//对时间进行默认的格式化
            {
                formatTime = DateUtils.formatPublishTime(createdTime);
            }
            locationView.setText(formatTime + showIPAddress);
        }

        // countPraise is parsed from the bean's string. Example: "5" with isPraise "1" shows 6
        // when AppConfig.praiseLocked is false and 5 when it is true. An item that is not praised
        // always shows the raw count.
        int countPraise = Integer.valueOf(dynamicSocialListBean.countPraise);
        if (!AppConfig.praiseLocked && "1".equals(dynamicSocialListBean.isPraise)) {
            countPraise++;
        }
        giveThumbUp.setText("" + countPraise);

        // The praised state tints both the icon and the count with the theme colour and swaps to
        // the selected icon; otherwise both use gray and the normal icon.
        if ("1".equals(dynamicSocialListBean.isPraise)) {
            imgThumbUp.setColorFilter(ReaderApplication.getInstace().dialogColor);
            giveThumbUp.setTextColor(ReaderApplication.getInstace().dialogColor);
            imgThumbUp.setImageDrawable(context.getResources().getDrawable(R.drawable.new_small_dianzan_sel_icon));
        } else {
            imgThumbUp.setColorFilter(context.getResources().getColor(R.color.gray_999999));
            giveThumbUp.setTextColor(context.getResources().getColor(R.color.gray_999999));
            imgThumbUp.setImageDrawable(context.getResources().getDrawable(R.drawable.new_small_dianzan_nor_icon));
        }

        // With hideCommentCount the whole comment area is removed. Otherwise only the count text
        // is set, and the layout's visibility is left as it is.
        if (hideCommentCount) {  //按钮隐藏
            commentLayout.setVisibility(View.GONE);
        } else {
            commentCount.setText(dynamicSocialListBean.countDiscuss);

        }
        // Marks which item the view is bound to, so a late image load for an earlier item is ignored.
        imagePackageView.setTag(R.id.delete_tv, dynamicSocialListBean);
        DynamicSocialListBean.attachementsBean attachments = dynamicSocialListBean.attachements;
        if (attachments != null) {
            // attachmentType "1" with a non-null image list takes the image path. Exactly one
            // image uses the single large view; any other count uses the grid.
            if ("1".equals(dynamicSocialListBean.attachmentType) && attachments.images != null) { //动态文本视频图片attachmentType  1图片   2视频
                imageLayout.setVisibility(View.GONE);
                if (dynamicSocialListBean.attachements.images != null && dynamicSocialListBean.attachements.images.size() == 1) {
                    imagePackageView.setVisibility(View.VISIBLE);
                    attachIcons.setVisibility(View.GONE);

                    // The first load goes into a SimpleTarget only to learn the image's
                    // dimensions. The view is then resized, and the same URL is loaded again
                    // directly into it.
                    Glide.with(context).load(attachments.images.get(0).url).centerCrop().dontAnimate()
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    // The view may have been rebound to another bean while the
                                    // load ran. Comparing the tag by identity drops the stale
                                    // result, so it cannot resize or fill the wrong row.
                                    if (imagePackageView.getTag(R.id.delete_tv) != dynamicSocialListBean) {
                                        return;
                                    }
                                    // toBitmap gives null for drawables other than bitmap or
                                    // nine-patch; then the drawable's intrinsic size is used.
                                    // The bitmap is used here only to read its size.
                                    Bitmap resourceBitmap = toBitmap(resource);
                                    int height = resourceBitmap != null ? resourceBitmap.getHeight() : resource.getIntrinsicHeight();
                                    int width = resourceBitmap != null ? resourceBitmap.getWidth() : resource.getIntrinsicWidth();
                                    // computeImageSize takes height before width. Its result sets
                                    // the view's layout width and height before the second load.
                                    TopicImageBean imageSize = DrawableUtils.computeImageSize(context, height, width);
                                    ViewGroup.LayoutParams params = imagePackageView.getLayoutParams();
                                    params.width = (int) imageSize.getImageWidth();
                                    params.height = (int) imageSize.getImageHeight();
                                    imagePackageView.setLayoutParams(params);

                                    Glide.with(context).load(attachments.images.get(0).url).centerCrop().dontAnimate().into(imagePackageView);
                                }
                            });

                    if (gray) {
                        ThemeUtils.applyGray(imagePackageView);
                    }
                    // Tapping the single image opens the viewer at index 0 over every URL of the
                    // attachment.
                    imagePackageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {  //图片大图像展示
                            ArrayList<String> images = new ArrayList<>();
                            for (int i = 0; i < attachments.images.size(); i++) {
                                images.add(attachments.images.get(i).url);
                            }
                            startImagePreview(context, images, 0);
                        }
                    });

                } else  //多张图片，使用宫格展示
                {
                    imagePackageView.setVisibility(View.GONE);
                    attachIcons.setVisibility(View.VISIBLE);
                    // A gridWidth of 0 means no grid has been measured yet. The listener removes
                    // itself on its first callback so it fires once, stores the measured width in
                    // the shared static and only then builds the grid. Later rows skip straight to
                    // setupImageGrid.
                    if (gridWidth <= 0)  //宫格宽度未测量时，等布局完成后再设置
                    {
                        attachIcons.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                attachIcons.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                gridWidth = attachIcons.getMeasuredWidth();

                                setupImageGrid(context, attachIcons, attachments);
                            }
                        });
                    } else {
                        setupImageGrid(context, attachIcons, attachments);
                    }
                }
            } else if ("2".equals(dynamicSocialListBean.attachmentType)) {  //视频类型
                // attachmentType "2" shows the video cover layout and hides both image views. The
                // cover comes from videoInfo.cover, and gray greys it.
                imageLayout.setVisibility(View.VISIBLE);
                imagePackageView.setVisibility(View.GONE);
                attachIcons.setVisibility(View.GONE);
                Glide.with(context).load(dynamicSocialListBean.attachements.videoInfo.cover).into(videoImageView);
                if (gray) {
                    ThemeUtils.applyGray(videoImageView);
                }
                // Tapping the cover opens the player with the video URL, read from the attachment
                // at tap time.
                videoImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String videos = attachments.videoInfo.url;
                        Intent intent = new Intent();
                        intent.setClass(context, VideoAliPlayerViewActivity.class);
                        intent.putExtra("url", videos);
                        context.startActivity(intent);
                    }
                });
                // The icon overlay forwards its tap to the cover, so both open the same player.
                iconLayout.setOnClickListener(v->{
                    videoImageView.performClick();
                });

            } else {  //无图像
                // Any other attachment type, including type "1" with a null image list, hides all
                // three attachment views.
                imagePackageView.setVisibility(View.GONE);
                attachIcons.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
            }

        } else {  //无图像
            imagePackageView.setVisibility(View.GONE);
            attachIcons.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Styles an audit badge. "1" means approved, with a filled theme-colour background, and "2"
     * means rejected, with a filled gray background. Any other value, including "0" and null,
     * shows pending with a gray outline.
     */
    public void bindAuditStatus(Context context, TextView tvAuditStatus, final String auditStatus) {
        if ("1".equals(auditStatus)) //审核状态：0未审核  1通过  2未通过
        {
            tvAuditStatus.setText("已通过");
            tvAuditStatus.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2.0F), ReaderApplication.getInstace().dialogColor, true, 0));
            tvAuditStatus.setTextColor(ReaderApplication.getInstace().isDarkMode ? context.getResources().getColor(R.color.white_dark) : Color.WHITE);
        } else if ("2".equals(auditStatus)) {
            tvAuditStatus.setText("未通过");
            tvAuditStatus.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2.0F), context.getResources().getColor(R.color.gray_999999), true, 0));
            int auditColor;
            if (ReaderApplication.getInstace().isDarkMode) {
                auditColor = R.color.white_dark;
            } else {
                auditColor = R.color.white_light;
            }
            tvAuditStatus.setTextColor(context.getResources().getColor(auditColor));

        } else {
            tvAuditStatus.setText("审核中");
            tvAuditStatus.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 2.0F), context.getResources().getColor(R.color.gray_999999), false, DensityUtils.dp2px(context, 1.0F)));
            tvAuditStatus.setTextColor(context.getResources().getColor(R.color.gray_999999));
        }
    }

    /**
     * Shows a delete confirmation and, on confirm, deletes delID through SocialCirclePresenter2:
     * deleteCircle when mIsCircle is true, deleteSocialPost otherwise. Either way the dialog
     * closes when the request returns. Success shows a toast and reports "success"; failure
     * forwards the presenter's error message.
     */
    public void showCommentDeleteDialog(Context context, boolean mIsCircle, String delID, ResultCallback<String> callback) {
        MaterialDialog deleteDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_social_delete_layout, false)
                .cancelable(true)
                .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                .show();
        // The window background is made transparent so the layout's own rounded shapes show. The
        // dialog is then pinned to the bottom at 90% of the stored screen width; for example, a
        // width of 1080 gives 972.
        if (deleteDialog.getWindow() != null) { //处理黑色遮罩
            deleteDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.md_transparent));
            WindowManager.LayoutParams layoutParams = deleteDialog.getWindow().getAttributes();
            layoutParams.width = (int) (ReaderApplication.getInstace().screenWidth * 0.9);
            deleteDialog.getWindow().setGravity(Gravity.BOTTOM);
            deleteDialog.getWindow().setAttributes(layoutParams);
        }
        View customView = deleteDialog.getCustomView();
        if (customView != null) {
            LinearLayout cancle = customView.findViewById(R.id.cancle);
            RelativeLayout delete = customView.findViewById(R.id.delete);
            TextView deleteTv = customView.findViewById(R.id.delete_tv);
            TextView cancle_tv = customView.findViewById(R.id.cancel_tv);
            // olderVersion enlarges both button labels to 18.
            if (ReaderApplication.getInstace().olderVersion) {
                deleteTv.setTextSize(18.0F);
                cancle_tv.setTextSize(18.0F);
            }
            // Both button backgrounds are cast to GradientDrawable, so the layout must give them
            // shape drawables. Dark mode recolours both to the dark card colour.
            if (ReaderApplication.getInstace().isDarkMode) {
                GradientDrawable gradientDrawableYellow = (GradientDrawable) delete.getBackground();
                GradientDrawable gradientDrawableGray = (GradientDrawable) cancle.getBackground();

                gradientDrawableYellow.setColor(context.getResources().getColor(R.color.card_bg_color_dark));
                gradientDrawableGray.setColor(context.getResources().getColor(R.color.card_bg_color_dark));
            }

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new presenter is created for each tap on delete.
                    SocialCirclePresenter2 presenter = new SocialCirclePresenter2(context);

                    if (mIsCircle) {// 仅仅是圈子评论调用
                        presenter.deleteCircle(delID, new ResultCallback<String>() {
                            @Override
                            public void onError(String error) {
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }
                                if (callback != null) {
                                    callback.onError(error);
                                }
                            }

                            @Override
                            public void onSuccess(String Json) {
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }
                                ToastUtils.show("删除成功");
                                if (callback != null) {
                                    callback.onSuccess("success");
                                }
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    } else {// 仅仅是评论调用
                        presenter.deleteSocialPost(delID, new ResultCallback<String>() {
                            @Override
                            public void onError(String error) {
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }
                                if (callback != null) {
                                    callback.onError(error);
                                }
                            }

                            @Override
                            public void onSuccess(String Json) {
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }
                                ToastUtils.show("删除成功");
                                if (callback != null) {
                                    callback.onSuccess("success");
                                }
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    }
                }
            });
            // Cancel only closes the dialog; callback is not called.
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows the same dialog as showCommentDeleteDialog, without the dark-mode recolouring.
     * Confirming sends operateNotice with the action "delete" for postId and userID. Unlike the
     * comment dialog, failures report the fixed string "fail" instead of the server message.
     */
    public void showPostDeleteDialog(Context context, String postId, String userID, ResultCallback<String> callback) {
        MaterialDialog deleteDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_social_delete_layout, false)
                .cancelable(true)
                .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                .show();
        if (deleteDialog.getWindow() != null) { //处理黑色遮罩
            deleteDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.md_transparent));
            WindowManager.LayoutParams layoutParams = deleteDialog.getWindow().getAttributes();
            layoutParams.width = (int) (ReaderApplication.getInstace().screenWidth * 0.9);
            deleteDialog.getWindow().setGravity(Gravity.BOTTOM);
            deleteDialog.getWindow().setAttributes(layoutParams);
        }
        View customView = deleteDialog.getCustomView();
        if (customView != null) {
            LinearLayout cancle = customView.findViewById(R.id.cancle);
            RelativeLayout delete = customView.findViewById(R.id.delete);
            TextView deleteTv = customView.findViewById(R.id.delete_tv);
            TextView cancle_tv = customView.findViewById(R.id.cancel_tv);
            if (ReaderApplication.getInstace().olderVersion) {
                deleteTv.setTextSize(18.0F);
                cancle_tv.setTextSize(18.0F);
            }

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SocialCirclePresenter2(context).operateNotice(postId, "delete",
                            userID, "", "", new ResultCallback<String>() {
                                @Override
                                public void onError(String error) {
                                    if (deleteDialog != null) {
                                        deleteDialog.dismiss();
                                    }
                                    if (callback != null) {
                                        callback.onError("fail");
                                    }
                                }

                                @Override
                                public void onSuccess(String Json) {
                                    if (deleteDialog != null) {
                                        deleteDialog.dismiss();
                                    }
                                    ToastUtils.show("删除成功");
                                    if (callback != null) {
                                        callback.onSuccess("success");
                                    }
                                }

                                @Override
                                public void onStart() {

                                }
                            });
                }
            });

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Opens the share sheet for a dynamic. The link is the H5 base with its trailing "api/"
     * removed, then socialCircle/detail/, the id, an underscore, the sid from the common params
     * and ".html". context must be an Activity, because initDialog receives it cast to one.
     */
    public void shareDynamic(Context context, String content, String title, String pic, String id, String abs, String author) {
        HashMap<String, String> loginParams = CommonUtils.getCommonParams();
        String url = "https://h5.portal.example/api/".replace("api/", "") + "socialCircle/detail/" + id + "_" + loginParams.get("sid") + ".html";

        // No share sheet opens when title is empty.
        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(url)) {
            NewShareAlertDialogRecyclerview newShareAlertDialogRecyclerview =
                    new NewShareAlertDialogRecyclerview(context, title, -1, abs, author, "12",
                            "12", pic, url, id, id, null, null);
            newShareAlertDialogRecyclerview.initDialog((Activity) context, false, 10);
            // Share mode "0" together with setShareText passes the dynamic's content as the text
            // to share. The post and square shares use mode "16" with the post style instead.
            newShareAlertDialogRecyclerview.setShareMode("0");
            newShareAlertDialogRecyclerview.setShareText(content);
            newShareAlertDialogRecyclerview.show();
        }

    }

    /**
     * Shares a post detail page. The link is built like shareDynamic's but with
     * socialCircle/postDetail/, and the dialog gets type codes "11" and "-1" instead of "12" and
     * "12".
     */
    public void sharePostDetail(Context context, String title, String ImageUrl, String id, String abs, String author) {
        HashMap<String, String> loginParams = CommonUtils.getCommonParams();
        String url = "https://h5.portal.example/api/".replace("api/", "") +
                "socialCircle/postDetail/" + id + "_" + loginParams.get("sid") + ".html";

        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(url)) {
            NewShareAlertDialogRecyclerview newShareAlertDialogRecyclerview =
                    new NewShareAlertDialogRecyclerview(context, title, -1, abs, author, "11",
                            "-1", ImageUrl, url, id, id, null, null);
            newShareAlertDialogRecyclerview.initDialog((Activity) context, false, 10);
            newShareAlertDialogRecyclerview.setShareMode("16");
            newShareAlertDialogRecyclerview.setPostStyle();
            newShareAlertDialogRecyclerview.show();
        }
    }

    /**
     * Shares the square page. The link holds only the sid, with abs and author appended as the
     * columnName and columnDes query values; abs and author also go to the dialog itself.
     */
    public void shareSquare(Context context, String title, String ImageUrl, String id, String abs
            , String author) {
        HashMap<String, String> loginParams = CommonUtils.getCommonParams();

        String url = "https://h5.portal.example/api/".replace("api/", "") +
                "socialCircle/square/" + loginParams.get("sid") + ".html?" +
                "columnName=" + abs + "&columnDes=" + author;

        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(url)) {
            NewShareAlertDialogRecyclerview newShareAlertDialogRecyclerview =
                    new NewShareAlertDialogRecyclerview(context, title, -1, abs, author, "11",
                            "-1", ImageUrl, url, id, id, null, null);
            newShareAlertDialogRecyclerview.initDialog((Activity) context, false, 10);
            newShareAlertDialogRecyclerview.setShareMode("16");
            newShareAlertDialogRecyclerview.setPostStyle();
            newShareAlertDialogRecyclerview.show();
        }
    }


    /**
     * 计算当前的follow状态
     *
     * @param isFollow          原有的关注状态
     * @param isBlack           是否被拉黑
     * @param currentFollowType 当前关注的操作状态
     */
    public String computeFollowState(String isFollow, boolean isBlack, String currentFollowType) {

        // States are "1" followed, "2" the other side follows, and "3" mutual. Following from "2"
        // or "3", or with isBlack true, gives "3"; following from any other state gives "1".
        // Unfollowing turns "3" into "2" and anything else into "0", for example "1" into "0".
        // isFollow must not be null, since equals is called on it.
        if ("follow".equals(currentFollowType)) //关注
        {
            if (isFollow.equals("3") || isBlack) {
                isFollow = "3";
            } else if (isFollow.equals("2")) {// 对方已关注，关注后为互关
                isFollow = "3";
            } else {
                isFollow = "1";// 已关注
            }

        } else {//取关
            isFollow = isFollow.equals("3") ? "2" : "0";
        }

        return isFollow;
    }

    /**
     * Entry point that starts with retried false, so at most one invalid-token retry happens.
     */
    public void updateUserBlock(String delUid, String followType, ResultCallback<String> callback) {
        updateUserBlock(delUid, followType, callback, false);
    }

    /**
     * Maps the Chinese labels for block, unblock and unblock-all to the server's type; an
     * unrecognised followType sends "block". The request carries the current uid as both uid and
     * from_uid, and delUid as to_uid.
     */
    private void updateUserBlock(String delUid, String followType, ResultCallback<String> callback, boolean retried) {
        String type = "block"; //拉黑 block / 取消拉黑 unblock / 全部取消拉黑 unblockAll
        HashMap<String, String> loginParams = CommonUtils.getCommonParams();
        String baseUrl = CommonUtils.getBaseUrl();
        if ("拉黑".equals(followType)) {
            type = "block";
        } else if ("取消拉黑".equals(followType)) {
            type = "unblock";
        } else if ("全部取消拉黑".equals(followType)) {
            type = "unblockAll";
        }
        // keyWord joins the current uid, the target uid and the type, and goes to signedPost in
        // the slot loadCategories uses for columnId. Example: uid "7", delUid "9" and type "block"
        // give "79block".
        String keyWord = loginParams.get("uid") + delUid + type;
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("sid", loginParams.get("sid"));
        requestParams.put("uid", loginParams.get("uid"));
        requestParams.put("from_uid", loginParams.get("uid"));
        requestParams.put("to_uid", delUid);
        requestParams.put("type", type); //操作类型
        requestParams.put("deviceID", loginParams.get("deviceID"));
        requestParams.put("source", loginParams.get("source"));


        RequestManager.getInstance().signedPost(baseUrl + "/api/userBlock", "/api/userBlock", requestParams, keyWord, new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // An empty body calls neither callback method. When "success" is true, the
                // server's msg, possibly "", goes to onSuccess; a false or missing "success" sends
                // msg to onError.
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        String msg = jsonObject.optString("msg", "");
                        if (jsonObject.has("success")) {
                            if (jsonObject.optBoolean("success")) {
                                if (callback != null) {
                                    Logger.i("test55", "111");
                                    callback.onSuccess(msg);
                                }
                            } else {
                                // An expired login clears the cached token and sends the same
                                // request once more with the same callback.
                                if (!retried && CommonUtils.isTokenInvalid(msg)) {// 登录过期时清除token后重试
                                    // Passing retried as true on the second call means a repeated
                                    // invalid-token reply goes to onError instead of triggering
                                    // another resend.
                                    CacheManager.getInstance(ReaderApplication.applicationContext).remove("app_token");
                                    updateUserBlock(delUid, followType, callback, true);

                                } else {
                                    this.onError(msg);
                                }
                            }
                        } else {
                            this.onError(msg);
                        }
                    } catch (Exception e) {
                        Logger.d("JSON", "JSON:" + e.getMessage());
                        // JSON errors or other exceptions while handling the reply reach the
                        // caller's onError with the exception message.
                        this.onError(e.getMessage());
                    }
                }


            }

            // Forwards transport and handling errors unchanged to the caller's callback, if one
            // was given.
            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }
}
