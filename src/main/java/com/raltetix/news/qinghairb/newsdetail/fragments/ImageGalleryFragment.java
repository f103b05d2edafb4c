/*
 * Shows one gallery image whose URL arrives in the 'imgGalleryUrl' argument. Loading happens in
 * onResume, so it repeats each time the fragment resumes. A GIF goes through Glide into the plain
 * ImageView; anything else goes into the zoomable PhotoView. A tap on either view closes an
 * ImageGalleryActivityNew host or hides the button bar of an ImageGalleryActivity host. The gray
 * theme adds a zero-saturation filter, and the progress bar is hidden from the Glide callbacks.
 */
package com.raltetix.news.qinghairb.newsdetail.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.base.BaseFragment;
import com.raltetix.news.qinghairb.newsdetail.ImageGalleryActivity;
import com.raltetix.news.qinghairb.newsdetail.ImageGalleryActivityNew;
import com.raltetix.news.qinghairb.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.founder.common.theme.Logger;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageGalleryFragment extends BaseFragment {
    @BindView(R.id.img_detail_imageview)
    PhotoView imgDetailImageview;
    @BindView(R.id.img_detail_imageview_gif)
    ImageView imgDetailImageviewGif;
    @BindView(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    /**
     * Stays null when no arguments were passed.
     */
    private String imgUrl;

    /**
     * Its themeGray and isWiFi values choose the gray filter and whether still images are fetched.
     */
    private ThemeData themeData = ((ThemeData) ReaderApplication.applicationContext);


    @Override
    protected void initData() {

    }

    @Override
    protected void readArguments(Bundle args) {
        if (args != null) imgUrl = args.getString("imgGalleryUrl");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_gallery_fragment;
    }

    @Override
    protected void initViews() {

        // A host that is not an ImageGalleryActivityNew must be an ImageGalleryActivity, or the
        // cast throws ClassCastException.
        imgDetailImageview.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                if (activity instanceof ImageGalleryActivityNew)
                    ((ImageGalleryActivityNew) activity).finish();
                else
                    ((ImageGalleryActivity) activity).setButtonBarInvisible();
            }
        });

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initExtra() {

    }

    /**
     * Tints the bar gray in gray mode; otherwise it uses themeColor parsed by Color.parseColor,
     * which throws on an unparseable string.
     */
    public void showLoading() {
        if (themeData.themeGray == 1) {
            contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey)));
        } else {
            contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeData.themeColor)));
        }

        contentInitProgressbar.setVisibility(View.VISIBLE);

    }

    public void hideLoading() {
    }

    public void showNetError() {
    }

    public void showError(String errorMsg) {
    }

    @Override
    public void onResume() {
        super.onResume();
        String url = imgUrl;
        Logger.d(TAG, TAG + "-0-url-" + url);
        if (!StringUtils.isEmpty(url)) {
            // A URL ending in '.gif' or 'GIF' takes the GIF branch; one ending in '.GIF' matches
            // the second test too.
            if (url.endsWith(".gif") || url.endsWith("GIF")) {

                Logger.d(TAG, TAG + "-1-url-" + url);

                imgDetailImageviewGif.setVisibility(View.VISIBLE);
                imgDetailImageview.setVisibility(View.GONE);
                imgDetailImageview.setVisibility(View.VISIBLE);

                if (themeData.themeGray == 1) {
                    // Saturation 0 maps every pixel to gray, which is how the gray theme is
                    // applied.
                    ColorMatrix mAL = new ColorMatrix();
                    mAL.setSaturation(0);
                    ColorMatrixColorFilter mALF=new ColorMatrixColorFilter(mAL);
                    imgDetailImageviewGif.setColorFilter(mALF);
                }

                if (!themeData.isWiFi) {
                    // Off Wi-Fi, the GIF view shows a placeholder first, but the Glide load below
                    // still runs and replaces it.
                    imgDetailImageviewGif.setImageDrawable(context.getResources().getDrawable(R.drawable.list_image_default_header_viewpage_image));
                }

                Glide.with(this).load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                contentInitProgressbar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                contentInitProgressbar.setVisibility(View.GONE);
                                return false;
                            }
                        }).
                        diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imgDetailImageviewGif);
                // The plain ImageView has no view-tap callback, so a click listener gives the GIF
                // the same close-or-hide behaviour.
                imgDetailImageviewGif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (activity instanceof ImageGalleryActivityNew)
                            ((ImageGalleryActivityNew) activity).finish();
                        else
                            ((ImageGalleryActivity) activity).setButtonBarInvisible();

                    }
                });

            } else {
                imgDetailImageviewGif.setVisibility(View.GONE);
                imgDetailImageview.setVisibility(View.VISIBLE);
                if (themeData.themeGray == 1) {
                    ColorMatrix mAL = new ColorMatrix();
                    mAL.setSaturation(0);
                    ColorMatrixColorFilter mALF=new ColorMatrixColorFilter(mAL);
                    imgDetailImageview.setColorFilter(mALF);
                }

                // Off Wi-Fi, still images are never fetched and the placeholder stays.
                if (!themeData.isWiFi) {
                    imgDetailImageview.setImageDrawable(context.getResources().getDrawable(R.drawable.list_image_default_header_viewpage_image));
                } else {
                    // The query asks the image server to fit the image to width 720; non-GIF URLs
                    // also ask for webp.
                    Glide.with(this)
                            .load(url + (url.endsWith(".gif") || url.endsWith(".GIF") ? "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,1" :
                                    "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,1/format,webp")).
                            diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            imgDetailImageview.setImageDrawable(drawable);
                            contentInitProgressbar.setVisibility(View.GONE);
                        }

                    });
                }
            }
        }
    }

}
