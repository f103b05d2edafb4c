/*
 * Shows a swipeable full-screen gallery of image URLs passed in a Bundle under "urls" with a
 * starting "position", with one ImageGalleryFragment per page. onPageSelected keeps the page
 * counters and currentImageUrl matched to the visible page, so the download button saves the image
 * being shown. Downloads go through RequestManager with a DownloadCallback, whose runnables report
 * back on the UI thread. setButtonBarInvisible swaps the header and back button against the
 * download bar with slide animations, tracked by buttonBarVisible.
 */
package com.raltetix.news.qinghairb.newsdetail;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.common.AppDirectory;
import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.newsdetail.fragments.ImageGalleryFragment;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.raltetix.news.qinghairb.widget.TypefaceTextView;
import com.founder.common.theme.Logger;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ImageGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Index-aligned with pager positions; it feeds the adapter and both page counters.
     */
    private ArrayList<String> imageUrls;
    @BindView(R.id.tv_page_header)
    TextView tvPageHeader;
    @BindView(R.id.tv_page_header_single)
    TypefaceTextView tvPageHeaderSingle;
    @BindView(R.id.tv_page_header_sum)
    TypefaceTextView tvPageHeaderSum;
    @BindView(R.id.see_image_gallery_viewpager)
    ViewPager viewPager;
    @BindView(R.id.see_image_gallery_back)
    ImageView seeImageGalleryBack;
    @BindView(R.id.img_btn_detail_photo_download_news)
    ImageButton imgBtnDetailPhotoDownloadNews;
    @BindView(R.id.layout_detail_download_image)
    RelativeLayout layoutDetailDownloadImage;

    /**
     * Starting index from the arguments; paging never changes it and updates only currentImageUrl.
     */
    private int currentPosition;
    /**
     * URL of the visible page, which is what downloadImage fetches.
     */
    private String currentImageUrl;

    /**
     * True while the header and back button show and the download bar is hidden, matching the GONE
     * set in initData.
     */
    private boolean buttonBarVisible = true;

    /**
     * 供同包的下载回调取日志标签
     */
    static String getLogTag() {
        // Lets DownloadCallback log under this activity's tag.
        return TAG;
    }

    /**
     * 下载图片
     */
    private void downloadImage() {
        Logger.d(TAG, TAG + "-downloadImage-imageUrl:" + currentImageUrl);
        // A null or empty URL does nothing and shows no toast.
        if (currentImageUrl != null && !currentImageUrl.equals("")) {
            ToastUtils.show(this.getResources().getString(R.string.setting_down));
            // The file name is the last path segment: "img/2x/p1.jpg" splits into img, 2x, p1.jpg
            // and gives "p1.jpg"; String.split drops trailing empty parts, so "img/p1/" gives
            // "p1".
            String[] split = currentImageUrl.split("/");
            String str = split[split.length - 1];
            // The "downloading" toast above has already been shown, so unavailable storage shows
            // down_fail right after it and sends no request.
            if (AppDirectory.isStorageAvailable()) {
                RequestManager.getInstance().downloadFile(false, currentImageUrl, str, true, new DownloadCallback(this, str));
            } else {
                ToastUtils.show(getResources().getString(R.string.down_fail));
            }

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.see_image_gallery;
    }

    @Override
    protected int getTransitionMode() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // The list must be present under "urls" and position, which defaults to 0, must be a valid
        // index, or get throws.
        imageUrls = savedInstanceState.getStringArrayList("urls");
        currentPosition = savedInstanceState.getInt("position", 0);
        currentImageUrl = imageUrls.get(currentPosition);

    }

    @Override
    protected void initData() {
        // The adapter goes in before setCurrentItem so the target page exists; the listener goes
        // in first so that a non-zero start position is reported to onPageSelected.
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPosition);
        // The counter is 1-based: start index 2 of 5 shows "3/5", and tvPageHeaderSum shows "/5".
        tvPageHeader.setText(String.valueOf(currentPosition + 1) + "/" + String.valueOf(imageUrls.size()));
        tvPageHeaderSum.setText("/" + String.valueOf(imageUrls.size()));
        // The download bar starts hidden, in line with buttonBarVisible starting as true.
        layoutDetailDownloadImage.setVisibility(View.GONE);

    }

    @OnClick({R.id.img_btn_detail_photo_download_news, R.id.see_image_gallery_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_detail_photo_download_news://下载图片
                downloadImage();
                break;
            case R.id.see_image_gallery_back://返回图集
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void rightMoveEvent() {
        // A right move closes the gallery; a left move does nothing.
        finish();
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Selecting index 4 of 7 shows "5/7" in the header and "5" in the single counter.
        tvPageHeader.setText(String.valueOf(arg0 + 1) + "/" + String.valueOf(imageUrls.size()));
        tvPageHeaderSingle.setText(String.valueOf(arg0 + 1));
        // Keeps the download target matched to the page just selected.
        currentImageUrl = imageUrls.get(arg0);
    }

    public void setButtonBarInvisible() {

        // The pair of in and out animations each move by one own height: the top pair slides
        // between -1.0 (above) and place, and the bottom pair between +1.0 (below) and place.
        TranslateAnimation topAnimIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        topAnimIn.setDuration(300);//0.3秒
        TranslateAnimation topAnimHide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        topAnimHide.setDuration(300);//0.3秒

        TranslateAnimation bottomAnIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        bottomAnIn.setDuration(300);//0.3秒
        TranslateAnimation bottomAnHide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        bottomAnHide.setDuration(300);//0.3秒
        // Each call flips buttonBarVisible. From visible, the header slides up and away, the back
        // button slides down and away, and the download bar slides up into view; the other branch
        // reverses all three.
        if (buttonBarVisible) {
            tvPageHeader.setVisibility(View.GONE);
            seeImageGalleryBack.setVisibility(View.GONE);
            layoutDetailDownloadImage.setVisibility(View.VISIBLE);
            buttonBarVisible = false;
            seeImageGalleryBack.setAnimation(bottomAnHide);
            layoutDetailDownloadImage.setAnimation(bottomAnIn);
            tvPageHeader.setAnimation(topAnimHide);
        } else {
            tvPageHeader.setVisibility(View.VISIBLE);
            seeImageGalleryBack.setVisibility(View.VISIBLE);
            layoutDetailDownloadImage.setVisibility(View.GONE);
            buttonBarVisible = true;
            seeImageGalleryBack.setAnimation(bottomAnIn);
            layoutDetailDownloadImage.setAnimation(bottomAnHide);
            tvPageHeader.setAnimation(topAnimIn);
        }
    }

    @Override
    protected int getThemeRes() {
        // The light and dark theme hooks return the same style, so the gallery looks the same in
        // either mode.
        return R.style.ImageViewTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.ImageViewTheme;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    /**
     * The gallery does not react to network changes.
     */
    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "Image Gallery";
    }

    /**
     * Builds a new ImageGalleryFragment for each page, passing that page's URL under
     * "imgGalleryUrl"; FragmentStatePagerAdapter saves and destroys fragments for pages away from
     * the current one.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mFragment = new ImageGalleryFragment();
            Bundle args = new Bundle();
            String url = imageUrls.get(position);
            args.putString("imgGalleryUrl", url);
            args.putInt("mImgGalleryPosition", currentPosition);
            mFragment.setArguments(args);
            return mFragment;

        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for fragments already added makes the pager recreate them on
            // notifyDataSetChanged; the rest fall back to the default position handling.
            if (((Fragment) object).isAdded()) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

}
