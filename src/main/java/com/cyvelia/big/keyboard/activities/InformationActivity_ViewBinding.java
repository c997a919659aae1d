/*
 * Connects InformationActivity's annotated fields to views looked up by id in a root view, and
 * routes clicks on Next, Previous and Skip to the activity's onClick. The constructor does all the
 * binding, and unbind reverses it. The three clickable views are kept in fields of this class so
 * that their listeners can still be removed after the activity's own fields have been cleared.
 */
package com.cyvelia.big.keyboard.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.big.keyboard.R;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  private View tvNextView;

  private View tvPreviousView;

  private View tvSkipView;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type. The quoted
   * description string names the field or method in that error message.
   */
  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.llDots = Utils.findRequiredViewAsType(source, R.id.llDots, "field 'llDots'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvPrevious, "field 'tvPrevious' and method 'onClick'");
    target.tvPrevious = Utils.castView(view, R.id.tvPrevious, "field 'tvPrevious'", TextView.class);
    tvPreviousView = view;
    // Clicks pass through DebouncingOnClickListener, which drops a repeated click delivered in
    // quick succession before passing it to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.ivPoint1 = Utils.findRequiredViewAsType(source, R.id.ivPoint1, "field 'ivPoint1'", AppCompatImageView.class);
    target.ivPoint2 = Utils.findRequiredViewAsType(source, R.id.ivPoint2, "field 'ivPoint2'", AppCompatImageView.class);
    target.ivPoint3 = Utils.findRequiredViewAsType(source, R.id.ivPoint3, "field 'ivPoint3'", AppCompatImageView.class);
    target.ivPoint4 = Utils.findRequiredViewAsType(source, R.id.ivPoint4, "field 'ivPoint4'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.tvSkip, "field 'tvSkip' and method 'onClick'");
    target.tvSkip = Utils.castView(view, R.id.tvSkip, "field 'tvSkip'", AppCompatTextView.class);
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Can run only once: a second call finds target null and throws. Fields are nulled before
   * listeners are detached, and the listeners are detached through this class's own copies of the
   * views.
   */
  @Override
  public void unbind() {
    InformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.rlAds = null;
    target.llDots = null;
    target.tvPrevious = null;
    target.tvNext = null;
    target.llBottom = null;
    target.ivPoint1 = null;
    target.ivPoint2 = null;
    target.ivPoint3 = null;
    target.ivPoint4 = null;
    target.tvSkip = null;

    tvPreviousView.setOnClickListener(null);
    tvPreviousView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
  }
}
