/*
 * Follows the splash screen through first-launch consent. The policy dialog appears 300 ms after
 * start. Agreeing stores consent and starts MainActivity, and disagreeing closes the splash. The
 * dialog's link opens the policy page, a stored fullscreen switch adds a logo countdown, and a
 * stored agreement skips the dialog altogether.
 */
package com.dorvalia.helpsleep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvalia.helpsleep.pages.main_page.view.activity.MainActivity;
import com.dorvalia.helpsleep.pages.splash.SplashActivity;
import com.dorvalia.helpsleep.sp.SPManager;
import com.zenvivel.privacy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * This class does not extend MainPageTestBase, so it keeps its own clock step.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Shows the first run's dialog, 300 ms after the start. */
    private Dialog showDialog() {
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstLaunchAgreeEndsInMainPage() {
        SplashActivity splash = launch();
        // The first-use time is written during creation, while the dialog is still waiting out its
        // 300 ms.
        assertTrue(SPManager.INSTANCE.getFirstUseTime() > 0);
        assertNull(ShadowDialog.getLatestDialog());
        Dialog dialog = showDialog();

        dialog.findViewById(R.id.btn_da_ok).performClick();
        assertTrue(SPManager.INSTANCE.getAgreePolicy());
        // The move to MainActivity comes another 300 ms after agreeing and carries isSplash set to
        // true.
        idle(300);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSplash", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fullscreenSwitchShowsLogoCountdown() {
        // commit() writes the switch synchronously, so it is in place before the splash is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("kgs", 0).edit().putBoolean("FULLSCREEN_VIDEO", true).commit();
        SplashActivity splash = launch();
        showDialog().findViewById(R.id.btn_da_ok).performClick();
        TextView skip = splash.findViewById(R.id.splash_skip);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.logo_icon).getVisibility());
        // The skip label starts at 2, drops to 1 on the first idle, and one second later
        // MainActivity starts.
        assertEquals("跳过 2", skip.getText().toString());
        idle(0);
        assertEquals("跳过 1", skip.getText().toString());
        idle(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeClosesSplash() {
        SplashActivity splash = launch();
        Dialog dialog = showDialog();
        dialog.findViewById(R.id.btn_da_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(SPManager.INSTANCE.getAgreePolicy());
        // Even two seconds later nothing has been started, so disagreeing also prevents the move
        // to the main page.
        idle(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void dialogLinkOpensPrivacyPolicy() {
        SplashActivity splash = launch();
        showDialog().findViewById(R.id.tv_da_privacy).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());

        // The policy screen is built from the intent the link recorded; its title, loaded page and
        // back button are then checked.
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.title)).getText().toString());
        assertEquals("http://docs.example/privacy", shadowOf((WebView) policy.findViewById(R.id.privacy_webview)).getLastLoadedUrl());
        policy.findViewById(R.id.ido_user_project_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void laterLaunchShowsNoDialog() {
        // With agreement stored before launch, no dialog appears and MainActivity starts within
        // two seconds.
        SPManager.INSTANCE.setAgreePolicy(true);
        SplashActivity splash = launch();
        idle(2000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
