package com.taltalia.publico.common;

/**
 * Progress of a long device operation (storage format, firmware upgrade): onProgress with 0..100
 * while it runs, then exactly one of onSuccess or onFail with the error code.
 */
public interface QvProgressCallBack {

    void onProgress(int progress);

    void onSuccess();

    void onFail(int errorCode);
}
