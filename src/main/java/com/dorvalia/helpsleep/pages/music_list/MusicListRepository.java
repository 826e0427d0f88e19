/*
 * Fetches the raw track list from the network. It builds a MusicService from the Retrofit instance
 * held by BaseRepository and returns its request as an Observable that runs on an io thread.
 */
package com.dorvalia.helpsleep.pages.music_list;

import com.dorvalia.helpsleep.base.BaseRepository;
import com.dorvalia.helpsleep.http.response.MusicListResp;
import com.dorvalia.helpsleep.http.service.MusicService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MusicListRepository extends BaseRepository {
    private static final String TAG = "MusicListRepository";

    public Observable<MusicListResp> getMusicList(){
        // A new service proxy is created on every call, and no request is made until the result is
        // subscribed.
        MusicService musicService = mHttpManager.getRetrofit()
                .create(MusicService.class);
        return musicService.getMusicList()
                .subscribeOn(Schedulers.io());
    }
}
