/*
 * Retrofit interface for the track list: one GET relative to the base URL, returned as an RxJava
 * Observable.
 */
package com.dorvalia.helpsleep.http.service;

import com.dorvalia.helpsleep.http.response.MusicListResp;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;

public interface MusicService {

    @GET("api/music/list.json")
    Observable<MusicListResp> getMusicList();
}
