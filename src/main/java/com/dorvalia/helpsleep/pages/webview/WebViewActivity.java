/*
 * Opens a page whose URL and title come as intent extras from actionStart. The title goes into the
 * bar, the WebView loads the URL, and the back control closes the screen.
 */
package com.dorvalia.helpsleep.pages.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseActivity;

/**
 * Shows a web page under a title bar with a back control.
 */
public class WebViewActivity extends BaseActivity {
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private WebView mWebView;

    public static void actionStart(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity only sets the layout, so the views are found here and then filled.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_aw_back);
        mTvTitle = findViewById(R.id.tv_aw_title);
        mWebView = findViewById(R.id.wv_aw);
        // Debounced, so a quick double tap finishes the screen only once.
        ClickUtils.applySingleDebouncing(mIvBack, v -> {
            finish();
        });
    }

    @Override
    protected void initData() {
        // Without a title extra the text is set to null, which a TextView shows as empty.
        mTvTitle.setText(getIntent().getStringExtra(KEY_TITLE));
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
