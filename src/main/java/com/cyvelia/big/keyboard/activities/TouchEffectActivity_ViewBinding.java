/*
 * Connects TouchEffectActivity's eleven view fields to views looked up by id in a source view and
 * sends clicks on ivBack to its onClick. The constructor performs every lookup and the one
 * listener setup. unbind nulls the fields and detaches that listener, and it can be called only
 * once because it clears the target reference it checks.
 */
package com.cyvelia.big.keyboard.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.big.keyboard.R;

public class TouchEffectActivity_ViewBinding implements Unbinder {
    /**
     * Not null until unbind, and its null value is how a repeated unbind is detected.
     */
    private TouchEffectActivity target;

    /**
     * ivBack has no field in the activity, so the view is kept here only so that unbind can remove
     * its listener.
     */
    private View ivBackView;

    public TouchEffectActivity_ViewBinding(TouchEffectActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view is of another type, so a
        // mismatched layout fails as soon as the binding is created.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.swHighLightKey = Utils.findRequiredViewAsType(source, R.id.swHighLightKey, "field 'swHighLightKey'", SwitchCompat.class);
        target.swSound = Utils.findRequiredViewAsType(source, R.id.swSound, "field 'swSound'", SwitchCompat.class);
        target.sbSound = Utils.findRequiredViewAsType(source, R.id.sbSound, "field 'sbSound'", AppCompatSeekBar.class);
        target.tvSound = Utils.findRequiredViewAsType(source, R.id.tvSound, "field 'tvSound'", AppCompatTextView.class);
        target.swVibration = Utils.findRequiredViewAsType(source, R.id.swVibration, "field 'swVibration'", SwitchCompat.class);
        target.sbVibration = Utils.findRequiredViewAsType(source, R.id.sbVibration, "field 'sbVibration'", AppCompatSeekBar.class);
        target.tvVibration = Utils.findRequiredViewAsType(source, R.id.tvVibration, "field 'tvVibration'", AppCompatTextView.class);
        target.sbLongTouch = Utils.findRequiredViewAsType(source, R.id.sbLongTouch, "field 'sbLongTouch'", AppCompatSeekBar.class);
        target.tvLongTouch = Utils.findRequiredViewAsType(source, R.id.tvLongTouch, "field 'tvLongTouch'", AppCompatTextView.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView = view;
        // Clicks are debounced so rapid repeats are dropped before reaching onClick, which then
        // calls onBackPressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TouchEffectActivity target = this.target;
        // Calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.swHighLightKey = null;
        target.swSound = null;
        target.sbSound = null;
        target.tvSound = null;
        target.swVibration = null;
        target.sbVibration = null;
        target.tvVibration = null;
        target.sbLongTouch = null;
        target.tvLongTouch = null;
        target.rlAds = null;

        // Detaching the listener drops the view's reference to it, and the listener captures the
        // activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
