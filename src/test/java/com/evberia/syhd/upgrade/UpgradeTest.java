/*
 * Robolectric tests of the app upgrade. The About page shows a newer version and opens the
 * download page. DownLoadService downloads the APK from the test server and offers to install it.
 * A failed download reports an error. DownloadTaskManager keeps task status in storage across a
 * restart. Each test gets a fresh UpdateDownloader, and events collects two sources in arrival
 * order: the downloader listener that startService adds, and the local broadcasts that the
 * receiver registered in setUp maps to short strings.
 */
package com.evberia.syhd.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evberia.syhd.AppCase.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.core.upgrade.UpgradeManager;
import com.evberia.syhd.R;
import com.evberia.syhd.ui.mine.AboutActivity;
import com.evberia.syhd.api.bean.UpdateInfoBean;
import com.upgrade.core.download.UpdateDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api3.ApiHosts;
import app.download.manager.DownloadInfo;
import app.download.manager.DownloadTaskManager;
import app.share.data.DownloadRequest;
import app.util2.PrefUtils;
import backend.ApiServer;

@RunWith(RobolectricTestRunner.class)

public class UpgradeTest {
    Application app;
    ApiServer server;
    /** What the listener and the service's broadcasts told, in order. */
    List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nothing else in this class sets up PrefUtils before the app code uses it.
        PrefUtils.init(app);
        server = ApiServer.start();
        ApiHosts.saveHosts(server.url, server.url);
        // Clears the singleton so that listeners and tasks from an earlier test do not carry over.
        UpdateDownloader.instance = null;
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // A close broadcast becomes "close", and a progress broadcast becomes "bar" plus
                // its progress extra, or -1 if the extra is missing.
                events.add(intent.getAction().endsWith("CLOSE_RECEIVER") ? "close" : "bar " + intent.getIntExtra("progress", -1));
            }
        }, filter("com.ralrodex.upgrade.PROGRESS_RECEIVER", "com.ralrodex.upgrade.CLOSE_RECEIVER"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionShowsInAboutAndOpensTheDownloadPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView right = about.findViewById(R.id.upgrade_layout).findViewById(R.id.user_info_text_r);
        // The version label is filled from the server's reply, so the test waits for it.
        until(() -> right.getText().toString().equals("V2.0.0"));
        assertEquals("V2.0.0", right.getText().toString());

        about.findViewById(R.id.upgrade_layout).performClick();
        // A one-item array lets the lambda keep the intent it found.
        Intent[] loading = new Intent[1];
        until(() -> (loading[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals("com.evberia.syhd.upgrade.LoadingActivity", loading[0].getComponent().getClassName());
        // The update info travels as a Serializable extra, and its version name is not prefixed
        // with "V".
        assertEquals("2.0.0", ((UpdateInfoBean) loading[0].getSerializableExtra("update_info")).info.versionName);
    }

    @Test
    public void downloadWritesTheServersBytesReportsProgressAndOffersInstall() throws Exception {
        // Fetches the update info from the server synchronously, so the test has the real APK URL.
        UpdateInfoBean bean = ApiFactory.getAppApi().upgrade(1).execute().blockingGet();
        startService(bean);
        until(() -> events.contains("close"));
        int size = server.apk.length;
        assertEquals("start", events.get(0));
        // At the end, both the listener and the broadcast report the whole file. For an APK of
        // 1000 bytes that would be "progress 1000/1000" and "bar 1000".
        assertTrue(events.containsAll(List.of("progress " + size + "/" + size, "bar " + size, "finish")));
        assertEquals("close", events.get(events.size() - 1));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is looked up by the last segment of the install URI, in the app's downloads
        // folder.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
        // The install intent has to carry a FileProvider URI under the app's authority for this
        // file.
        assertEquals(FileProvider.getUriForFile(app, "com.evberia.syhd.fileprovider", apk), install.getData());
        assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedDownloadCallsOnErrorAndClosesThePage() {
        UpdateInfoBean bean = ApiFactory.getAppApi().upgrade(1).execute().blockingGet();
        // The server stops after the update info is fetched, so only the APK download fails.
        server.stop();
        startService(bean);
        until(() -> events.contains("close"));
        assertEquals(List.of("start", "error", "close"), events);
        DownloadInfo task = UpdateDownloader.instance.manager.findByUrl(bean.info.url);
        // After the failure the task's status is 16 and its local file has been removed.
        assertEquals(16, task.getStatus());
        assertFalse(new File(task.getLocalPath()).exists());
    }

    @Test
    public void updateInfoWithoutTheApkStartsNoDownload() {
        // Update info with no APK details starts no task and gives neither callbacks nor
        // broadcasts.
        startService(new UpdateInfoBean());
        assertNull(UpdateDownloader.instance.task);
        assertEquals(List.of(), events);
    }

    @Test
    public void taskDatabaseKeepsStatusAcrossRestart() {
        // The listener does nothing, because only the stored status is checked here.
        DownloadTaskManager manager = new DownloadTaskManager(app, (info, code) -> { });
        String dir = app.getFilesDir().getPath();
        DownloadInfo done = manager.createTask(new DownloadRequest("a.apk", "http://127.0.0.1/a.apk", dir + "/a.apk"));
        DownloadInfo running = manager.createTask(new DownloadRequest("b.apk", "http://127.0.0.1/b.apk", dir + "/b.apk"));
        DownloadInfo pending = manager.createTask(new DownloadRequest("c.apk", "http://127.0.0.1/c.apk", dir + "/c.apk"));
        manager.setStatus(done, 8, -1);
        // Setting the same status again, this time with reason 5, still leaves the task in
        // finishedTasks just once and out of pendingTasks.
        manager.setStatus(done, 8, 5);
        assertEquals(List.of(done), manager.finishedTasks);
        assertFalse(manager.pendingTasks.contains(done));
        manager.setStatus(running, 2, -1);
        // After this call the task that had status 2 reports status 1, and once reloaded its
        // reason is 3.
        manager.changeStatusFrom(2, 3);
        assertEquals(8, done.getStatus());
        assertEquals(1, running.getStatus());
        // A task that was never updated keeps reason -1.
        assertEquals(-1, pending.getReason());
        // Gives work posted to the main looper two seconds of clock to run before a second manager
        // reads the stored tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A new manager on the same app reads its tasks back from storage, as it would after a
        // restart.
        DownloadTaskManager restarted = new DownloadTaskManager(app, (info, code) -> { });
        DownloadInfo kept = restarted.getTask(done.getDownloadId());
        assertEquals(8, kept.getStatus());
        assertEquals("a.apk", kept.getTitle());
        assertEquals("http://127.0.0.1/a.apk", kept.getUrl());
        assertTrue(restarted.finishedTasks.contains(kept));
        assertEquals(3, restarted.getTask(running.getDownloadId()).getReason());
    }

    void startService(UpdateInfoBean bean) {
        // The listener is added before the service starts, so the first callback, "start", is not
        // missed.
        UpdateDownloader.getInstance(app).addListener(new UpdateDownloader.DownloadListener() {
            public void onError() {
                events.add("error");
            }

            public void onCancel() {
                events.add("cancel");
            }

            public void onProgress(int progress, int total) {
                events.add("progress " + progress + "/" + total);
            }

            public void onFinish() {
                events.add("finish");
            }

            public void onDownloadStart() {
                events.add("start");
            }
        });
        // Runs the service's create and then one start command with the update info extra.
        Robolectric.buildService(DownLoadService.class, new Intent().putExtra("update_info", bean)).create().startCommand(0, 1);
    }

    static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }
}
