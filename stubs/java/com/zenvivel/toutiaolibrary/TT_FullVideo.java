package com.zenvivel.toutiaolibrary;

import android.app.Activity;

import api.ttfullvideo.FullVideo_API_TT;

/**
 * Stand-in for the full-screen video ad SDK (not rebuilt): every load answers "no ad" through the
 * listener's onError.
 */
public class TT_FullVideo {

    public void LoadTTFullVideo(Activity activity, String appId, String slotId, int width, int height,
                                boolean isVertical, int count, FullVideo_API_TT.TTFullVideoListener listener) {
        listener.onError(-1, "no ad");
    }

    public void onDestroy() {
    }
}
