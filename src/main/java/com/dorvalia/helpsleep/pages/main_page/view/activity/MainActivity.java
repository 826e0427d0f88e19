/*
 * Hosts the main page and wires its controls to sheets, screens and the player. The current track
 * drives the hosted MainMusicFragment, the focus sheet's cover and what is shared; it starts as
 * the first item of the fetched list and later becomes any track picked through a
 * ChangeMusicEvent. MainSharedVM carries the open sheet's title and the page taps, and a tap
 * toggles playback. Choosing an auto-close time starts CdTimerService and then binds to it, so
 * ticks draw the remaining time and the finish stops the music and closes the page.
 */
package com.dorvalia.helpsleep.pages.main_page.view.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.base.BaseActivity;
import com.dorvalia.helpsleep.event.ChangeMusicEvent;
import com.dorvalia.helpsleep.http.response.MusicListResp;
import com.dorvalia.helpsleep.pages.focus_config.FocusConfigFragment;
import com.dorvalia.helpsleep.pages.main_page.model.bo.BottomSheetStateBO;
import com.dorvalia.helpsleep.pages.main_page.model.bo.CountDownBO;
import com.dorvalia.helpsleep.pages.main_page.view.fragments.MainMusicFragment;
import com.dorvalia.helpsleep.pages.main_page.vm.MainPageVM;
import com.dorvalia.helpsleep.pages.main_page.vm.MainSharedVM;
import com.dorvalia.helpsleep.pages.music_list.MusicListFragment;
import com.dorvalia.helpsleep.pages.music_list.MusicListVM;
import com.dorvalia.helpsleep.pages.setting.SettingActivity;
import com.dorvalia.helpsleep.pages.share.ShareActivity;
import com.dorvalia.helpsleep.service.CdTimerService;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Main page: the current track's page, tapped to play or pause, and the controls for the music
 * list, focus, auto-close, sharing and settings.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvMusic;
    private TextView mTvFocus;
    private TextView mTvTimer;
    private TextView mTvShare;
    private TextView mTvSetting;

    private MainPageVM mViewModel;
    private MusicListVM mMusicListVM;
    private MainSharedVM mSharedVM;

    /**
     * Replaced by each list the music list view model delivers; onChangeMusic looks tracks up
     * here.
     */
    private List<MusicListVM.MusicBO> mMusicList = new ArrayList<>();
    private List<CountDownBO> mCountDownList = new ArrayList<>();
    private MusicListResp.DataBean.ListBean mCurrentMusic;
    /**
     * Set only while connected to CdTimerService; onDestroy unbinds only when it is set.
     */
    private CdTimerService.CDTimerBinder mTimerBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        // Paired with the unregister in onDestroy; the subscriber's mode delivers events on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mTimerBinder != null) {
            unbindService(mConnection);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        mTvTitle = findViewById(R.id.tv_am_title);
        mTvTime = findViewById(R.id.tv_am_time);
        mTvMusic = findViewById(R.id.tv_am_music);
        mTvFocus = findViewById(R.id.tv_am_focus);
        mTvTimer = findViewById(R.id.tv_am_timer);
        mTvShare = findViewById(R.id.tv_am_share);
        mTvSetting = findViewById(R.id.tv_am_setting);

        initClicks();
    }

    private void initClicks() {
        ClickUtils.applySingleDebouncing(mTvMusic, v -> {
            // -1 stands for no current track.
            int musicId = mCurrentMusic == null ? -1 : mCurrentMusic.getTrackId();
            MusicListFragment.newInstance(0, musicId)
                    .show(getSupportFragmentManager(), BottomSheetStateBO.TAG_MUSIC_LIST);
        });
        ClickUtils.applySingleDebouncing(mTvFocus, v -> {
            // With no track yet, the focus sheet gets a null cover URL.
            FocusConfigFragment.newInstance(mCurrentMusic == null ? null : mCurrentMusic.getCustomCoverUrl())
                    .show(getSupportFragmentManager(), BottomSheetStateBO.TAG_FOCUS);
        });
        ClickUtils.applySingleDebouncing(mTvTimer, v -> {
            showCountDownDialog();
        });
        ClickUtils.applySingleDebouncing(mTvShare, v -> {
            if (mCurrentMusic == null) {
                // Shared with no title, intro or cover until a track is known.
                ShareActivity.actionStart(this, null, null, null);
            } else {
                ShareActivity.actionStart(this, mCurrentMusic.getTitle(), mCurrentMusic.getIntro(), mCurrentMusic.getCustomCoverUrl());
            }
        });
        ClickUtils.applySingleDebouncing(mTvSetting, v -> {
            SettingActivity.actionStart(this);
        });
    }

    @Override
    protected void initData() {
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(MainPageVM.class);
        // Both are made directly by the factory, so neither is kept across a configuration change.
        mMusicListVM = new ViewModelProvider.NewInstanceFactory().create(MusicListVM.class);
        // Obtained through this activity's ViewModelStore, so anything that asks with this
        // activity as owner gets this same instance.
        mSharedVM = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MainSharedVM.class);

        // Until the list arrives, or if it fails, the page shows its default background.
        showMusicPage();
        mMusicListVM.getMusicList(0).observe(this, list -> {
            mMusicList = list;
            // A track is taken from the list only when none is current, so later lists keep the
            // track already chosen.
            if (mCurrentMusic == null && !list.isEmpty()) {
                mCurrentMusic = list.get(0).data;
                showMusicPage();
            }
        });
        mViewModel.getCountDownData().observe(this, list -> {
            mCountDownList = list;
        });
        mSharedVM.getShowState().observe(this, state -> {
            // The title bar mirrors the sheet state: the state's tag as text, shown only while
            // state.show is true.
            mTvTitle.setText(state.tag);
            mTvTitle.setVisibility(state.show ? View.VISIBLE : View.GONE);
        });
        mSharedVM.getClick().observe(this, ts -> {
            togglePlay();
        });
    }

    private void showMusicPage() {
        MusicListResp.DataBean.ListBean music = mCurrentMusic;
        MainMusicFragment fragment = music == null ? MainMusicFragment.newInstance(null, null, null)
                : MainMusicFragment.newInstance(music.getTitle(), music.getIntro(), music.getCustomCoverUrl());
        // Replacing rather than adding keeps a single MainMusicFragment in the container after
        // each track change.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_am_container, fragment).commit();
    }

    private void playMusic() {
        // The song id is the track id as a string, which togglePlay compares against to decide
        // whether to resume.
        StarrySky.with().playMusicByInfo(new SongInfo(String.valueOf(mCurrentMusic.getTrackId()), mCurrentMusic.getPlayUrl()));
    }

    /**
     * Play the current track, or pause it, or resume it where it was paused.
     */
    private void togglePlay() {
        if (mCurrentMusic == null) return;
        StarrySky player = StarrySky.with();
        SongInfo nowPlaying = player.getNowPlayingSongInfo();
        // For example, when the loaded song is the current track, paused, the ids match and it
        // resumes where it stopped; a different song, or none loaded, starts the current track
        // from the beginning.
        if (player.isPlaying()) {
            player.pauseMusic();
        } else if (nowPlaying != null && nowPlaying.getSongId().equals(String.valueOf(mCurrentMusic.getTrackId()))) {
            player.restoreMusic();
        } else {
            playMusic();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeMusic(ChangeMusicEvent event) {
        for (MusicListVM.MusicBO bo : mMusicList) {
            // equals compares the boxed ids by value; an id not in the list leaves the current
            // track unchanged.
            if (bo.data.getTrackId().equals(event.trackId)) {
                mCurrentMusic = bo.data;
                playMusic();
                showMusicPage();
                return;
            }
        }
    }

    private void showCountDownDialog() {
        // The labels keep the list order, so the dialog's which index picks the same entry; an
        // empty list gives a dialog with no items.
        String[] labels = new String[mCountDownList.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mCountDownList.get(i).label;
        }
        new AlertDialog.Builder(this)
                .setItems(labels, (dialog, which) -> startAutoClose(mCountDownList.get(which)))
                .show();
    }

    private void startAutoClose(CountDownBO bo) {
        // Binding happens only once; later choices call actionStart again and reuse the existing
        // binding and listener.
        CdTimerService.actionStart(this, bo.seconds);
        mViewModel.recordSleepCount();
        if (mTimerBinder == null) {
            bindService(new Intent(this, CdTimerService.class), mConnection, BIND_AUTO_CREATE);
        }
    }

    private final CdTimerService.TimerListener mTimerListener = new CdTimerService.TimerListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onTick(long tick) {
            // The tick is treated as milliseconds and rounded up, so 59001 shows 01:00 and 1 shows
            // 00:01.
            long secs = (tick + 999) / 1000;
            mTvTime.setText(String.format(Locale.getDefault(), "%02d:%02d", secs / 60, secs % 60));
            mTvTime.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            StarrySky.with().stopMusic();
            finish();
        }
    };

    /**
     * Bound after the timer has started, so the listener goes to the running timer.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because the only binding here is to CdTimerService, made in
            // startAutoClose.
            mTimerBinder = (CdTimerService.CDTimerBinder) service;
            mTimerBinder.registerTimerListener(mTimerListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that onDestroy does not unbind a lost connection and the next auto-close
            // binds again.
            mTimerBinder = null;
        }
    };
}
