package com.taltalia.eye.publico.widget.playwindow;

/**
 * The scrolling view that holds a DragDropGrid and shows one page of it at a time.
 */
public interface PagedContainer {

    void scrollToPage(int page, boolean smooth);

    void scrollLeft();

    void scrollRight();

    int currentPage();

    void enableScroll();

    void disableScroll();

    boolean canScrollToNextPage();

    boolean canScrollToPreviousPage();
}
