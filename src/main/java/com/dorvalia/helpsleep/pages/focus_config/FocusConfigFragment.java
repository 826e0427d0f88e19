/*
 * A bottom-sheet version of the focus setup screen: the user picks a length on the seek bar or
 * turns on forward mode, and the start button opens FocusingActivity with that choice and the URL
 * from the fragment arguments. onCreateView inflates the layout, then runs initViews and initData
 * in that order, since initData uses the views. It also reports its visibility to the
 * activity-scoped MainSharedVM: shown with TAG_FOCUS in initData, and hidden with TAG_EMPTY in
 * onDestroyView.
 */
package com.dorvalia.helpsleep.pages.focus_config;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseBottomSheet;
import com.dorvalia.helpsleep.pages.focus_statistics.FocusStatisticsActivity;
import com.dorvalia.helpsleep.pages.focusing.FocusingActivity;
import com.dorvalia.helpsleep.pages.main_page.model.bo.BottomSheetStateBO;
import com.dorvalia.helpsleep.pages.main_page.vm.MainSharedVM;
import com.dorvalia.helpsleep.widgets.MarkSeekbar;
import com.zhouyou.view.seekbar.SignSeekBar;

public class FocusConfigFragment extends BaseBottomSheet {
    private static final String TAG = "FocusConfigFragment";
    private static final String KEY_URL = "key_url";
    private TextView mTvTime;
    private MarkSeekbar mSeekBar;
    private SwitchCompat mSwitch;
    private AppCompatButton mBtnStart;
    private ImageView mIvForward, mIvStatistics;
    private RelativeLayout mRlTime;
    /**
     * Starts at 25, the same value the switch restores when leaving forward mode at 0.
     */
    private int mProgress = 25;
    private View mRoot;
    private String mUrl;
    /**
     * Assigned in initData; onDestroyView depends on it.
     */
    private MainSharedVM mSharedVM;

    /**
     * initData calls getArguments() without a null check, so the arguments bundle set here is
     * required.
     */
    public static FocusConfigFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        FocusConfigFragment fragment = new FocusConfigFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_focus_config, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    /**
     * Clears the shown state when the view goes away. mSharedVM is already set by then, because
     * onDestroyView follows onCreateView, which runs initData.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSharedVM.updateShowState(new BottomSheetStateBO(false, BottomSheetStateBO.TAG_EMPTY));
    }

    @Override
    protected void initViews(@NonNull View view) {
        // 初始化各个控件
        mTvTime = view.findViewById(R.id.tv_afc_cd_1);
        mSeekBar = view.findViewById(R.id.msb_afc);
        mSwitch = view.findViewById(R.id.sw_afc);
        mBtnStart = view.findViewById(R.id.btn_afc_start);
        mIvForward = view.findViewById(R.id.iv_afc_forward);
        mRlTime = view.findViewById(R.id.rl_afc_cd);
        mIvStatistics = view.findViewById(R.id.iv_afc_statistics);
    }

    @Override
    protected void initData() {
        // Scoping to the host activity means the activity and its other fragments see the same
        // MainSharedVM; NewInstanceFactory builds it with its no-arg constructor.
        mSharedVM = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory())
                .get(MainSharedVM.class);
        mSharedVM.updateShowState(new BottomSheetStateBO(true, BottomSheetStateBO.TAG_FOCUS));
        mUrl = getArguments().getString(KEY_URL);
        //初始化一些控件的状态
        mIvForward.setVisibility(View.INVISIBLE);
        //设置监听器
        mSeekBar.setSeekbarListener(new SignSeekBar.OnProgressChangedListener() {
            // Any move above 0 turns forward mode off at once, unlike the activity, which waits
            // for release. Dragging to 40 unchecks the switch, and its listener then keeps 40
            // because it is not 0.
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: " + progress);
                mTvTime.setText(String.valueOf(progress));
                mProgress = progress;
                if (mProgress > 0) {
                    mSwitch.setChecked(false);
                }
            }

            // Also unchecks the switch on release, which covers a drag that ends at 0.
            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                mProgress = progress;
                mSwitch.setChecked(false);
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Forward mode hides the countdown, shows the forward icon and sets the seek bar
                // to 0. Turning it off from there restores 25, but a duration the user dragged
                // to, which also turns it off, stays.
                if (isChecked) {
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
        initClicks();
    }

    /**
     * Widens the statistics icon's touch area by 30 dp and debounces both buttons, so a fast
     * double tap starts only one activity.
     */
    private void initClicks() {
        //对控件的点击范围进行扩展
        ClickUtils.expandClickArea(mIvStatistics, SizeUtils.dp2px(30));
        //设置点击事件
        ClickUtils.applySingleDebouncing(mBtnStart, view -> {
            //开始专注，切换至专注界面
            boolean isForward = mSwitch.isChecked();
            // mProgress is read at tap time, not when the listener was set up.
            FocusingActivity.actionStart(requireActivity(), mProgress, isForward, mUrl);
        });
        // requireActivity throws rather than returning null if the fragment is detached at tap
        // time.
        ClickUtils.applySingleDebouncing(mIvStatistics, view -> {
            FocusStatisticsActivity.actionStart(requireActivity());
        });
    }
}
