/*
 * Shows the user centre screen under a toolbar tinted with the theme colour. It gives BaseActivity
 * its layout, theme and toolbar settings through overrides and builds its content in initView.
 * initView colours the status bar and toolbar with dialogColor. It then adds one of two fragments
 * to the container, chosen by a configuration flag, and sets up the matching back icon. Both back
 * icons lead to onBackPressed.
 */
package com.raltetix.news.qinghairb.userCenter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.home.ui.DefaultBaoliaoFragment;
import com.raltetix.news.qinghairb.home.ui.HomeUserCenterFragment;
import com.raltetix.news.qinghairb.util.BitmapUtils;
import com.raltetix.news.qinghairb.util.NetworkUtils;
import com.founder.common.theme.DeviceUtils;

public class UserCenterActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;
    @BindView(R.id.toorbar_back_lay)
    RelativeLayout toorbar_back_lay;
    @BindView(R.id.tv_home_title)
    TextView tv_home_title;
    @BindView(R.id.view_toolbar_bottom_line)
    View view_toolbar_bottom_line;
    @BindView(R.id.img_left_navagation_back2)
    ImageView img_left_navagation_back2;

    private boolean loaded = false;

    /**
     * Connectivity changes are not handled at this level.
     */
    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * The title is left empty, and initView also clears tv_home_title, so the toolbar shows no
     * text.
     */
    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * Light and dark style resources offered for this screen.
     */
    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.usercenter_activity;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        // The application object must be a ThemeData; otherwise this cast throws
        // ClassCastException.
        themeData = (ThemeData) getApplication();
        if (themeData.themeGray == 1) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (DeviceUtils.isAtLeastLollipop() ) {
            // Colour the status bar with the theme colour
            Window window = getWindow();
            // Clearing FLAG_TRANSLUCENT_STATUS right after adding it leaves the status bar opaque.
            // setStatusBarColor needs that, together with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // dialogColor is inherited; the status bar, toolbar and bottom line all use it, so
            // they form one band of colour.
            int mStatusColor = dialogColor;
            getWindow().setStatusBarColor(mStatusColor);
        }
        // Under the gray theme the back layout keeps its own backgrounds; otherwise they become
        // transparent over the coloured toolbar.
        if (themeData.themeGray != 1) {
            toorbar_back_lay.setBackgroundColor(Color.TRANSPARENT);
            imgLeftNavagationBack.setBackgroundColor(Color.TRANSPARENT);
        }
        toolbar.setBackgroundColor(dialogColor);
        view_toolbar_bottom_line.setBackgroundColor(dialogColor);
        tv_home_title.setTextColor(Color.WHITE);
        tv_home_title.setText("");
        view_toolbar_bottom_line.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // The fence config flag picks both the fragment and the back control. It is either
        // HomeUserCenterFragment with the toolbar's back layout, or DefaultBaoliaoFragment with
        // that layout hidden and the second back icon shown. Both fragments get fromLeftInto set
        // to true.
        if (ReaderApplication.getInstace().configBean.FenceSetting.jrnshSetting.open_jrnsh_config ) {
            final HomeUserCenterFragment homePageFragment = new HomeUserCenterFragment();
            Bundle args = new Bundle();
            args.putBoolean("fromLeftInto", true);
            homePageFragment.setArguments(args);
            fragmentTransaction.add(R.id.fl_baoliao_container, homePageFragment);
            // The back arrow is tinted white to match the white title on the coloured toolbar.
            imgLeftNavagationBack.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(Color.WHITE)));
        } else {
            final DefaultBaoliaoFragment homePageFragment = new DefaultBaoliaoFragment();
            Bundle args = new Bundle();
            args.putBoolean("fromLeftInto", true);
            homePageFragment.setArguments(args);
            fragmentTransaction.add(R.id.fl_baoliao_container, homePageFragment);
            toorbar_back_lay.setVisibility(View.GONE);
            img_left_navagation_back2.setVisibility(View.VISIBLE);
            img_left_navagation_back2.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(Color.WHITE)));
        }
        // The chosen fragment is added to the container only when this transaction commits.
        fragmentTransaction.commit();
    }

    @Override
    protected void readArguments(Bundle extras) {
    }


    @Override
    protected void initData() {

    }


    /**
     * Both ids share one action, so whichever back icon initView left visible closes the screen.
     */
    @OnClick( {R.id.img_left_navagation_back,R.id.img_left_navagation_back2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_navagation_back2:
            case R.id.img_left_navagation_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

}
