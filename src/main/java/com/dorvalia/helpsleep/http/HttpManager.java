/*
 * Builds the one Retrofit client for the music server when the class loads and hands it out
 * through getInstance. Requests pass through an OkHttpClient with a logging interceptor, Gson
 * turns JSON bodies into response classes, and the RxJava 3 adapter lets service interfaces return
 * Observables.
 */
package com.dorvalia.helpsleep.http;

import com.ihsanbal.logging.LoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the music server, shared by every repository.
 */
public class HttpManager {
    private static final String BASE_URL = "http://music-host.example/";
    /**
     * Created eagerly at class load, and the constructor is private, so every caller shares this
     * one client.
     */
    private static final HttpManager INSTANCE = new HttpManager();

    private final Retrofit mRetrofit;

    private HttpManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor.Builder().build())
                .build();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
