/*
 * Base activity that stores this instance and its application context, and builds a night-mode
 * mask view tagged with a fixed id. It also holds paging and list fields for subclasses to use.
 */
package com.raltetix.news.qinghairb.digital;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"NewApi"})
public abstract class BaseFragmentActivity extends BaseActivity {
    protected final int maxTabCount = 4;
    protected Activity activity;
    protected Context context;
    protected LinearLayout containerLayout = null;
    protected ArrayList<HashMap<String, String>> dataList = new ArrayList();
    protected int pageIndex = 0;
    protected int pageSize = 0;
    protected int pageCount = 0;
    protected int lastIndex = 0;
    private View maskView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept apart from the activity reference. The application
        // context outlives this activity, while activity is needed where an Activity is required.
        this.context = getApplicationContext();
        this.activity = this;
        this.maskView = new View(this);
        this.maskView = this.maskView;
        this.maskView.setId(R.id.view_nightmode_mask);
        // Integer.MIN_VALUE is 0x80000000 as an ARGB colour: alpha 0x80 with RGB all zero, which
        // is half-transparent black.
        this.maskView.setBackgroundColor(Integer.MIN_VALUE);
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
