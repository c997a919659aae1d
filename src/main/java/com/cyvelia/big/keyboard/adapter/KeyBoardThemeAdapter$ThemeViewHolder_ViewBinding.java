/*
 * Fills the seven view fields of a KeyBoardThemeAdapter.ThemeViewHolder from its row view, and
 * unbind nulls them again. ButterKnife.bind in the holder's constructor reaches this class, and
 * unbind is meant to run at most once after that.
 */
package com.cyvelia.big.keyboard.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.keyboard.ThemePreviewImage;

public class KeyBoardThemeAdapter$ThemeViewHolder_ViewBinding implements Unbinder {
  private KeyBoardThemeAdapter.ThemeViewHolder target;

  public KeyBoardThemeAdapter$ThemeViewHolder_ViewBinding(
      KeyBoardThemeAdapter.ThemeViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it. A missing view, or one of
    // another type, makes findRequiredViewAsType throw with the quoted field name in the message.
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", AppCompatImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.theme_image, "field 'imageView'", ThemePreviewImage.class);
    target.tvThemeName = Utils.findRequiredViewAsType(source, R.id.tvThemeName, "field 'tvThemeName'", AppCompatTextView.class);
    target.ivSelectTheme = Utils.findRequiredViewAsType(source, R.id.ivSelectTheme, "field 'ivSelectTheme'", AppCompatImageView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'clBottom'", ConstraintLayout.class);
    target.cvMain = Utils.findRequiredViewAsType(source, R.id.cvMain, "field 'cvMain'", CardView.class);
  }

  @Override
  public void unbind() {
    KeyBoardThemeAdapter.ThemeViewHolder target = this.target;
    // The field is copied to a local and cleared first, so a second unbind fails fast instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.ivEdit = null;
    target.ivDelete = null;
    target.imageView = null;
    target.tvThemeName = null;
    target.ivSelectTheme = null;
    target.clBottom = null;
    target.cvMain = null;
  }
}
