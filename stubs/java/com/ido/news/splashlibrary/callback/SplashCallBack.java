package com.ido.news.splashlibrary.callback;

/**
 * Stand-in for the splash-ad SDK's callback (not rebuilt).
 */
public interface SplashCallBack {
    void onShow();

    void onSuccess();

    void onFailed();

    void onSkip();

    void onClick();
}
