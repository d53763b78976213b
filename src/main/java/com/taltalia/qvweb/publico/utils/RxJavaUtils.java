package com.taltalia.qvweb.publico.utils;

import com.taltalia.publico.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Small helpers to run a callback on the main thread, at once or after a delay.
 */
public class RxJavaUtils {

    public interface WaitCallBack {
        void onWait();
    }

    /** Runs the callback on the main thread after the delay (0 runs it on the next loop turn). */
    public static void Wait(long millis, final WaitCallBack callBack) {
        Observable.timer(Math.max(0, millis), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        callBack.onWait();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.printStackTrace(throwable);
                    }
                });
    }

    /** Runs the callback on the main thread as soon as it is free. */
    public static void RunOnMainThread(final WaitCallBack callBack) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    callBack.onWait();
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        });
    }
}
