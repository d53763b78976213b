/*
 * Butter Knife binding for ImportDeviceResultActivity. The constructor binds the result text view
 * and the finish button, and it routes the button's clicks through a DebouncingOnClickListener to
 * onViewClicked. The button is also kept in view7f0901fa, so unbind can detach that listener after
 * clearing both activity fields. The one-argument constructor uses the window's decor view as the
 * source.
 */
package com.taltalia.eye.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class ImportDeviceResultActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private ImportDeviceResultActivity target;

    /**
     * Holds the button so unbind can remove the click listener that the constructor set.
     */
    private View view7f0901fa;

    public ImportDeviceResultActivity_ViewBinding(ImportDeviceResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ImportDeviceResultActivity_ViewBinding(final ImportDeviceResultActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvImportResult = Utils.findRequiredViewAsType(source, R.id.device_tv_import_result, "field 'tvImportResult'", TextView.class);
        View view;
        // A single lookup serves both the field and the click binding, so the message names both
        // if the id is missing.
        view = Utils.findRequiredView(source, R.id.device_bt_finish, "field 'btnFinish' and method 'onViewClicked'");
        target.btnFinish = Utils.castView(view, R.id.device_bt_finish, "field 'btnFinish'", Button.class);
        view7f0901fa = view;
        // Butter Knife's debouncing listener suppresses rapid repeat clicks before onViewClicked
        // applies ClickFilter as a second check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ImportDeviceResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvImportResult = null;
        target.btnFinish = null;

        // Detaching the listener drops the anonymous listener's reference to the activity captured
        // in target.
        view7f0901fa.setOnClickListener(null);
        view7f0901fa = null;

        super.unbind();
    }
}
