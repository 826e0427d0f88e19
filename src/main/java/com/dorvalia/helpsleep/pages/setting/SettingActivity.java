/*
 * Settings screen that shows how many days the app has kept the user company, the recorded
 * sleep-aid count and the current cache size. It also offers rows for rating the app, sending
 * feedback mail, clearing the cache, and opening the agreement, privacy and about pages in
 * WebViewActivity. onCreate calls initViews, which binds the views and wires the clicks, before
 * initData, which creates SettingVM, observes its two LiveData values and computes the cache size.
 * The two counters come from SettingVM, while the cache size is read and cleared directly through
 * DataCleanManager. Every clickable view goes through ClickUtils single debouncing.
 */
package com.dorvalia.helpsleep.pages.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenvivel.utils.DeviceUtil;
import com.zenvivel.utils.PackageUtils;
import com.zenvivel.utils.Utilities;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseActivity;
import com.dorvalia.helpsleep.pages.webview.WebViewActivity;
import com.dorvalia.helpsleep.utils.cache.DataCleanManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SettingActivity extends BaseActivity {

    private static final String TAG = "SettingActivity";

    private ImageView mIvBack;
    private TextView mTvDays;
    private TextView mTvCnts;
    private TextView mTvCache;
    private RelativeLayout mRlPraise;
    private RelativeLayout mRlFeedback;
    private RelativeLayout mRlClearCache;
    private RelativeLayout mRlProtocol;
    private RelativeLayout mRlPrivacy;
    private RelativeLayout mRlAbout;
    private SettingVM mViewModel;

    /**
     * Starts the screen from any Context with a plain explicit intent; no extras are passed.
     */
    public static void actionStart(Context context){
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initData's observers and calcCacheSize write into the
        // TextViews that it looks up.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only at creation, so the status bar setting is applied again
        // whenever the screen returns to the foreground.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .init();
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_as_back);
        mTvDays = findViewById(R.id.tv_as_days);
        mTvCnts = findViewById(R.id.tv_as_counts);
        mTvCache = findViewById(R.id.tv_as_cache);
        mRlPraise = findViewById(R.id.rl_as_praise);
        mRlFeedback = findViewById(R.id.rl_as_feedback);
        mRlClearCache = findViewById(R.id.rl_as_cache);
        mRlProtocol = findViewById(R.id.rl_as_protocol);
        mRlPrivacy = findViewById(R.id.rl_as_privacy);
        mRlAbout = findViewById(R.id.rl_as_about);

        initClicks();
    }

    private void initClicks() {
        // Widens the back icon's touch area by 40 dp in pixels, e.g. 120 px at density 3, without
        // changing its drawn size.
        int expandSize = SizeUtils.dp2px(40);
        ClickUtils.expandClickArea(mIvBack, expandSize);
        // applySingleDebouncing ignores repeat clicks inside the library's debounce window, so a
        // double tap can't, for example, finish twice or open two pages.
        ClickUtils.applySingleDebouncing(mIvBack, v -> {
            finish();
        });
        ClickUtils.applySingleDebouncing(mRlPraise, v -> {
            navToMarketRate(this);
        });
        ClickUtils.applySingleDebouncing(mRlFeedback, v -> {
            // Builds text such as "AppName(1.2.0); Model(30)": the app label with its version
            // name, then the device model with its SDK version. This text follows the fixed
            // feedback prefix passed to Utilities.sendEmail.
            String appName = getString(R.string.app_name) + "(" + PackageUtils.getVersionName(this, getPackageName()) + ")";
            String deviceInfo = "; " + DeviceUtil.getDeviceModel() + "(" + DeviceUtil.getSDKVersion() + ")";
            String emailBody = appName + deviceInfo;
            Utilities.sendEmail(getApplication(), "feedback@mail.example", "意见反馈：" + emailBody);
        });
        ClickUtils.applySingleDebouncing(mRlClearCache, v -> {
            clearCache();
        });
        ClickUtils.applySingleDebouncing(mRlProtocol, v -> {
            WebViewActivity.actionStart(this, "http://docs.example/protocol", "用户协议");
        });
        ClickUtils.applySingleDebouncing(mRlPrivacy, v -> {
            WebViewActivity.actionStart(this, "http://docs.example/privacy", "隐私政策");
        });
        ClickUtils.applySingleDebouncing(mRlAbout, v -> {
            WebViewActivity.actionStart(this, "https://about.example/helpsleep", "关于我们");
        });
    }

    /**
     * The cache is cleared synchronously first. The 1500 ms timer only delays the success toast
     * and the size refresh; it doesn't wait on any work.
     */
    private void clearCache() {
        // 清除缓存
        DataCleanManager.clearAllCache(this);
        ToastUtils.showShort("清除缓存中");
        // Observable.timer emits a single 0L after the delay, and observeOn moves that emission to
        // the main thread so the toast and the TextView update run there.
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        ToastUtils.showShort("清除成功!");
                        calcCacheSize();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * These wrap the day count, so 3 is shown as the prefix, then 3, then the suffix.
     */
    private static final String COMPANY_DAYS_PREFIX = "陪你度过了 ";
    private static final String COMPANY_DAYS_SUFFIX = " 天";

    @Override
    protected void initData() {
        // A new SettingVM is built directly rather than fetched from a ViewModelStore, so it isn't
        // kept across recreation of the activity.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(SettingVM.class);

        subscribeCompanyDays();
        subscribeSleepCnts();
        // Cache size is computed synchronously on the calling thread, unlike the two counters,
        // which arrive through LiveData.
        calcCacheSize();
    }

    private void calcCacheSize() {
        // Any exception from the size calculation is printed, and the label keeps its previous
        // text.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            // 计算app数据的大小
            Log.d(TAG, "initData: " + totalCacheSize + " ");

            mTvCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subscribeSleepCnts() {
        mViewModel.getSleepCnt().observe(this, cnt -> {
            // String.valueOf is needed because setText(int) would treat the number as a string
            // resource id.
            mTvCnts.setText(String.valueOf(cnt));
        });
    }

    private void subscribeCompanyDays() {
        mViewModel.getCompanyDays().observe(this, days -> {
            mTvDays.setText(COMPANY_DAYS_PREFIX + days + COMPANY_DAYS_SUFFIX);
        });
    }


    /**
     * 跳转到应用市场
     */
    public static void navToMarketRate(Context context) {
        // Opens the market details page for this app's own package id through the market: scheme.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // When RomUtils reports that vendor's ROM, the intent is pinned to its store package. If
        // that package isn't installed, startActivity throws and the catch below absorbs the
        // exception.
        if (RomUtils.isXiaomi()) {
            // 小米系统指定使用小米应用市场打开
            intent.setPackage("com.xiaomi.market");
        }
        //非 Activity 的 Context 调用 startActivity 需要 FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app store is installed.
            e.printStackTrace();
        }
    }
}
