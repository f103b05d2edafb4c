/*
 * Shows a photo-set article as a swipeable pager of pictures, with a position counter and caption
 * that follow the selected page, plus the title and read count. initData creates the presenter and
 * asks it for both the picture list and the stat count. The presenter answers through the
 * ImageDetailView callbacks, which refill the shared images list and set a fresh adapter. The
 * pages, the counter, the caption and the gallery intent all read that one list. A tap on any page
 * passes every picture URL and the tapped index to ImageGalleryActivity, and the error label,
 * shown only while nothing has loaded, retries the picture request.
 */
package com.raltetix.news.qinghairb.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.newsdetail.bean.ArticalStatCountBean;
import com.raltetix.news.qinghairb.newsdetail.bean.ImageViewDetailResponse;
import com.raltetix.news.qinghairb.newsdetail.live.ImageViewPresenter;
import com.raltetix.news.qinghairb.newsdetail.viewcallback.ImageDetailView;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo-set article (组图): its pictures one page each with the caption and "n/total", the
 * title and read count; a tap on a picture opens it in the gallery (swipe, save). Opened with
 * news_id, column_id and news_title.
 */
public class ImageViewActivity extends BaseActivity implements ImageDetailView {

    private int newsId;
    private int columnId;
    /**
     * Starts empty so getTitleText and titleView never get null before the extras or the server
     * title are read.
     */
    private String newsTitle = "";

    private ViewPager pager;
    private TextView indexView;
    private TextView titleView;
    private TextView summaryView;
    private TextView readCountView;
    private TextView errorView;
    private ProgressBar loadingView;

    private ImageViewPresenter presenter;
    /**
     * Backing list for the adapter, counter, caption and gallery. It is cleared and refilled in
     * place on each successful load and never replaced, so the inner adapter always reads the
     * current contents.
     */
    private final List<ImageViewDetailResponse.ImagesEntity> images = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_view;
    }

    @Override
    protected int getThemeRes() {
        return R.style.ImageViewTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.ImageViewTheme;
    }

    @Override
    protected String getTitleText() {
        return newsTitle;
    }

    @Override
    protected void readArguments(Bundle extras) {
        // getInt gives 0 when the key is absent, so a missing news_id asks the presenter for
        // article 0.
        newsId = extras.getInt("news_id");
        columnId = extras.getInt("column_id");
        newsTitle = extras.getString("news_title", "");
    }

    @Override
    protected void initView() {
        pager = findViewById(R.id.image_view_pager);
        indexView = findViewById(R.id.image_view_index);
        titleView = findViewById(R.id.image_view_title);
        summaryView = findViewById(R.id.image_view_summary);
        readCountView = findViewById(R.id.image_view_read_count);
        errorView = findViewById(R.id.image_view_error);
        loadingView = findViewById(R.id.image_view_loading);
        findViewById(R.id.image_view_back).setOnClickListener(v -> finish());
        // A tap on the error label retries only the picture request; the read count is requested
        // once, in initData.
        errorView.setOnClickListener(v -> load());
        titleView.setText(newsTitle);
        // The counter and caption follow each swipe; the first page is covered by the explicit
        // showPage(0) in getImageViewData, since this listener fires only on a change of page.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new ImageViewPresenter(this);
        load();
        // The stat request is sent alongside the picture request, and the two results come back
        // through separate callbacks in either order.
        presenter.loadArticleStatCount(String.valueOf(newsId));
    }

    private void load() {
        errorView.setVisibility(View.GONE);
        // The label is hidden first so a retry starts clean; showError makes it visible again if
        // this request fails while no pictures are shown.
        presenter.loadImageViewDetail(newsId, columnId, CommonUtils.SITE_ID);
    }

    @Override
    public void getImageViewData(ImageViewDetailResponse article) {
        // A response without pictures counts as a failure, so the pager is never given an empty
        // list and showPage never indexes into one.
        if (article == null || article.images == null || article.images.isEmpty()) {
            showError(null);
            return;
        }
        // A title from the server replaces the one from the extras only when it is non-empty;
        // otherwise the extras title stays.
        if (!StringUtils.isEmpty(article.title)) {
            newsTitle = article.title;
            titleView.setText(newsTitle);
        }
        images.clear();
        images.addAll(article.images);
        // A new adapter makes the pager rebuild every page from the refilled list, and showPage(0)
        // sets the counter and caption for the first picture.
        pager.setAdapter(new ImagesAdapter());
        showPage(0);
    }

    private void showPage(int position) {
        // The counter is 1-based: position 2 in a set of 5 pictures reads "3/5".
        indexView.setText((position + 1) + "/" + images.size());
        // Expects a position inside images; both callers pass one, 0 after a non-empty load or an
        // index chosen by the pager.
        summaryView.setText(images.get(position).summary);
    }

    /** The gallery over all the pictures, at the one tapped. */
    private void openGallery(int position) {
        // URLs are copied in list order, so the index passed matches the tapped page: tapping
        // position 2 opens the gallery at the third URL.
        ArrayList<String> urls = new ArrayList<>();
        for (ImageViewDetailResponse.ImagesEntity image : images) {
            urls.add(image.imageUrl);
        }
        Intent intent = new Intent(this, ImageGalleryActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void getArticleStatCount(ArticalStatCountBean stat) {
        if (stat != null) {
            // The click count fills the resource's format argument; a null stat leaves the label
            // as it was.
            readCountView.setText(getString(R.string.detail_read_count, stat.getCountClick()));
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // Once pictures are showing, a later failure, such as a retry, leaves them up and shows no
        // error label.
        if (images.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {
        // A network error is treated like any other failure.
        showError(null);
    }

    @Override
    protected void onDestroy() {
        // presenter is null if the activity is destroyed before initData ran, hence the check
        // before cancelling its requests.
        if (presenter != null) {
            presenter.cancelRequests();
        }
        super.onDestroy();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    /**
     * Each page is a bare ImageView made when the pager asks for it and removed when the pager
     * drops it, so only the pages the pager keeps exist.
     */
    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(ImageViewActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The caption doubles as the picture's content description for accessibility services.
            image.setContentDescription(images.get(position).summary);
            // Glide ties the request to this activity, so loads still pending stop with it.
            Glide.with(ImageViewActivity.this).load(images.get(position).imageUrl).into(image);
            // position is captured per page, so each page opens the gallery at its own index.
            image.setOnClickListener(v -> openGallery(position));
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
