/*
 * Bridges SettingRepository's Observables into LiveData for the settings screen. Each getter
 * subscribes to a fresh repository read and returns the same long-lived LiveData, which receives
 * the value when the read emits. Failures are only logged, leaving the LiveData at its previous
 * value or unset.
 */
package com.dorvalia.helpsleep.pages.setting;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvalia.helpsleep.base.BaseViewModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SettingVM extends BaseViewModel {
    private static final String TAG = "SettingVM";
    private SettingRepository mRepository = new SettingRepository();
    /**
     * Held for the view model's lifetime, so repeated getter calls return the same instance and
     * only push a new value.
     */
    private MutableLiveData<Integer> mSleepCntData = new MutableLiveData<Integer>();
    private MutableLiveData<Integer> mCompanyData = new MutableLiveData<Integer>();

    public LiveData<Integer> getSleepCnt() {
        mRepository.getSleepCnt().subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                // setValue is valid here because the repository observes on the main thread; from
                // a background thread, postValue would be required.
                mSleepCntData.setValue(integer);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: 读取助眠次数失败: " + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
        return mSleepCntData;
    }

    public LiveData<Integer> getCompanyDays() {
        mRepository.getCompanyDays().subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                mCompanyData.setValue(integer);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: 获取陪伴天数失败: " + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
        return mCompanyData;
    }
}
