/*
 * Runs one focus session from its start to its save. A main-thread Handler fires mTick once a
 * second; each tick adds to the focused or paused seconds, redraws the clock, and then either ends
 * the session or schedules the next tick. Counting down ends on its own when the focused seconds
 * reach the chosen minutes, while counting up runs until End is pressed. endFocus stops the ticks,
 * builds the session record with calendar fields from the start time, and closes the screen once
 * the view model reports the record stored.
 */
package com.dorvalia.helpsleep.pages.focusing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseActivity;
import com.dorvalia.helpsleep.orm.entity.FocusResultEntity;

import java.util.Calendar;
import java.util.Locale;

/**
 * A focus session: counts down the chosen minutes (or up, in forward mode), can pause and end,
 * and stores the session when it ends.
 */
public class FocusingActivity extends BaseActivity {
    private static final String TAG = "FocusingActivity";
    private static final String KEY_MINUTES = "key_minutes";
    private static final String KEY_FORWARD = "key_forward";
    private static final String KEY_IMG_URL = "key_img_url";

    public static void actionStart(Context context, int minutes, boolean isForward, String imgUrl) {
        Intent intent = new Intent(context, FocusingActivity.class);
        intent.putExtra(KEY_MINUTES, minutes);
        intent.putExtra(KEY_FORWARD, isForward);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        context.startActivity(intent);
    }

    private ImageView mIvBg;
    private TextView mTvTime;
    private AppCompatButton mBtnPause;
    private AppCompatButton mBtnEnd;

    private FocusingVM mViewModel;
    private int mMinutes;
    private boolean mIsForward;
    private long mStartTs;
    /**
     * Counts focused seconds only; seconds spent paused go to mPauseSecs instead.
     */
    private long mSecs;
    private long mPauseSecs;
    private boolean mPaused;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Once a second: a focused second, or a paused one.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The tick keeps running while paused, so the clock holds still and the paused time is
            // still measured.
            if (mPaused) {
                mPauseSecs++;
            } else {
                mSecs++;
            }
            showTime();
            // Only countdown mode stops itself: with 25 minutes it ends when mSecs reaches 1500.
            if (!mIsForward && mSecs >= mMinutes * 60L) {
                endFocus();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick so it cannot run against a destroyed screen.
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_focusing;
    }

    @Override
    protected void initViews() {
        mIvBg = findViewById(R.id.iv_af_bg);
        mTvTime = findViewById(R.id.tv_af_time);
        mBtnPause = findViewById(R.id.btn_af_pause);
        mBtnEnd = findViewById(R.id.btn_af_end);

        ClickUtils.applySingleDebouncing(mBtnPause, v -> {
            mPaused = !mPaused;
            mBtnPause.setText(mPaused ? "继续" : "暂停");
        });
        ClickUtils.applySingleDebouncing(mBtnEnd, v -> {
            endFocus();
        });
    }

    @Override
    protected void initData() {
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(FocusingVM.class);
        // Without the extra, the session lasts 25 minutes.
        mMinutes = getIntent().getIntExtra(KEY_MINUTES, 25);
        mIsForward = getIntent().getBooleanExtra(KEY_FORWARD, false);
        Glide.with(Utils.getApp())
                .load(getIntent().getStringExtra(KEY_IMG_URL))
                .centerCrop()
                .into(mIvBg);
        mStartTs = System.currentTimeMillis();
        showTime();
        mHandler.postDelayed(mTick, 1000);
    }

    private void showTime() {
        // Countdown shows the time left: 25 minutes with 1 focused second gives 1499, drawn as
        // 24:59. The 60L keeps the product in long.
        long secs = mIsForward ? mSecs : mMinutes * 60L - mSecs;
        mTvTime.setText(String.format(Locale.getDefault(), "%02d:%02d", secs / 60, secs % 60));
    }

    /**
     * Stores the session, then closes the screen.
     */
    private void endFocus() {
        // Removing the pending tick first keeps a later tick from ending the session a second
        // time.
        mHandler.removeCallbacks(mTick);
        FocusResultEntity entity = new FocusResultEntity();
        entity.startTs = mStartTs;
        entity.endTs = System.currentTimeMillis();
        entity.secs = mSecs;
        entity.pauseSecs = mPauseSecs;
        entity.isForward = mIsForward;
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(mStartTs);
        entity.hourOfDay = start.get(Calendar.HOUR_OF_DAY);
        entity.dayOfWeek = start.get(Calendar.DAY_OF_WEEK);
        entity.weekOfMonth = start.get(Calendar.WEEK_OF_MONTH);
        // Calendar months start at 0, so the stored month runs from 1 to 12.
        entity.monthOfYear = start.get(Calendar.MONTH) + 1;
        entity.year = start.get(Calendar.YEAR);
        // finish waits for the new row id. If the insert fails, only a log line is written and the
        // screen stays open with the clock stopped.
        mViewModel.saveFocusResult(entity).observe(this, id -> {
            finish();
        });
    }
}
