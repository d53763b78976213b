/*
 * Callback reporting a menu scroll as a single integer offset.
 */
package com.taltalia.eye.publico.listener;

public interface OnMenuScrollListener {
    void onScroll(int offset);
}
