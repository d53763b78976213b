/*
 * Both methods do nothing, so a subclass may override just one of them.
 */
package com.taltalia.eye.sdk.qv.listener.impl;

import com.taltalia.eye.sdk.qv.listener.QvLoadListener;

public class QvLoadListenerImpl<T> implements QvLoadListener<T> {
    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onFail(int errorCode) {

    }
}
