/*
 * Callback for an item selection, given an int type and the selected object.
 */
package com.taltalia.eye.publico.listener;

public interface OnItemSelectorListener {
    void onItemSelected(int type,Object which);
}
