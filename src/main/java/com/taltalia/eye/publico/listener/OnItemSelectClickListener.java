/*
 * Callback for an item selection, given a string part and the selected object.
 */
package com.taltalia.eye.publico.listener;

public interface OnItemSelectClickListener {
    void onItemSelected(String part,Object item);
}
