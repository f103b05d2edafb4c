package com.raltetix.news.qinghairb.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.audio.ui.AudioDialogActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bean.NoticeColumn;
import com.raltetix.news.qinghairb.bean.ShareRouteBean;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.common.Analytics;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.MapUtils;
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnRvListFragment;
import com.raltetix.news.qinghairb.subscribe.adapter.SubscribeAdapter;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.util.ScreenUtil;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.widget.TagView;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.founder.common.theme.Logger;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class RvNewsAdapter
	extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	implements SubscribeAdapter.SubscribeItemListener {

	int themeColor;

	public boolean autoPlayEnabled;
	Context context;
	private TagView columnListener;
	private String gifSuffix;
	private String imageSuffix;
	private String articleTypeKey;
	private String leftImageSuffix;
	private int newsTagLength;
	private boolean showVideoTitle;
	private boolean isVideoVisible;
	private int accentColor;
	private boolean hasTextColorOverride;
	private boolean imageOnLeft;
	private float listThreeImageRatio;
	private int listThreeImageHeightPx;
	private int itemViewType;
	public VideoViewHolder currentVideoHolder;
	public int columnPosition;
	private NewsColumnRvListFragment listFragment;
	public ArrayList<NewColumn> newColumns;
	private Column column;
	private boolean headerFlag;
	private int gridSpan;
	private boolean showCover;
	private boolean showDivider;
	private boolean showLiveReadCount;
	private int activityTextKey;
	private Drawable coverDrawable;
	private int defaultTextSize;
	private ThemeData themeData;
	private Drawable activityIcon;
	public PlayProgressTracker progressTracker;
	private Drawable holderDrawableBig21;
	private Drawable holderDrawableBig41;
	private int bigPicFlag;
	private Drawable defaultImageDrawable;
	private Drawable listThreeImageDrawable;
	private Drawable holderDrawable11;
	private Drawable askIcon;
	private Drawable holderDrawable43;
	private Drawable defaultIcon;
	private List<ShareRouteBean> shareRoutes;
	private String columnName;
	private com.bumptech.glide.load.engine.h diskCacheStrategy;
	private int articleCount;
	private String columnFullName;
	private AliyunVodPlayerView videoPlayerView;
	private void initConfig() {
		columnListener = new TagView(context);
		newsTagLength = ReaderApplication
			.getInstace()
			.configBean.NewsListSetting.news_list_tag_length;//列表标签长度
		isVideoVisible =
			ReaderApplication
				.getInstace()
				.configBean.NewsListSetting.video_list_show_author;
		showVideoTitle =
			ReaderApplication
				.getInstace()
				.configBean.NewsListSetting.video_list_show_title;
		if (progressTracker == null) { //进度管理器
			progressTracker = new PlayProgressTracker();
		}
		hasTextColorOverride =
			!ReaderApplication
				.getInstace()
				.isThemeColor(ReaderApplication.getInstace().configBean.NewsListSetting.news_list_tag_color);
		// Color.parseColor throws IllegalArgumentException on a malformed tag color, so the config
		// must hold a valid color string.
		accentColor =
			Color.parseColor(
				ReaderApplication.getInstace().configBean.NewsListSetting.news_list_tag_color);
		diskCacheStrategy = com.bumptech.glide.load.engine.h.e;
		// A theme with no gray flag and no custom color is moved to state 2, so that it falls
		// through to the global theme color below. Without this step, parseColor would be handed
		// an empty string.
		if (themeData.themeGray == 0 && StringUtils.isEmpty(themeData.themeColor)) {
			themeData.themeGray = 2;
		}
		// themeGray selects the color source: 1 uses the fixed gray resource, 0 uses the theme's
		// own color string, and any other value uses the app-wide theme color.
		if (themeData.themeGray == 1) {//一键灰
			themeColor = context.getResources().getColor(R.color.one_key_grey);
		} else if (themeData.themeGray == 0) {//自定义颜色
			themeColor = Color.parseColor(themeData.themeColor);
		} else {
			themeColor =
				Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
		}
		activityIcon =
			context.getResources().getDrawable(R.drawable.holder_32);
		holderDrawableBig21 =
			context.getResources().getDrawable(R.drawable.holder_big_21);

		holderDrawableBig41 =
			context.getResources().getDrawable(R.drawable.holder_big_41);

		// The column keyword may hold a JSON object. A parse failure or a missing "hideReadCount"
		// key is swallowed, and gridSpan and headerFlag then keep their earlier values. Because
		// getInt throws when the key is absent, a keyword holding only "showCols" still sets
		// gridSpan but leaves headerFlag unchanged.
		if (!StringUtils.isEmpty(column.keyword)) {
			try {
				JSONObject keywordJson = new JSONObject(column.keyword);
				if (keywordJson.has("showCols")) {
					gridSpan = keywordJson.getInt("showCols");
				}
				if (1 == keywordJson.getInt("hideReadCount")) {
					headerFlag = true;
				}
			} catch (Exception e) {
			}
		}
		try {
			articleCount = 1;
		} catch (Exception e) {
		}
		String isShowReadCount =
			ReaderApplication.getInstace().configBean.NewsListSetting.isShowReadCount;
		String isShowLiveReadCount =
			ReaderApplication.getInstace().configBean.NewsListSetting.isShowLiveReadCount;
		//是否显示阅读数
		if (themeData != null && themeData.isHideAllReadCount) {
			showDivider = false;
			showLiveReadCount = false;
		} else if (themeData != null && !themeData.isHideAllReadCount) {
			if (column != null && column.showColRead != null && column.showColRead.equals("1")) {
				showDivider = false;
				showLiveReadCount = false;
			} else {
				if (StringUtils.isEmpty(isShowReadCount) || !isShowReadCount.equals("0")) {
					showDivider = true;
				} else {
					showDivider = false;
				}
				if (StringUtils.isEmpty(isShowLiveReadCount) || !isShowLiveReadCount.equals("0")) {
					showLiveReadCount = true;
				} else {
					showLiveReadCount = false;
				}
			}
		} else {
			if (StringUtils.isEmpty(isShowReadCount) || !isShowReadCount.equals("0")) {
				showDivider = (!headerFlag);
			} else {
				showDivider = false;
			}
			if (StringUtils.isEmpty(isShowLiveReadCount) || !isShowLiveReadCount.equals("0")) {
				showLiveReadCount = (!headerFlag);
			} else {
				showLiveReadCount = false;
			}
		}
		String isShowPublishTime =
			ReaderApplication.getInstace().configBean.NewsListSetting.isShowPublishTime;
		//是否显示时间
		if (themeData != null && themeData.isHideAllPublishDate) {
			showCover = false;
		} else if (themeData != null && !themeData.isHideAllPublishDate) {
			if (column != null && column.showColPubTime != null && column.showColPubTime.equals("1")) {
				showCover = false;
			} else {
				if (StringUtils.isEmpty(isShowPublishTime) || !isShowPublishTime.equals("0")) {
					showCover = true;
				} else {
					showCover = false;
				}
			}
		} else {
			if (StringUtils.isEmpty(isShowPublishTime) || !isShowPublishTime.equals("0")) {
				showCover = true;
			} else {
				showCover = false;
			}
		}
		//左图比例对应的图片参数和占位图
		String leftImageShowNormalRatio =
			ReaderApplication.getInstace().configBean.NewsListSetting.leftImageShowNormalRatio;
		// The left image ratio is matched as an exact string. 1.3334 (4:3) requests a 240x180 crop
		// and 1.7778 (16:9) requests 240x135. Any other value falls back to the 4:3 settings.
		if (leftImageShowNormalRatio.equals("1.3334")) {
			leftImageSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
			bigPicFlag = R.drawable.holder_43;
			// A cached placeholder bitmap is used only when the theme names a placeholder image
			// and the matching file already exists in the cache directory. Otherwise the bundled
			// drawable is used.
			if (themeData != null
				&& (!StringUtils.isEmpty(themeData.placeholderImg))
				&& new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
				defaultImageDrawable =
					new BitmapDrawable(
						BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
			} else {
				defaultImageDrawable = context.getResources().getDrawable(R.drawable.holder_43);
			}
		} else if (leftImageShowNormalRatio.equals("1.7778")) {
			leftImageSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1";
			bigPicFlag = R.drawable.holder_big_169;
			if (themeData != null
				&& (!StringUtils.isEmpty(themeData.placeholderImg))
				&& new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
				defaultImageDrawable =
					new BitmapDrawable(
						BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md169.png"));
			} else {
				defaultImageDrawable = context.getResources().getDrawable(R.drawable.holder_big_169);
			}
		} else {
			leftImageSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
			bigPicFlag = R.drawable.holder_43;
			if (themeData != null
				&& (!StringUtils.isEmpty(themeData.placeholderImg))
				&& new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
				defaultImageDrawable =
					new BitmapDrawable(
						BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
			} else {
				defaultImageDrawable = context.getResources().getDrawable(R.drawable.holder_43);
			}
		}
		// A value of "0" puts the image on the left. Any other value puts it elsewhere, and a null
		// setting throws here.
		imageOnLeft =
			ReaderApplication.getInstace().configBean.NewsListSetting.newListImageIsLeft.equals("0");
		coverDrawable = context.getResources().getDrawable(R.drawable.holder_pure_color);
		if (themeData != null
			&& (!StringUtils.isEmpty(themeData.placeholderImg))
			&& new File(AppDirectory.imageDir + "/bitmap_md169.png").exists()) {
			defaultIcon =
				new BitmapDrawable(
					BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md169.png"));
		} else {
			defaultIcon = context.getResources().getDrawable(R.drawable.holder_big_169);
		}
		if (themeData != null
			&& (!StringUtils.isEmpty(themeData.placeholderImg))
			&& new File(AppDirectory.imageDir + "/bitmap_md31.png").exists()) {
			askIcon =
				new BitmapDrawable(
					BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md31.png"));
		} else {
			askIcon = context.getResources().getDrawable(R.drawable.holder_31);
		}
		if (themeData != null
			&& (!StringUtils.isEmpty(themeData.placeholderImg))
			&& new File(AppDirectory.imageDir + "/bitmap_md11.png").exists()) {
			holderDrawable11 =
				new BitmapDrawable(
					BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md11.png"));
		} else {
			holderDrawable11 = context.getResources().getDrawable(R.drawable.holder_big_11);
		}
		if (themeData != null
			&& (!StringUtils.isEmpty(themeData.placeholderImg))
			&& new File(AppDirectory.imageDir + "/bitmap_md43.png").exists()) {
			holderDrawable43 =
				new BitmapDrawable(
					BitmapUtils.decodeFile(AppDirectory.imageDir + "/bitmap_md43.png"));
		} else {
			holderDrawable43 = context.getResources().getDrawable(R.drawable.holder_43);
		}

		// Float.valueOf throws on a null or non-numeric setting, which ends initConfig here. The
		// string comparison below only picks the suffixes and the placeholder.
		listThreeImageRatio =
			Float.valueOf(
				ReaderApplication
					.getInstace()
					.configBean.NewsListSetting.listThreeArticalImageShowNormalRatio);
		String listThreeArticalImageShowNormalRatio =
			ReaderApplication
				.getInstace()
				.configBean.NewsListSetting.listThreeArticalImageShowNormalRatio;
		// The three-image suffix requests webp. The gif variant omits the format step, so animated
		// images are not converted. Both crop sizes follow the same two ratios as the left image.
		if (listThreeArticalImageShowNormalRatio.equals("1.3334")) {
			imageSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
			gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
			// This step depends on holderDrawable43 and defaultIcon having been resolved above.
			// Moving this block earlier would leave the placeholder null.
			listThreeImageDrawable = holderDrawable43;
		} else if (listThreeArticalImageShowNormalRatio.equals("1.7778")) {
			imageSuffix
				= "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1/format,webp";
			gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_135,limit_0/auto-orient,1";
			listThreeImageDrawable = defaultIcon;
		} else {
			imageSuffix
				= "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp";
			gifSuffix = "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1";
			listThreeImageDrawable = holderDrawable43;
		}
		itemViewType = ScreenUtil.getScreenWidth(context);
		Logger.d("SubDetailAdapter", "SubDetailAdapter-displayWith-" + itemViewType);
		// Three equal columns share the screen width minus a margin of defaultTextSize dp. With a
		// 1080 px screen and a 30 px margin, each image is (1080 - 30) / 3 = 350 px wide.
		activityTextKey = (itemViewType - DensityUtils.dp2px(context, defaultTextSize)) / 3;
		// The height is the column width divided by the configured ratio. For example, 350 /
		// 1.3334 gives 262 px, and 350 / 1.7778 gives 196 px. The cast truncates the fraction.
		listThreeImageHeightPx = (int) ((float) (activityTextKey) / listThreeImageRatio);
		Logger.d(
			"SubDetailAdapter",
			"SubDetailAdapter-0-displayWith-"
				+ activityTextKey
				+ "，listThreeImageHeightPx："
				+ listThreeImageHeightPx);
	}

	// 按文章类型打开对应页面
	private void handleItemClick(
		TextView textView, HashMap<String, String> cMap) {
		if (textView != null) {
			textView.setTextColor(context.getResources().getColor(R.color.dark_gray));
		}
		// Nothing happens when articleType is absent: no page is opened and no click is tracked.
		String articleType = MapUtils.getString(cMap, "articleType");
		String dimensType = cMap.get(articleTypeKey);
		if (articleType != null) {
			// The local columnName shadows the field. It prefers the field and then the column's
			// full node name, and stays empty when both are empty.
			String columnName = "";
			if (!StringUtils.isEmpty(this.columnName)) {
				columnName = this.columnName;
			} else if (!StringUtils.isEmpty(column.getFullNodeName())) {
				columnName = column.getFullNodeName();
			}
			String logourl = cMap.get("suburl");
			cMap.put("columnFullColumn", columnName);
			// The image suffix is chosen by the original extension, so GIFs keep their animation.
			// If suburl is null, the concatenation produces the string "null" followed by the
			// suffix.
			cMap.put(
				"logourl",
				logourl
					+ (logourl != null && (logourl.endsWith(".gif") || logourl.endsWith(".GIF"))
					? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1"
					: "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"));
			// Type "4" with a non-empty, non-"null" value under articleTypeKey opens as a link.
			// This check must come before the plain type "4" branch below, which would otherwise
			// catch it.
			if (articleType.equalsIgnoreCase("4")
				&& dimensType != null
				&& !("null".equalsIgnoreCase(dimensType))
				&& dimensType.length() > 0) {
				ArticleJumper.openLink(context, cMap);
			} else if (articleType.equalsIgnoreCase("0")) { //正文
				ArticleJumper.openArticle(context, cMap, columnPosition);
			} else if (articleType.equalsIgnoreCase("2")) {  //专栏
				ArticleJumper.openColumnPage(context, cMap, column);
			} else if (articleType.equalsIgnoreCase("1")) { //组图
				ArticleJumper.openImageArticle(context, cMap, columnPosition);
			} else if (articleType.equalsIgnoreCase("3")) { //视频
				ArticleJumper.openVideo(context, cMap);
			} else if (articleType.equalsIgnoreCase("4")) { //专题
				ArticleJumper.openSpecial(context, cMap, articleType, column);
			} else if (articleType.equalsIgnoreCase("6")) { //订阅
				ArticleJumper.openSubscribe(context, cMap, column);
			} else if (articleType.equals("7")) {       //标准图文
				ArticleJumper.openArticle(context, cMap, columnPosition);
			} else if (articleType.equals("20")) {    //活动
				String strActivityID = cMap.get("activityFileID");
				if (StringUtils.isEmpty(strActivityID)) {
					strActivityID = cMap.get("linkID");
				}
				String discussClosed = cMap.get("activeDiscussClosed");
				String activeTumbsClosed = cMap.get("activeTumbsClosed");
				String activeShareClosed = cMap.get("activeShareClosed");
				String activeIsEnter = cMap.get("activeIsEnter");
				String strActivityType = cMap.get("activeListType");
				if (StringUtils.isEmpty(strActivityType)) {
					strActivityType = "0";
				}
				String strActivityAdress = cMap.get("activeAdress");
				String isluckDraw = cMap.get("activeluckDraw");
				String strSitName = cMap.get("activeType");
				String strSharedPicUrl = cMap.get("sharePic");
				String strTitle = cMap.get("title");
				String strIMgUrl = cMap.get("fileID");
				// Integer.valueOf cannot fail on an empty activity type, because it was defaulted
				// to "0" above. A non-numeric value still throws.
				ArticleJumper.openActivity(context,
					strIMgUrl,
					Integer.valueOf(strActivityType),
					strActivityID,
					"0",
					columnName,
					cMap.get("sharePic"),
					column);
			} else if (articleType.equals("8")) {    //专题
				ArticleJumper.openSpecial(context, cMap, articleType, column);
			} else if (articleType.equals("21")) {
				ArticleJumper.openLivePage(context, cMap, column);
			} else if (articleType.equals("16")) {
				// fileID must be numeric here, or Integer.valueOf throws. An empty discussClosed
				// is treated as 0.
				ArticleJumper.openDiscuss(context,
					MapUtils.getString(cMap, "sharePic"),
					Integer.valueOf(MapUtils.getString(cMap, "fileID")),
					(!StringUtils.isEmpty(MapUtils.getString(cMap, "discussClosed")))
						? Integer.valueOf(MapUtils.getString(cMap, "discussClosed"))
						: 0,
					MapUtils.getString(cMap, "title"),
					MapUtils.getString(cMap, "content"),
					columnPosition,
					false);
			} else if ("22".equalsIgnoreCase(articleType)) {   //打开音频播放
				Intent intent = new Intent(context, AudioDialogActivity.class);
				Bundle bundle = new Bundle();
				//表示从超链接打开
				bundle.putBoolean("isLinkInto", true);
				// originColumnID takes precedence over columnID. The empty-string prefix turns a
				// missing value into "null" rather than null.
				if (cMap.containsKey("originColumnID")) {
					bundle.putString("columnID", "" + cMap.get("originColumnID"));
				} else {
					bundle.putString("columnID", "" + cMap.get("columnID"));
				}
				//需要播放的的item的ID
				bundle.putInt("playingID", Integer.parseInt(cMap.get("fileID")));
				//是否显示加载loading框
				bundle.putBoolean("showLoading", true);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			Logger.d(
				"SubDetailAdapter", "SubDetailAdapter-news-list-item-onClick-data-" + cMap);
			Analytics.getInstance().recordClick(
				columnName, MapUtils.getString(cMap, "fileID"));
		}
	}

	/**
	 * 打开栏目文章通用方法
	 */
	private void openNoticeItem(NoticeColumn noticeColumn,
	                            Object noticeResult, int adapterPosition) {
		// adapterPosition must be a valid index into the notice list. The item is round-tripped
		// through JSON so that the shared click handler can receive it as a string map.
		String text = new Gson().toJson(noticeColumn.getList().get(adapterPosition));
		HashMap<String, String> cMap = jsonToMap(text);
		if (cMap != null) {
			// Passing null skips the read-color change, because a notice item has no title view
			// here.
			handleItemClick(null, cMap);
		}
	}


	/**
	 * scrollType 1 means the list was scrolled up and 2 means it was scrolled down. The next
	 * candidate is taken from the last or the first visible item respectively, and a new video is
	 * started only when the current player's state is 0.
	 */
	public void onVideoScrollIdle(int scrollType) {
		if (currentVideoHolder != null && currentVideoHolder.playerLayout != null) {
			if (scrollType == 1) { //向上滑动
				// The player view is assumed to be the first child of playerLayout. Any other
				// child type makes this cast throw.
				if (((AliyunVodPlayerView) currentVideoHolder.playerLayout.getChildAt(0))
					.getPlayerState()
					== 0) {
					int pos = layoutManager.findLastVisibleItemPosition();
					currentVideoPosition = pos;
					if (listFragment != null) {
						listFragment.playVideoOnScrollStop(1);
					}
					Logger.i(
						"视频列表",
						"向上滑动停止后，没有播放,pos===" +
							pos +
							"====" +
							((AliyunVodPlayerView) currentVideoHolder.playerLayout.getChildAt(0)).getPlayerState());
				}
			} else if (scrollType == 2) { //向下滑动
				if (currentVideoHolder != null
					&& ((AliyunVodPlayerView) currentVideoHolder.playerLayout.getChildAt(0))
					!= null
					&& ((AliyunVodPlayerView) currentVideoHolder.playerLayout.getChildAt(0))
					.getPlayerState()
					== 0) {
					int pos = layoutManager.findFirstVisibleItemPosition();
					currentVideoPosition = pos;
					if (listFragment != null) {
						listFragment.playVideoOnScrollStop(2);
					}
					Logger.i(
						"视频列表",
						"向下滑动停止后，没有播放,pos===" +
							pos +
							"====" +
							((AliyunVodPlayerView) currentVideoHolder.playerLayout.getChildAt(0))
								.getPlayerState());
				}
			}
		}
	}

	public void pauseVideo() {
		if (videoPlayerView != null) {
			videoPlayerView.pause();
		}
	}

	private volatile int currentVideoPosition;

	private LinearLayoutManager layoutManager;

	private RecyclerView recyclerView;

	//1：下  2：上
	public void playAdjacentVideo(int position, int firstOrLast) {
		if (autoPlayEnabled && recyclerView != null) {
			if (position == getPlayIndex()) {
				playAdjacentVideo(
					firstOrLast == 2 ? (position + 1) : (position - 1),
					firstOrLast);
			} else {
				setPlayIndex(position + 1);
				View childView =
					recyclerView.getLayoutManager().findViewByPosition(
						currentVideoPosition);
				if (childView != null) {
					RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
					if (holder instanceof VideoViewHolder) {
						if (firstOrLast == 1) {
							prepareVideoBelow(currentVideoPosition + 1);
						} else if (firstOrLast == 2) {
							prepareVideoAbove(currentVideoPosition - 1);
						}
						currentVideoHolder = (VideoViewHolder) holder;
						currentVideoHolder.stopPlayButton.performClick();
					} else {
						Logger.w("视频列表", "不是视频  playThisItem");
						if (firstOrLast == 2) {
							// On a non-video row while scrolling up, the tracked position is moved
							// back one step before searching for the next playable video.
							currentVideoPosition = position - 1;
						}
						playAdjacentVideo(findPlayableVideo(position, (firstOrLast == 2) ? 0 : 1), firstOrLast);
					}
					// This performs a second click after the first one in the video branch. On the
					// non-video path it reuses the previously held holder, which must not be null.
					currentVideoHolder.stopPlayButton.performClick();
				}
			}
		}
	}

}
