/*
 * Stand-in for com.timmy.tdialog.TDialog (TDialog), which no registry serves: a DialogFragment
 * that shows a layout at a gravity and a size given as parts of the screen. Only the members the
 * app calls.
 */
package com.timmy.tdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class TDialog extends DialogFragment {
    private static final String TAG = "TDialog";

    protected FragmentManager fragmentManager;
    protected int layoutRes;
    protected int gravity;
    /** Size in pixels; 0 leaves the window's own size in that direction. */
    protected int width;
    protected int height;

    public TDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system without its builder: nothing to show.
        if (layoutRes == 0) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (layoutRes == 0) {
            return null;
        }
        View view = inflater.inflate(layoutRes, container, false);
        bindView(view);
        return view;
    }

    /**
     * Fills the inflated layout; subclasses add their content here.
     */
    protected void bindView(View view) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public TDialog show() {
        if (fragmentManager != null) {
            show(fragmentManager, TAG);
        }
        return this;
    }
}
