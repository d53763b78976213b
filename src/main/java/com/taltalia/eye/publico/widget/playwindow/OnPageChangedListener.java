/*
 * Callbacks fired before and after a page change, given current and target page.
 */
package com.taltalia.eye.publico.widget.playwindow;

public interface OnPageChangedListener {
    void onPageHandChanged(int currentPage, int position);

    void onPageHandChangeBefore(int currentPage, int position);
}
