/*
 * Base Observer that ignores subscriptions, logs error stack traces and logs completion, leaving
 * onNext for subclasses to implement.
 */
package com.taltalia.eye.publico.base;

import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.printStackTrace(e);
    }

    @Override
    public void onComplete() {
        LogUtil.i("MyObserver: onComplete");
    }
}
