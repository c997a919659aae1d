/*
 * Binds TypeOfKeyActivity's title, recycler view and ad container by id, and forwards debounced
 * ivBack clicks to onClick. unbind clears those fields and the listener, and it throws if called
 * again.
 */
package com.cyvelia.big.keyboard.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.cyvelia.big.keyboard.R;

public class TypeOfKeyActivity_ViewBinding implements Unbinder {
    private TypeOfKeyActivity target;

    /**
     * Kept only so unbind can remove ivBack's listener, because the activity has no field for it.
     */
    private View ivBackView;

    public TypeOfKeyActivity_ViewBinding(TypeOfKeyActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view type differs.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.rvTheme = Utils.findRequiredViewAsType(source, R.id.rvTheme, "field 'rvTheme'", CustomRecyclerView.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TypeOfKeyActivity target = this.target;
        // A repeated unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.rvTheme = null;
        target.rlAds = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
