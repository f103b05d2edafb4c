/*
 * Reads a list of image URLs and a start index from the intent and shows one image per pager page,
 * loaded by Glide. A counter in the form "n/total" follows the current page. A missing list gives
 * an empty pager with no counter text.
 */
package com.raltetix.news.qinghairb.activity.other;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * The pictures of a page, full screen, one a page (extras EXTRA_ALBUM_DATA: their URLs, EXTRA_ALBUM_INDEX:
 * the one tapped); a tap closes it.
 */
public class AlbumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);
        final ArrayList<String> images = getIntent().getStringArrayListExtra("EXTRA_ALBUM_DATA");
        // A missing extra becomes an empty list, so getCount and the counter never see null.
        final ArrayList<String> urls = images != null ? images : new ArrayList<>();
        final TextView index = findViewById(R.id.album_index);
        ViewPager pager = findViewById(R.id.album_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(AlbumActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any page closes the screen.
                image.setOnClickListener(v -> finish());
                Glide.with(AlbumActivity.this).load(urls.get(position)).into(image);
                // Added at full size, so FIT_CENTER scales the whole picture to fit the screen.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from zero, so the first of five images shows "1/5".
                index.setText((position + 1) + "/" + urls.size());
            }
        });
        // The index is clamped into the list: with five URLs, 7 becomes 4 and -2 becomes 0; with
        // no URLs, min gives -1 and max lifts it to 0.
        int current = Math.max(0, Math.min(getIntent().getIntExtra("EXTRA_ALBUM_INDEX", 0), urls.size() - 1));
        // false jumps straight to the page, without the scroll animation.
        pager.setCurrentItem(current, false);
        // Set here as well, so the counter shows before the first page change; an empty list
        // leaves it blank.
        index.setText(urls.isEmpty() ? "" : (current + 1) + "/" + urls.size());
    }
}
