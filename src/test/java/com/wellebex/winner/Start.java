package com.wellebex.winner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.stubserver.StubServers;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start of a screen, as the phone starts it: run with -Dtest=Start -Dscreen=<Activity class>
 * (README), each -Dextra.<key>=<text> an extra of the Intent ({http} in the text stands for the
 * HTTP stand-in's address), or -Dpage=<page id> for a page of the page table, and
 * -Dlogin=<account>,<password>,<trade type> to start it logged in. It starts the stand-in servers,
 * points the program at them (Hosts), launches the screen in Robolectric, runs its looper and
 * prints the texts of its views and of the dialog it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "com.wellebex.winner.splash.SplashActivity");
        StubServers servers = Hosts.start();
        String login = System.getProperty("login");
        if (login != null) {
            String[] account = login.split(",");
            Hosts.login(servers, account[0], account[1], Integer.parseInt(account[2]));
        }
        String page = System.getProperty("page");
        if (page != null) {
            screen = UiManager.getInstance().getActivityStruct(page).getActivityClass().getName();
        }
        Class<? extends Activity> cls = Class.forName(screen).asSubclass(Activity.class);
        Intent intent = page == null ? new Intent() : UiManager.getInstance().createIntent(WinnerApplication.getAppContext(), page, null);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                intent.putExtra(name.substring(6), System.getProperty(name).replace("{http}", servers.httpBaseUrl));
            }
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("== " + screen);
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
