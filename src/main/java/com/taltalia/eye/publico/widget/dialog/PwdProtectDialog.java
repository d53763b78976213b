/*
 * Dialog subclass with no added behavior; its constructors pass the context, and optionally a
 * theme, to Dialog.
 */
package com.taltalia.eye.publico.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class PwdProtectDialog extends Dialog {


    public PwdProtectDialog(Context context) {
        super(context);
    }
    public PwdProtectDialog(Context context, int theme) {
        super(context, theme);
    }
}
