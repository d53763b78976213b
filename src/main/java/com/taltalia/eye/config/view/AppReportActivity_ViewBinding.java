/*
 * Connects AppReportActivity to its layout. The constructor looks up the title and description
 * fields, the device text and the add-log check box by id and stores them in the activity's
 * fields. It then gives the device row and the send button click listeners that both call
 * onViewClicked with the tapped view. unbind undoes all of this and may run only once, because a
 * second call throws.
 */
package com.taltalia.eye.config.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds the title, description, device and log views of AppReportActivity; the device row and
 * the send button go to onViewClicked.
 */
public class AppReportActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Set by the constructor and nulled by unbind, so a null here marks the binding as already
     * cleared.
     */
    private AppReportActivity target;
    /**
     * The activity has no field for the device row or the send button, so these two views are kept
     * here only so that unbind can detach their listeners.
     */
    private View configLlReportDeviceView;
    private View configBtReportSendView;

    public AppReportActivity_ViewBinding(AppReportActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window,
        // title bar included.
        this(target, target.getWindow().getDecorView());
    }

    public AppReportActivity_ViewBinding(final AppReportActivity target, View source) {
        // The parent binding runs first and binds the title bar views before this class binds its
        // own.
        super(target, source);

        this.target = target;
        View view;
        // Each lookup throws if the id is missing or the view has another type, and names the
        // field in its message, so a layout change fails at bind time rather than at first use.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.config_et_report_title, "field 'etTitle'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.config_et_report_content, "field 'etContent'", EditText.class);
        target.tvDevice = Utils.findRequiredViewAsType(source, R.id.config_tv_report_device, "field 'tvDevice'", TextView.class);
        target.cbAddLog = Utils.findRequiredViewAsType(source, R.id.config_cb_report_add_log, "field 'cbAddLog'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.config_ll_report_device, "method 'onViewClicked'");
        configLlReportDeviceView = view;
        // The debouncing listener drops a click that comes before the previous one has been
        // handled, and both views hand the tapped view to the same onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.config_bt_report_send, "method 'onViewClicked'");
        configBtReportSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AppReportActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etTitle = null;
        target.etContent = null;
        target.tvDevice = null;
        target.cbAddLog = null;

        // Both listeners reach the activity through target, so they are removed here; otherwise
        // the views would still hold the activity after unbind.
        configLlReportDeviceView.setOnClickListener(null);
        configLlReportDeviceView = null;
        configBtReportSendView.setOnClickListener(null);
        configBtReportSendView = null;
        // The parent binding clears its views last, the reverse of the constructor's order.
        super.unbind();
    }
}
