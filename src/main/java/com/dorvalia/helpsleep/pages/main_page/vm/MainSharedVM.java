package com.dorvalia.helpsleep.pages.main_page.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvalia.helpsleep.base.BaseViewModel;
import com.dorvalia.helpsleep.pages.main_page.model.bo.BottomSheetStateBO;

/**
 * Shared by MainActivity and the fragments it hosts: which sheet is open, and taps on the page.
 */
public class MainSharedVM extends BaseViewModel {

    private MutableLiveData<BottomSheetStateBO> mShowState = new MutableLiveData<>();
    private MutableLiveData<Long> mClick = new MutableLiveData<>();

    public void updateShowState(BottomSheetStateBO state) {
        mShowState.setValue(state);
    }

    public void updateClick(long timestamp) {
        mClick.setValue(timestamp);
    }

    public LiveData<BottomSheetStateBO> getShowState() {
        return mShowState;
    }

    public LiveData<Long> getClick() {
        return mClick;
    }
}
