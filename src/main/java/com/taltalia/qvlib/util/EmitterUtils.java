package com.taltalia.qvlib.util;

import io.reactivex.ObservableEmitter;

/**
 * Ends an emitter with an error unless it is already disposed. An int code travels as the
 * message of a plain exception, so that Integer.parseInt(e.getMessage()) gives it back.
 */
public class EmitterUtils {

    private EmitterUtils() {
    }

    public static <T> void onError(ObservableEmitter<T> emitter, int errorCode) {
        onError(emitter, new Exception(String.valueOf(errorCode)));
    }

    public static <T> void onError(ObservableEmitter<T> emitter, String message) {
        onError(emitter, new Exception(message));
    }

    public static <T> void onError(ObservableEmitter<T> emitter, Throwable throwable) {
        if (emitter == null || emitter.isDisposed()) {
            return;
        }
        emitter.onError(throwable == null ? new Exception("unknown error") : throwable);
    }
}
