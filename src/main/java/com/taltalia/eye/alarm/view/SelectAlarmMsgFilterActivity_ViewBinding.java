/*
 * Binds SelectAlarmMsgFilterActivity's four labels and five clickable rows by view id, sends every
 * click to the activity's one onClick method, and undoes all of it in unbind. Each click listener
 * is a ButterKnife DebouncingOnClickListener, which ignores a click that follows another before
 * the first has been handled. That way a quick double tap does not open the picker or a child
 * screen twice.
 */
package com.taltalia.eye.alarm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class SelectAlarmMsgFilterActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private SelectAlarmMsgFilterActivity target;

    /**
     * Each clickable view is kept so that unbind can remove its listener.
     */
    private View view15cc;
    private View view15ca;
    private View view15b2;
    private View view15e9;
    private View view15e8;

    public SelectAlarmMsgFilterActivity_ViewBinding(SelectAlarmMsgFilterActivity target) {
        // Without an explicit root, views are looked up under the window's decor view, so the
        // content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SelectAlarmMsgFilterActivity_ViewBinding(SelectAlarmMsgFilterActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The findRequired lookups throw when an id is missing or has another type, naming the
        // field or method in the message, so a layout change fails at bind time rather than as a
        // later null.
        target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.alarm_tv_begin_time, "field 'tvBeginTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.alarm_tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
        target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.alarm_rl_start_time, "method 'onClick'");
        view15cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alarm_rl_end_time, "method 'onClick'");
        view15ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alarm_bt_search, "method 'onClick'");
        view15b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_channel, "method 'onClick'");
        view15e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_channel_type, "method 'onClick'");
        view15e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectAlarmMsgFilterActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBeginTime = null;
        target.tvEndTime = null;
        target.tvTypeName = null;
        target.tvChannelName = null;

        // Listeners are removed as well as references dropped, because each one holds the
        // activity.
        view15cc.setOnClickListener(null);
        view15cc = null;
        view15ca.setOnClickListener(null);
        view15ca = null;
        view15b2.setOnClickListener(null);
        view15b2 = null;
        view15e9.setOnClickListener(null);
        view15e9 = null;
        view15e8.setOnClickListener(null);
        view15e8 = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
