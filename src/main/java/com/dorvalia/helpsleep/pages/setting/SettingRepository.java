/*
 * Reads two counters from SPManager on the IO scheduler and delivers them on the Android main
 * thread as cold Observables. Each subscription repeats the read and emits one value without
 * signalling completion.
 */
package com.dorvalia.helpsleep.pages.setting;

import android.util.Log;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.dorvalia.helpsleep.base.BaseRepository;
import com.dorvalia.helpsleep.sp.SPManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SettingRepository extends BaseRepository {
    private static final String TAG = "SettingRepository";

    public Observable<Integer> getSleepCnt() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                // Runs on an IO thread because of subscribeOn below.
                emitter.onNext(SPManager.INSTANCE.getSleepCount());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Integer> getCompanyDays() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                long firstUseTime = SPManager.INSTANCE.getFirstUseTime();
                Log.d(TAG, "subscribe: " + firstUseTime);
                // Counts whole days between now and the stored first-use time, truncated by the
                // day unit, then adds one so the first day counts as day 1. For example, 36 hours
                // since first use gives 1 + 1 = 2.
                emitter.onNext((int) TimeUtils.getTimeSpan(System.currentTimeMillis(), firstUseTime, TimeConstants.DAY) + 1);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
