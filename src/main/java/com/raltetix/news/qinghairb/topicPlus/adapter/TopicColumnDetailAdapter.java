/*
 * Fills a ListView-style adapter with the discussion entries of a topic column, one inflated row
 * per entry. The constructor measures the usable content width and picks four placeholder
 * drawables, preferring theme files in the image directory over bundled ones. getView reuses a
 * row's ViewHolder through the view tag and binds the author, the collapsible text, the avatar,
 * the time and location, a one-, two- or three-picture layout, the praise state kept in
 * PraiseStore and the comment count. Click handlers send a praise through TopicDiscussApi, open
 * the picture viewer through showImages, or open the discussion detail screen using mainInfo,
 * which setMainInfo can replace.
 */
package com.raltetix.news.qinghairb.topicPlus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.base.AppBaseAdapter;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.PraiseCallback;
import com.raltetix.news.qinghairb.common.watchImages.PhotoView;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.provider.PraiseStore;
import com.raltetix.news.qinghairb.topic.presenter.TopicDiscussApi;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailDiscussListResponse;
import com.raltetix.news.qinghairb.topicPlus.bean.TopicDetailMainInfoResponse;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicDiscussDetailFragmentActivity;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicDiscussImageShowActivity;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.raltetix.news.qinghairb.widget.MoreTextView2;
import com.raltetix.news.qinghairb.widget.TypefaceTextViewInCircle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 新闻专题之栏目页详情adapter
 */

public class TopicColumnDetailAdapter extends AppBaseAdapter {
  /**
   * This is the caller's list itself, not a copy, so getCount, getView and the row click handler
   * always read its current contents; a null list makes getCount throw.
   */
  public ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList;
  private Context context;
  private Activity activity;
  /**
   * The application object cast to ThemeData supplies themeGray and themeColor. Every row reads
   * them: themeGray == 1 selects the grey styling, and any other value uses themeColor.
   */
  private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
  /**
   * 获取文章详情主体内容
   */
  private TopicDetailMainInfoResponse mainInfo;
  /**
   * Passed to the detail screen under "columnFullName" when a row is tapped.
   */
  private String columnName;
  private int textColor;
  private PraiseCallback praiseListener;
  /**
   * Local record of praised discussions. A stored value above 0 for a discussion id makes the row
   * show the praised state, and a new praise saves its raised count here.
   */
  private PraiseStore praiseStore;
  /**
   * Display width in px minus 42 dp of margins. It is used only to size the three-picture block.
   */
  private int screenWidth;
  private CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);

  /**
   * Placeholders chosen once in the constructor and shared by all rows: holder54 for the large
   * cell of three pictures, holder21 for a single picture, holderBig11 for each of two, and
   * holder32 for the two small cells of three.
   */
  private Drawable holder54;
  private Drawable holder21;
  private Drawable holder32, holderBig11;

  /**
   * The context must be an Activity, because the constructor casts it to read the window's display
   * size; any other Context throws ClassCastException.
   */
  public TopicColumnDetailAdapter(Activity activity, Context context, PraiseCallback praiseListener, TopicDetailMainInfoResponse mainInfo, ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList
      , String columnName) {
    this.activity = activity;
    this.context = context;
    this.praiseListener = praiseListener;
    this.mainInfo = mainInfo;
    this.columnName = columnName;
    this.discussList = discussList;
    praiseStore = new PraiseStore(context);

    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);
    screenWidth = point.x;
    // If dp2px gives 126 px for 42 dp, a 1080 px wide display leaves screenWidth = 954.
    screenWidth = screenWidth - DensityUtils.dp2px(context, 42.0F);//减去margin的值
    Logger.d("displayWithPx", "displayWithPx:" + screenWidth);

    //54 default image
    if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)) {
      // A theme file in the image directory is used only when the theme has a non-empty
      // placeholderImg and the file exists on disk; otherwise the bundled drawable is used. The
      // three blocks below follow the same pattern for the 21, 11 and 32 placeholders.
      File imgDir = new File(AppDirectory.imageDir + "/bitmap_md54.png");
      if (imgDir.exists()) {
        holder54 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md54.png"));
      } else {
        holder54 = context.getResources().getDrawable(R.drawable.holder_54);
      }
    } else {
      holder54 = context.getResources().getDrawable(R.drawable.holder_54);
    }


    //21 default image
    if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)) {
      File imgDir = new File(AppDirectory.imageDir + "/bitmap_md21.png");
      if (imgDir.exists()) {
        holder21 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md21.png"));
      } else {
        holder21 = context.getResources().getDrawable(R.drawable.holder_21);
      }
    } else {
      holder21 = context.getResources().getDrawable(R.drawable.holder_21);
    }


    //11 default image
    if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)) {
      File imgDir = new File(AppDirectory.imageDir + "/bitmap_md11.png");
      if (imgDir.exists()) {
        holderBig11 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md11.png"));
      } else {
        holderBig11 = context.getResources().getDrawable(R.drawable.holder_big_11);
      }
    } else {
      holderBig11 = context.getResources().getDrawable(R.drawable.holder_big_11);
    }


    //32 default image
    if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)) {
      File imgDir = new File(AppDirectory.imageDir + "/bitmap_md32.png");
      if (imgDir.exists()) {
        holder32 = new BitmapDrawable(BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md32.png"));
      } else {
        holder32 = context.getResources().getDrawable(R.drawable.holder_32);
      }
    } else {
      holder32 = context.getResources().getDrawable(R.drawable.holder_32);
    }

  }

  @Override
  public int getCount() {
    // Row count follows the shared list's current size.
    return discussList.size();
  }

  @Override
  public Object getItem(int position) {
    return discussList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Position doubles as the id, so ids are not stable once entries are inserted or removed.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view = convertView;
    final ViewHolder viewHolder;

    // A recycled row is reused only if it carries a holder tag; otherwise a new row is inflated
    // with attachToRoot false, because the ListView attaches it itself.
    if (convertView != null && convertView.getTag() != null) {
      viewHolder = (ViewHolder) convertView.getTag();
    } else {
      view = LayoutInflater.from(context).inflate(R.layout.activity_topic_detail_discuss_item,
          parent, false);
      viewHolder = new ViewHolder(view);
      view.setTag(viewHolder);
    }

    // All binding below, including the click handlers, happens only for a non-null entry.
    final TopicDetailDiscussListResponse.ListEntity item = discussList.get(position);
    if (item != null) {
      final SparseBooleanArray mSelectedPositions = new SparseBooleanArray();


      String userName = item.getNickName();// 昵称


      // A blank or null nickname is shown as the fixed label 注销用户.
      userName = StringUtils.isBlank(userName) ? "注销用户" : userName;

      viewHolder.tvTopicDicussName.setText(userName);

      // Color.parseColor throws IllegalArgumentException if themeColor is not a valid colour
      // string, and this is reached on every row outside grey mode.
      if (themeData.themeGray == 1) {
        viewHolder.tvTopicDicussName.setTextColor(context.getResources().getColor(R.color.one_key_grey));
      } else {
        viewHolder.tvTopicDicussName.setTextColor(Color.parseColor(themeData.themeColor));
      }

      // Number of attached pictures, 0 when the attachment object or its list is missing.
      int pics = 0;
      if (item.getAttUrls() != null && item.getAttUrls().getPics() != null && item.getAttUrls().getPics().size() > 0) {
        pics = item.getAttUrls().getPics().size();
      }
      // The line limit is 1 when the entry has pictures and 4 otherwise. The listener gets the
      // shown and total line counts and shows the "more" label only when text was cut off, for
      // example 4 of 6 lines.
      viewHolder.moreTv.setMoreText(true, pics > 0 ? 1 : 4, item.getContent(), new MoreTextView2.OnLinesCountListener() {
        @Override
        public void onLinesCount(int curLines, int allLines) {
          if (allLines > curLines) {
            //显示
            viewHolder.tvTopicContentMore.setVisibility(View.VISIBLE);

          } else {
            viewHolder.tvTopicContentMore.setVisibility(View.GONE);
          }
        }
      });

      // This sets the label from the picture count: 4 pictures make it visible, 2 hide it.
      // Whichever of this line and the line-count listener runs last decides what the row shows.
      viewHolder.tvTopicContentMore.setVisibility(pics > 3 ? View.VISIBLE : View.GONE);//大于三张图才显示

      viewHolder.tvTopicContentMore.setTextColor(themeData.themeGray == 1 ? context.getResources().getColor(R.color.one_key_grey) : Color.parseColor(themeData.themeColor));

      //显示讨论头像
      if (!StringUtils.isEmpty(item.getFaceUrl())) {
        // An OSS processing query is appended for a 160×160 fill crop. Only URLs ending in ".gif"
        // or ".GIF" skip the webp conversion, so "a.Gif" still gets "/format,webp".
        Glide.with(context)
            .load(item.getFaceUrl() + ((item.getFaceUrl() != null && (item.getFaceUrl().endsWith(".gif") || item.getFaceUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,1/format,webp"))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.sub_normal_icon11)
            .into(viewHolder.imgTopicDiscussFace);

        // The grey filter is applied to the view right after the load is started, not inside a
        // load callback.
        if (themeData.themeGray == 1) {//灰度模式处理
          ThemeUtils.applyGray(viewHolder.imgTopicDiscussFace);
        }

      } else {
        // Without an avatar URL the default icon is set explicitly, so a recycled row does not
        // keep the previous author's face.
        viewHolder.imgTopicDiscussFace.setImageResource(R.drawable.sub_normal_icon11);
      }

      // An empty listener still makes the avatar clickable, so a tap on it is consumed there and
      // does not reach the row's click handler that opens the detail screen.
      viewHolder.imgTopicDiscussFace.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //不处理点击事件
        }
      });


      //discuss time
      if (!StringUtils.isEmpty(item.getCreateTime())) {
        // The location is appended with no separator. If the creation time is empty, the date text
        // is left as it was.
        String newsDate;
        String ipLocation = item.getIpLocation();
        newsDate = DateUtils.formatTime(item.getCreateTime()) + ipLocation;
        viewHolder.tvTopicDiscussDate.setText(newsDate);
      }


      // images
      if (item.getAttUrls() != null && item.getAttUrls().getPics() != null && item.getAttUrls().getPics().size() > 0) {
        int itemImagesCount = item.getAttUrls().getPics().size();
        // The branches below match exactly 1, 2, or 3 or more pictures. Each branch shows only its
        // own container and hides the others, so recycled rows switch layouts correctly.
        if (itemImagesCount == 1) {
          viewHolder.llTopicDiscussImages.setVisibility(View.VISIBLE);
          viewHolder.imgTopicDiscussOnePic.setVisibility(View.VISIBLE);

          viewHolder.llTopicDiscussTwo.setVisibility(View.GONE);
          viewHolder.llTopicDiscussThree.setVisibility(View.GONE);

          // A single picture is requested as a 480×240 crop, which is 2:1, matching the holder21
          // placeholder.
          Glide.with(context)
              .load(item.getAttUrls().getPics().get(0).getUrl() + ((item.getAttUrls().getPics().get(0).getUrl() != null && (item.getAttUrls().getPics().get(0).getUrl().endsWith(".gif") || item.getAttUrls().getPics().get(0).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_240,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_240,limit_0/auto-orient,1/format,webp"))
              .centerCrop()
              .placeholder(holder21)
              .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
              .into(new DrawableImageViewTarget(viewHolder.imgTopicDiscussOnePic) {
                // This override only logs and then delegates, so the drawable is set on the view
                // exactly as the default target would set it.
                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                  Logger.d("imgTopicDiscussOnePic", "imgTopicDiscussOnePic-Heigh:");
                  super.onResourceReady(resource, transition);
                }
              });

          if (themeData.themeGray == 1) {//灰度模式处理
            ThemeUtils.applyGray(viewHolder.imgTopicDiscussOnePic);
          }

          viewHolder.imgTopicDiscussOnePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showImages(item.getAttUrls(), 0);
            }
          });
        } else if (itemImagesCount == 2) {
          // Two pictures are each requested as 480×480 squares to match the holderBig11
          // placeholder.
          viewHolder.llTopicDiscussImages.setVisibility(View.VISIBLE);
          viewHolder.imgTopicDiscussOnePic.setVisibility(View.GONE);
          viewHolder.llTopicDiscussTwo.setVisibility(View.VISIBLE);
          viewHolder.llTopicDiscussThree.setVisibility(View.GONE);


          Glide.with(context)
              .load(item.getAttUrls().getPics().get(0).getUrl() + ((item.getAttUrls().getPics().get(0).getUrl() != null && (item.getAttUrls().getPics().get(0).getUrl().endsWith(".gif") || item.getAttUrls().getPics().get(0).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"))
              .centerCrop()
              .placeholder(holderBig11)
              .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
              .into(viewHolder.imgTopicDiscussTow1Pic);


          Glide.with(context)
              .load(item.getAttUrls().getPics().get(1).getUrl() + ((item.getAttUrls().getPics().get(1).getUrl() != null && (item.getAttUrls().getPics().get(1).getUrl().endsWith(".gif") || item.getAttUrls().getPics().get(1).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"))
              .centerCrop()
              .placeholder(holderBig11)
              .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
              .into(viewHolder.imgTopicDiscussTow2Pic);

          if (themeData.themeGray == 1) {//灰度模式处理
            ThemeUtils.applyGray(viewHolder.imgTopicDiscussTow2Pic);
            ThemeUtils.applyGray(viewHolder.imgTopicDiscussTow1Pic);
          }

          viewHolder.imgTopicDiscussTow1Pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showImages(item.getAttUrls(), 0);
            }
          });
          viewHolder.imgTopicDiscussTow2Pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showImages(item.getAttUrls(), 1);
            }
          });
        } else if (itemImagesCount >= 3) {
          // Only the first three pictures are drawn, but showImages passes every URL, so the
          // viewer can page past the third.
          viewHolder.llTopicDiscussImages.setVisibility(View.VISIBLE);
          viewHolder.imgTopicDiscussOnePic.setVisibility(View.GONE);
          viewHolder.llTopicDiscussTwo.setVisibility(View.GONE);
          viewHolder.llTopicDiscussThree.setVisibility(View.VISIBLE);

          //设置三张图片的总体大小
          LinearLayout.LayoutParams ThreeLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
          // The block is screenWidth wide and half as tall: 954 × 477 for the 954 px example.
          viewHolder.llTopicDiscussThree.setLayoutParams(ThreeLayoutParams);

          //1.设置一号图片的大小，包括宽和高
          LinearLayout.LayoutParams image1LayoutParams = new LinearLayout.LayoutParams((screenWidth - 16) / 8 * 5, ((screenWidth - 16) / 8 * 4) + 16);
          // With 954 px, (954 − 16) / 8 is 117 by integer division. The large cell is 585 × 484,
          // and each small cell is 351 × 234. Two small cells stack to 468 + 16 = 484, equal to
          // the large cell's height, and 585 + 351 = 936 leaves a 2 px gap in width.
          viewHolder.imgTopicDiscussThree1Pic.setLayoutParams(image1LayoutParams);
          //2.设置二号图片的大小，包括宽和高
          LinearLayout.LayoutParams image2LayoutParams = new LinearLayout.LayoutParams((screenWidth - 16) / 8 * 3, (screenWidth - 16) / 8 * 2);
          viewHolder.imgTopicDiscussThree2Pic.setLayoutParams(image2LayoutParams);
          //3.设置三号图片的大小，包括宽和高
          LinearLayout.LayoutParams image3LayoutParams = new LinearLayout.LayoutParams((screenWidth - 16) / 8 * 3, ((screenWidth - 16) / 8 * 2));
          viewHolder.imgTopicDiscussThree3Pic.setLayoutParams(image3LayoutParams);


          // The large cell asks for 400×320 at quality 90. The two small cells ask for 480×320
          // without a quality setting.
          Glide.with(context)
              .load(item.getAttUrls().getPics().get(0).getUrl() + ((item.getAttUrls().getPics().get(0).getUrl() != null && (item.getAttUrls().getPics().get(0).getUrl().endsWith(".gif") || item.getAttUrls().getPics().get(0).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_400,h_320,limit_0/auto-orient,1/quality,q_90" : "?x-oss-process=image/resize,m_fill,w_400,h_320,limit_0/auto-orient,1/quality,q_90/format,webp"))
              .centerCrop()
              .placeholder(holder54)
              .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
              .into(viewHolder.imgTopicDiscussThree1Pic);

          Glide.with(context)
              .load(item.getAttUrls().getPics().get(1).getUrl() + ((item.getAttUrls().getPics().get(1).getUrl() != null && (item.getAttUrls().getPics().get(1).getUrl().endsWith(".gif") || item.getAttUrls().getPics().get(1).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_320,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_320,limit_0/auto-orient,1/format,webp"))
              .centerCrop()
              .placeholder(holder32)
              .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
              .into(viewHolder.imgTopicDiscussThree2Pic);

          Glide.with(context)
              .load(item.getAttUrls().getPics().get(2).getUrl() + ((item.getAttUrls().getPics().get(2).getUrl() != null && (item.getAttUrls().getPics().get(2).getUrl().endsWith(".gif") || item.getAttUrls().getPics().get(2).getUrl().endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_480,h_320,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_320,limit_0/auto-orient,1/format,webp"))
              .centerCrop()
              .placeholder(holder32)
              .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
              .into(viewHolder.imgTopicDiscussThree3Pic);

          if (themeData.themeGray == 1) {//灰度模式处理
            ThemeUtils.applyGray(viewHolder.imgTopicDiscussThree2Pic);
            ThemeUtils.applyGray(viewHolder.imgTopicDiscussThree1Pic);
            ThemeUtils.applyGray(viewHolder.imgTopicDiscussThree3Pic);
          }

          // The indices 0, 1 and 2 passed to showImages are the positions in the full picture
          // list, so the viewer opens on the tapped picture.
          viewHolder.imgTopicDiscussThree1Pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showImages(item.getAttUrls(), 0);
            }
          });
          viewHolder.imgTopicDiscussThree2Pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showImages(item.getAttUrls(), 1);
            }
          });
          viewHolder.imgTopicDiscussThree3Pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showImages(item.getAttUrls(), 2);
            }
          });
        } else {
          viewHolder.llTopicDiscussImages.setVisibility(View.GONE);
          viewHolder.imgTopicDiscussOnePic.setVisibility(View.GONE);
          viewHolder.llTopicDiscussTwo.setVisibility(View.GONE);
          viewHolder.llTopicDiscussThree.setVisibility(View.GONE);
        }
      } else {
        // An entry with no pictures hides every picture container, so a recycled row does not keep
        // another entry's pictures.
        viewHolder.llTopicDiscussImages.setVisibility(View.GONE);
        viewHolder.imgTopicDiscussOnePic.setVisibility(View.GONE);
        viewHolder.llTopicDiscussTwo.setVisibility(View.GONE);
        viewHolder.llTopicDiscussThree.setVisibility(View.GONE);
      }

      //already praised
      if (praiseStore.getPraise(item.getDiscussID()) > 0) {
        viewHolder.imgTopicDiscussGreatImage.setVisibility(View.GONE);
        viewHolder.tvTopicDiscussGreatCount.setTextColor(context.getResources().getColor(R.color.jhd_theme_blue));
        // This overrides the color set on the line above with the same color a new praise uses.
        viewHolder.tvTopicDiscussGreatCount.setTextColor(themeData.themeGray == 1 ? context.getResources().getColor(R.color.one_key_grey) : Color.parseColor(themeData.themeColor));
        viewHolder.imgTopicDiscussCancelImage.setColorFilter(textColor);
        viewHolder.imgTopicDiscussCancelImage.setVisibility(View.VISIBLE);
      } else {
        viewHolder.imgTopicDiscussGreatImage.setVisibility(View.VISIBLE);
        viewHolder.imgTopicDiscussCancelImage.setVisibility(View.GONE);
        viewHolder.tvTopicDiscussGreatCount.setTextColor(context.getResources().getColor(R.color.text_color_999));


      }
      // The count shown is the entry's count, which the praise handler raises in memory by 1.
      viewHolder.tvTopicDiscussGreatCount.setText(String.valueOf(item.getPraiseCount()));

      //评论数
      if (item.getCommentCount() > 0) {
        viewHolder.tvTopicDiscussCommentCount.setTextColor(ReaderApplication.getInstace().dialogColor);
        viewHolder.imgTopicDiscussCommentImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_topic_discuss_comment_nomal));
        if (themeData.themeGray == 1) {
          viewHolder.tvTopicDiscussCommentCount.setTextColor(context.getResources().getColor(R.color.one_key_grey));
          ThemeUtils.applyGray(viewHolder.imgTopicDiscussCommentImage);
        } else {
          viewHolder.tvTopicDiscussCommentCount.setTextColor(Color.parseColor(themeData.themeColor));
          viewHolder.imgTopicDiscussCommentImage.setColorFilter(textColor);
        }

      } else {
        viewHolder.tvTopicDiscussCommentCount.setTextColor(context.getResources().getColor(R.color.text_color_999));
        viewHolder.imgTopicDiscussCommentImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_topic_discuss_comment_nomal));
      }

      viewHolder.tvTopicDiscussCommentCount.setText(String.valueOf(item.getCommentCount()));


      // The floating "+1" label starts hidden and is shown only while the praise animation runs.
      viewHolder.tvTopicDiscussDianzan1.setVisibility(View.GONE);
      viewHolder.llTopicDiscussGreat.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A click that arrives while the view is not in the pressed state, such as a
          // performClick made from code, is ignored.
          if (!v.isPressed()) {
            return;
          } else {
            //已经点过赞则提示
            if (viewHolder.imgTopicDiscussCancelImage.getVisibility() == View.VISIBLE) {
              ToastUtils.show(context.getString(R.string.comment_dianzan_des));
              return;
            } else {
              if (viewHolder.tvTopicDiscussGreatCount != null) {
                viewHolder.imgTopicDiscussGreatImage.setVisibility(View.GONE);
                viewHolder.imgTopicDiscussCancelImage.setVisibility(View.VISIBLE);
                // The animation's start callback runs on a later frame, after this handler has
                // raised the count below, so it shows the new count.
                Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                  @Override
                  public void onAnimationStart(Animation animation) {
                    viewHolder.tvTopicDiscussGreatCount.setText(item.getPraiseCount() + "");
                    viewHolder.tvTopicDiscussDianzan1.setVisibility(View.VISIBLE);
                  }

                  @Override
                  public void onAnimationEnd(Animation animation) {
                    viewHolder.tvTopicDiscussDianzan1.setVisibility(View.GONE);
                    viewHolder.tvTopicDiscussDianzan1.clearAnimation();

                  }

                  @Override
                  public void onAnimationRepeat(Animation animation) {
                  }
                });
                viewHolder.tvTopicDiscussDianzan1.startAnimation(translateAnimation);
              }
              viewHolder.tvTopicDiscussGreatCount.setTextColor(context.getResources().getColor(R.color.jhd_theme_blue));

              if (themeData.themeGray == 1) {
                viewHolder.tvTopicDiscussGreatCount.setTextColor(context.getResources().getColor(R.color.one_key_grey));
              } else {
                viewHolder.tvTopicDiscussGreatCount.setTextColor(Color.parseColor(themeData.themeColor));
              }
              // The count and the PraiseStore entry change before the request is sent. On error
              // only a toast is shown, so the local state keeps the raised count.
              item.setPraiseCount(item.getPraiseCount() + 1);
              praiseStore.savePraise(item.getDiscussID(), item.getPraiseCount());

              TopicDiscussApi askPlusDataDao = new TopicDiscussApi(null);
              askPlusDataDao.praise(item.getDiscussID(), new ResultCallback<String>() {

                @Override
                public void onError(String code) {
                  ToastUtils.show(context.getString(R.string.base_operator_fail));
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String res) {
                  // Only a non-empty server reply is forwarded to praiseListener; an empty reply
                  // is dropped.
                  if (!StringUtils.isEmpty(res)) {
                    praiseListener.priaseResult(res);
                  }
                }
              });
            }
          }
        }
      });

      // The whole row opens the discussion detail screen. It reads the entry at tap time by
      // position, so it relies on the list not shifting under that position, and mainInfo must be
      // non-null by then.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          TopicDetailDiscussListResponse.ListEntity data = discussList.get(position);
          Intent intent = new Intent(context, TopicDiscussDetailFragmentActivity.class);
          Bundle bundle = new Bundle();
          // The topic title is sent under both "topicTitle" and "newsTitle".
          bundle.putString("topicTitle", mainInfo.getTitle());
          bundle.putString("topicID", mainInfo.getTopicID() + "");
          bundle.putInt("discussID", data.getDiscussID());
          bundle.putString("newsTitle", mainInfo.getTitle());
          bundle.putString("columnFullName", columnName);
          bundle.putBoolean("isFromTopicDetail", true);
          intent.putExtras(bundle);
          context.startActivity(intent);
        }
      });

    }

    return view;
  }


  /**
   * Replaces the topic info that later row taps read. Rows already bound need no rebinding,
   * because their handlers read the field when clicked.
   */
  public void setMainInfo(TopicDetailMainInfoResponse mainInfo) {
    this.mainInfo = mainInfo;
  }

  /**
   * Collects every picture URL in list order, without the resize query used for the thumbnails,
   * and opens the image viewer at the given index.
   */
  private void showImages(TopicDetailDiscussListResponse.ListEntity.AttUrlsEntity imageUrlsEntity, int position) {
    ArrayList<String> imageStrings = new ArrayList<>();
    for (TopicDetailDiscussListResponse.ListEntity.AttUrlsEntity.PicsEntity picsEntity : imageUrlsEntity.getPics()) {
      imageStrings.add(picsEntity.getUrl());
    }

    int currentPostion = position;
    Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);
    Bundle bundle = new Bundle();
    bundle.putStringArrayList("topic_discuss_images_list", imageStrings);
    bundle.putInt("current_image_positon", currentPostion);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  /**
   * Holds one row's views, found by ButterKnife and kept as the row's view tag so getView can
   * reuse them without new lookups. The fields are package-private so the generated binding class
   * can set them.
   */
  public class ViewHolder {
    @BindView(R.id.img_topic_discuss_face)
    CircleImageView imgTopicDiscussFace;
    @BindView(R.id.tv_topic_discuss_name)
    TextView tvTopicDicussName;
    @BindView(R.id.tv_topic_discuss_date)
    TextView tvTopicDiscussDate;
    @BindView(R.id.view_topic_discuss_bottom_line)
    View viewAskbarPlusLine;
    @BindView(R.id.ll_topic_discuss_great)
    LinearLayout llTopicDiscussGreat;
    @BindView(R.id.tv_topic_discuss_great_count)
    TextView tvTopicDiscussGreatCount;
    @BindView(R.id.tv_topic_discuss_dianzan_1)
    TextView tvTopicDiscussDianzan1;
    @BindView(R.id.img_topic_discuss_great_image)
    ImageView imgTopicDiscussGreatImage;
    @BindView(R.id.img_topic_discuss_cancel_image)
    ImageView imgTopicDiscussCancelImage;
    @BindView(R.id.tv_topic_discuss_comment_count)
    TextView tvTopicDiscussCommentCount;
    @BindView(R.id.img_topic_discuss_comment_image)
    ImageView imgTopicDiscussCommentImage;
    @BindView(R.id.ll_topic_discuss_images)
    LinearLayout llTopicDiscussImages;
    @BindView(R.id.img_topic_discuss_one_pic)
    ImageView imgTopicDiscussOnePic;
    @BindView(R.id.ll_topic_discuss_two)
    LinearLayout llTopicDiscussTwo;
    @BindView(R.id.img_topic_discuss_tow_1_pic)
    ImageView imgTopicDiscussTow1Pic;
    @BindView(R.id.img_topic_discuss_tow_2_pic)
    ImageView imgTopicDiscussTow2Pic;
    @BindView(R.id.ll_topic_discuss_three)
    LinearLayout llTopicDiscussThree;
    @BindView(R.id.img_topic_discuss_three_1_pic)
    PhotoView imgTopicDiscussThree1Pic;
    @BindView(R.id.img_topic_discuss_three_2_pic)
    PhotoView imgTopicDiscussThree2Pic;
    @BindView(R.id.img_topic_discuss_three_3_pic)
    PhotoView imgTopicDiscussThree3Pic;
    @BindView(R.id.tv_topic_content_more)
    TypefaceTextViewInCircle tvTopicContentMore;
    @BindView(R.id.moreTv)
    MoreTextView2 moreTv;

    /**
     * ButterKnife.bind fills every annotated field at once and throws if a required view is
     * missing from the inflated layout.
     */
    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }


}
