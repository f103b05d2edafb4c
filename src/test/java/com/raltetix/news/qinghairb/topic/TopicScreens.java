package com.raltetix.news.qinghairb.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.activity.login.LoginActivity;
import com.raltetix.news.qinghairb.login.LoginDialog;
import com.raltetix.news.qinghairb.socialHub.SocialDetailsActivity;
import com.raltetix.news.qinghairb.topic.presenter.OssUploader;
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnDetailRvFragment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** What the topic and social circle tests do as a person would: open, tap, type, pick a picture, wait for replies. */
final class TopicScreens {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Before a test: no sticky event stays, no one is logged in. */
    void reset() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
    }

    void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed
            }
        }
        ReaderApplication.getInstace().LoginOutClearCacheData(ReaderApplication.getInstace());
    }

    /** Runs the main looper until done holds (replies arrive on it), for at most 20 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("no reply in time (last toast: " + ShadowToast.getTextOfLatestToast() + ")", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Waits for the uploader of the topic form (or of a circle's page) to build its OSS client, which it does once
     * the upload settings come.
     */
    static void awaitUploader(FragmentActivity topic) throws Exception {
        Field client = OssUploader.class.getDeclaredField("ossClient");
        client.setAccessible(true);
        List<Object> forms = new ArrayList<>(topic.getSupportFragmentManager().getFragments());
        forms.add(topic);
        for (Object form : forms) {
            Field uploader = form instanceof TopicPlusColumnDetailRvFragment ? TopicPlusColumnDetailRvFragment.class.getDeclaredField("uploader")
                    : form instanceof SocialDetailsActivity ? SocialDetailsActivity.class.getDeclaredField("uploader") : null;
            if (uploader != null) {
                uploader.setAccessible(true);
                Object forForm = uploader.get(form);
                await(() -> {
                    try {
                        return client.get(forForm) != null;
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                });
            }
        }
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The user leaves the screen and comes back to it. */
    void pauseAndResume(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().resume();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The screen an activity started last, built and shown. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Logs in on the login page as LoginDialog opens it (the seed's users: 13800000001/123456, 13800000002/654321). */
    void logIn(String mobile, String password) throws InterruptedException {
        Activity from = start(Activity.class, new Intent());
        new LoginDialog(from, from, null);
        Activity login = next(from, LoginActivity.class);
        type(login, R.id.et_login_phone, mobile);
        type(login, R.id.et_login_password, password);
        tap(login.findViewById(R.id.btn_login_commit));
        await(login::isFinishing);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap as a person makes it: some time after the last one (the app drops taps too close together). */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the TextViews shown under view. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The row of a list whose TextView textId shows text (laid out first), or null. */
    static View row(Activity activity, RecyclerView list, int textId, String text) {
        layOut(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && view.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Picks a picture for the form as the system picker would answer: a PNG file of w x h. */
    static void pickPicture(Activity activity, int w, int h) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = File.createTempFile("picked", ".png");
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0x3366cc);
        ImageIO.write(image, "png", png);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a video for the form as the system picker would answer: a small MP4 file. */
    static void pickVideo(Activity activity) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", pick);
        assertEquals("video/*", pick.intent.getType());
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a notification with this title is shown. */
    static boolean notified(String title) {
        NotificationManager manager = (NotificationManager) ReaderApplication.getInstace().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return true;
            }
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
