/*
 * Lets a caller check a device, given a retry hook that reports and accepts an attempt count.
 */
package com.taltalia.openapi.base;

import com.taltalia.publico.entity.QvDevice;

public interface CheckCallBack {

    void onCheck(QvDevice qvDevice, OnRetryCallBack onRetryCallBack);

    interface OnRetryCallBack {

        int getCount();

        void onRetry(int count);
    }
}
