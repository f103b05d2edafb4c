/*
 * Checks the key-value cache under Robolectric. A string put with a save time is read back until
 * that time lapses, while one put without a save time stays. A Serializable list written through
 * the instance named ObjectCache is read back equal, but the default instance does not see it.
 */
package com.raltetix.news.qinghairb.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valueWithSaveTimeIsReadUntilItExpires() throws Exception {
        CacheManager cache = CacheManager.getInstance(context);
        // With a save time of 1 the token must already be gone after the 1200 ms sleep below,
        // while the login entry, put without a save time, must outlive the sleep.
        cache.put("app_token", "t-123", 1);
        cache.put("login", "{\"uid\":7}");

        assertEquals("t-123", cache.getAsString("app_token"));
        Thread.sleep(1200);
        assertNull(cache.getAsString("app_token"));
        assertEquals("{\"uid\":7}", cache.getAsString("login"));
    }

    @Test
    public void serializableComesBackFromDisk() {
        ACacheArrayList<String> stored = new ACacheArrayList<>();
        stored.list = new ArrayList<>(Arrays.asList("要闻", "本地"));
        CacheManager.getInstance(context, "ObjectCache").put("cache_allColumns_1_1.0", stored);

        ACacheArrayList<String> read = CacheManager.getInstance(context, "ObjectCache").getAsObject("cache_allColumns_1_1.0");
        assertEquals(stored.list, read.list);
        // The default instance and the ObjectCache instance are kept apart, so the key written
        // through the named one reads as null through the default.
        assertNull(CacheManager.getInstance(context).getAsObject("cache_allColumns_1_1.0"));
    }
}
