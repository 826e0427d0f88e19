/*
 * Gives each main-page test a fresh MockWebServer acting as the HTTP proxy, a MainActivity
 * launched with the isSplash extra, and helpers to reach the current track page and to step or
 * poll the main looper. The server starts before each test. After each test it is shut down,
 * together with the activity and playback.
 */
package com.dorvalia.helpsleep;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dorvalia.helpsleep.pages.main_page.view.activity.MainActivity;
import com.lzx.starrysky.StarrySky;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * MainActivity as the splash starts it, with the app's fixed hosts proxied to a local server that
 * answers from the stub server's data files, by the path of the proxied URL (a 404 when failing is set).
 */
public abstract class MainPageTestBase {
    protected MockWebServer mServer = new MockWebServer();
    protected volatile boolean mFailing;
    protected ActivityController<MainActivity> mController;
    protected MainActivity mMain;

    @Before
    public void startServer() throws IOException {
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A proxied request line carries the absolute URL, with scheme, host and path, so
                // the path of its second token names a file under stubs/server/data. A missing
                // file throws and falls through to the 404.
                try {
                    if (!mFailing) return new MockResponse().setBody(new String(Files.readAllBytes(Paths.get("stubs/server/data" + HttpUrl.get(request.getRequestLine().split(" ")[1]).encodedPath()))));
                } catch (IOException ignored) {
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        mServer.start();
        // These JVM properties route plain http URLs through the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
    }

    @After
    public void tearDown() throws IOException {
        // Runs only when a test launched the page and the page is not already destroyed.
        if (mController != null && !mMain.isDestroyed()) mController.pause().stop().destroy();
        StarrySky.with().stopMusic();
        mServer.shutdown();
    }

    /** Starts MainActivity and waits until the first track's page shows, or the list request failed. */
    protected MainActivity launchMain() {
        mController = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isSplash", true)).setup();
        mMain = mController.get();
        // A failing server means no page ever appears, so the first request is taken as the end of
        // the launch.
        waitFor(() -> mFailing ? mServer.getRequestCount() > 0 : pageName() != null);
        return mMain;
    }

    protected Fragment page() {
        return mMain.getSupportFragmentManager().findFragmentById(R.id.fl_am_container);
    }

    protected String pageName() {
        return page().getArguments().getString("key_name");
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while io threads work. */
    protected static void waitFor(BooleanSupplier condition) {
        // Allows up to 250 rounds with 20 ms sleeps, about 5 seconds, before failing; each round
        // first drains the main looper.
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (i == 250) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
