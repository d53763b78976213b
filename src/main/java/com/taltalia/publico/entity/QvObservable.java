package com.taltalia.publico.entity;

import io.reactivex.disposables.Disposable;

/**
 * Handle returned by long-running SDK calls (upgrade, progress polling, cloud add checks). The
 * work behind it hands each new subscription over through setDisposable; stop disposes the current
 * one and marks the handle stopped, so later steps that check isStop do nothing. A disposable
 * handed over after stop is disposed at once.
 */
public class QvObservable {
    private Disposable disposable;
    private volatile boolean stop;

    public QvObservable() {
    }

    public synchronized void setDisposable(Disposable disposable) {
        if (stop) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            return;
        }
        this.disposable = disposable;
    }

    public synchronized Disposable getDisposable() {
        return disposable;
    }

    public boolean isStop() {
        return stop;
    }

    public synchronized void stop() {
        stop = true;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
