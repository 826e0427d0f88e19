/*
 * Loads the track list and marks the track now playing in StarrySky. The repository's response is
 * unwrapped to its list, and each item is wrapped in a MusicBO with a selected flag. The result is
 * posted to a single LiveData on the main thread. Each call to getMusicList starts a new request
 * and returns that same LiveData.
 */
package com.dorvalia.helpsleep.pages.music_list;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.dorvalia.helpsleep.base.BaseViewModel;
import com.dorvalia.helpsleep.http.response.MusicListResp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MusicListVM extends BaseViewModel {

    private static final String TAG = "MusicListVM";

    private MusicListRepository mRepository;

    private MutableLiveData<List<MusicBO>> mMusicListData = new MutableLiveData<>();

    public MusicListVM() {
        mRepository = new MusicListRepository();
    }

    public LiveData<List<MusicBO>> getMusicList(int categoryId) {
        SongInfo playingSongInfo = StarrySky.with().getNowPlayingSongInfo();
        // The playing song's id is read once, on the calling thread, before the request starts. It
        // must be a decimal number, or Long.parseLong throws. With nothing playing, -1 is used, so
        // no item is selected unless a track id equals -1.
        long playingId = playingSongInfo == null ? -1 : Long.parseLong(playingSongInfo.getSongId());

        // The first subscribeOn upstream picks the thread, so the request and both map steps run
        // on an io thread. observeOn then moves delivery to the main thread, which setValue
        // requires.
        mRepository.getMusicList()
                .map(resp -> resp.getData().getList())
                .subscribeOn(Schedulers.io())
                .map(list -> {
                    List<MusicBO> musicBOS = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        MusicBO musicBO = new MusicBO();
                        musicBO.data = list.get(i);
                        // For example, with the playing id "42", the track with id 42 gets
                        // selected = true and every other track gets false.
                        musicBO.selected = list.get(i).getTrackId() == playingId;
                        musicBOS.add(musicBO);
                    }

                    return musicBOS;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MusicBO>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<MusicBO> data) {
                        mMusicListData.setValue(data);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are only logged, so observers keep the last list they had.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return mMusicListData;
    }

    /**
     * Pairs one server track entry with whether it is the track now playing.
     */
    public static class MusicBO{
        public boolean selected;
        public MusicListResp.DataBean.ListBean data;

        @Override
        public String toString() {
            return "MusicBO{" +
                    "selected=" + selected +
                    ", data=" + data +
                    '}';
        }
    }
}
