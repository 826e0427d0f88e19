/*
 * View model for the main page. It turns the repository's Observable of timer choices into
 * LiveData the page can observe, and passes the sleep-count update through to the repository. It
 * makes its own MainPageRepository when it is constructed.
 */
package com.dorvalia.helpsleep.pages.main_page.vm;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvalia.helpsleep.base.BaseViewModel;
import com.dorvalia.helpsleep.http.response.MusicListResp;
import com.dorvalia.helpsleep.pages.main_page.model.MainPageRepository;
import com.dorvalia.helpsleep.pages.main_page.model.bo.CountDownBO;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class MainPageVM extends BaseViewModel {

    private static final String TAG = "MainPageVM";

    private MutableLiveData<List<CountDownBO>> mAutoCloseData = new MutableLiveData<>();
    private MutableLiveData<List<MusicListResp.DataBean.ListBean>> mMusicListData = new MutableLiveData<>();

    private MainPageRepository mRepository;

    public MainPageVM() {
        mRepository = new MainPageRepository();
    }

    /**
     * Each call subscribes again and returns the same LiveData. A later call therefore pushes a
     * fresh copy of the list into the LiveData already being observed.
     */
    public LiveData<List<CountDownBO>> getCountDownData() {
        mRepository.getAutoCloseCDData()
                .subscribe(new Observer<List<CountDownBO>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<CountDownBO> countDownBOS) {
                        // setValue is allowed here because the repository delivers on the main
                        // thread.
                        mAutoCloseData.setValue(countDownBOS);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are only logged, so the LiveData keeps whatever value it had, or
                        // none.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return mAutoCloseData;
    }

    public void recordSleepCount() {
        mRepository.recordSleepCount();
    }
}
