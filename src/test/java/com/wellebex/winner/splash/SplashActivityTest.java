/*
 * Drives SplashActivity through Robolectric against stub servers, with phone-state and storage
 * permissions granted before each test. The tests cover a first launch through the privacy
 * agreement, repeated launches of one version, a failed server connection and a server-side
 * upgrade offer. Each test seeds user settings through WinnerApplication, then launches. It finds
 * a dialog by its text with dialog() and presses the positive button. waitFor then polls until the
 * activity starts the next activity or service.
 */
package com.wellebex.winner.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.Hosts;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.service.AppUpgradeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StubServers servers;
    /**
     * Holds only the latest launch; launch() overwrites it, so a test that launches twice destroys
     * the first itself and tearDown destroys the last.
     */
    private ActivityController<SplashActivity> controller;

    @Before
    public void setUp() throws Exception {
        servers = Hosts.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        servers.stop();
    }

    @Test
    public void agreedLaunchReachesTheMainPage() {
        SplashActivity activity = launch();
        // Without the "is_confirm_individual_privacy" setting, the first launch must show the
        // privacy guide dialog, matched here by its title or message text.
        AlertDialog agreement = dialog(() -> "个人信息保护指引");
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent main = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(HsMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The update URL stored in the param config after launch must point at the stub HTTP
        // server's package path.
        assertEquals(servers.httpBaseUrl + "/apk/winner.apk",
                WinnerApplication.getInstance().getParamConfig().getString("c_update_url"));
    }

    @Test
    public void laterLaunchOfTheSameVersionOpensPage14() {
        // Marks the privacy agreement as accepted, so no agreement dialog is waited for.
        agreed();
        SplashActivity first = launch();
        // getNextStartedActivity takes the intent off that activity's shadow. The first launch
        // after agreeing must pass page id "1", and a second launch of the same version must pass
        // "1-4".
        assertEquals("1", waitFor(() -> shadowOf(first).getNextStartedActivity()).getStringExtra(UiManager.PAGE_ID));
        controller.destroy();

        SplashActivity second = launch();
        assertEquals("1-4", waitFor(() -> shadowOf(second).getNextStartedActivity()).getStringExtra(UiManager.PAGE_ID));
    }

    @Test
    public void noServerAtTheSiteAsksToReconnect() throws Exception {
        // Port 0 asks the system for a free port; the socket closes at the end of the try block,
        // so the saved site points at a port where nothing listens.
        try (ServerSocket closed = new ServerSocket(0)) {
            WinnerApplication.getInstance().getUserSettings().putString("site_current", "127.0.0.1:" + closed.getLocalPort());
        }
        agreed();
        SplashActivity activity = launch();
        AlertDialog reconnect = dialog(() -> "连接服务器失败，是否再次尝试连接？");

        // The site is switched to the working stub address before the retry is pressed, so the
        // retried connection succeeds.
        WinnerApplication.getInstance().getUserSettings().putString("site_current", servers.siteAddress);
        reconnect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HsMainActivity.class.getName(),
                waitFor(() -> shadowOf(activity).getNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpgrade() {
        servers.launch.params.put("c_update_sug_ver", "6.2.0.0");
        agreed();
        SplashActivity activity = launch();
        AlertDialog upgrade = dialog(() -> "新版本已发布，请升级。");
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Accepting the upgrade must start AppUpgradeService with the package URL, and the splash
        // must still go on to the main page.
        Intent service = waitFor(() -> shadowOf(activity).getNextStartedService());
        assertEquals(AppUpgradeService.class.getName(), service.getComponent().getClassName());
        assertEquals(servers.httpBaseUrl + "/apk/winner.apk", service.getStringExtra("mDownloadUrl"));
        assertEquals(HsMainActivity.class.getName(),
                waitFor(() -> shadowOf(activity).getNextStartedActivity()).getComponent().getClassName());
    }

    private SplashActivity launch() {
        // setup() moves the activity through create, start, post-create, resume and visible before
        // returning it.
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    private static void agreed() {
        WinnerApplication.getInstance().getUserSettings().putString("is_confirm_individual_privacy", "true");
    }

    /** Waits for the shown dialog whose title or message is the text. */
    private static AlertDialog dialog(Supplier<String> text) {
        return waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // An older or dismissed dialog does not match, so polling continues until the wanted
            // dialog is showing.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                TextView message = dialog.findViewById(android.R.id.message);
                // The alert's title view has no public id constant, so its id is looked up by name
                // among the platform's resources.
                TextView title = dialog.findViewById(dialog.getContext().getResources().getIdentifier("alertTitle", "id", "android"));
                if ((message != null && text.get().contentEquals(message.getText()))
                        || (title != null && text.get().contentEquals(title.getText()))) {
                    return (AlertDialog) dialog;
                }
            }
            return null;
        });
    }

    /**
     * Unlike the boolean waitFor of the upgrade test, this one idles the main looper before each
     * check and returns the first non-null value, failing after 200 rounds of 50 ms.
     */
    private static <T> T waitFor(Supplier<T> what) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
