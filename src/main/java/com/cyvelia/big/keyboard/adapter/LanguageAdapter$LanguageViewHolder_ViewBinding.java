/*
 * Fills the three view fields of a LanguageAdapter.LanguageViewHolder from its row view when the
 * holder binds, and unbind nulls them again.
 */
package com.cyvelia.big.keyboard.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.big.keyboard.R;

public class LanguageAdapter$LanguageViewHolder_ViewBinding implements Unbinder {
  private LanguageAdapter.LanguageViewHolder target;

  public LanguageAdapter$LanguageViewHolder_ViewBinding(
      LanguageAdapter.LanguageViewHolder target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes findRequiredViewAsType throw with the field
    // named in the message.
    target.ivLanguageColor = Utils.findRequiredViewAsType(source, R.id.ivLanguageColor, "field 'ivLanguageColor'", AppCompatImageView.class);
    target.tvLanguageName = Utils.findRequiredViewAsType(source, R.id.tvLanguageName, "field 'tvLanguageName'", AppCompatTextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    LanguageAdapter.LanguageViewHolder target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLanguageColor = null;
    target.tvLanguageName = null;
    target.ivSelect = null;
  }
}
