/*
 * Binds the activity's expandable list view from the layout and clears it again on unbind,
 * chaining to the titlebar base binding. The one-argument constructor uses the window's decor view
 * as the root view.
 */
package com.taltalia.eye.device.manage.view;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class SelectAlarmMsgChannelActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private SelectAlarmMsgChannelActivity target;

  public SelectAlarmMsgChannelActivity_ViewBinding(SelectAlarmMsgChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectAlarmMsgChannelActivity_ViewBinding(SelectAlarmMsgChannelActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or the view is not an ExpandableListView.
    target.elvChannelList = Utils.findRequiredViewAsType(source, R.id.device_elv_channel_list, "field 'elvChannelList'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    SelectAlarmMsgChannelActivity target = this.target;
    // The target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvChannelList = null;

    super.unbind();
  }
}
