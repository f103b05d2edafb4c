package com.raltetix.news.qinghairb.subscribe.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.bean.RecSubColumn;
import com.raltetix.news.qinghairb.common.DeviceInfo;
import com.raltetix.news.qinghairb.util.DateUtils;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.PlayProgressTracker;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.aliplayer.model.interfaces.ViewAction;
import com.aliplayer.model.widget.AliyunVodPlayerView;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.founder.common.theme.Logger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SubDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int typeHeader;
    private final int typeSubRecommend;
    private final int typeArticleRecommend;

    public ArrayList<NewColumn> columns;
    private String extraKey1;

    /**
     * Hides the player surface and controls before loading the new source, so the previous frame
     * is not shown while the URL is being prepared.
     */
    public void playVideo(AliyunVodPlayerView vodPlayerView, String playUrl, String title) {

        if (vodPlayerView == null) {
            return;
        }
        //播放地址：
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(playUrl);
        AliyunVodPlayerView playerView = vodPlayerView;

        if (playerView != null) {
            if (playerView.getPlayerView() != null && playerView.getmControlView() != null) {
                playerView.getPlayerView().setVisibility(View.GONE);
                playerView.getmControlView().hide(ViewAction.HideType.Normal);
            }
        }

        // Network timeout is 30000 and up to 5 retries, with the app's user agent; the config is
        // written back only when the player returns one.
        PlayerConfig config = playerView.getPlayerConfig();
        if (config != null) {
            config.mNetworkTimeout = 30000;
            config.mNetworkRetryCount = 5;//重试次
            //自定义UA
            config.mUserAgent = DeviceInfo.getUserAgent();
            playerView.setPlayerConfig(config);
        }
        //视频标题
        urlSource.setTitle(title);
        playerView.setUrlSource(urlSource, false);
    }

    private AliyunVodPlayerView vodPlayerView;

    private ViewHolderBig bigViewHolder;

    public PlayProgressTracker displayHelper;

    /**
     * Puts the big item's views back to their thumbnail state, releases the player through release()
     * and stops progress tracking; the fields are cleared so a second call does nothing.
     */
    public void releasePlayer() {
        if (bigViewHolder != null) {
            bigViewHolder.small_player_layout.setVisibility(View.VISIBLE);
            bigViewHolder.player_layout.setVisibility(View.GONE);
            bigViewHolder.bottom_progress_bar2.setVisibility(View.GONE);
            bigViewHolder.video_top_layout.setVisibility(View.VISIBLE);
            if (vodPlayerView != null) {

                // On API levels above 25 the player's surface view is hidden before release() is
                // called; on older levels it is left as is.
                if (Build.VERSION.SDK_INT > 25) {
                    if (vodPlayerView.getPlayerView() != null) {
                        vodPlayerView.getPlayerView().setVisibility(View.GONE);
                    }
                }
                vodPlayerView.release();
                vodPlayerView = null;
                if (displayHelper != null) {
                    displayHelper.stop();
                }
            }
            bigViewHolder = null;
        }


    }


    public void setHeaderInfo(HashMap mHeaderRecommend) {
        headerInfo = mHeaderRecommend;
    }

    public void setColumnsShown(int columnsShown) {
        this.columnsShown = columnsShown;
    }

    private HashMap<String, String> headerInfo;


    private ArrayList<HashMap<String, String>> allItems, leftItems, bannerItems;
    private Context context;


    private String liveEndLabel;
    private String dateKey;
    private String columnIdParam;
    private String activeEndKey;
    private String askKey;
    private String askEndKey;
    private String voteKey;


    private String activeKey;
    private String activeKey2;

    private boolean showPublishTime, showHeader, hasHeaderItems;

    public int headerCount;

    /**
     * Returns null when the item has no "recArticles" key or its value is not a JSON array;
     * callers must handle null.
     */
    private List<RecSubColumn.RecSubsArticlesBean> parseRecArticles(HashMap<String, String> dataItem) {
        String recSubsArticles = null;
        List<RecSubColumn.RecSubsArticlesBean> recArticlesBeans = null;
        if (dataItem != null && dataItem.containsKey("recArticles")) {
            try {
                recSubsArticles = new JSONArray(dataItem.get("recArticles")).toString();
                recArticlesBeans = RecSubColumn.RecSubsArticlesBean.arrayBeanFromData(recSubsArticles);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recArticlesBeans;
    }

    /**
     * Returns null when the item has no "recSubs" key or its value is not a JSON array.
     */
    private List<RecSubColumn.RecSubsBean> parseRecSubs(HashMap<String, String> dataItem) {
        String recSubsData = null;
        List<RecSubColumn.RecSubsBean> recSubsBeans = null;
        if (dataItem != null && dataItem.containsKey("recSubs")) {
            try {
                recSubsData = new JSONArray(dataItem.get("recSubs")).toString();
                recSubsBeans = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(recSubsData);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recSubsBeans;
    }

    private int columnsShown;


    //判断直播、活动、投票、问答的状态
    private HashMap<String, String> buildLivingStatus(HashMap<String, String> data, String type) {
        String startTimeStr, endTimeStr;
        HashMap<String, String> timeBeans = new HashMap<String, String>();
        // "ask" is matched case-sensitively while the other types ignore case.
        if ("living".equalsIgnoreCase(type)) {
            startTimeStr = data.get(dateKey);
            endTimeStr = data.get(liveEndLabel);
        } else if ("active".equalsIgnoreCase(type)) {
            startTimeStr = data.get(activeKey2);
            endTimeStr = data.get(activeEndKey);
        } else if ("vote".equalsIgnoreCase(type)) {
            startTimeStr = data.get(voteKey);
            endTimeStr = data.get(extraKey1);
        } else if ("ask".equals(type)) {
            startTimeStr = data.get(askKey);
            endTimeStr = data.get(askEndKey);
        } else {
            startTimeStr = "";
            endTimeStr = "";
        }
        if (!StringUtils.isEmpty(startTimeStr) && !StringUtils.isEmpty(endTimeStr)) {
            Logger.d("SubDetailAdapter", "SubDetailAdapter-startTimeStr:" + startTimeStr + ",endTimeStr:" + endTimeStr);
            // The current time is parsed back with the same minute-precision pattern, so all
            // comparisons ignore seconds.
            Date date = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm");
            Date startTime = DateUtils.parseDate(startTimeStr, "yyyy-MM-dd HH:mm");
            Date endTime = DateUtils.parseDate(endTimeStr, "yyyy-MM-dd HH:mm");
            if (startTime != null && endTime != null) {
            } else {
                return timeBeans;
            }
            String showTime = null;
            if (endTime.after(startTime)) {
                if (date.before(startTime)) {
                    //未开始
                    showTime = DateUtils.getTimeDiff(null, date, startTime);
                    timeBeans.put("livingStatus", "0");
                    timeBeans.put("showTime", showTime);
                    Logger.d("SubDetailAdapter", "SubDetailAdapter-sortLivingListData-1-" + showTime);
                } else if (date.after(startTime) && date.before(endTime)) {
                    //进行中
                    showTime = DateUtils.getTimeDiff(null, date, endTime);
                    timeBeans.put("livingStatus", "1");
                    timeBeans.put("showTime", showTime);
                } else if (date.after(endTime)) {
                    //已结束
                    showTime = DateUtils.getTimeDiff(null, date, endTime);
                    timeBeans.put("livingStatus", "2");
                } else {
                    timeBeans.put("livingStatus", "");
                }
            } else {
                // When the end time is not after the start time, only identical start and end
                // strings get a status ("2", ended); any other inverted range returns a map
                // without livingStatus.
                if (startTimeStr.equalsIgnoreCase(endTimeStr)) {
                    showTime = DateUtils.getTimeDiff(null, date, endTime);
                    timeBeans.put("livingStatus", "2");
                }
            }


        }
        return timeBeans;

    }

    /**
     * 获取直播、活动的带颜色的状态图片
     */
    public Drawable getStatusIcon(int itemType, int living) {
        Resources resources = context.getResources();
        int result = 0;
        if (itemType == 6) {
            if (living == 0) {
                result = R.drawable.living_not_begin_icon;
            } else if (living == 1) {
                result = R.drawable.living_icon;
            } else if (living == 2) {
                result = R.drawable.living_end_icon;
            }
        } else if (itemType == 2) {
            if (living == 0) {
                result = R.drawable.ask_not_begin_icon;
            } else if (living == 1) {
                result = R.drawable.ask_ing_icon;
            } else if (living == 2) {
                result = R.drawable.ask_end_icon;
            }
        } else if (itemType == 3) {
            if (living == 0) {
                result = R.drawable.vote_not_begin_icon;
            } else if (living == 1) {
                result = R.drawable.voteing_icon;
            } else if (living == 2) {
                result = R.drawable.vote_end_icon;
            }
        } else if (itemType == 20) {
            if (living == 0) {
                result = R.drawable.activites_not_begin_icon;
            } else if (living == 1) {
                result = R.drawable.activites_icon;
            } else if (living == 2) {
                result = R.drawable.activites_end_icon;
            }
        }

        // Any type/state pair not listed above, including an empty or unknown status, falls back
        // to the ended activity icon so getDrawable never gets 0.
        result = result != 0 ? result : R.drawable.activites_end_icon;
        Drawable drawable = resources.getDrawable(result);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // In olderVersion mode the icon is redrawn larger by 15dp in width and 5dp in height,
        // starting from its intrinsic size.
        if (ReaderApplication.getInstace().olderVersion) {
            Bitmap oldBitmap = BitmapFactory.decodeResource(context.getResources(),
                    result);
            Bitmap bitmap = Bitmap.createScaledBitmap(oldBitmap, intrinsicWidth + DensityUtils.dp2px(context, 15), intrinsicHeight + DensityUtils.dp2px(context, 5), true);
            // 将Bitmap转换为Drawable对象
            Drawable drawable1 = new BitmapDrawable(resources, bitmap);
            return drawable1;
        }
        return drawable;
    }

    @Override
    public int getItemCount() {
        // An unset item list counts as zero rows.
        return allItems == null ? 0 : allItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header view (type 0) whenever headerCount is non-zero; with no header
        // it is typed like an ordinary item.
        if (position == 0) { //处理列表第一个item的类型
            return headerCount == 0 ? getItemViewType2(position, true) : 0;
        }
        // With header items and recommended columns, positions 0 and 1 are fixed rows, so from
        // position 2 onward the index is shifted by headerCount; with headerCount 3, position 5
        // maps to 3 + (5 - 2) = 6.
        if (headerCount > 0 && hasHeaderItems && columns != null && columns.size() > 0) {
            // A single header item puts the column recommendation at position 2, typed as data
            // index 1 with the second argument false.
            if (headerCount == 1 && position == 2) {
                return getItemViewType2(1, false);
            } else if (position >= 2) {
                position = headerCount + (position - 2);
            }
        }
        // Without a header but with recommended columns, every later row is typed from position -
        // 1, and the shifted-position branch below is never reached.
        if (headerCount == 0 && hasHeaderItems && columns != null && columns.size() > 0) {
            if (position > 0) {
                return getItemViewType2(position - 1, false);
            }

        }
        //没有推荐栏目时，按置顶item数量顺延位置
        if (columns != null && columns.size() > 0 || headerCount == 0) {

        } else {
            if (headerCount != 0) {
                if (headerCount > 0) {
                    position = headerCount + (position - 1);
                }
            }
        }

        int type1 = getItemViewType2(position, true);
        return type1;
    }
}
