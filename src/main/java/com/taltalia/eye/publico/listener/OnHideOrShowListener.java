/*
 * Callback to show or hide something, with three overloads that take fewer flags each.
 */
package com.taltalia.eye.publico.listener;

public interface OnHideOrShowListener {
    void showOrHide(boolean show,boolean requestStartOrStop,boolean isStart);
    void showOrHide(boolean show);
    void showOrHide();
}
