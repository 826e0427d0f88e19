/*
 * Stores one focus session through the Room DAO on the io scheduler. The new row id is emitted on
 * the main thread, where the view model can set it straight into LiveData.
 */
package com.dorvalia.helpsleep.pages.focusing;

import com.blankj.utilcode.util.Utils;
import com.dorvalia.helpsleep.HelpSleepApp;
import com.dorvalia.helpsleep.base.BaseRepository;
import com.dorvalia.helpsleep.orm.entity.FocusResultEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FocusingRepository extends BaseRepository {

    public Observable<Long> saveFocusResult(FocusResultEntity entity) {
        return Observable.<Long>create(emitter -> {
            emitter.onNext(((HelpSleepApp) Utils.getApp()).getDataBase().focusResultDao().insert(entity));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
