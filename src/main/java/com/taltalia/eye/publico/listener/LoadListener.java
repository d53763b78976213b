/*
 * Callback contract for an asynchronous load, typed by success data S and failure info F.
 */
package com.taltalia.eye.publico.listener;

public interface LoadListener<S, F> {
    void onStart();
    void onLoading();
    void onSuccess(S data);
    void onLittleData(S data);
    void onHalfLoad(S data);
    @Deprecated
    void onFail();
    void onFail(F info);
    void onComplete(Object data);
}
