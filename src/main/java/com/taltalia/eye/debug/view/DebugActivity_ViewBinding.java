/*
 * Connects DebugActivity to its layout. The constructor stores the debug check box, the four text
 * fields and the info text in the activity's fields. It then gives the save and export buttons
 * click listeners that both pass the tapped view to onViewClicked. unbind clears those six fields
 * and both listeners and may run only once.
 */
package com.taltalia.eye.debug.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

/**
 * Binds the settings fields and the info text of DebugActivity; the save and export buttons go
 * to onViewClicked.
 */
public class DebugActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Kept from the constructor until unbind; null afterwards means the bindings are cleared.
     */
    private DebugActivity target;
    /**
     * Only the two buttons are kept here, since the activity has no fields for them and unbind
     * needs them to remove the listeners.
     */
    private View debugBtSaveView;
    private View debugBtExportLogView;

    public DebugActivity_ViewBinding(DebugActivity target) {
        // The decor view is the root, so every id is looked up across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public DebugActivity_ViewBinding(final DebugActivity target, View source) {
        // The parent binding binds the title bar first.
        super(target, source);

        this.target = target;
        View view;
        // Each lookup throws at bind time if the id is missing or the view has the wrong type, and
        // names the field in the message.
        target.cbDebugMode = Utils.findRequiredViewAsType(source, R.id.debug_cb_debug_mode, "field 'cbDebugMode'", CheckBox.class);
        target.etServerAddress = Utils.findRequiredViewAsType(source, R.id.debug_et_server_address, "field 'etServerAddress'", EditText.class);
        target.etServerPort = Utils.findRequiredViewAsType(source, R.id.debug_et_server_port, "field 'etServerPort'", EditText.class);
        target.etHsAddress = Utils.findRequiredViewAsType(source, R.id.debug_et_hs_address, "field 'etHsAddress'", EditText.class);
        target.etServiceId = Utils.findRequiredViewAsType(source, R.id.debug_et_service_id, "field 'etServiceId'", EditText.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.debug_tv_info, "field 'tvInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.debug_bt_save, "method 'onViewClicked'");
        debugBtSaveView = view;
        // The debounce drops a click that comes before the previous one is handled, on top of the
        // ClickFilter check inside onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.debug_bt_export_log, "method 'onViewClicked'");
        debugBtExportLogView = view;
        // The export button shares the same handler as the save button and is told apart by its id
        // there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DebugActivity target = this.target;
        // Throws on a second call, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the activity's views be freed once the window is gone.
        target.cbDebugMode = null;
        target.etServerAddress = null;
        target.etServerPort = null;
        target.etHsAddress = null;
        target.etServiceId = null;
        target.tvInfo = null;

        // The listeners captured the activity, so they are cleared before the button references
        // are dropped.
        debugBtSaveView.setOnClickListener(null);
        debugBtSaveView = null;
        debugBtExportLogView.setOnClickListener(null);
        debugBtExportLogView = null;
        // The parent binding clears the title bar views last.
        super.unbind();
    }
}
