/*
 * Wires EditThemeActivity to its layout: the constructor looks up each view in source, stores it
 * into the activity's fields, and gives the seven colour cards plus the back and save views a
 * debounced click listener that calls the activity's onClick. The click views are also kept here,
 * so unbind can detach their listeners and clear every field it set. A binding can be cleared
 * once: after unbind it holds no target, and a second unbind throws.
 */
package com.cyvelia.big.keyboard.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.keyboard.ColorPickerView;
import com.cyvelia.big.keyboard.keyboard.ThemePreviewImage;

public class EditThemeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private EditThemeActivity target;

  /**
   * Views that carry click listeners, one per clickable id, kept only so unbind can remove those
   * listeners.
   */
  private View cvBgColorView;

  private View cvColorOfKeysView;

  private View cvFontColorView;

  private View cvHighlightColorView;

  private View cvTextColorView;

  private View cvSystemKeyColorView;

  private View cvExtraKeysView;

  private View ivBackView;

  private View tvSaveView;

  /**
   * Every lookup is required: a view missing from source, or of the wrong type, makes
   * Butterknife's Utils throw, with the description text naming the field or method.
   */
  public EditThemeActivity_ViewBinding(final EditThemeActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.themeImage = Utils.findRequiredViewAsType(source, R.id.theme_image, "field 'themeImage'", ThemePreviewImage.class);
    // A view that is both a field and a click target is found once, then cast into the field and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.cvBgColor, "field 'cvBgColor' and method 'onClick'");
    target.cvBgColor = Utils.castView(view, R.id.cvBgColor, "field 'cvBgColor'", CardView.class);
    this.cvBgColorView = view;
    // DebouncingOnClickListener drops rapid repeat taps; doClick forwards the tapped view so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvColorOfKeys, "field 'cvColorOfKeys' and method 'onClick'");
    target.cvColorOfKeys = Utils.castView(view, R.id.cvColorOfKeys, "field 'cvColorOfKeys'", CardView.class);
    this.cvColorOfKeysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvFontColor, "field 'cvFontColor' and method 'onClick'");
    target.cvFontColor = Utils.castView(view, R.id.cvFontColor, "field 'cvFontColor'", CardView.class);
    this.cvFontColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvHighlightColor, "field 'cvHighlightColor' and method 'onClick'");
    target.cvHighlightColor = Utils.castView(view, R.id.cvHighlightColor, "field 'cvHighlightColor'", CardView.class);
    this.cvHighlightColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvTextColor, "field 'cvTextColor' and method 'onClick'");
    target.cvTextColor = Utils.castView(view, R.id.cvTextColor, "field 'cvTextColor'", CardView.class);
    this.cvTextColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvSystemKeyColor, "field 'cvSystemKeyColor' and method 'onClick'");
    target.cvSystemKeyColor = Utils.castView(view, R.id.cvSystemKeyColor, "field 'cvSystemKeyColor'", CardView.class);
    this.cvSystemKeyColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvExtraKeys, "field 'cvExtraKeys' and method 'onClick'");
    target.cvExtraKeys = Utils.castView(view, R.id.cvExtraKeys, "field 'cvExtraKeys'", CardView.class);
    this.cvExtraKeysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // The pickers, the preview, the title and the banner container are fields only, with no
    // listener attached.
    target.colorPicker1 = Utils.findRequiredViewAsType(source, R.id.colorPicker1, "field 'colorPicker1'", ColorPickerView.class);
    target.colorPicker2 = Utils.findRequiredViewAsType(source, R.id.colorPicker2, "field 'colorPicker2'", ColorPickerView.class);
    target.colorPicker3 = Utils.findRequiredViewAsType(source, R.id.colorPicker3, "field 'colorPicker3'", ColorPickerView.class);
    target.colorPicker4 = Utils.findRequiredViewAsType(source, R.id.colorPicker4, "field 'colorPicker4'", ColorPickerView.class);
    target.colorPicker5 = Utils.findRequiredViewAsType(source, R.id.colorPicker5, "field 'colorPicker5'", ColorPickerView.class);
    target.colorPicker6 = Utils.findRequiredViewAsType(source, R.id.colorPicker6, "field 'colorPicker6'", ColorPickerView.class);
    target.colorPicker7 = Utils.findRequiredViewAsType(source, R.id.colorPicker7, "field 'colorPicker7'", ColorPickerView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // Back and save have no field in the activity, only the click listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    this.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'onClick'");
    this.tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
  }

  /**
   * Clears the target first, then each field it set, then the listeners, so neither side keeps
   * references to the other afterwards.
   */
  @Override
  public void unbind() {
    EditThemeActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.themeImage = null;
    target.cvBgColor = null;
    target.cvColorOfKeys = null;
    target.cvFontColor = null;
    target.cvHighlightColor = null;
    target.cvTextColor = null;
    target.cvSystemKeyColor = null;
    target.cvExtraKeys = null;
    target.colorPicker1 = null;
    target.colorPicker2 = null;
    target.colorPicker3 = null;
    target.colorPicker4 = null;
    target.colorPicker5 = null;
    target.colorPicker6 = null;
    target.colorPicker7 = null;
    target.rlAds = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the target.
    cvBgColorView.setOnClickListener(null);
    cvBgColorView = null;
    cvColorOfKeysView.setOnClickListener(null);
    cvColorOfKeysView = null;
    cvFontColorView.setOnClickListener(null);
    cvFontColorView = null;
    cvHighlightColorView.setOnClickListener(null);
    cvHighlightColorView = null;
    cvTextColorView.setOnClickListener(null);
    cvTextColorView = null;
    cvSystemKeyColorView.setOnClickListener(null);
    cvSystemKeyColorView = null;
    cvExtraKeysView.setOnClickListener(null);
    cvExtraKeysView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
