package com.taltalia.eye.publico.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltalia.eye.R;

/**
 * 描述: 等待对话框
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows a spinner with the message and returns the dialog, or null when the activity is
     * already finishing. cancelable lets back and outside taps close it.
     */
    public static Dialog showWaitDialog(Context context, String message, boolean cancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.public_dialog_load);
        View view = View.inflate(context, R.layout.publico_dialog_wait, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.publico_tv_wait_message);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Dismisses the dialog if it is showing; null is ignored.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already detached together with its activity.
            }
        }
    }
}
