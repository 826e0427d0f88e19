/*
 * A full-screen page where the user picks a focus length on a seek bar or switches to forward
 * mode, then starts FocusingActivity with that choice and the background image URL the page was
 * started with. onCreate sets the layout, initViews looks up the views, and initData reads the
 * URL, wires the seek bar and switch listeners, loads the background and calls initClicks. Each
 * step uses what the earlier ones set, so this order matters. mProgress and the switch state are
 * the shared state that the start button reads.
 */
package com.dorvalia.helpsleep.pages.focus_config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.github.mmin18.widget.RealtimeBlurView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.pages.focus_statistics.FocusStatisticsActivity;
import com.dorvalia.helpsleep.pages.focusing.FocusingActivity;
import com.dorvalia.helpsleep.widgets.MarkSeekbar;
import com.zhouyou.view.seekbar.SignSeekBar;

@Deprecated
public class FocusConfigActivity extends Activity {
    private static final String TAG = "FocusConfigActivity";
    private ImageView mIvBG;
    private TextView mTvTime, mTvWN;
    private MarkSeekbar mSeekBar;
    private SwitchCompat mSwitch;
    private AppCompatButton mBtnStart;
    private ImageView mIvForward, mIvStatistics, mIvMusicList;
    private RelativeLayout mRlTime;
    private RealtimeBlurView mBlurView;
    /**
     * Holds the last value reported by the seek bar. It starts at 25, the same value the switch
     * restores, and the start button reads it.
     */
    private int mProgress = 25;
    private String mUrl;
    /**
     * The intent extra key, written by actionStart and read back in initData.
     */
    private static final String KEY_IMG_URL = "key_img_url";

    /**
     * Starts this page with the background image URL in an extra; if the extra is absent,
     * getStringExtra leaves mUrl null.
     */
    public static void actionStart(Context context, String imgUrl) {
        Intent intent = new Intent(context, FocusConfigActivity.class);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        // The layout must be set before initViews, or every findViewById returns null.
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the status and navigation bars on every resume rather than once in onCreate, so
        // they are hidden again whenever the page returns to the front.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    protected void initViews() {
        // 初始化各个控件
        mIvBG = findViewById(R.id.iv_afc_bg);
        mBlurView = findViewById(R.id.rbv_afc);
        mTvTime = findViewById(R.id.tv_afc_cd_1);
        mSeekBar = findViewById(R.id.msb_afc);
        mSwitch = findViewById(R.id.sw_afc);
        mBtnStart = findViewById(R.id.btn_afc_start);
        mIvForward = findViewById(R.id.iv_afc_forward);
        mRlTime = findViewById(R.id.rl_afc_cd);
        mIvStatistics = findViewById(R.id.iv_afc_statistics);
        mIvMusicList = findViewById(R.id.iv_afc_music);
        mTvWN = findViewById(R.id.tv_afc_wn);
    }
    
    protected void initData() {
        // 获取从上个页面传来的数据
        mUrl = getIntent().getStringExtra(KEY_IMG_URL);
        //初始化一些控件的状态
        mIvForward.setVisibility(View.INVISIBLE);
        //设置监听器
        mSeekBar.setSeekbarListener(new SignSeekBar.OnProgressChangedListener() {
            // Keeps the label and mProgress in step with every progress change. Unlike the
            // fragment version, it leaves the switch alone, so forward mode is only cleared on
            // release.
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: " + progress);
                mTvTime.setText(String.valueOf(progress));
                mProgress = progress;
            }

            // On release, forward mode is turned off. For example, with the switch on, dragging to
            // 30 and releasing sets mProgress to 30 and unchecks the switch, whose listener keeps
            // 30 because it is not 0.
            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                mProgress = progress;
                mSwitch.setChecked(false);
            }

            // Left empty; only the other two callbacks drive state.
            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Forward mode hides the countdown, shows the forward icon and sets the seek bar
                // to 0. Turning it off from there restores the default 25, but a duration the user dragged
                // to, which also turns it off, stays.
                if(isChecked){
                    mRlTime.setVisibility(View.INVISIBLE);
                    mIvForward.setVisibility(View.VISIBLE);
                    mSeekBar.setProgress(0);
                } else {
                    mRlTime.setVisibility(View.VISIBLE);
                    mIvForward.setVisibility(View.INVISIBLE);
                    if (mSeekBar.getProgress() == 0) {
                        mSeekBar.setProgress(25);
                    }
                }
            }
        });
        // Loading with the application context means the request is not bound to this activity's
        // lifecycle; centerCrop fills the background view.
        Glide.with(Utils.getApp()).load(mUrl)
                .centerCrop()
                .into(mIvBG);
        initClicks();
    }

    /**
     * Widens three small touch targets by 30 dp each and debounces taps, so a quick double tap
     * fires only once and the start button cannot open FocusingActivity twice.
     */
    private void initClicks() {
        //对控件的点击范围进行扩展
        ClickUtils.expandClickArea(mTvWN, SizeUtils.dp2px(30));
        ClickUtils.expandClickArea(mIvStatistics, SizeUtils.dp2px(30));
        ClickUtils.expandClickArea(mIvMusicList, SizeUtils.dp2px(30));
        //设置点击事件
        ClickUtils.applySingleDebouncing(mBtnStart, view -> {
            //开始专注，切换至专注界面
            boolean isForward = mSwitch.isChecked();
            // The switch and mProgress are read at tap time, so the latest drag and mode are what
            // get sent.
            FocusingActivity.actionStart(this, mProgress, isForward, mUrl);
        });
        ClickUtils.applySingleDebouncing(mIvStatistics, view -> {
            FocusStatisticsActivity.actionStart(this);
        });
        ClickUtils.applySingleDebouncing(mIvMusicList, view -> {
        });
        // This text view closes the page instead of navigating anywhere.
        ClickUtils.applySingleDebouncing(mTvWN, view -> {
            finish();
        });
    }

    protected int getLayoutId() {
        return R.layout.activity_focus_config;
    }

}
