package com.taltalia.eye.publico.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of the play window grid: its cells, in grid order.
 */
public class Page {

    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items == null ? new ArrayList<Item>() : items;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    /**
     * Takes the cell out of the page and returns it, so it can move to another page.
     */
    public Item removeItem(int itemIndex) {
        return items.remove(itemIndex);
    }

    /**
     * Drops the cell; an index outside the page does nothing.
     */
    public void deleteItem(int itemIndex) {
        if (itemIndex >= 0 && itemIndex < items.size()) {
            items.remove(itemIndex);
        }
    }

    public void swapItems(int itemA, int itemB) {
        Collections.swap(items, itemA, itemB);
    }
}
