/*
 * Shows a full-screen video ad in its own screen and closes that screen once the ad is closed or
 * fails. onCreate binds the container view and then starts a single ad load. The listener's close
 * and error callbacks call finish, and onDestroy releases the ad object if one was created.
 */
package com.dorvalia.helpsleep.pages.fetch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import api.ttfullvideo.FullVideo_API_TT;

import com.zenvivel.toutiaolibrary.TT_FullVideo;
import com.dorvalia.helpsleep.R;

public class FetchADActivity extends AppCompatActivity {

    private static final String TAG = "FetchADActivity";

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, such as an
     * Application or Service, because Android requires it to start an activity from outside an
     * activity context.
     */
    public static void actionStart(Context context) {
        Intent i = new Intent(context, FetchADActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    private RelativeLayout mRlContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_ad);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAD is still null if loading never began, so the release is skipped in that case.
        if (mAD != null) {
            mAD.onDestroy();
        }
    }

    private void initViews() {
        mRlContainer = findViewById(R.id.rl_afa_container);
    }

    private void initData() {
        loadAD();
    }

    // 全屏广告
    private TT_FullVideo mAD;
    private void loadAD() {
        // Keeps one ad object per activity instance, so a repeated call leaves the load already in
        // progress untouched.
        if (mAD != null) return;
        mAD = new TT_FullVideo();
        // The load is asynchronous, and every outcome comes back through the listener below rather
        // than as a return value.
        mAD.LoadTTFullVideo(FetchADActivity.this, "YOUR_APP_ID",
                "YOUR_AD_SLOT_ID", 1, 1, false, 1,
                new FullVideo_API_TT.TTFullVideoListener() {
                    @Override
                    public void onObShow() {
                        Log.d(TAG, "onObShow: ");
                    }

                    @Override
                    public void onObVideoBarClick() {
                        Log.d(TAG, "onObVideoBarClick: ");
                    }

                    @Override
                    public void onObClose() {
                        Log.d(TAG, "onObClose: ");
                        // Closing the ad ends this screen and returns to whatever started it.
                        finish();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "onVideoComplete: ");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "onSkippedVideo: ");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "onError: code: " + code + " msg: " + msg);
                        // A failed load also ends the screen, so the user is not left facing an
                        // empty container.
                        finish();
                    }
                });
    }
}
