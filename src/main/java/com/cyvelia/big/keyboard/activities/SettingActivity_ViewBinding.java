/*
 * Connects SettingActivity's layout to its fields and its click handler. The constructor looks up
 * each required view by id, casts it to the field's type and stores it on the target. It also
 * gives the five clickable views listeners that all forward to onViewClicked. The clickable views
 * are kept so unbind can detach their listeners; unbind then nulls every field, and it works only
 * once.
 */
package com.cyvelia.big.keyboard.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.big.keyboard.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, where it serves as the already-cleared marker.
   */
  private SettingActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View ivBackView;

  private View cvInputLanguageView;

  private View cvTypeOfKeyView;

  private View cvKeyboardViewView;

  private View cvTouchEffectView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with a message naming the given field and method, when the layout
    // lacks the id. A missing view therefore fails at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked, which
    // then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.swEmoji = Utils.findRequiredViewAsType(source, R.id.swEmoji, "field 'swEmoji'", SwitchCompat.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // The card views have no fields, only a click method, so they are looked up without a type
    // cast.
    view = Utils.findRequiredView(source, R.id.cvInputLanguage, "method 'onViewClicked'");
    cvInputLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvTypeOfKey, "method 'onViewClicked'");
    cvTypeOfKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvKeyboardView, "method 'onViewClicked'");
    cvKeyboardViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvTouchEffect, "method 'onViewClicked'");
    cvTouchEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.tbMain = null;
    target.swEmoji = null;
    target.rlAds = null;

    // Listeners are cleared so the views no longer hold the activity through the anonymous
    // listener classes, which capture target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    cvInputLanguageView.setOnClickListener(null);
    cvInputLanguageView = null;
    cvTypeOfKeyView.setOnClickListener(null);
    cvTypeOfKeyView = null;
    cvKeyboardViewView.setOnClickListener(null);
    cvKeyboardViewView = null;
    cvTouchEffectView.setOnClickListener(null);
    cvTouchEffectView = null;
  }
}
