package com.taltalia.eye.publico.util;

import com.taltalia.qvlib.util.LogUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 描述: 延时后在主线程执行
 * <p>
 * As in QvRxJavaUtils, the overload is picked by the argument's type: an int counts seconds, a
 * long milliseconds. Wait(1, cb) waits one second, Wait(300L, cb) 300 ms; 0 runs cb on the main
 * thread's next turn.
 */
public class RxJavaUtils {

    private RxJavaUtils() {
    }

    public interface WaitCallBack {
        void onWait();
    }

    /**
     * Runs callBack once on the main thread after s seconds. The returned Disposable cancels it.
     */
    public static Disposable Wait(int s, final WaitCallBack callBack) {
        return wait(Math.max(0, s) * 1000L, callBack);
    }

    /**
     * Runs callBack once on the main thread after ms milliseconds.
     */
    public static Disposable Wait(long ms, final WaitCallBack callBack) {
        return wait(Math.max(0L, ms), callBack);
    }

    private static Disposable wait(long ms, final WaitCallBack callBack) {
        return Observable.timer(ms, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        callBack.onWait();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.e("RxJavaUtils.Wait: " + throwable.getMessage());
                    }
                });
    }
}
