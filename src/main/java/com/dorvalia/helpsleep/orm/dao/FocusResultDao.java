/*
 * Room access to stored focus sessions: insert one, or count sessions and sum their focused
 * seconds since a start time in milliseconds.
 */
package com.dorvalia.helpsleep.orm.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dorvalia.helpsleep.orm.entity.FocusResultEntity;

@Dao
public interface FocusResultDao {

    @Insert
    long insert(FocusResultEntity entity);

    /**
     * Sessions started at or after since (0 for all).
     */
    @Query("SELECT COUNT(*) FROM focus_results WHERE startTs >= :since")
    int getCount(long since);

    /**
     * IFNULL turns the SUM over no rows into 0, so the long result is never null.
     */
    @Query("SELECT IFNULL(SUM(secs), 0) FROM focus_results WHERE startTs >= :since")
    long getTotalSecs(long since);
}
