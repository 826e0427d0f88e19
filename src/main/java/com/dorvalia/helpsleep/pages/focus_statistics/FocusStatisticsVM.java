/*
 * Turns the repository's statistics stream into LiveData for the screen. Each call to
 * getStatistics starts a new read but returns the same LiveData.
 */
package com.dorvalia.helpsleep.pages.focus_statistics;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvalia.helpsleep.base.BaseViewModel;

public class FocusStatisticsVM extends BaseViewModel {
    private static final String TAG = "FocusStatisticsVM";

    private FocusStatisticsRepository mRepository = new FocusStatisticsRepository();
    private MutableLiveData<FocusStatisticsRepository.StatisticsBO> mStatisticsData = new MutableLiveData<>();

    public LiveData<FocusStatisticsRepository.StatisticsBO> getStatistics() {
        // The value arrives on the main thread, so setValue is allowed; a failed read only logs
        // and leaves any earlier value in place.
        mRepository.getStatistics().subscribe(mStatisticsData::setValue,
                e -> Log.d(TAG, "onError: 读取专注统计失败: " + e.getLocalizedMessage()));
        return mStatisticsData;
    }
}
