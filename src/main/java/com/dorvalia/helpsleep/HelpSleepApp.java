package com.dorvalia.helpsleep;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.room.Room;

import com.dorvalia.helpsleep.lifecycle.AppLifeCycleObserver;
import com.dorvalia.helpsleep.orm.database.AppDataBase;
import com.dorvalia.helpsleep.service.fetch_ad_service.FetchADJobService;
import com.dorvalia.helpsleep.sp.SPManager;

public class HelpSleepApp extends Application {

    private AppDataBase mDataBase;

    @Override
    public void onCreate() {
        super.onCreate();
        com.blankj.utilcode.util.Utils.init(this);
        // Third-party SDKs start only after the policy is agreed; the splash starts them on a first run.
        if (SPManager.INSTANCE.getAgreePolicy()) {
            com.dorvalia.helpsleep.utils.Utils.initThirdSdk(this);
        }
        FetchADJobService.enqueueWork(this, new Intent());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifeCycleObserver());
    }

    /**
     * The app's one Room database, opened on first use.
     */
    public synchronized AppDataBase getDataBase() {
        if (mDataBase == null) {
            mDataBase = Room.databaseBuilder(this, AppDataBase.class, AppDataBase.DB_NAME).build();
        }
        return mDataBase;
    }
}
