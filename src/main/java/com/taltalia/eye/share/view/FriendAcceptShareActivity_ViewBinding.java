/*
 * Binds the accept-share screen. The constructor finds the header, avatar, account, alias and
 * device views plus both buttons by id, casting each to its expected type. Each button gets its
 * own debounced listener, and both listeners call the single onViewClicked, which tells the
 * buttons apart by view id. The buttons are stored on the activity and also kept here, so unbind
 * can detach their listeners after clearing every activity field.
 */
package com.taltalia.eye.share.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity_ViewBinding;

public class FriendAcceptShareActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendAcceptShareActivity target;

  private View btAcceptView;

  private View btRefuseView;

  public FriendAcceptShareActivity_ViewBinding(FriendAcceptShareActivity target) {
    // The decor view is the lookup root, so the content layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public FriendAcceptShareActivity_ViewBinding(final FriendAcceptShareActivity target, View source) {
    super(target, source);

    this.target = target;

    target.vHeader = Utils.findRequiredView(source, R.id.v_header, "field 'vHeader'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvMemoName = Utils.findRequiredViewAsType(source, R.id.tv_memo_name, "field 'tvMemoName'", TextView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, and a missing id throws with this
    // description.
    view = Utils.findRequiredView(source, R.id.bt_accept, "field 'btAccept' and method 'onViewClicked'");
    target.btAccept = Utils.castView(view, R.id.bt_accept, "field 'btAccept'", Button.class);
    btAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_refuse, "field 'btRefuse' and method 'onViewClicked'");
    target.btRefuse = Utils.castView(view, R.id.bt_refuse, "field 'btRefuse'", Button.class);
    btRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FriendAcceptShareActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vHeader = null;
    target.ivAvatar = null;
    // The activity's SDK callback checks this field for null to skip its work once the screen has
    // been unbound.
    target.tvAccount = null;
    target.tvMemoName = null;
    target.tvDevice = null;
    target.btAccept = null;
    target.btRefuse = null;

    btAcceptView.setOnClickListener(null);
    btAcceptView = null;
    btRefuseView.setOnClickListener(null);
    btRefuseView = null;

    super.unbind();
  }
}
