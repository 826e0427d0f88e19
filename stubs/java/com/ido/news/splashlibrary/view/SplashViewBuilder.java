package com.ido.news.splashlibrary.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.ido.news.splashlibrary.callback.SplashCallBack;

/**
 * Stand-in for the splash-ad SDK's builder (not rebuilt): the ad settings are accepted and unused;
 * only the callback reaches the view.
 */
public class SplashViewBuilder {
    private SplashCallBack mCallBack;

    public SplashViewBuilder(Activity activity) {
    }

    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        return this;
    }

    public SplashViewBuilder setTtAppId(String id) {
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setIsShowIcon(boolean show) {
        return this;
    }

    public SplashViewBuilder setIsFullShow(boolean full) {
        return this;
    }

    public SplashViewBuilder setClickEyePosition(int position) {
        return this;
    }

    public SplashViewBuilder setCallBack(SplashCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public SplashView creat() {
        return new SplashView(mCallBack);
    }
}
