/*
 * Stand-in for com.yanzhenjie.permission (AndPermission): see Action.java.
 */
package com.yanzhenjie.permission;

import android.content.Context;

/**
 * Asked before the system prompt when the user has refused the permissions before; it must call
 * executor.execute() to go on with the request or executor.cancel() to give it up.
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
