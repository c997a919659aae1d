/*
 * Fills the preview, tick and label fields of a ShapeKeysAdapter.ShapeKeysViewHolder from its row
 * view, and unbind nulls them again.
 */
package com.cyvelia.big.keyboard.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.keyboard.ThemePreviewImage;

public class ShapeKeysAdapter$ShapeKeysViewHolder_ViewBinding implements Unbinder {
  private ShapeKeysAdapter.ShapeKeysViewHolder target;

  public ShapeKeysAdapter$ShapeKeysViewHolder_ViewBinding(
      ShapeKeysAdapter.ShapeKeysViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type; theme_image must be
    // a ThemePreviewImage.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.theme_image, "field 'imageView'", ThemePreviewImage.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", AppCompatImageView.class);
    target.tvKeyName = Utils.findRequiredViewAsType(source, R.id.tvKeyName, "field 'tvKeyName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ShapeKeysAdapter.ShapeKeysViewHolder target = this.target;
    // target is cleared first, so any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.ivSelect = null;
    target.tvKeyName = null;
  }
}
