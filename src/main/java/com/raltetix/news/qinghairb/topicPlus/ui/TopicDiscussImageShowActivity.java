/*
 * Pages through a list of picture addresses in a ViewPager. readArguments stores the list and the
 * start index. initView builds a pager adapter that creates one zoomable PhotoView per page and
 * removes it when the pager discards it. A page listener keeps the counter text in step, and the
 * start index is clamped before the first page is set.
 */
package com.raltetix.news.qinghairb.topicPlus.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * The pictures of a discussion or post full screen, one a page, zoomable, from the one tapped: the
 * extras "topic_discuss_images_list" (their addresses) and "current_image_positon"; a tap closes it.
 */
public class TopicDiscussImageShowActivity extends BaseActivity {
    /**
     * Empty by default, so a missing extra gives a pager with no pages instead of a null list.
     */
    private ArrayList<String> images = new ArrayList<>();
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.topic_image_show_activity;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void readArguments(Bundle extras) {
        if (extras.getStringArrayList("topic_discuss_images_list") != null) {
            images = extras.getStringArrayList("topic_discuss_images_list");
        }
        // The key is spelled exactly as the detail fragment sends it; with any other spelling the
        // viewer would always start at 0.
        position = extras.getInt("current_image_positon", 0);
    }

    @Override
    protected void initView() {
        ViewPager pager = findViewById(R.id.topic_image_pager);
        TextView index = findViewById(R.id.topic_image_index);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's object is its own view, so the pager matches them by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                PhotoView photo = new PhotoView(container.getContext());
                // Any single tap on a picture closes the viewer.
                photo.setOnViewTapListener((view, x, y) -> finish());
                Glide.with(TopicDiscussImageShowActivity.this).load(images.get(page)).into(photo);
                // Added at full size. The pager keeps only the nearby pages alive and calls
                // destroyItem for the rest.
                container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photo;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // The counter is one-based, so page 0 of 5 shows as 1/5.
                index.setText((page + 1) + "/" + images.size());
            }
        });
        // Clamps the start into range: with 5 pictures, 7 gives 4 and -2 gives 0. With no pictures
        // the min gives -1 and the max lifts it to 0.
        int start = Math.max(0, Math.min(position, images.size() - 1));
        // No animation, so the viewer opens on the tapped picture. Setting page 0 while it is
        // already current fires no onPageSelected, which is why the counter is also set by hand.
        pager.setCurrentItem(start, false);
        // With no pictures the counter shows no text.
        index.setText(images.isEmpty() ? "" : (start + 1) + "/" + images.size());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }
}
