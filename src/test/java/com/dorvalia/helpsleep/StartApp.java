package com.dorvalia.helpsleep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dorvalia.helpsleep.pages.main_page.view.activity.MainActivity;
import com.dorvalia.helpsleep.pages.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host here (see README): the launcher activity under Robolectric, the policy
 * agreed, then the main page with its tracks from the server the JVM proxy settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainPageTestBase.idle(300);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.btn_da_ok).performClick();
        MainPageTestBase.idle(300);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        MainPageTestBase.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_am_container)
                .getArguments().getString("key_name") != null);
        System.out.println("main page shows: " + main.getSupportFragmentManager().findFragmentById(R.id.fl_am_container)
                .getArguments().getString("key_name"));
    }
}
