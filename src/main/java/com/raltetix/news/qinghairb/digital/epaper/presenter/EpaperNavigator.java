/*
 * Starts the epaper activity with flags for home-left entry and a visible back button. It then
 * records a column-click statistic on the calling activity. openEpaperAndCommit also sends a
 * behaviour commit under a fixed column id.
 */
package com.raltetix.news.qinghairb.digital.epaper.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.base.BaseActivity;
import com.raltetix.news.qinghairb.bean.NewColumn;
import com.raltetix.news.qinghairb.digital.epaper.ui.EpapaerActivity;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;

import java.util.ArrayList;

public class EpaperNavigator {
    Context context;
    private final String defaultId = "9999";

    public EpaperNavigator(Context context) {
        this.context = context;
    }

    public void openEpaper(String leftOrTab, ArrayList<NewColumn.showPaperBean> paperBeans) {
        // Rapid repeat taps and a null context make the call do nothing.
        if (!ClickGuard.isFastClick() && context != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, EpapaerActivity.class);
            bundle.putString("leftOrTab", leftOrTab);
            bundle.putBoolean("isHomeLeft", true);
            bundle.putBoolean("isBackVisible", true);
            // showPaper is only added for a non-empty list. The target activity sees no extra at
            // all for null or empty input.
            if (paperBeans!=null && paperBeans.size()>0) {
                bundle.putSerializable("showPaper", paperBeans);
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
            ((BaseActivity) context).AnalysisColumnClickCount("left_function", "home_left_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager);
        }
    }


    public void openEpaperAndCommit(String leftOrTab, ArrayList<NewColumn.showPaperBean> paperBeans) {
        // The commit runs even when openEpaper skipped its work because of a fast click or a null
        // context.
        openEpaper(leftOrTab, paperBeans);
        ReaderApplication.getInstace().commitColumnJiFenBehavior(defaultId,"本地读报");
    }
}
