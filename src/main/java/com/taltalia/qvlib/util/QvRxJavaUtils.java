/*
 * Runs a WaitCallBack on the Android main thread, either after a delay or as soon as the main
 * looper reaches it. Each method subscribes an anonymous Observer and keeps no Disposable, so once
 * started the call runs to its end and the caller cannot stop it.
 */
package com.taltalia.qvlib.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 描述: RxJava的相关辅助方法类
 */
public class QvRxJavaUtils {

    /**
     * Delay in whole seconds. The overload is chosen by argument type: Wait(2, cb) with an int
     * waits 2 seconds, while Wait(2L, cb) picks the long overload and waits 2 milliseconds.
     */
    public static void Wait(int s, final WaitCallBack callBack) {
        // timer emits a single value after the delay; observeOn moves that onNext to the main
        // thread, where callBack runs.
        Observable.timer(s, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onComplete() { }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) { }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        callBack.onWait();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are logged and callBack is not run.
                        LogUtil.e("onError " + e.getMessage());
                    }
                });
    }

    /**
     * Delay in milliseconds; a long argument such as 500L waits half a second.
     */
    public static void Wait(long ms, final WaitCallBack callBack) {
        Observable.timer(ms, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onComplete() { }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) { }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        callBack.onWait();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.e("onError " + e.getMessage());
                    }
                });
    }

    /**
     * observeOn posts the emission to the main thread, so callBack runs later even when this is
     * called from the main thread.
     */
    public static void CallInMainThread(final WaitCallBack callBack) {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onComplete() { }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) { }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        callBack.onWait();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Logs the error and still runs callBack, so the caller is served on
                        // either path.
                        LogUtil.printStackTrace(e);
                        callBack.onWait();
                    }
                });
    }

    /**
     * Single-method callback shared by the delayed and the immediate main-thread calls.
     */
    public interface WaitCallBack {
        void onWait();
    }

}
