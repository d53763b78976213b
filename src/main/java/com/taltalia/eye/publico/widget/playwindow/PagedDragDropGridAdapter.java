package com.taltalia.eye.publico.widget.playwindow;

import android.view.View;

/**
 * Supplies the cells of a DragDropGrid, page by page, and keeps its own record of them in step
 * with the moves the grid makes. A cell's global position is its page times itemCountInPage plus
 * its index in the page.
 */
public interface PagedDragDropGridAdapter {

    /**
     * Values of deleteDropZoneLocation: the delete zone shows at the top or the bottom of a page.
     */
    int TOP = 1;
    int BOTTOM = 2;

    int pageCount();

    /**
     * A new cell for the given page, index in the page and global position.
     */
    View view(int pageNo, int itemIndex, int onWindowNo);

    int rowCount();

    int columnCount();

    int itemCountInPage(int pageNo);

    void printLayout();

    /**
     * Forgets the adapter's record of pages, before the grid builds or re-indexes its cells.
     */
    void resetPageList();

    boolean showRemoveDropZone();

    int deleteDropZoneLocation();

    void swapItems(int pageNo, int itemAIndex, int itemBIndex);

    void moveItemToPreviousPage(int pageNo, int itemIndex);

    void moveItemToNextPage(int pageNo, int itemIndex);

    void deleteItem(int pageNo, int itemIndex);

    /**
     * Called once the grid has built all cells.
     */
    void onViewLoadCompleted();

    /**
     * Gives an existing cell its new place after cells moved.
     */
    void updateItemPosition(PlayCellLayout wrapItemView, int pageNo, int itemIndex, int onWindowNo);
}
