package com.lzx.starrysky;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Small working replacement for the player library: one song at a time on android.media.MediaPlayer,
 * reached through StarrySky.with().
 */
public class StarrySky {
    private static final String TAG = "StarrySky";
    private static final StarrySky INSTANCE = new StarrySky();

    private MediaPlayer mPlayer;
    private SongInfo mNowPlaying;

    public static StarrySky with() {
        return INSTANCE;
    }

    public SongInfo getNowPlayingSongInfo() {
        return mNowPlaying;
    }

    /**
     * Streams the song's URL, starting once it is prepared; a song already playing is stopped.
     */
    public void playMusicByInfo(SongInfo info) {
        stopMusic();
        mNowPlaying = info;
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(true);
        mPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            mPlayer.setDataSource(info.getSongUrl());
            mPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            Log.d(TAG, "playMusicByInfo: " + e.getLocalizedMessage());
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void pauseMusic() {
        if (isPlaying()) mPlayer.pause();
    }

    public void restoreMusic() {
        if (mPlayer != null && !mPlayer.isPlaying()) mPlayer.start();
    }

    public void stopMusic() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mNowPlaying = null;
    }
}
