/*
 * Holds a mutable grid location: a page index, an item index within that page and a flat position.
 * The no-argument constructor fills all three with -1.
 */
package com.taltalia.eye.publico.entity;

public class ItemPosition {

    public int pageIndex;
    public int itemIndex;
    public int position;

    public ItemPosition() {
        this(-1, -1, -1);
    }

    public ItemPosition(int pageIndex, int itemIndex, int position) {
        this.pageIndex = pageIndex;
        this.itemIndex = itemIndex;
        this.position = position;
    }

    public void set(int pageIndex, int itemIndex, int position) {
        this.pageIndex = pageIndex;
        this.itemIndex = itemIndex;
        this.position = position;
    }

    /**
     * Returns true when both page and item index are equal, or when the position is equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ItemPosition) {
            if (obj == this) {
                return true;
            }
            ItemPosition other = (ItemPosition) obj;
            // For example, (0,2,5) equals (1,3,5) because the positions match, and (0,2,5) equals
            // (0,2,9) because the page and item match.
            if ((other.pageIndex == this.pageIndex
                    && other.itemIndex == this.itemIndex)
                    || other.position == this.position) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is stricter than equals(Object): all three values must match, so (0,2,5) and (0,2,9)
     * are not equal here.
     */
    public boolean equals(int pageIndex, int itemIndex, int position) {
        return this.pageIndex == pageIndex
                && this.itemIndex == itemIndex
                && this.position == position;
    }

    @Override
    public String toString() {
        // Produces text like "page=0;index=2;position=5".
        return "page=" + pageIndex
                + ";index=" + itemIndex
                + ";position=" + position;
    }
}
