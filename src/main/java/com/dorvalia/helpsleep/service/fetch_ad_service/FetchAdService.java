/*
 * Deprecated service that requests the same remote ad configuration on every start command and
 * stores the ScreenRecording value of the reply through SPManager. Unlike FetchADJobService,
 * requestApi subscribes without blocking, so onStartCommand returns at once, and the reply is
 * handled later on the main thread before the service stops itself. It also names a local games
 * database, its version and its columns, and has a private test method that lists the package
 * names of rows not marked deleted.
 */
package com.dorvalia.helpsleep.service.fetch_ad_service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;
import android.util.Log;

import com.dorvalia.helpsleep.service.fetch_ad_service.bo.FetchADBO;
import com.dorvalia.helpsleep.sp.SPManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * 启动的时候请求一次服务
 */
@Deprecated
public class FetchAdService extends Service {
    private static final String TAG = "FetchAdService";

    /**
     * Names of the SQLite file, table and columns read by test, where COLUMN_USER_DELETED is
     * matched against "0".
     */
    public static final String DB_NAME = "game_db";
    public static final String GAME_TABLE_NAME = "games";
    public static final String COLUMN_GAME_INFO = "game_info";
    public static final String COLUMN_PKG = "pkg";
    public static final String COLUMN_USER_SET = "u";
    public static final String COLUMN_USER_DELETED = "d";
    public static final String COLUMN_ID = "id";

    //数据版本
    public static final int DB_VERSION = 2;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FetchAdService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command sends a new request, and nothing tracks or cancels one that is still
        // in flight.
        requestApi();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Range is suppressed because getColumnIndex may return -1 for a column missing from the
     * cursor, and both columns read here are in the query's projection.
     */
    @SuppressLint("Range")
    private void test() {
        // onCreate and onUpgrade only log, so opening this helper creates or changes no tables.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(this, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Log.d(TAG, "onCreate: ");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Log.d(TAG, "onUpgrade: ");
            }
        };

        //查找出来所有没有被用户删除的
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Selects pkg and game_info from rows whose d column equals "0", passed as a bound
            // selection argument.
            cursor = db.query(GAME_TABLE_NAME, new String[]{COLUMN_PKG, COLUMN_GAME_INFO}, COLUMN_USER_DELETED + " = ?", new String[]{"0"}, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String pkg = cursor.getString(cursor.getColumnIndex(COLUMN_PKG));

                    cursor.getString(cursor.getColumnIndex(COLUMN_GAME_INFO));

                    list.add(pkg);
                }
            }

        } finally {
            // The cursor is closed even when the query or a read throws, and the list logged then
            // holds whatever was collected so far.
            if (cursor != null) {
                cursor.close();
            }

            Log.d(TAG, "test: " + list);
        }

    }

    private void requestApi() {
        // No OkHttp client is set, so Retrofit uses a default one without the logging interceptor.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://config-host.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        FetchADConfigService service = retrofit.create(FetchADConfigService.class);
        // subscribe returns at once, the network call runs on the io scheduler, and onNext or
        // onError runs later on the main thread.
        service.getADConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FetchADBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FetchADBO fetchADBO) {
                        Log.d(TAG, "onNext: " + fetchADBO);
                        // This stores the ScreenRecording value, whereas FetchADJobService stores
                        // sleephelper. A response without data keeps the stored time.
                        if (fetchADBO.getData() != null) {
                            SPManager.INSTANCE.setFetchADTime(fetchADBO.getData().getScreenRecording());
                        }
                        stopSelf();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private interface FetchADConfigService {

        @GET("json/conf.json")
        Observable<FetchADBO> getADConfig();
    }
}
