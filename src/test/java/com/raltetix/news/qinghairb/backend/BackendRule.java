/*
 * Wraps each test that uses it. before() nulls the static self-typed field of every listed
 * singleton, clears ClickGuard's last-tap time and AdvV2Helper's shown dialog, starts a Backend
 * and writes its URL into ServerConfig.serverUrl. after() stops that back end.
 */
package com.raltetix.news.qinghairb.backend;

import com.raltetix.news.qinghairb.adv.helper.AdvV2Helper;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.digital.throttle.ClickGuard;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import backend.Backend;

/**
 * Gives a test the stand-in back end: starts it on a free loopback port and points the app's server setting at
 * it; stops it after the test. It also drops the app's request singletons, which would otherwise keep the
 * previous test's caches (and its server's app token) from one test to the next, and the tap guard's last tap.
 */
public class BackendRule extends ExternalResource {
    /**
     * The names are relative to the app's package prefix, and a class that cannot be loaded is
     * skipped, so the list may name classes that are absent from a build.
     */
    private static final String[] SINGLETONS = {"concurrent.RequestManager", "sync.DataSyncManager",
            "digital.callback.EPaperRepository", "newsdetail.model.NewsDetailModel2", "newsdetail.model.EventReporter",
            "newsdetail.model.PriseManager", "newsdetail.model.CollectManager", "media.player.AudioPlayer",
            "audio.AudioPlaybackController", "player.event.AudioEventHub", "audio.manager.AudioPlayerManager",
            "audio.manager.AudioNotificationManager", "tvcast.ui.CastNotification", "newsdetail.audio.AudioContentManager",
            "newsdetail.audio.AudioNotificationManager", "home.model.NewsListModel", "classtag.ClassTagManager", "core.aliyun.PutObjectUtils",
            "common.reminder.ReminderManager3", "common.SportCheckInManager"};
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        for (String name : SINGLETONS) {
            Class<?> singleton;
            try {
                singleton = Class.forName("com.raltetix.news.qinghairb." + name);
            } catch (ClassNotFoundException notInTheBuild) {
                continue;
            }
            for (Field field : singleton.getDeclaredFields()) {
                // Only static fields declared with exactly the class's own type are cleared. A
                // field typed as an interface or a superclass would not match, and other static
                // state is left alone.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    // The field is static, so the target object is null. The next access then
                    // finds no instance.
                    field.set(null, null);
                }
            }
        }
        // ClickGuard keeps the time of the last tap it let through, while each test's clock starts afresh.
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Reset to 0, so that a tap from an earlier test cannot make the first tap of this one
        // look too soon.
        lastClick.setLong(null, 0L);
        // AdvV2Helper keeps the advert dialog it showed, which outlives the test whose screen showed it.
        Field advDialog = AdvV2Helper.class.getDeclaredField("showing");
        advDialog.setAccessible(true);
        advDialog.set(null, null);
        // Port 0 lets the system choose a free port, so no fixed port has to be available.
        backend = Backend.start(0);
        // serverUrl is static, so requests the app builds after this point go to this back end.
        ServerConfig.serverUrl = backend.url;
    }

    @Override
    protected void after() {
        backend.stop();
    }
}
