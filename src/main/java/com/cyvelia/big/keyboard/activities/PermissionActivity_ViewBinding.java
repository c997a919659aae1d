/*
 * PermissionActivity_ViewBinding uses ButterKnife to connect PermissionActivity to its layout. It
 * assigns the image and two text views to the activity's fields and sends clicks on clSelect to
 * onClick through a debouncing listener. unbind throws if called twice; otherwise it clears those
 * fields and removes the listener so the view no longer points at the activity.
 */
package com.cyvelia.big.keyboard.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.big.keyboard.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  private View selectView;

  @UiThread
  public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
    this.target = target;

    View view;
    target.ivPermission = Utils.findRequiredViewAsType(source, R.id.ivPermission, "field 'ivPermission'", AppCompatImageView.class);
    target.tvPermissionMsg = Utils.findRequiredViewAsType(source, R.id.tvPermissionMsg, "field 'tvPermissionMsg'", AppCompatTextView.class);
    target.tvPermissionMsg2 = Utils.findRequiredViewAsType(source, R.id.tvPermissionMsg2, "field 'tvPermissionMsg2'", AppCompatTextView.class);
    // clSelect has no field in the activity. It is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.clSelect, "method 'onClick'");
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPermission = null;
    target.tvPermissionMsg = null;
    target.tvPermissionMsg2 = null;

    selectView.setOnClickListener(null);
    selectView = null;
  }
}
