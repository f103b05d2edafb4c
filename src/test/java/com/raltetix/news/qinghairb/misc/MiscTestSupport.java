/*
 * Provides helpers shared by the misc tests: an empty themed activity that can hold a fragment, a
 * loop that pumps the main looper until a condition holds, and a recursive search for visible
 * TextViews showing a given text. login writes a Gson-serialised Account into the app cache and
 * sets the static AppConfig.isLogin flag, so a test must call it before it builds any screen that
 * reads the user. await and texts are meant to be used together: poll until texts finds something,
 * then assert on it.
 */
package com.raltetix.news.qinghairb.misc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests of this area share: waiting for replies, a logged-in user, finding shown text. */
final class MiscTestSupport {

    /** A plain screen that holds one fragment (in android.R.id.content), as the home holds its tabs. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate because the activity builds its window there,
            // and a theme applied after that would not take effect.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /** Runs the main looper until done holds (replies arrive on it), for at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The deadline is checked on every pass, so a condition that never turns true fails
            // the test after about 10 s instead of hanging. The sleep gives background threads
            // time to post their replies between idles.
            assertTrue("not in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The user uid as logged in (the account the user centre caches under "login", and the login flag). */
    static void login(int uid) {
        Account account = new Account();
        account.success = true;
        account.uid = uid;
        account.userID = "u" + uid;
        account.nickName = "user" + uid;
        // The account is serialised with Gson so that code reading the cache can parse it back
        // into an Account.
        CacheManager.getInstance(com.raltetix.news.qinghairb.ReaderApplication.getInstace()).put("login", new Gson().toJson(account));
        com.raltetix.news.qinghairb.core.AppConfig.isLogin = true;
    }

    /** The shown TextViews under root whose text is text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A view that is invisible or gone cuts off its whole subtree, so text inside a hidden
        // container is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // contentEquals compares against the CharSequence itself, so styled or spanned text
        // matches the same as a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private MiscTestSupport() {
    }
}
