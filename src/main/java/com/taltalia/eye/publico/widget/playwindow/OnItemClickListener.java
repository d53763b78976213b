/*
 * Callback for a grid item click, with parent, position and touch coordinates.
 */
package com.taltalia.eye.publico.widget.playwindow;

import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, int position, int x, int y);
}
