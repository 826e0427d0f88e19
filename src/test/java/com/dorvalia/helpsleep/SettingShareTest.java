/*
 * Opens the settings and share screens from the main page and checks them. Settings show usage
 * counters and the cache size, clear the cache, and start mail, store and web pages. Sharing asks
 * for storage permission when it is missing. With the permission granted, it writes a card image
 * and offers it by content URI through the chooser.
 */
package com.dorvalia.helpsleep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvalia.helpsleep.pages.setting.SettingActivity;
import com.dorvalia.helpsleep.pages.share.ShareActivity;
import com.dorvalia.helpsleep.pages.webview.WebViewActivity;
import com.dorvalia.helpsleep.sp.SPManager;
import com.dorvalia.helpsleep.utils.FilePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingShareTest extends MainPageTestBase {
    private final Application mApp = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a main-page control and starts the screen it asks for. */
    private <T extends Activity> T open(int controlId, Class<T> screen) {
        mMain.findViewById(controlId).performClick();
        // The main page only records the start, so the screen is built from that intent after its
        // class is checked.
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void settingsShowCountersAndOpenPages() throws IOException {
        // A first use two days back shows as 3 days, so the count includes the first day.
        SPManager.INSTANCE.setFirstUseTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        SPManager.INSTANCE.setSleepCount(3);
        // A 2048-byte cache file, with nothing else cached, formats as 2.00KB.
        try (FileOutputStream out = new FileOutputStream(new File(mApp.getCacheDir(), "cached.bin"))) {
            out.write(new byte[2048]);
        }
        launchMain();
        SettingActivity setting = open(R.id.tv_am_setting, SettingActivity.class);
        waitFor(() -> text(setting, R.id.tv_as_days).equals("陪你度过了 3 天"));
        waitFor(() -> text(setting, R.id.tv_as_counts).equals("3"));
        assertEquals("2.00KB", text(setting, R.id.tv_as_cache));

        setting.findViewById(R.id.rl_as_cache).performClick();
        // The cache folder is empty right after the tap, while the label reaches 0Byte only later,
        // hence waitFor.
        assertEquals(0, mApp.getCacheDir().list().length);
        waitFor(() -> text(setting, R.id.tv_as_cache).equals("0Byte"));

        setting.findViewById(R.id.rl_as_feedback).performClick();
        // The mail intent shows up in the application's record rather than the screen's; its
        // subject ends with the version, device model and SDK level.
        Intent mail = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.getData());
        assertEquals("意见反馈：助眠(1.0.0); " + Build.MODEL + "(" + Build.VERSION.SDK_INT + ")", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        setting.findViewById(R.id.rl_as_praise).performClick();
        Intent rate = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dorvalia.helpsleep", rate.getDataString());
        // With no app store installed, the tap opens nothing and the screen stays.
        shadowOf(mApp).checkActivities(true);
        idle(1000);
        setting.findViewById(R.id.rl_as_praise).performClick();
        assertNull(shadowOf(setting).getNextStartedActivity());

        int[] rows = {R.id.rl_as_protocol, R.id.rl_as_privacy, R.id.rl_as_about};
        // Each row's URL and title sit at the same index; every page opens in WebViewActivity, and
        // its back control finishes it.
        String[][] pages = {{"http://docs.example/protocol", "用户协议"}, {"http://docs.example/privacy", "隐私政策"},
                {"https://about.example/helpsleep", "关于我们"}};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(setting).getNextStartedActivity();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(pages[i][1], text(web, R.id.tv_aw_title));
            assertEquals(pages[i][0], shadowOf((WebView) web.findViewById(R.id.wv_aw)).getLastLoadedUrl());
            web.findViewById(R.id.iv_aw_back).performClick();
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void shareWithoutPermissionAsksForIt() {
        launchMain();
        ShareActivity share = open(R.id.tv_am_share, ShareActivity.class);
        // The share screen shows the name of the track the main page opened with, along with its
        // description.
        assertEquals("雨声", text(share, R.id.tv_as_music_name));
        assertEquals("窗外淅沥的小雨", text(share, R.id.tv_as_music_desc));

        share.findViewById(R.id.btn_asr_share).performClick();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals(111, shadowOf(share).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareWritesCardAndOffersItThroughProvider() {
        // The permissions are granted beforehand, so the share tap goes straight to writing the
        // image and starting the chooser.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launchMain();
        ShareActivity share = open(R.id.tv_am_share, ShareActivity.class);
        // The host's Bitmap.createBitmap(src) hands back the drawing cache itself, not a copy as a
        // device does; a cache kept enabled is not recycled under the capture.
        share.findViewById(R.id.cv_asr_card).setDrawingCacheEnabled(true);
        share.findViewById(R.id.btn_asr_share).performClick();

        // Exactly one non-empty JPEG lands in FilePathUtils.IMAGE_PATH.
        File[] images = new File(FilePathUtils.IMAGE_PATH).listFiles();
        assertEquals(1, images.length);
        assertTrue(images[0].getName().endsWith(".jpg") && images[0].length() > 0);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream is a content URI under the app's
        // provider authority rather than a file path.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dorvalia.helpsleep.provider", uri.getAuthority());
    }
}
