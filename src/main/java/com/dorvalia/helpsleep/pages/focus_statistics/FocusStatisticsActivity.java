/*
 * Shows how many focus sessions were stored today and overall, and how many minutes they add up
 * to. The activity asks its view model for the statistics; four database queries run off the main
 * thread, and one result object comes back for the observer to write into four text views.
 */
package com.dorvalia.helpsleep.pages.focus_statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseActivity;

/**
 * Focus sessions and focused minutes, today and overall.
 */
public class FocusStatisticsActivity extends BaseActivity {

    private ImageView mIvBack;
    private TextView mTvTodayCount;
    private TextView mTvTodayMinutes;
    private TextView mTvTotalCount;
    private TextView mTvTotalMinutes;
    private FocusStatisticsVM mViewModel;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FocusStatisticsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity only sets the layout, so the views must be found here before initData
        // observes into them.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_focus_statistics;
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_afs_back);
        mTvTodayCount = findViewById(R.id.tv_afs_today_count);
        mTvTodayMinutes = findViewById(R.id.tv_afs_today_minutes);
        mTvTotalCount = findViewById(R.id.tv_afs_total_count);
        mTvTotalMinutes = findViewById(R.id.tv_afs_total_minutes);
        ClickUtils.applySingleDebouncing(mIvBack, v -> {
            finish();
        });
    }

    @Override
    protected void initData() {
        // Made directly by the factory, not through a ViewModelProvider tied to this activity, so
        // it is not kept across a configuration change.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(FocusStatisticsVM.class);
        mViewModel.getStatistics().observe(this, bo -> {
            mTvTodayCount.setText(String.valueOf(bo.todayCount));
            // Integer division drops partial minutes: 150 seconds shows as 2.
            mTvTodayMinutes.setText(String.valueOf(bo.todaySecs / 60));
            mTvTotalCount.setText(String.valueOf(bo.totalCount));
            mTvTotalMinutes.setText(String.valueOf(bo.totalSecs / 60));
        });
    }
}
