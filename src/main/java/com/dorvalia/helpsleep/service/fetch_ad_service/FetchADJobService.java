/*
 * Fetches the remote ad configuration as queued background work and stores one value from it
 * through SPManager. enqueueWork hands the intent to JobIntentService under JOB_ID. onHandleWork
 * calls requestApi on the worker thread. requestApi builds a Retrofit client, calls the GET
 * endpoint and waits for its result before it returns.
 */
package com.dorvalia.helpsleep.service.fetch_ad_service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.ihsanbal.logging.LoggingInterceptor;
import com.dorvalia.helpsleep.service.fetch_ad_service.bo.FetchADBO;
import com.dorvalia.helpsleep.sp.SPManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * ******************(^_^)***********************<br>
 * 获取广告配置的服务，保存广告相关的时间<br>
 * ******************(^_^)***********************<br>
 */
public class FetchADJobService extends JobIntentService {

    /**
     * enqueueWork always passes this id, and JobIntentService expects the same id for every
     * enqueue of one service class.
     */
    public static final int JOB_ID = 1;
    private static final String TAG = "FetchADJobService";

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FetchADJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d(TAG, "onHandleWork: ");
        // This waits for the response, so the job ends only after the time is stored.
        requestApi();
    }

    private void requestApi() {
        // A new client and Retrofit instance are built on each run, and the logging interceptor
        // writes request and response details to the log.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor.Builder().build())
                .build();
        // Relative paths from FetchADConfigService resolve against this base URL, and the trailing
        // slash makes json/conf.json append to it rather than replace its last segment. Gson turns
        // the JSON body into FetchADBO.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://config-host.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        FetchADConfigService service = retrofit.create(FetchADConfigService.class);
        // The network call runs on the io scheduler; blockingSubscribe waits for it and calls the
        // observer on this thread.
        service.getADConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .blockingSubscribe(new Observer<FetchADBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FetchADBO fetchADBO) {
                        Log.d(TAG, "onNext: " + fetchADBO);
                        // Only the sleephelper value from the response is stored as the fetch
                        // time. A response without data keeps the stored time.
                        if (fetchADBO.getData() != null) {
                            SPManager.INSTANCE.setFetchADTime(fetchADBO.getData().getSleephelper());
                        }
                        stopSelf();
                    }

                    // A failed request or a body Gson cannot parse ends here and leaves the stored
                    // fetch time as it was.
                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Maps the fixed relative path to an Observable that emits the parsed reply once;
     * FetchAdService declares its own copy with the same path.
     */
    private interface FetchADConfigService {

        @GET("json/conf.json")
        Observable<FetchADBO> getADConfig();
    }
}
