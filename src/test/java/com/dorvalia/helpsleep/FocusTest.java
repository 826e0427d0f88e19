/*
 * Checks the focus feature end to end. The setup sheet on the main page and the older setup screen
 * both configure ten minutes and start FocusingActivity. FocusingActivity runs countdown and
 * forward sessions that end up as rows in the focus_results table, and the statistics screen
 * totals those rows. Activities started by other activities are only recorded, so each one is
 * rebuilt from its recorded intent.
 */
package com.dorvalia.helpsleep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvalia.helpsleep.pages.focus_config.FocusConfigActivity;
import com.dorvalia.helpsleep.pages.focus_config.FocusConfigFragment;
import com.dorvalia.helpsleep.pages.focus_statistics.FocusStatisticsActivity;
import com.dorvalia.helpsleep.pages.focusing.FocusingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FocusTest extends MainPageTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Forward on and off, then on again and the bar dragged to 10; both setups share these ids. */
    private static void setUpTenMinutes(View root) {
        TextView minutes = root.findViewById(R.id.tv_afc_cd_1);
        // The first tap shows the forward mode: the countdown area is hidden, the forward icon is
        // shown and the minutes read 0. The second tap brings back the countdown with its default
        // of 25.
        root.findViewById(R.id.sw_afc).performClick();
        assertEquals(View.INVISIBLE, root.findViewById(R.id.rl_afc_cd).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_afc_forward).getVisibility());
        assertEquals("0", minutes.getText().toString());
        root.findViewById(R.id.sw_afc).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_afc_cd).getVisibility());
        assertEquals("25", minutes.getText().toString());
        // After this third tap the bar is set to 10. The checks that follow, and
        // assertStartsFocusing later, expect the countdown area shown, 10 minutes and forward off.
        root.findViewById(R.id.sw_afc).performClick();
        SeekBar bar = root.findViewById(R.id.msb_afc);
        bar.setProgress(10);
        // setProgress fires no stop-tracking callback, so the test calls it the way releasing the
        // thumb would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("10", minutes.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_afc_cd).getVisibility());
    }

    /**
     * Reads the last activity the screen started and expects a ten-minute countdown, not forward
     * mode, carrying the given cover URL.
     */
    private static void assertStartsFocusing(Activity from, String url) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(FocusingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getIntExtra("key_minutes", 0));
        assertFalse(intent.getBooleanExtra("key_forward", true));
        assertEquals(url, intent.getStringExtra("key_img_url"));
    }

    @Test
    public void sheetSetsMinutesAndStartsFocusing() {
        launchMain();
        mMain.findViewById(R.id.tv_am_focus).performClick();
        idle(0);
        // The sheet is found by its fragment tag, and the same text appears as the main page title
        // while the sheet is open.
        FocusConfigFragment sheet = (FocusConfigFragment) mMain.getSupportFragmentManager().findFragmentByTag("专注");
        assertTrue(sheet.getDialog().isShowing());
        assertEquals("专注", text(mMain, R.id.tv_am_title));

        setUpTenMinutes(sheet.requireView());
        sheet.requireView().findViewById(R.id.btn_afc_start).performClick();
        assertStartsFocusing(mMain, "http://music-host.example/cover/1.png");
    }

    /**
     * actionStart needs a context to start from, so a bare Activity serves as host, and
     * FocusingActivity is built from the intent it recorded.
     */
    private Activity focus(int minutes, boolean forward) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FocusingActivity.actionStart(host, minutes, forward, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(FocusingActivity.class, intent).setup().get();
    }

    private static void seconds(int secs) {
        for (int i = 0; i < secs; i++) idle(1000);
    }

    @Test
    public void sessionsAreStoredAndCounted() {
        Activity countdown = focus(10, false);
        assertEquals("10:00", text(countdown, R.id.tv_af_time));
        // 10 minutes is 600 seconds: after 599 seconds one second remains, and the next second
        // ends the session.
        seconds(599);
        assertEquals("00:01", text(countdown, R.id.tv_af_time));
        seconds(1);
        waitFor(countdown::isFinishing);

        Activity forward = focus(0, true);
        seconds(30);
        // Forward session: 30 seconds are counted, then 20 are paused with the display held at
        // 00:30, then 60 more are counted. The stored row therefore holds 90 seconds with 20
        // paused.
        forward.findViewById(R.id.btn_af_pause).performClick();
        seconds(20);
        assertEquals("00:30", text(forward, R.id.tv_af_time));
        forward.findViewById(R.id.btn_af_pause).performClick();
        seconds(60);
        forward.findViewById(R.id.btn_af_end).performClick();
        waitFor(forward::isFinishing);

        // Reads the rows in uid order straight from the database the app holds, bypassing the
        // statistics screen.
        Cursor rows = ((HelpSleepApp) RuntimeEnvironment.getApplication()).getDataBase().getOpenHelper().getReadableDatabase()
                .query("SELECT secs, pauseSecs, isForward FROM focus_results ORDER BY uid");
        assertTrue(rows.moveToNext());
        assertEquals(600, rows.getLong(0));
        assertEquals(0, rows.getInt(2));
        assertTrue(rows.moveToNext());
        assertEquals(90, rows.getLong(0));
        assertEquals(20, rows.getLong(1));
        assertEquals(1, rows.getInt(2));
        rows.close();

        Activity statistics = Robolectric.buildActivity(FocusStatisticsActivity.class).setup().get();
        // Both sessions ran today, so today's figures equal the totals; 600 + 90 seconds is 11.5
        // minutes, shown as 11.
        waitFor(() -> text(statistics, R.id.tv_afs_total_count).equals("2"));
        assertEquals("2", text(statistics, R.id.tv_afs_today_count));
        assertEquals("11", text(statistics, R.id.tv_afs_today_minutes));
        assertEquals("11", text(statistics, R.id.tv_afs_total_minutes));
    }

    @Test
    public void statisticsWithoutSessionsShowZeros() {
        // No session is stored in this test, so every counter reads 0 once loading ends.
        Activity statistics = Robolectric.buildActivity(FocusStatisticsActivity.class).setup().get();
        waitFor(() -> text(statistics, R.id.tv_afs_total_count).equals("0"));
        assertEquals("0", text(statistics, R.id.tv_afs_today_count));
        assertEquals("0", text(statistics, R.id.tv_afs_today_minutes));
        assertEquals("0", text(statistics, R.id.tv_afs_total_minutes));
    }

    @Test
    public void olderSetupScreenWorksLikeTheSheet() {
        // The older screen takes its cover URL through actionStart and uses the same view ids, so
        // setUpTenMinutes can run on its decor view.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FocusConfigActivity.actionStart(host, "http://music-host.example/cover/2.png");
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity setup = Robolectric.buildActivity(FocusConfigActivity.class, intent).setup().get();

        setUpTenMinutes(setup.getWindow().getDecorView());
        setup.findViewById(R.id.btn_afc_start).performClick();
        assertStartsFocusing(setup, "http://music-host.example/cover/2.png");
        // The statistics icon opens FocusStatisticsActivity, and the tv_afc_wn control closes the
        // setup screen.
        setup.findViewById(R.id.iv_afc_statistics).performClick();
        assertEquals(FocusStatisticsActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        setup.findViewById(R.id.tv_afc_wn).performClick();
        assertTrue(setup.isFinishing());
    }
}
