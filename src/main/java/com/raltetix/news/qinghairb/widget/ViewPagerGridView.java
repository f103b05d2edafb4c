/*
 * Builds a strip of news column entries from a list of NewColumn items and a count per page of one
 * to four; each entry is an image, with a name in some layouts. The constructors store their
 * inputs. initViews then inflates the layout and caches its child views. setupPages works out the
 * page count and picks one of two displays: a ViewPager of GridView pages when all columns fit on
 * one page, or a horizontally scrolling list of every column otherwise. Both displays send taps to
 * onColumnClick, which finds the column from the tap position plus the current page offset and
 * opens the screen that matches its columnStyle.
 */
package com.raltetix.news.qinghairb.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusColumnListActivity;
import com.raltetix.news.qinghairb.baoliao.ui.BaoLiaoActivity;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.Column;
import com.raltetix.news.qinghairb.bean.ExchangeColumnBean;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.common.ArticleJumper;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.common.reminder.ReminderManager2;
import com.raltetix.news.qinghairb.util.ShareHelper;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;
import com.raltetix.news.qinghairb.home.ui.NewsListActivity;
import com.raltetix.news.qinghairb.home.ui.service.HomeServiceViewPagerNewsListActivity;
import com.raltetix.news.qinghairb.jifenMall.CreditActivity;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;
import com.raltetix.news.qinghairb.political.ui.MyPoliticalListActivity;
import com.raltetix.news.qinghairb.subscribe.ui.NewSubDetailActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubDetailActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubHomeMoreActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubListActivityK;
import com.raltetix.news.qinghairb.subscribe.ui.SubMoreActivity;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicDetailActivity;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnListActivity;
import com.raltetix.news.qinghairb.util.DensityUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.raltetix.news.qinghairb.videoPlayer.ui.VideoListFragmentActivity;
import com.raltetix.news.qinghairb.view.CircleImageView;
import com.raltetix.news.qinghairb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.qinghairb.wxapi.AccountStore;
import com.bumptech.glide.Glide;
import com.founder.common.theme.Logger;
import com.founder.common.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerGridView extends LinearLayout {
    private ViewPager viewPager;
    /** 装ViewPager页面的集合 */
    private List<View> pageViews;

    /** 底部小点图片 */
    private ImageView[] dotViews;

    /** 装小点的LinearLayout */
    private LinearLayout spotLayout;

    /** 当前页码 */
    private int currentDot;

    /** 总页数 */
    private int pageCount;

    /** 每一页装载的个数 */
    private int columnsPerPage = 4;

    /**
     * Application-wide settings read on every bind: isWiFi chooses between a placeholder and a
     * network image, themeGray 1 turns images gray, and themeColor goes into web links. The
     * application context is cast here, so the application object must be a ThemeData.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    /** 单独一页横滑 */
    private HorizontalListView horizontalListView;
    /**
     * Holds horizontalListView; it is shown instead of the ViewPager when there are more columns
     * than columnsPerPage.
     */
    private LinearLayout horizontalContainer;

    /**
     * Outer layout whose padding PageGridAdapter resets while binding one- and two-per-page cells.
     */
    private LinearLayout pageContainer;

    /** 数据源 */
    private ArrayList<NewColumn> columns;

    /**
     * Layout style passed in by the constructors; the value 2 selects the thin, inset divider in
     * initViews.
     */
    private int styleType=0;

    /**
     * Divider at the bottom of the layout; initViews sets its height and side margins and always
     * makes it visible.
     */
    private View dividerView;

    /**
     * Extra image shown only in four-per-page mode with at most four columns and a non-empty
     * imageUrl.
     */
    private ImageView gridImageView;

    /**
     * Optional image URL from the six-argument constructor; it stays null with the other
     * constructor, which keeps gridImageView hidden.
     */
    private String imageUrl;

    /**
     * Used for inflating layouts, loading images and starting activities; only the two data
     * constructors set it.
     */
    private Context context;

    /**
     * Activity used for the privacy dialog and for mini-program launches; the dialog is shown only
     * when this is a BaseActivity.
     */
    private Activity activity;

    /**
     * 水平GridView数据适配器
     *
     */
    class ColumnGridAdapter extends BaseAdapter {

        /**
         * Covers every column, not one page, because this adapter backs the horizontal list used
         * when the columns overflow a single page.
         */
        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public Object getItem(int arg0) {
            return columns.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {

            // Reuses the holder stored in a recycled view's tag; a new row inflates
            // channel_gridview_item and caches its child lookups, so each row searches for its
            // children only once.
            GridItemHolder gridItemHolder;
            if (convertView != null) {
                gridItemHolder = (GridItemHolder) convertView.getTag();
            } else {
                gridItemHolder = new GridItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.channel_gridview_item, null);
                gridItemHolder.nameText = (TextView) convertView.findViewById(R.id.tv_gv_item_Name);
                gridItemHolder.iconCircle = (CircleImageView) convertView.findViewById(R.id.iv_gv_item_icon1);
                gridItemHolder.iconSecond = (ImageView) convertView.findViewById(R.id.iv_gv_item_icon2);
                gridItemHolder.iconThird = (ImageView) convertView.findViewById(R.id.iv_gv_item_icon3);

                gridItemHolder.layoutFirst = (LinearLayout) convertView.findViewById(R.id.channel_grid_lay1);
                gridItemHolder.layoutSecond = (LinearLayout) convertView.findViewById(R.id.channel_grid_lay2);
                gridItemHolder.layoutThird = (LinearLayout) convertView.findViewById(R.id.channel_grid_lay3);

                convertView.setTag(gridItemHolder);
            }

            // Chooses one of the three item layouts by columnsPerPage and hides the other two,
            // since a recycled row may be showing any of them; values outside 1 to 4 leave the row
            // as it was inflated or recycled.
            if (columnsPerPage == 4 || columnsPerPage == 3) {
                gridItemHolder.layoutFirst.setVisibility(View.VISIBLE);
                gridItemHolder.layoutSecond.setVisibility(View.GONE);
                gridItemHolder.layoutThird.setVisibility(View.GONE);

                if (columnsPerPage == 4) {
                    // Side padding is in raw pixels: 55 for four per page, and a wider 90 for
                    // three per page so fewer icons spread across the width.
                    gridItemHolder.layoutFirst.setPadding(55, 0, 55, 0);
                } else {
                    gridItemHolder.layoutFirst.setPadding(90, 0, 90, 0);
                }
                // When isWiFi is false, only the local placeholder is set and no network load
                // starts.
                if (!themeData.isWiFi) {// 如果不是有照片模式
                    gridItemHolder.iconCircle.setImageResource(R.drawable.holder_43);
                } else {
                    // Loads the column's imgUrl into the round icon through Glide, with holder_43
                    // as the placeholder while loading.
                    Glide.with(context).v( ((NewColumn) columns.get(position)).imgUrl).g(com.bumptech.glide.load.engine.h.d).Y(R.drawable.holder_43).C0(gridItemHolder.iconCircle);
                    // Gray themes get a grayscale filter on the target view after the load is
                    // requested.
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(gridItemHolder.iconCircle);
                    }
                }
                // Only the three- and four-per-page layouts show the column name; the image-only
                // layouts below leave the name unset.
                gridItemHolder.nameText.setText(((NewColumn) columns.get(position)).columnName);
            } else if (columnsPerPage == 2) {
                // Two per page uses layoutSecond with iconSecond, and no name is shown.
                gridItemHolder.layoutFirst.setVisibility(View.GONE);
                gridItemHolder.layoutSecond.setVisibility(View.VISIBLE);
                gridItemHolder.layoutThird.setVisibility(View.GONE);

                gridItemHolder.layoutSecond.setPadding(20, 20, 20, 20);

                if (!themeData.isWiFi) {// 如果不是有照片模式
                    gridItemHolder.iconSecond.setImageResource(R.drawable.holder_43);
                } else {
                    // While loading, this layout uses the wide holder_big_169 placeholder, but it
                    // uses holder_43 when images are turned off.
                    Glide.with(context).v(((NewColumn) columns.get(position)).imgUrl).g(com.bumptech.glide.load.engine.h.d).Y(R.drawable.holder_big_169).C0(gridItemHolder.iconSecond);
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(gridItemHolder.iconSecond);
                    }
                }
            } else if (columnsPerPage == 1) {
                // One per page uses layoutThird with iconThird and a 20-pixel padding on every
                // side.
                gridItemHolder.layoutFirst.setVisibility(View.GONE);
                gridItemHolder.layoutSecond.setVisibility(View.GONE);
                gridItemHolder.layoutThird.setVisibility(View.VISIBLE);

                gridItemHolder.layoutThird.setPadding(20, 20, 20, 20);
                if (!themeData.isWiFi) {// 如果不是有照片模式
                    gridItemHolder.iconThird.setImageResource(R.drawable.holder_43);
                } else {
                    Glide.with(context).v(((NewColumn) columns.get(position)).imgUrl).g(com.bumptech.glide.load.engine.h.d).Y(R.drawable.holder_43).C0(gridItemHolder.iconThird);
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(gridItemHolder.iconThird);
                    }
                }
            }
            return convertView;
        }

    }


    /**
     * Caches the child views of one channel_gridview_item row so binding skips findViewById; only
     * PageGridAdapter looks up iconFourth.
     */
    class GridItemHolder {
        LinearLayout layoutFirst;
        LinearLayout layoutSecond;
        LinearLayout layoutThird;
        CircleImageView iconCircle;
        ImageView iconSecond;
        ImageView iconThird;
        ImageView iconFourth;
        TextView nameText;
    }

    /**
     * 分页用的view数据适配器
     *
     */
    class PagerPageAdapter extends androidx.viewpager.widget.a_2 {
        private List<View> pageViews;

        /**
         * Keeps a reference to the given list; pages are looked up in it by position.
         */
        public PagerPageAdapter(List<View> pageViews) {
            super();
            this.pageViews = pageViews;
        }

        @Override
        public boolean n(View arg0, Object arg1) {
            // A page matches its key only by identity, because l returns the page view itself as
            // the key.
            return arg0 == arg1;
        }

        @Override
        public int h() {
            // The page count equals the number of prebuilt page views.
            return pageViews.size();
        }

        @Override
        public void d(View arg0, int arg1, Object arg2) {
            // Removes the page at the given position from the pager; any failure is printed and
            // ignored.
            try {
                ((ViewPager) arg0).removeView(pageViews.get(arg1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object l(View arg0, int arg1) {
            try {
                // Each page is a GridView still attached to the layout it was inflated in, so that
                // parent is emptied first, because a view that already has a parent cannot be
                // added to another. The page is then added at index 0.
                ViewGroup vp = (ViewGroup)pageViews.get(arg1).getParent();
                   if(vp!=null){
                        vp.removeAllViews();
                    }
                ((ViewPager) arg0).addView(pageViews.get(arg1), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the page even if adding it failed, so it still serves as the key that n
            // compares.
            return pageViews.get(arg1);
        }

    }

    /**
     * 分页用的GridView数据适配器
     */
    class PageGridAdapter extends BaseAdapter {
        private Context context;
        private List items;
        private int pageIndex;
        private int columnsPerPage;
        private int totalCount;

        /**
         * Copies the items from pageIndex * columnsPerPage to the end of the list, and getCount
         * limits how many of them are shown; for page 1 at 4 per page, copying starts at index 4.
         */
        public PageGridAdapter(Context context, List<?> items, int pageIndex, int columnsPerPage) {
            this.context = context;
            this.pageIndex = pageIndex;
            this.columnsPerPage = columnsPerPage;
            this.items = new ArrayList();

            // Full list size, kept so getCount can work out the size of the last page.
            totalCount = items.size();

            int startIndex = pageIndex * columnsPerPage;
            for (int i = startIndex; i < items.size(); i++) {
                this.items.add(items.get(i));
            }
        }

        @Override
        public int getCount() {
            // The page whose index equals totalCount / columnsPerPage gets the remainder, and
            // earlier pages are full. Example: 3 columns at 4 per page give 0, so page 0 shows 3 -
            // 0 = 3 cells; 10 columns give page 2 with 10 - 8 = 2 cells.
            int totalPageCount = totalCount / columnsPerPage;
            if (pageIndex == totalPageCount) {
                return totalCount - columnsPerPage * pageIndex;
            } else {
                return columnsPerPage;
            }
        }

        @Override
        public Object getItem(int arg0) {
            // Positions are relative to this page, because items begins at the page's first
            // column.
            return items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {

            GridItemHolder gridItemHolder;
            if (convertView != null) {
                gridItemHolder = (GridItemHolder) convertView.getTag();
            } else {
                gridItemHolder = new GridItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.channel_gridview_item, null);
                gridItemHolder.nameText = convertView.findViewById(R.id.tv_gv_item_Name);

                gridItemHolder.iconCircle = convertView.findViewById(R.id.iv_gv_item_icon1);
                gridItemHolder.iconSecond = convertView.findViewById(R.id.iv_gv_item_icon2);
                gridItemHolder.iconThird = convertView.findViewById(R.id.iv_gv_item_icon3);
                gridItemHolder.iconFourth = (ImageView) convertView.findViewById(R.id.iv_gv_item_icon4);

                gridItemHolder.layoutFirst = convertView.findViewById(R.id.channel_grid_lay1);
                gridItemHolder.layoutSecond = convertView.findViewById(R.id.channel_grid_lay2);
                gridItemHolder.layoutThird = convertView.findViewById(R.id.channel_grid_lay3);


                convertView.setTag(gridItemHolder);
            }
            // Three or four per page shows the round icon with the name in layoutFirst; one or two
            // per page shows only iconFourth inside layoutSecond, with iconSecond hidden. Unlike
            // ColumnGridAdapter, this adapter sets no padding on layoutFirst.
            if (columnsPerPage == 4 || columnsPerPage == 3) {
                gridItemHolder.layoutFirst.setVisibility(View.VISIBLE);
                gridItemHolder.layoutSecond.setVisibility(View.GONE);
                gridItemHolder.layoutThird.setVisibility(View.GONE);

                if (!themeData.isWiFi) {
                    gridItemHolder.iconCircle.setImageResource(R.drawable.holder_43);
                } else {
                    Glide.with(context).v(((NewColumn) items.get(position)).imgUrl).g(com.bumptech.glide.load.engine.h.d).Y(R.drawable.holder_43).C0(gridItemHolder.iconCircle);
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(gridItemHolder.iconCircle);
                    }
                }
                gridItemHolder.nameText.setText(((NewColumn) items.get(position)).columnName);
            } else if (columnsPerPage == 2 || columnsPerPage == 1) {
                gridItemHolder.layoutFirst.setVisibility(View.GONE);
                gridItemHolder.layoutThird.setVisibility(View.GONE);
                gridItemHolder.layoutSecond.setVisibility(View.VISIBLE);
                gridItemHolder.iconSecond.setVisibility(View.GONE);
                gridItemHolder.iconFourth.setVisibility(View.VISIBLE);
                // The padding of the whole page container is reset on each bind, in pixels: 10
                // sideways and 30 vertically with an inner side padding of 15 for two per page,
                // and 30 on every side for one per page.
                if (columnsPerPage == 2) {
                    pageContainer.setPadding(10, 30, 10, 30);
                    gridItemHolder.layoutSecond.setPadding(15, 0, 15, 0);
                } else {
                    pageContainer.setPadding(30, 30, 30, 30);
                }

                if (!themeData.isWiFi) {// 如果不是有照片模式
                    gridItemHolder.iconFourth.setImageResource(R.drawable.holder_43);
                } else {
                    Glide.with(context).v(((NewColumn) items.get(position)).imgUrl).g(com.bumptech.glide.load.engine.h.d).Y(R.drawable.holder_43).C0(gridItemHolder.iconFourth);
                    if (themeData.themeGray == 1) {
                        ThemeUtils.applyGray(gridItemHolder.iconFourth);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Only calls the superclass; context, columns and the child views stay unset, so initViews and
     * setupPages are not run from here.
     */
    public ViewPagerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 用当前数据源创建一个页面
     *
     * @param pageIndex 页码
     *
     */
    private View createPageView(int pageIndex) {

        // Inflates layout_gridview and returns only its GridView, which stays attached to the
        // inflated root; PagerPageAdapter detaches it before adding it to the pager.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_gridview, null);

        GridView gridView = (GridView) view.findViewById(R.id.vp_gv);
        // The grid has columnsPerPage columns, so a page of at most columnsPerPage items fills one
        // row.
        gridView.setNumColumns(columnsPerPage);
        gridView.setAdapter(new PageGridAdapter(context, columns, pageIndex, columnsPerPage));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // The position counts from the start of this page; onColumnClick adds the page
                // offset from currentDot.
                onColumnClick(position);
            }
        });

        return gridView;
    }

    /**
     * Loads the url with ImageLoader and hands the result to GrayLoadCallback, passing the
     * themeGray value read at the moment of the call.
     */
    private void loadThemedImage(String url, ImageView imageView) {
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.loadImage(url, new GrayLoadCallback(imageView, themeData.themeGray));
    }

    /**
     * Sets the loaded drawable, first adding a zero-saturation color filter when grayMode is 1; a
     * null drawable leaves the view unchanged.
     */
    private static class GrayLoadCallback implements ImageLoader.ImageLoadCallback {
        int grayMode;
        ImageView imageView;

        public GrayLoadCallback(ImageView imageView, int grayMode) {
            this.imageView = imageView;
            this.grayMode = grayMode;
        }

        @Override
        public void onImageLoaded(Drawable drawable, String arg1) {
            if (drawable != null) {
                if (grayMode == 1) {
                    ColorMatrix matrix = new ColorMatrix();
                    // A saturation of 0 maps every color to its gray level.
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
                    imageView.setColorFilter(colorFilter);
                }
                imageView.setImageDrawable(drawable);
            }
        }
    }

    private void onColumnClick(int position) {

        // The index into columns is position plus currentDot * columnsPerPage; on page 1 at 4 per
        // page, position 2 maps to index 6. The lookup happens before the fast-click check, so the
        // index must be in range even for taps that are then ignored.
        NewColumn column = (NewColumn) columns.get(position + currentDot * columnsPerPage);
        // Repeated taps within ClickGuard's window are dropped.
        if(ClickGuard.isFastClick()){
            return;
        }
        if(column!=null){
            String mpKeyword=column.keyword;
            // A keyword holding JSON with both wxUserName and wxPath makes the column a
            // mini-program link, and handling ends here whatever its columnStyle is.
            if(!StringUtils.isEmpty(mpKeyword)){
                try{
                    JSONObject jsonObjectMp = new JSONObject(mpKeyword);
                    String wxUserName="";
                    String wxPath="";
                    if(jsonObjectMp.has("wxUserName") && jsonObjectMp.has("wxPath")){
                        String columnName=column.columnName;
                        wxUserName = jsonObjectMp.getString("wxUserName");
                        wxPath=jsonObjectMp.getString("wxPath");
                        // Until privacy is agreed, only the privacy dialog is shown. On agreement
                        // it initialises the SDKs and checks phone permissions but does not open
                        // the mini program, so the user must tap again.
                        if (!ReaderApplication.getInstace().isAgreePrivacy){
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).showPrivacyDialog();
                                ((BaseActivity) activity).setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
                                    @Override
                                    public void onClick(boolean isAgree) {
                                        ((BaseActivity) activity).materialPrivacyDialog=null;
                                        if (isAgree) {
                                            ((BaseActivity) activity).initSDKMethod();
                                            ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                                        }
                                    }
                                });
                            }
                        }else {
                            ShareHelper.openMiniProgram(activity,context,columnName,wxUserName,wxPath);
                        }
                        return;
                    }
                }catch (JSONException e){
                    // A keyword that is not JSON is printed, and the column falls through to the
                    // style dispatch below.
                    e.printStackTrace();
                }
            }

            // Dispatches by columnStyle. "跳转App" and four other styles are compared
            // case-sensitively, while most styles ignore case. When no style matches, nothing
            // opens.
            if("跳转App".equals(column.columnStyle)){
                // linkAppType 1 opens a mini program from linkmpUserName and linkmpPath, behind
                // the same privacy gate as above; any other value opens the app package
                // linkappAndroidpkg.
                if (column.linkAppType == 1) {
                    if (!ReaderApplication.getInstace().isAgreePrivacy){
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showPrivacyDialog();
                            ((BaseActivity) activity).setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
                                @Override
                                public void onClick(boolean isAgree) {
                                    ((BaseActivity) activity).materialPrivacyDialog=null;
                                    if (isAgree) {
                                        ((BaseActivity) activity).initSDKMethod();
                                        ((BaseActivity) activity).checkReadPhoneStatusPermissions();
                                    }
                                }
                            });
                        }
                    }else {
                        ShareHelper.openMiniProgram(activity,context,column.columnName,column.linkmpUserName,column.linkmpPath);
                    }
                } else {
                    String packagName=column.linkappAndroidpkg;
                    ShareHelper.openApp(context, packagName,column.columnName);
                }
            } else if (column.columnStyle.equalsIgnoreCase("广播") || column.columnStyle.equalsIgnoreCase("电视")) {

                ColumnClassifyResponse.ColumnBean bean = ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(column);
                // The broadcast, TV, audio and local styles all open through
                // ArticleJumper.openColumn with the column itself.
                ArticleJumper.openColumn(context, column);
            } else if ("音频".equalsIgnoreCase(column.columnStyle)) {
                ArticleJumper.openColumn(context, column);
            } else if ("本地".equalsIgnoreCase(column.columnStyle)) {
                ArticleJumper.openColumn(context, column);
            } else if ("外链".equalsIgnoreCase(column.columnStyle)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                String url = column.linkUrl;
                // Links containing this marker open CreditActivity. When an account exists,
                // "&uid=" plus its uid is appended; because the join uses "&", the link is
                // expected to carry a query already.
                if(url!=null&&url.contains("duiba")){
                    Account account = AccountStore.getAccount();
                    if(account!=null){
                        url+="&uid="+account.getUid();
                    }
                    intent.putExtra("url", url);
                    Logger.d("duiba url", url);
                    intent.setClass(context, CreditActivity.class);
                    context.startActivity(intent);
                }else {
                    // Other links are not opened directly. A columnLink_detail page URL is built
                    // from the base URL with its "api/" part removed, adding the column id, the
                    // device id, the theme color with "#" stripped, themeGray and the uid, which
                    // is "0" when no one is logged in. Example: a themeColor of "#1E90FF" becomes
                    // 1E90FF.
                    Account account = ReaderApplication.getInstace().getAccountInfo();
                    String uidStr = "0";
                    if (account != null) {
                        uidStr = account.getUid() + "";
                    }
                    String mUrl = "https://h5.portal.example/api/";

                    bundle.putString("url", mUrl.replace("api/", "") + "columnLink_detail?newsid=" + column.getColumnID() + "_xhdsb&xky_deviceid=" + (String) CommonUtils.getCommonParams().get("deviceID")+"&themeColor="+ String.valueOf(themeData.themeColor).replace("#", "")+"&themeGray="+themeData.themeGray+ "&uid=" + uidStr);
                    bundle.putString("columnName", column.columnName);
                    ArticleJumper.openWebPage(context, bundle);
                }
            } else if ("新闻".equalsIgnoreCase(column.columnStyle) || "新闻icon".equalsIgnoreCase(column.columnStyle)) {
                // hasSubColumn 0 opens a plain news list with the column converted by
                // ExchangeColumnBean; a value above 0 opens the paged list with the raw column;
                // negative values open nothing.
                if (column.hasSubColumn == 0) {// 0为新闻页面，1为带子频道
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    intent.putExtras(bundle);
                    intent.setClass(context, NewsListActivity.class);
                    context.startActivity(intent);
                } else if (column.hasSubColumn > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("thisAttID", column.columnID + "");
                    bundle.putString("columnName", column.columnName + "");
                    bundle.putSerializable("column", column);
                    intent.putExtras(bundle);
                    intent.setClass(context, HomeServiceViewPagerNewsListActivity.class);
                    context.startActivity(intent);
                }
            } else if ("报料".equalsIgnoreCase(column.columnStyle)) {
                // The reporting screen opens only when ReminderManager2 has no upload in progress;
                // otherwise a toast asks the user to wait.
                if(!ReminderManager2.getInstance().isUploading()){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(context, BaoLiaoActivity.class);
                    intent.putExtra("isHomeLeft", true);
                    intent.putExtra("title", column.columnName);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else {
                    com.hjq.toast.ToastUtils.show(getResources().getString(R.string.baoliao_uploading_waiting));
                }
            } else if ("话题+".equals(column.columnStyle)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, TopicPlusColumnListActivity.class);
                bundle.putBoolean("isAddTopImage", true);
                bundle.putSerializable("column", column);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if ("话题详情".equals(column.columnStyle)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The topic id comes from the keyword JSON field topicDetailID; a missing field or
                // bad JSON leaves newsId at 0, and the screen still opens.
                String keyword = column.keyword;
                int newsId = 0;
                try {
                    JSONObject jb = new JSONObject(keyword);
                    if (jb.has("topicDetailID")) {
                        newsId = jb.getInt("topicDetailID");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.setClass(context, TopicDetailActivity.class);
                bundle.putInt("news_id", newsId);
                bundle.putSerializable("column", Column.NewColumn2ColumnBean(column));
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if ("视频".equals(column.columnStyle)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The video list receives a Column copied field by field from the NewColumn, plus
                // the style, id and name as separate extras.
                Column columnBean = new Column();
                columnBean.setColumnStyle(column.columnStyle);
                columnBean.setColumnType(column.channelType);
                columnBean.setColumnId(column.columnID);
                columnBean.setColumnName(column.columnName);
                columnBean.setDescription(column.description);
                columnBean.setLinkUrl(column.linkUrl);
                columnBean.setColumnImgUrl(column.imgUrl);
                columnBean.setTopCount(column.topCount);
                columnBean.hasSubColumn = column.hasSubColumn;
                columnBean.setKeyword(column.keyword);
                columnBean.setFullNodeName(column.fullColumn);
                columnBean.showColRead = column.showColRead;
                bundle.putSerializable("column", columnBean);
                bundle.putString("style", column.columnStyle);
                bundle.putString("thisAttID", column.columnID + "");
                bundle.putString("columnName", column.columnName);
                intent.putExtras(bundle);
                intent.setClass(context, VideoListFragmentActivity.class);
                context.startActivity(intent);
            } else if ("问答+".equals(column.columnStyle)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, AskBarPlusColumnListActivity.class);
                bundle.putSerializable("column", column);
                bundle.putBoolean("isAddTopImage", true);
                bundle.putBoolean("isFromMyAskbar", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if ("关联订阅".equalsIgnoreCase(column.columnStyle)) {//关联订阅
                // A colSubRelID of 0 means there is no linked subscription, so nothing opens.
                // colSubType values 1 to 4 each pick a screen, and types 2 to 4 pass the relation
                // id as cid.
                if (Integer.valueOf(column.getColSubRelID()) != 0) {
                    Intent intent = new Intent();
                    if (column.colSubType == 1) {
                        intent.setClass(context, SubListActivityK.class);
                        Bundle bundle = new Bundle();
                        // For type 1, the converted column's id is replaced by the relation id, so
                        // the list loads the linked subscription instead of this column.
                        Column columnSub = ExchangeColumnBean.exchangeNewColumn(column);
                        columnSub.columnId = Integer.valueOf(column.getColSubRelID());
                        bundle.putSerializable("column", columnSub);
                        intent.putExtras(bundle);
                    }
                    if (column.colSubType == 2) {
                        intent.setClass(context, SubHomeMoreActivityK.class);
                        intent.putExtra("click_from", "service_h5");
                        intent.putExtra("columnName", column.getColumnName());
                        intent.putExtra("cid", column.getColSubRelID() + "");
                    }
                    if (column.colSubType == 3) {
                        intent.setClass(context, SubMoreActivity.class);
                        intent.putExtra("column", column);
                        intent.putExtra("click_from", "service_h5");
                        intent.putExtra("cid", column.getColSubRelID() + "");
                    }
                    if (column.colSubType == 4) {
                        // A global Subscribe_style of 0 picks SubDetailActivityK; any other value
                        // picks NewSubDetailActivityK.
                        if (ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style == 0) {
                            intent.setClass(context, SubDetailActivityK.class);
                        } else {
                            intent.setClass(context, NewSubDetailActivityK.class);
                        }
                        intent.putExtra("click_from", "service_h5");
                        intent.putExtra("cid", column.getColSubRelID() + "");
                        // logourl is empty when imgUrl is null. Otherwise it is imgUrl plus a
                        // 480x480 fill-resize query, and a webp format conversion is added only
                        // for URLs not ending in .gif or .GIF, so GIF URLs keep their format.
                        intent.putExtra("logourl", column.imgUrl == null ? "" : column.imgUrl.toString() + (column.imgUrl != null && (column.imgUrl.toString().endsWith(".gif") || column.imgUrl.toString().endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"));
                    }
                    context.startActivity(intent);
                }
            } else if ("问政".equalsIgnoreCase(column.columnStyle)) {//问政
                // Opens the political Q&A list with isMyPolitical false, passing the column and
                // its name.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("columnName", column.columnName);
                bundle.putBoolean("isMyPolitical", false);
                bundle.putSerializable("column", column);
                intent.putExtras(bundle);
                intent.setClass(context, MyPoliticalListActivity.class);
                context.startActivity(intent);
                }
            }
    }

    /**
     * 设置当前的小点的位置
     */
    private void setCurDot(int positon) {
        // Ignores positions outside 0 to pageCount - 1 and the page that is already current;
        // otherwise it resets every dot and highlights the chosen one. currentDot also sets the
        // column offset used in onColumnClick.
        if (positon < 0 || positon > pageCount - 1 || currentDot == positon) {
            return;
        }

        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i].setBackgroundResource(R.drawable.spot_nol);
        }
        dotViews[positon].setBackgroundResource(R.drawable.spot_clicked);

        currentDot = positon;

    }

    /**
     * 安装后，调整viewPager
     */
    public void setupPages() {
        // pageCount is the column count divided by columnsPerPage, rounded up: 5 columns at 4 per
        // page give 2, and 4 or 3 columns give 1. An empty or null list leaves pageCount at its
        // previous value, which is 0 on first setup.
        if(columns!=null) {
            if (columns.size() > 0) {
                // 根据数据源计算总页数
                if (columns.size() == columnsPerPage) {//相等
                    pageCount = columns.size() / columnsPerPage;
                } else if (columns.size() < columnsPerPage) {//小于
                    pageCount = (int) Math.ceil((double) columns.size() / columnsPerPage);
                } else {//大于
                    pageCount = (int) Math.ceil((double) columns.size() / columnsPerPage);
                }
            }
        }
        // 如果页码大于1，则设置小点容器的布局;否则隐藏
        if (pageCount > 1) {
            // With more than one page, one 10x10-pixel dot is built per page, but the dot
            // container is left hidden in both branches.
            spotLayout.removeAllViews();
            spotLayout.setVisibility(View.GONE);
            for (int i = 0; i < pageCount; i++) {
                ImageView imgView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                params.setMargins(3, 0, 3, 0);

                imgView.setBackgroundResource(R.drawable.spot_nol);

                spotLayout.addView(imgView, params);
            }

            // dotViews mirrors the container's children in page order, so setCurDot can index it
            // by page.
            dotViews = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                dotViews[i] = (ImageView) spotLayout.getChildAt(i);
            }

            // Page 0 starts highlighted; setCurDot ignores position 0 until another page has been
            // selected.
            currentDot = 0;
            dotViews[0].setBackgroundResource(R.drawable.spot_clicked);

            // 监听当前页面的变化，设置相应的小点划过效果
            viewPager.setOnPageChangeListener(new ViewPager.i() {
                @Override
                public void onPageSelected(int position) {
                    // Only page selection matters; the scroll callbacks do nothing.
                    setCurDot(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } else {
            // 隐藏小点容器的布局
            spotLayout.setVisibility(View.GONE);
        }

        // The pages are rebuilt from scratch on each call, one GridView per page.
        pageViews = new ArrayList<View>();
        pageViews.clear();

        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            View pageView = createPageView(pageIndex);
            pageViews.add(pageView);
        }

        // The extra image appears only for four per page with at most four columns and a non-empty
        // imageUrl; its grayscale follows themeGray.
        if((columnsPerPage==4&&columns.size()<=4)&&!StringUtils.isEmpty(imageUrl)){
            gridImageView.setVisibility(View.VISIBLE);
            loadThemedImage(imageUrl,gridImageView);
        }else {
            gridImageView.setVisibility(View.GONE);
        }

        // When the columns fit on one page (at most columnsPerPage of them), the ViewPager is
        // shown. Otherwise the horizontal list shows every column, and pageViews is built but not
        // displayed. Example: 6 columns at 4 per page use the horizontal list.
        if((columnsPerPage==4&&columns.size()<=4)||(columnsPerPage==3&&columns.size()<=3)||(columnsPerPage==2&&columns.size()<=2)||(columnsPerPage==1&&columns.size()<=1)){
            viewPager.setVisibility(View.VISIBLE);
            horizontalContainer.setVisibility(View.GONE);

            viewPager.setAdapter(new PagerPageAdapter(pageViews));
        } else {
            viewPager.setVisibility(View.GONE);
            horizontalContainer.setVisibility(View.VISIBLE);

            horizontalListView.setAdapter(new ColumnGridAdapter());
            horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The list position goes through onColumnClick, which still adds currentDot *
                    // columnsPerPage.
                    onColumnClick(arg2);
                }
            });
        }

    }

    /**
     * Stores the inputs, then builds the views. initViews must run before setupPages, which uses
     * the views it finds. columnsPerPage should be 1 to 4, the only values the adapters lay out.
     */
    public ViewPagerGridView(Activity activity, Context context, ArrayList columns, int columnsPerPage,int styleType) {
        super(context);
        this.activity=activity;
        this.context = context;
        this.columns = columns;
        this.columnsPerPage = columnsPerPage;
        this.styleType=styleType;
        initViews();
        setupPages();
    }

    /**
     * Same as the other constructor, but also keeps imageUrl for the extra image in four-per-page
     * mode.
     */
    public ViewPagerGridView(Activity activity, Context context, ArrayList columns, int columnsPerPage, String imageUrl,int styleType) {
        super(context);
        this.activity=activity;
        this.context = context;
        this.columns = columns;
        this.columnsPerPage = columnsPerPage;
        this.imageUrl = imageUrl;
        this.styleType=styleType;
        initViews();
        setupPages();
    }

    /**
     * 初始化view
     */
    public void initViews() {

        // Inflates layout_viewpager_gridview and caches its child views in the fields that
        // setupPages and the adapters use; the inflated layout is added to this view at the end.
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.layout_viewpager_gridview, null);

        viewPager = (ViewPager) view.findViewById(R.id.myViewPager);

        spotLayout = (LinearLayout) view.findViewById(R.id.bottom_spot);

        horizontalListView = (HorizontalListView) view.findViewById(R.id.vp_hor_lv);
        horizontalContainer = (LinearLayout) view.findViewById(R.id.vp_hor_lay);

        pageContainer = (LinearLayout) view.findViewById(R.id.vp_lay);

        gridImageView = (ImageView) view.findViewById(R.id.vp_gv_iv);

        dividerView= view.findViewById(R.id.vp_lay_bottom_v);
        // A styleType of 2, or a global news_list_style of 2, gives a 0.5dp divider with 8dp side
        // margins; otherwise the divider is 1dp with no margins.
        if (styleType==2|| ReaderApplication.getInstace().configBean.NewsListSetting.news_list_style == 2) {
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) dividerView.getLayoutParams();
            params.height= DensityUtils.dp2px(context,0.5f);
            params.rightMargin=DensityUtils.dp2px(context,8);
            params.leftMargin=DensityUtils.dp2px(context,8);
            dividerView.setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) dividerView.getLayoutParams();
            params.height= DensityUtils.dp2px(context,1f);
            params.rightMargin=DensityUtils.dp2px(context,0);
            params.leftMargin=DensityUtils.dp2px(context,0);
            dividerView.setLayoutParams(params);
        }
        dividerView.setVisibility(VISIBLE);

        this.addView(view);
    }

}
