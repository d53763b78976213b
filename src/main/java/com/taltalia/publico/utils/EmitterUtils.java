package com.taltalia.publico.utils;

import io.reactivex.ObservableEmitter;

/**
 * Ends an emitter with an error unless it is already disposed (RxJava would otherwise hand the
 * error to its global handler). An int code travels as the message of a plain exception, so that
 * Integer.parseInt(e.getMessage()) gives it back.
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

    /**
     * Error of a server command that carries the command's own error (extCode, extMsg) besides its
     * result code. The message is the result code, like the int form of onError.
     */
    public static class ExtError extends Exception {
        private final String cmd;
        private final String extCode;
        private final String extMsg;
        private final int result;

        public ExtError(String cmd, String extCode, String extMsg, int result) {
            super(String.valueOf(result));
            this.cmd = cmd;
            this.extCode = extCode;
            this.extMsg = extMsg;
            this.result = result;
        }

        public String getCmd() {
            return cmd;
        }

        public String getExtCode() {
            return extCode;
        }

        public String getExtMsg() {
            return extMsg;
        }

        public int getResult() {
            return result;
        }
    }
}
