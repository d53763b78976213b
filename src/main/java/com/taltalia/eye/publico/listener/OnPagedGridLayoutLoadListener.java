/*
 * Callbacks around loading one page of a paged grid, giving the page being loaded and whether
 * another page follows.
 */
package com.taltalia.eye.publico.listener;

public interface OnPagedGridLayoutLoadListener {
    void onStartLoadPagedGrid(int currentPage);

    void onCompleteLoadPagedGrid(boolean hasNextPage);
}
