/*
 * Two-outcome callback: a typed result on success, or an integer error code on failure.
 */
package com.taltalia.eye.sdk.qv.listener;

public interface QvLoadListener<T> {
    void onSuccess(T result);
    void onFail(int errorCode);
}
