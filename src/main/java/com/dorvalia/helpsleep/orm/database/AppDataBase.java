/*
 * Room database holding FocusResultEntity rows at schema version 1; Room generates focusResultDao,
 * and DB_NAME is a shared name constant for it.
 */
package com.dorvalia.helpsleep.orm.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.dorvalia.helpsleep.orm.dao.FocusResultDao;
import com.dorvalia.helpsleep.orm.entity.FocusResultEntity;

@Database(entities = {FocusResultEntity.class},version = 1)
public abstract class AppDataBase extends RoomDatabase {
    public static final String DB_NAME = "sleep_db";

    public abstract FocusResultDao focusResultDao();
}
