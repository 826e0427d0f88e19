/*
 * Bridges a single save to the screen. Each saveFocusResult call gets its own LiveData, so one
 * save's row id is never mixed up with another's.
 */
package com.dorvalia.helpsleep.pages.focusing;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvalia.helpsleep.base.BaseViewModel;
import com.dorvalia.helpsleep.orm.entity.FocusResultEntity;

public class FocusingVM extends BaseViewModel {
    private static final String TAG = "FocusingVM";

    private FocusingRepository mRepository = new FocusingRepository();

    /**
     * The LiveData gets the new row's id once it is stored.
     */
    public LiveData<Long> saveFocusResult(FocusResultEntity entity) {
        MutableLiveData<Long> savedData = new MutableLiveData<>();
        // On failure the LiveData stays empty and only the log records it.
        mRepository.saveFocusResult(entity).subscribe(savedData::setValue,
                e -> Log.d(TAG, "onError: 保存专注记录失败: " + e.getLocalizedMessage()));
        return savedData;
    }
}
