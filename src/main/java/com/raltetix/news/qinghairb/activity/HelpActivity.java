/*
 * Shows the first-run guide as a swipeable pager of image pages and, from the last page, opens the
 * home screen with whatever extras this screen was started with. isFirstRun and openHome share one
 * preference: openHome writes "1" under SHOWN_KEY, and after that isFirstRun returns false. A
 * static reference to the live instance lets finishHelpActivity close the screen from elsewhere.
 * onDestroy clears that reference, so a destroyed screen is not kept or finished again.
 */
package com.raltetix.news.qinghairb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.home.ui.PrefsUtil;
import com.raltetix.news.qinghairb.util.NetworkUtils;

/**
 * The guide of the first run: a few pages to swipe through, the last with the button that opens
 * home (with the extras the splash gave this screen). It stays below home until home shows
 * (finishHelpActivity), so back from home leaves the app.
 */
public class HelpActivity extends BaseActivity {
    /** Set once the guide was shown: later runs go from the splash straight to home. */
    public static final String SHOWN_KEY = "help_guide_shown";
    /**
     * Each entry becomes one pager page in this order, and the start button appears on the last
     * one, so adding a drawable here moves the button.
     */
    private static final int[] PAGES = {R.drawable.help_page_1, R.drawable.help_page_2, R.drawable.help_page_3};

    /**
     * Set in initView and cleared by finishHelpActivity or onDestroy; it is static so home can
     * reach the screen without holding a reference of its own.
     */
    private static HelpActivity instance;
    private Bundle homeExtras;

    /** Home calls this once it shows. */
    public static void finishHelpActivity() {
        if (instance != null) {
            instance.finish();
            // Cleared after finish, so a second call does nothing.
            instance = null;
        }
    }

    /** Whether the guide is still to be shown (the first run). */
    public static boolean isFirstRun() {
        // Any stored value other than "1", including none at all, counts as a first run.
        return !"1".equals(PrefsUtil.getString(SHOWN_KEY));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.help_activity;
    }

    @Override
    protected int getThemeRes() {
        // Light and dark modes both use the splash style, so the guide looks the same either way.
        return R.style.AppTheme_Splash;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Splash;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    protected void readArguments(Bundle extras) {
        // Kept untouched until openHome passes it on; null when the screen got no extras.
        homeExtras = extras;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // The guide's pages are swiped sideways, so swipe-to-close is turned off here.
        return false;
    }

    @Override
    protected void initView() {
        instance = this;
        final ViewPager pager = findViewById(R.id.help_pager);
        final Button start = findViewById(R.id.help_start);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view matches
                // only its own object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(HelpActivity.this);
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(PAGES[position]);
                // The page is added before it is returned, as PagerAdapter expects; destroyItem
                // removes it again when it leaves the pager's cached range.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the last page shows the button: with three pages, position 2 shows it and
                // positions 0 and 1 hide it.
                start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        start.setOnClickListener(v -> openHome());
    }

    @Override
    protected void initData() {
    }

    /** Marks the guide as seen and opens home. */
    public void openHome() {
        // Written before home starts, so the guide is not shown again even if the user leaves home
        // at once.
        PrefsUtil.put(SHOWN_KEY, "1");
        // Home is named by the package name plus a class path, not by a class reference.
        Intent intent = new Intent().setClassName(this, getPackageName() + ".home.ui.HomeActivity");
        if (homeExtras != null) {
            intent.putExtras(homeExtras);
        }
        // This screen is not finished here; it stays under home until home calls
        // finishHelpActivity.
        startActivity(intent);
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only while it still points at this screen, so a newer guide
        // instance that set it in its own initView is not forgotten.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
