/*
 * Only one RxJava subscription runs at a time, held in disposable: start replaces it, release
 * disposes it, and isRunning reads it. The listener field is read at each tick rather than
 * captured, so setListener takes effect even while a countdown runs.
 */
package com.taltalia.qvlib.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * A seconds countdown on the main thread: after start, onCount gets the seconds left once a second
 * (timeOut-1 down to 0), then onComplete runs. Starting again restarts from timeOut; release stops
 * it without onComplete.
 */
public class QvCountDownUtil {

    private int timeOut = 60;
    private Listener listener;
    private Disposable disposable;

    public void setTimeOut(int seconds) {
        this.timeOut = seconds;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // Disposes any earlier run first, so two countdowns never overlap and the earlier one
        // never reaches onComplete.
        release();
        // Captured once, so setTimeOut during a run changes only the next start; with timeOut 3
        // the ticks 1, 2, 3 give onCount 2, 1, 0.
        final int total = timeOut;
        // Zero or negative completes at once, on the caller's thread, with no onCount.
        if (total <= 0) {
            if (listener != null) listener.onComplete();
            return;
        }
        // Emits 1..total, the first after one second's delay, then one each second.
        disposable = Observable.intervalRange(1, total, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        if (listener != null) listener.onCount((int) (total - tick));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error is only logged, and onComplete does not run then.
                        LogUtil.printStackTrace(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onComplete();
                    }
                });
    }

    public boolean isRunning() {
        return disposable != null && !disposable.isDisposed();
    }

    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public interface Listener {
        /**
         * @param second seconds left
         */
        void onCount(int second);

        void onComplete();
    }
}
