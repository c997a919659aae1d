/*
 * Binds ThemeActivity's view fields to views found by id in a source view and sends clicks on
 * three views to ThemeActivity.onClick. The constructor does every lookup and listener setup at
 * once. unbind reverses it by clearing the activity's fields and detaching each listener, and it
 * works only once per instance because it nulls the target.
 */
package com.cyvelia.big.keyboard.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.big.keyboard.R;

public class ThemeActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which treats null here as the sign that the bindings are already
     * gone.
     */
    private ThemeActivity target;

    /**
     * Views that only take clicks are kept here so unbind can detach their listeners, because the
     * activity has no field for ivBack or clNewThemeAdsFree.
     */
    private View clNewThemeView;

    private View ivBackView;

    private View clNewThemeAdsFreeView;

    public ThemeActivity_ViewBinding(ThemeActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, so a
        // layout change breaks binding at construction rather than later.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.rvTheme = Utils.findRequiredViewAsType(source, R.id.rvTheme, "field 'rvTheme'", CustomRecyclerView.class);
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        target.llTheme = Utils.findRequiredViewAsType(source, R.id.llTheme, "field 'llTheme'", LinearLayout.class);
        target.rvThemeAdsFree = Utils.findRequiredViewAsType(source, R.id.rvThemeAdsFree, "field 'rvThemeAdsFree'", CustomRecyclerView.class);
        target.clThemeAdsFree = Utils.findRequiredViewAsType(source, R.id.clThemeAdsFree, "field 'clThemeAdsFree'", ConstraintLayout.class);
        View view;
        // clNewTheme is both a field and a click source, so it is looked up once as a plain View,
        // cast into the field, and also given the listener.
        view = Utils.findRequiredView(source, R.id.clNewTheme, "field 'clNewTheme' and method 'onClick'");
        target.clNewTheme = Utils.castView(view, R.id.clNewTheme, "field 'clNewTheme'", ConstraintLayout.class);
        clNewThemeView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clNewThemeAdsFree, "method 'onClick'");
        clNewThemeAdsFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ThemeActivity target = this.target;
        // A second unbind fails here instead of reaching the views that were already cleared
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.rvTheme = null;
        target.flNativeAd = null;
        target.llTheme = null;
        target.rvThemeAdsFree = null;
        target.clThemeAdsFree = null;
        target.clNewTheme = null;

        // Removing the listeners stops the views from referring to the anonymous listeners, which
        // capture the activity.
        clNewThemeView.setOnClickListener(null);
        clNewThemeView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        clNewThemeAdsFreeView.setOnClickListener(null);
        clNewThemeAdsFreeView = null;
    }
}
