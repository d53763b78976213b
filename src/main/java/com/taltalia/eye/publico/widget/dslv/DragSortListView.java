package com.taltalia.eye.publico.widget.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the device screen. Its rows answer taps and long presses as in any list (the long press
 * asks to delete a device), so no drag gesture is started from a row and the order shown is the
 * adapter's order.
 */
public class DragSortListView extends ListView {

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
