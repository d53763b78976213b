package com.taltalia.eye.publico.data.retrofit;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpUtil {
    private  static volatile OkHttpClient mOkHttpClient;

    public static OkHttpClient getInstance(){


        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("URL","okhttp "+message);
            }
        });
        // BODY level logs headers and full request and response bodies, at error level under the
        // "URL" tag, only when that tag is enabled for debug logging on the device.
        logging.setLevel(Log.isLoggable("URL", Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // The volatile field with the second check inside the lock builds one client that all
        // callers share.
        if (mOkHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (mOkHttpClient == null) {
                    mOkHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(15,TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(logging).build();
                }
            }

        }
        return mOkHttpClient;
    }


}
