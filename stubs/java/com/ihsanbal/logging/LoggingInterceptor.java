package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Small working replacement for the logging interceptor library: hands on to okhttp's
 * HttpLoggingInterceptor, logging to android.util.Log.
 */
public class LoggingInterceptor implements Interceptor {
    private final HttpLoggingInterceptor mDelegate =
            new HttpLoggingInterceptor(message -> Log.d("LoggingI", message)).setLevel(HttpLoggingInterceptor.Level.BODY);

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mDelegate.intercept(chain);
    }

    public static class Builder {
        public LoggingInterceptor build() {
            return new LoggingInterceptor();
        }
    }
}
