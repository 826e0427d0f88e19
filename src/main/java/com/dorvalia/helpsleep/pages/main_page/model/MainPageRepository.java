/*
 * Builds the data behind the main page's auto-close timer and keeps a stored sleep counter. The
 * timer choices are a fixed list, pushed to the subscriber as an RxJava Observable and delivered
 * on the Android main thread. The counter lives in SPManager and is read, increased by one and
 * written back.
 */
package com.dorvalia.helpsleep.pages.main_page.model;

import androidx.annotation.NonNull;

import com.dorvalia.helpsleep.base.BaseRepository;
import com.dorvalia.helpsleep.pages.main_page.model.bo.CountDownBO;
import com.dorvalia.helpsleep.sp.SPManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainPageRepository extends BaseRepository {
    private static final String TAG = "MainPageRepository";

    /**
     * Emits the fixed auto-close choices once; each label is paired with its length in seconds,
     * e.g. "35分钟" gets 35 * 60 = 2100.
     */
    public Observable<List<CountDownBO>> getAutoCloseCDData(){
        // The subscribe body runs again for each subscriber, on the thread that subscribes, so
        // every subscriber gets its own new list.
        return Observable.create(new ObservableOnSubscribe<List<CountDownBO>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<CountDownBO>> emitter) throws Throwable {
                List<CountDownBO> boList = new ArrayList<>();
                Collections.addAll(
                        boList,
                        new CountDownBO("5分钟", 5 * 60),
                        new CountDownBO("10分钟", 10 * 60),
                        new CountDownBO("15分钟", 15 * 60),
                        new CountDownBO("20分钟", 20 * 60),
                        new CountDownBO("25分钟", 25 * 60),
                        new CountDownBO("30分钟", 30 * 60),
                        new CountDownBO("35分钟", 35 * 60),
                        new CountDownBO("40分钟", 40 * 60),
                        new CountDownBO("45分钟", 45 * 60),
                        new CountDownBO("50分钟", 50 * 60),
                        new CountDownBO("55分钟", 55 * 60),
                        new CountDownBO("60分钟", 60 * 60),
                        new CountDownBO("70分钟", 70 * 60),
                        new CountDownBO("80分钟", 80 * 60),
                        new CountDownBO("90分钟", 90 * 60),
                        new CountDownBO("100分钟", 100 * 60),
                        new CountDownBO("110分钟", 110 * 60),
                        new CountDownBO("120分钟", 120 * 60)
                );
                // Only onNext is called here; the list reaches the observer on the main thread
                // because the last observeOn below picks the main thread.
                emitter.onNext(boList);
            }
        }).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The read and the write are two separate calls, so synchronized keeps two calls on the same
     * repository from reading the same old count; for example, two calls starting at 3 end at 5,
     * not 4.
     */
    public synchronized void recordSleepCount(){
        int lastCount = SPManager.INSTANCE.getSleepCount();
        SPManager.INSTANCE.setSleepCount(lastCount + 1);
    }
}
