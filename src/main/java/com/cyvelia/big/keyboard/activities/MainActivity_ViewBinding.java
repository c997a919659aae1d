/*
 * MainActivity_ViewBinding uses ButterKnife to connect MainActivity to its layout. It looks up ten
 * views from a root view, assigns them to the activity's fields, and attaches click listeners for
 * seven icons, all of which forward to onViewClicked. The clickable views are also kept in this
 * object so that unbind can later detach their listeners and clear every field it set.
 */
package com.cyvelia.big.keyboard.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.big.keyboard.R;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a second call.
   */
  private MainActivity target;

  /**
   * The clickable views are held only so unbind can remove their listeners.
   */
  private View ivInAppView;

  private View ivEndView;

  private View ivAppInfoView;

  private View ivThemeView;

  private View ivThemeAdsFreeView;

  private View ivSettingView;

  private View ivSettingAdsFreeView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
    target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
    ivInAppView = view;
    // ButterKnife's DebouncingOnClickListener calls doClick only outside its debounce window, on
    // top of MainActivity's own 1500 ms check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no click handler are found and cast in one step.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    ivEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.navView, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.clMainAdsFree = Utils.findRequiredViewAsType(source, R.id.clMainAdsFree, "field 'clMainAdsFree'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAppInfo, "field 'ivAppInfo' and method 'onViewClicked'");
    target.ivAppInfo = Utils.castView(view, R.id.ivAppInfo, "field 'ivAppInfo'", AppCompatImageView.class);
    ivAppInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivTheme, ivThemeAdsFree, ivSetting and ivSettingAdsFree have no field in MainActivity. They
    // are bound only for clicks and are remembered here.
    view = Utils.findRequiredView(source, R.id.ivTheme, "method 'onViewClicked'");
    ivThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivThemeAdsFree, "method 'onViewClicked'");
    ivThemeAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onViewClicked'");
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSettingAdsFree, "method 'onViewClicked'");
    ivSettingAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivInApp = null;
    target.tvToolbarTitle = null;
    target.ivEnd = null;
    target.tbMain = null;
    target.navView = null;
    target.drawerLayout = null;
    target.flNativeAd = null;
    target.llMain = null;
    target.clMainAdsFree = null;
    target.ivAppInfo = null;

    // Removing each listener stops these views from holding a reference to the activity through
    // the anonymous listener.
    ivInAppView.setOnClickListener(null);
    ivInAppView = null;
    ivEndView.setOnClickListener(null);
    ivEndView = null;
    ivAppInfoView.setOnClickListener(null);
    ivAppInfoView = null;
    ivThemeView.setOnClickListener(null);
    ivThemeView = null;
    ivThemeAdsFreeView.setOnClickListener(null);
    ivThemeAdsFreeView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivSettingAdsFreeView.setOnClickListener(null);
    ivSettingAdsFreeView = null;
  }
}
