/*
 * Shows the outcome of a sign-up from the launching intent's extras: the activity's name,
 * description and image, and the order number. It offers a back button, plus a button that reopens
 * the activity's web page with values from the same intent.
 */
package com.raltetix.news.qinghairb.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.activity.base.BaseActivity;

/**
 * The sign-up went through (free, or paid): the activity (extras ActivitName, ActivityDescription, ImageUrl)
 * and the order (OrderID); "view the activity" opens its page (Fine_Url) again.
 */
public class SignUpPaySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_pay_success);
        // The title bar and status bar take the app theme colour, with light status bar icons.
        initStatueBarColor(R.id.title_bg, themeColor, false);
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.sign_up_success_name)).setText(intent.getStringExtra("ActivitName"));
        ((TextView) findViewById(R.id.sign_up_success_description)).setText(intent.getStringExtra("ActivityDescription"));
        ((TextView) findViewById(R.id.sign_up_success_order)).setText(getString(R.string.pay_way_order, intent.getStringExtra("OrderID")));
        // Glide loads the image asynchronously and ties the request to this screen's lifecycle.
        Glide.with(this).load(intent.getStringExtra("ImageUrl")).into((ImageView) findViewById(R.id.sign_up_success_img));
        findViewById(R.id.sign_up_success_back).setOnClickListener(v -> finish());
        findViewById(R.id.sign_up_success_view).setOnClickListener(v -> {
            Intent page = new Intent(this, WebActivity.class);
            page.putExtra("Url", intent.getStringExtra("Fine_Url"));
            // ActionId falls back to 0 when the launcher did not put one.
            page.putExtra("Id", intent.getIntExtra("ActionId", 0));
            // The name read under "ActivitName" is passed on to WebActivity under "ActivityName".
            page.putExtra("ActivityName", intent.getStringExtra("ActivitName"));
            page.putExtra("Imageurl", intent.getStringExtra("ImageUrl"));
            startActivity(page);
            // Finished after starting the page, so back from the page skips this screen.
            finish();
        });
    }
}
