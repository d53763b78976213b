/*
 * Static helpers that pass an error to an RxJava ObservableEmitter only while it is not disposed,
 * wrapping a message or a result code in a plain Exception when no Throwable is given. ExtError is
 * an Exception that carries a result code plus command, extended code and message strings.
 */
package com.taltalia.eye.publico.util;

import io.reactivex.ObservableEmitter;

public class EmitterUtils {
    public static void onError(ObservableEmitter emitter, String msg) {
        if (!emitter.isDisposed())
            emitter.onError(new Exception(msg));
    }

    /**
     * The code travels only as the exception message, e.g. 115 becomes the message "115".
     */
    public static void onError(ObservableEmitter emitter, int resultCode) {
        if (!emitter.isDisposed())
            emitter.onError(new Exception(String.valueOf(resultCode)));
    }

    public static void onError(ObservableEmitter emitter, Throwable throwable) {
        if (!emitter.isDisposed())
            emitter.onError(throwable);
    }

    /**
     * Overload resolution picks this method for ExtError arguments, and the same instance is
     * passed on.
     */
    public static void onError(ObservableEmitter emitter, ExtError throwable) {
        if (!emitter.isDisposed())
            emitter.onError(throwable);
    }

    public static class ExtError extends Exception {
        private int result;
        private String cmd, extCode, extMsg;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        /**
         * The string getters return "" for unset values, so callers need no null checks.
         */
        public String getCmd() {
            return cmd == null ? "" : cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public String getExtCode() {
            return extCode == null ? "" : extCode;
        }

        public void setExtCode(String extCode) {
            this.extCode = extCode;
        }

        public String getExtMsg() {
            return extMsg == null ? "" : extMsg;
        }

        public void setExtMsg(String extMsg) {
            this.extMsg = extMsg;
        }
    }
}
