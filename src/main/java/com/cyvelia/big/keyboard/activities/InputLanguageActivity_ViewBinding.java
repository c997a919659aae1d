/*
 * Connects InputLanguageActivity's annotated fields to views looked up by id in a root view, and
 * sends clicks on the back view to the activity's onClick. The constructor binds everything, and
 * unbind clears the fields and the click listener. The back view is kept only in ivBackView
 * because the activity has no field for it.
 */
package com.cyvelia.big.keyboard.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.big.keyboard.R;

public class InputLanguageActivity_ViewBinding implements Unbinder {
  private InputLanguageActivity target;

  private View ivBackView;

  public InputLanguageActivity_ViewBinding(final InputLanguageActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.rvInputLanguage = Utils.findRequiredViewAsType(source, R.id.rvInputLanguage, "field 'rvInputLanguage'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // A required lookup throws if the id is absent. The description names only the method because
    // no field is bound to this view.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws because target is already null. The listener is removed through
   * ivBackView, so the view no longer calls into the activity.
   */
  @Override
  public void unbind() {
    InputLanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.rvInputLanguage = null;
    target.llEmptyViewMain = null;
    target.pbProgress = null;
    target.rlAds = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
