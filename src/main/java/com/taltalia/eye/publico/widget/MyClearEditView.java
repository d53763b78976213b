/*
 * A check-edit field whose end icon clears the typed text when tapped.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.taltalia.eye.R;

public class MyClearEditView extends MyCheckEditView {

    public MyClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyClearEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This runs after the parent has applied the XML attributes, so any end icon set in XML is
        // replaced.
        setEndIcon(R.drawable.publico_delete);
        setEndClickListener(v -> getEtInput().setText(""));
    }
}
