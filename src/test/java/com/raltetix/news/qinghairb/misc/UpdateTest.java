/*
 * Runs the version check the way the home does. loadConfig fetches the config into the
 * application, and a plain Host activity plays the home. UpdateChecker.checkUpdate shows the
 * prompt, and clicking its confirm button starts DownloadNewVersionService. The test then drives
 * that service itself with the service controller and waits for the toast or dialog that marks the
 * end. releaseAppVersion must be called before loadConfig, because the check reads the config that
 * loadConfig stores. The class-wide @Config installs HandlerResultReceiverShadow for every test.
 */
package com.raltetix.news.qinghairb.misc;

import static com.raltetix.news.qinghairb.misc.MiscTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.qinghairb.R;
import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.backend.BackendRule;
import com.raltetix.news.qinghairb.bean.ConfigCallBackBean;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.sync.DataSyncManager;
import com.raltetix.news.qinghairb.updateVersion.DownloadNewVersionService;
import com.raltetix.news.qinghairb.updateVersion.UpdateChecker;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The new-version check as the home runs it after start (UpdateChecker.checkUpdate(activity, false), with the
 * config the start loaded): the prompt, the download by the service with its progress, the install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HandlerResultReceiverShadow.class)
public class UpdateTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /** FileProvider keeps, for the whole run, the roots it made under an earlier test's files folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map in FileProvider, reached by reflection and cleared before
        // each test. This way a URI for the downloaded file is built against this test's files
        // folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The config as the start loads it. */
    private static void loadConfig() throws InterruptedException {
        // The config is cleared first so the await below only succeeds on this call's reply, not
        // on a config left from an earlier test.
        ReaderApplication.getInstace().configresponse = null;
        DataSyncManager.getInstance().loadConfig(new ResultCallback<ConfigCallBackBean>() {
            @Override
            public void onError(ConfigCallBackBean error) {
            }

            @Override
            public void onSuccess(ConfigCallBackBean data) {
            }

            @Override
            public void onStart() {
            }
        });
        // The callback bodies are empty, so completion is seen only through configresponse
        // becoming non-null.
        await(() -> ReaderApplication.getInstace().configresponse != null);
    }

    private static MiscTestSupport.Host home() {
        return Robolectric.buildActivity(MiscTestSupport.Host.class).setup().get();
    }

    /** Runs the update service as the system would for the intent, until the receiver heard the end. */
    private static void runService(Intent intent) {
        // The service is created, then started with flags 0 and start id 1, as the system's first
        // start would pass them. The caller's awaits follow the work this start begins.
        Robolectric.buildService(DownloadNewVersionService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aNewerVersionBringsThePromptAndTheDownloadCompletes() throws Exception {
        server.backend.releaseAppVersion(2, "1.1.0", "修复了若干问题", false);
        loadConfig();
        MiscTestSupport.Host home = home();
        // The shadow package manager is told to allow package install requests, for the install
        // intent the finished download starts.
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);

        // The call returns false for a version that is not forced; the forced test below gets true
        // from the same call.
        assertFalse(UpdateChecker.checkUpdate(home, false));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("发现新版本 1.1.0", ((TextView) prompt.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("修复了若干问题", ((TextView) prompt.findViewById(R.id.tv_update_content)).getText().toString());

        prompt.findViewById(R.id.tv_update_ok).performClick();
        // The confirm click only queues the service start, and nothing is downloaded until
        // runService is called.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(DownloadNewVersionService.class.getName(), service.getComponent().getClassName());
        assertEquals("2", service.getStringExtra("new_version_code"));
        Dialog progress = ShadowDialog.getLatestDialog();
        // The bar is taken from the progress dialog before the download starts, so its final value
        // of 100 is read from the dialog that was actually shown.
        ProgressBar bar = progress.findViewById(R.id.md_progress_update);

        runService(service);
        await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, bar.getProgress());
        String path = ReaderApplication.getInstace().mCache.getAsString("download_new_version_path");
        assertTrue(path.endsWith("xhdsb_2.apk"));
        assertEquals(24299, new File(path).length());
        assertFalse(ReaderApplication.getInstace().is_downloading_newversion);

        // The finished download goes straight on to a view intent with the APK MIME type, which is
        // the install step.
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theSameVersionBringsNoPrompt() throws Exception {
        loadConfig();
        MiscTestSupport.Host home = home();
        // Whatever dialog earlier work left as the latest is recorded, so an unchanged latest
        // dialog proves that no new prompt appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        UpdateChecker.checkUpdate(home, false);
        assertEquals(before, ShadowDialog.getLatestDialog());

        // Passing true makes the same check report an up-to-date version by a toast.
        UpdateChecker.checkUpdate(home, true);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForcedUpdateCannotBePutOff() throws Exception {
        server.backend.releaseAppVersion(3, "2.0.0", "重要更新", true);
        loadConfig();
        MiscTestSupport.Host home = home();
        assertTrue(UpdateChecker.checkUpdate(home, false));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // A forced prompt hides its cancel button and is not cancelable, so neither that button
        // nor back can dismiss it.
        assertEquals(View.GONE, prompt.findViewById(R.id.tv_update_cancel).getVisibility());
        assertFalse(shadowOf(prompt).isCancelable());
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        server.backend.releaseAppVersion(2, "1.1.0", "", false);
        loadConfig();
        MiscTestSupport.Host home = home();
        UpdateChecker.checkUpdate(home, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_ok).performClick();
        Intent service = shadowOf(home).getNextStartedService();
        // The cached path is removed so that the null check at the end shows the failed run stored
        // no path.
        ReaderApplication.getInstace().mCache.remove("download_new_version_path");
        // The URL is changed after the service intent is made but before the service runs, so only
        // the download itself fails.
        ServerConfig.serverUrl = "http://127.0.0.1:1/";

        runService(service);
        await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView title = latest.findViewById(R.id.tv_title);
            // The latest dialog may be one without tv_title, such as the progress dialog, so a
            // null title just keeps the wait going.
            return title != null && "新版本下载失败".contentEquals(title.getText());
        });
        assertNull(ReaderApplication.getInstace().mCache.getAsString("download_new_version_path"));
        assertNotNull(service);
    }
}
