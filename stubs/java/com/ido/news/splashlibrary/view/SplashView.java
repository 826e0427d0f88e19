package com.ido.news.splashlibrary.view;

import com.ido.news.splashlibrary.callback.SplashCallBack;

/**
 * Stand-in for the splash-ad view (not rebuilt): show() answers "no ad" through onFailed.
 */
public class SplashView {
    private final SplashCallBack mCallBack;

    SplashView(SplashCallBack callBack) {
        mCallBack = callBack;
    }

    public void show() {
        mCallBack.onFailed();
    }
}
