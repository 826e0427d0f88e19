/*
 * Reads focus statistics from Room in one background pass and emits them on the main thread. The
 * same count and sum queries run twice: once from today's local midnight, and once from 0, which
 * takes every stored session. The four values travel together in StatisticsBO.
 */
package com.dorvalia.helpsleep.pages.focus_statistics;

import com.blankj.utilcode.util.Utils;
import com.dorvalia.helpsleep.HelpSleepApp;
import com.dorvalia.helpsleep.base.BaseRepository;
import com.dorvalia.helpsleep.orm.dao.FocusResultDao;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;

public class FocusStatisticsRepository extends BaseRepository {

    public Observable<StatisticsBO> getStatistics() {
        return Observable.<StatisticsBO>create(emitter -> {
            // This runs on the io scheduler, so the Room queries stay off the main thread.
            FocusResultDao dao = ((HelpSleepApp) Utils.getApp()).getDataBase().focusResultDao();
            Calendar today = Calendar.getInstance();
            // Clearing hour, minute, second and millisecond gives today's local midnight; a
            // session started at 23:59 yesterday is left out of today's figures.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            StatisticsBO bo = new StatisticsBO();
            bo.todayCount = dao.getCount(today.getTimeInMillis());
            bo.todaySecs = dao.getTotalSecs(today.getTimeInMillis());
            bo.totalCount = dao.getCount(0);
            bo.totalSecs = dao.getTotalSecs(0);
            emitter.onNext(bo);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static class StatisticsBO {
        public int todayCount;
        public long todaySecs;
        public int totalCount;
        public long totalSecs;
    }
}
