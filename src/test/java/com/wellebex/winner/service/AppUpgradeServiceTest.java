/*
 * Runs AppUpgradeService under Robolectric against stub servers that Hosts.start opens before each
 * test and that are stopped after it, with external storage reported as mounted. A test may first
 * register a package under "winner.apk" in servers.launch.packages. It then starts the service
 * with that package's URL in the "mDownloadUrl" extra. waitFor polls, idling the main looper
 * between sleeps, until the service's apkFile, its length and the notification count reach their
 * end state. The assertions then check the written bytes, the last progress text, or that no file
 * was left.
 */
package com.wellebex.winner.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.Hosts;
import com.wellebex.winner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeServiceTest {

    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Hosts.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
    }

    @Test
    public void writesTheDownloadedPackage() throws Exception {
        // The bytes cycle through 0..255 as the int wraps in the cast (index 300 gives 44), so a
        // dropped or misplaced chunk changes the content that assertArrayEquals compares.
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        servers.launch.packages.put("winner.apk", apk);
        AppUpgradeService service = start();
        // All three must hold together: the file is set, it has reached full length, and no
        // notification is left.
        waitFor(() -> service.apkFile != null && service.apkFile.length() == apk.length && notifications().size() == 0);
        assertArrayEquals(apk, Files.readAllBytes(service.apkFile.toPath()));
    }

    @Test
    public void progressOfAPackageOverTwentyOneMegabytesEndsAtAHundredPercent() {
        // 22,000,000 is past 21,474,836 (Integer.MAX_VALUE / 100), so bytes × 100 leaves the int
        // range here: 22,000,000 × 100 = 2,200,000,000.
        byte[] apk = new byte[22000000];
        servers.launch.packages.put("winner.apk", apk);
        AppUpgradeService service = start();
        waitFor(() -> service.apkFile != null && service.apkFile.length() == apk.length && notifications().size() == 0);
        // Inflates the RemoteViews of the service's last notification to read the progress text
        // the user would see.
        View shown = service.notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("当前进度：100%", ((TextView) shown.findViewById(R.id.app_upgrade_text)).getText().toString());
    }

    @Test
    public void failedDownloadEndsTheNotificationWithoutAFile() {
        // No package is registered under "winner.apk" in this test, so the service has nothing to
        // download.
        AppUpgradeService service = start();
        waitFor(() -> notifications().size() == 0);
        // apkFile is read without a null check, so the service must have set it even on failure;
        // only the file itself must be absent.
        assertFalse(service.apkFile.exists());
    }

    private AppUpgradeService start() {
        Intent intent = new Intent().putExtra("mDownloadUrl", servers.httpBaseUrl + "/apk/winner.apk");
        // create runs onCreate and startCommand(0, 1) runs onStartCommand with flags 0 and start
        // id 1; get returns the live service for the checks.
        return Robolectric.buildService(AppUpgradeService.class, intent).create().startCommand(0, 1).get();
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Tries up to 200 rounds of 50 ms, about ten seconds in all. Each round idles the main looper,
     * so work posted to the main thread runs between checks.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The loop ends at 200 rounds without re-reading the condition after the last idle, so it
        // is checked once more here before failing.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
