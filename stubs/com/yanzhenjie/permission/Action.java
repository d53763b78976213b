/*
 * Stand-in for com.yanzhenjie.permission (AndPermission). The registry's
 * com.yanzhenjie.permission:support:2.0.1 does not fit the callers: it has no
 * com.yanzhenjie.permission.Setting (with Setting.Action and onComeback) and its overloads name
 * android.support.v4 classes that no registry serves. Only what the app calls is here.
 */
package com.yanzhenjie.permission;

/**
 * Result callback of a permission request.
 */
public interface Action<T> {
    void onAction(T data);
}
