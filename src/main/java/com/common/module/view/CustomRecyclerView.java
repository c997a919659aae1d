/*
 * Keeps the list and its empty view mutually exclusive. One observer is registered on whichever
 * adapter is current, and each count-changing callback calls updateEmptyView. Both setAdapter and
 * setEmptyView refresh at once. Views can therefore be set in either order, but setEmptyData works
 * only after setEmptyView.
 */
package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows an empty view in its place while its adapter has no items. The empty
 * view's first TextView shows the empty text and its first ProgressBar the loading state. Without
 * a layoutManager from the layout it lists its items vertically.
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Only callbacks that can change the item count are overridden; range updates and moves keep
     * the count, so they need no refresh.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
        setDefaultLayoutManager(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setDefaultLayoutManager(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDefaultLayoutManager(context);
    }

    private void setDefaultLayoutManager(Context context) {
        // A layoutManager given in the layout XML has already been applied by the super
        // constructor, so this fallback applies only when none was set.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        // Detaching the observer from the replaced adapter keeps that adapter's later changes from
        // toggling this view.
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // With a null adapter this shows the empty view and hides the list.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Sets the empty view's text, and shows its progress bar while isLoading.
     */
    public void setEmptyData(String text, boolean isLoading) {
        // Calls made before setEmptyView are dropped, not stored for later.
        if (emptyView == null) return;
        // find searches depth first and returns the first match in child order, so a Button placed
        // before the intended label would get the text, since Button is a TextView.
        TextView textView = find(emptyView, TextView.class);
        if (textView != null) {
            textView.setText(text);
        }
        ProgressBar progressBar = find(emptyView, ProgressBar.class);
        if (progressBar != null) {
            progressBar.setVisibility(isLoading ? VISIBLE : GONE);
        }
    }

    private void updateEmptyView() {
        if (emptyView == null) return;
        // For example, an adapter with 0 items gives empty = true: the empty view turns VISIBLE
        // and this list turns GONE; one insert reverses both.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so an empty view that is itself a
        // TextView is returned directly.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
