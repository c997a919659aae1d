/*
 * Connects KeyboardViewActivity's @BindView fields and its back-button handler to views in the
 * inflated layout, and releases them on unbind. The constructor looks up each view by id and fails
 * if a required view is missing or of the wrong type. The description strings name the field or
 * method in that error. unbind clears every field and the click listener, and it may be called
 * only once.
 */
package com.cyvelia.big.keyboard.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.big.keyboard.R;

public class KeyboardViewActivity_ViewBinding implements Unbinder {
  private KeyboardViewActivity target;

  private View backView;

  public KeyboardViewActivity_ViewBinding(final KeyboardViewActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    // The switch field is bound from the id swCapitalLatte, the same id the activity's @BindView
    // uses.
    target.swCapitalLetter = Utils.findRequiredViewAsType(source, R.id.swCapitalLatte, "field 'swCapitalLetter'", SwitchCompat.class);
    target.sbKeyboardSize = Utils.findRequiredViewAsType(source, R.id.sbKeyboardSize, "field 'sbKeyboardSize'", AppCompatSeekBar.class);
    target.tvKeyboardSize = Utils.findRequiredViewAsType(source, R.id.tvKeyboardSize, "field 'tvKeyboardSize'", AppCompatTextView.class);
    target.swBoldType = Utils.findRequiredViewAsType(source, R.id.swBoldType, "field 'swBoldType'", SwitchCompat.class);
    target.sbFontSize = Utils.findRequiredViewAsType(source, R.id.sbFontSize, "field 'sbFontSize'", AppCompatSeekBar.class);
    target.tvFontSize = Utils.findRequiredViewAsType(source, R.id.tvFontSize, "field 'tvFontSize'", AppCompatTextView.class);
    target.swShowNumber = Utils.findRequiredViewAsType(source, R.id.swShowNumber, "field 'swShowNumber'", SwitchCompat.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // Kept in backView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    KeyboardViewActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tbMain = null;
    target.swCapitalLetter = null;
    target.sbKeyboardSize = null;
    target.tvKeyboardSize = null;
    target.swBoldType = null;
    target.sbFontSize = null;
    target.tvFontSize = null;
    target.swShowNumber = null;
    target.rlAds = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
