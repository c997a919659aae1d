/*
 * Backs a RecyclerView of keyboard themes. Each ListItem's count is its theme index, its visible
 * flag marks the active theme, and its premium flag shows the bottom bar. Tapping a card applies
 * that theme through ThemeManager and moves the tick to it. The delete and edit icons pass the
 * row's adapter position to the ThemeDeleteListener and to the subclass's onThemeEdit. removeTheme
 * keeps the list, KeyboardSettings.theme, customThemeRows and the saved themes in step; the list
 * passed in is used directly and changed in place.
 */
package com.cyvelia.big.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ListItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.module.storage.AppPref;
import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.ThemeManager;
import com.cyvelia.big.keyboard.keyboard.ThemePreviewImage;

import java.util.ArrayList;

public abstract class KeyBoardThemeAdapter extends RecyclerView.Adapter<KeyBoardThemeAdapter.ThemeViewHolder> {

    private Context context;
    private ArrayList<ListItem> themes;
    private ThemeDeleteListener listener;

    public KeyBoardThemeAdapter(Context context, ArrayList<ListItem> themes, ThemeDeleteListener listener) {
        this.context = context;
        this.themes = themes;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int i) {
        ListItem item = themes.get(i);
        holder.tvThemeName.setText(item.getLabel());
        if (item.isVisible()) {
            holder.ivSelectTheme.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelectTheme.setVisibility(View.INVISIBLE);
        }
        // The preview draws theme item.getCount() with the key shape held in
        // KeyboardSettings.roundedCornersValue, and invalidate below makes it redraw with these
        // values.
        holder.imageView.setTheme(item.getCount());
        holder.imageView.setShapeKeys(KeyboardSettings.roundedCornersValue);
        if (item.isPremium()) {
            holder.clBottom.setVisibility(View.VISIBLE);
        } else {
            holder.clBottom.setVisibility(View.INVISIBLE);
        }
        holder.imageView.setTag(holder);
        holder.imageView.invalidate();
        holder.cvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // getAdapterPosition returns -1 once the row is detached, so the tap is ignored
                // unless the holder still maps to a non-null row.
                if (adapterPosition < 0 || adapterPosition >= themes.size() || themes.get(adapterPosition) == null)
                    return;
                // selectTheme clears every row's tick and applies the theme before the tapped item
                // is ticked; doing these in the other order would clear the new tick too.
                selectTheme(item.getCount());
                item.setVisible(true);
                notifyDataSetChanged();
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThemeDelete(holder.getAdapterPosition());
            }
        });
        holder.ivEdit.setOnClickListener(v -> {
            onEditClick(holder.getAdapterPosition(), v);
        });
    }

    /**
     * The view argument is not read; only the position reaches the subclass.
     */
    private void onEditClick(int i, View v) {
        onThemeEdit(i);
    }

    public abstract void onThemeEdit(int i);

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // When REMOVE_ADS_KEY is set (default false), the ads-free row layout is used; rows are
        // inflated without a parent view.
        if (AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false))
            view = LayoutInflater.from(context).inflate(R.layout.item_theme_ads_free, null);
        else
            view = LayoutInflater.from(context).inflate(R.layout.item_theme, null);
        return new ThemeViewHolder(view);
    }

    /**
     * Takes a theme index (a count value), not a list position. With counts 0,1,2,3 and themeIndex
     * 2, the row counted 3 becomes 2 and the row at position 2 is removed, leaving 0,1,2. An
     * active theme 3 becomes 2, while an active theme 2 falls back to the first row's count, 0.
     */
    public void removeTheme(int themeIndex) {
        int removedPosition = 0;
        // shift the indices of all themes after the removed one
        for (int i = 0; i < themes.size(); i++) {
            ListItem themeItem = themes.get(i);
            if (themeItem.getCount() > themeIndex) {
                themes.get(i).setCount(themeItem.getCount() - 1);
            } else if (themeItem.getCount() == themeIndex) {
                removedPosition = i;
            }
        }
        themes.remove(removedPosition);
        KeyboardSettings.customThemeRows.remove(themeIndex);
        // At least one row must remain, since the first row's count is the fallback when the
        // active theme is the one removed.
        int defaultThemeSelect = themes.get(0).getCount();
        if (KeyboardSettings.theme == themeIndex) {
            KeyboardSettings.theme = defaultThemeSelect;
        } else if (KeyboardSettings.theme > themeIndex) {
            if (KeyboardSettings.theme > 0) {
                KeyboardSettings.theme--;
            }
        }
        // The settings are adjusted before saving and applying, so the stored themes and the
        // applied theme both use the shifted indices.
        ThemeManager.saveCustomThemes();
        ThemeManager.applyTheme(KeyboardSettings.theme);
        notifyItemRemoved(removedPosition);
        // Only the row that now holds the active theme is marked and redrawn.
        for (int i = 0; i < themes.size(); i++) {
            ListItem themeItem = themes.get(i);
            if (themeItem.getCount() == KeyboardSettings.theme) {
                themeItem.setVisible(true);
                notifyItemChanged(i);
            }
        }
    }

    public void setThemes(ArrayList<ListItem> themeLists) {
        themes = themeLists;
        notifyDataSetChanged();
    }

    public interface ThemeDeleteListener {

        void onThemeDelete(int pos);
    }

    /**
     * The argument is not read; every row's tick flag is cleared.
     */
    private void clearSelection(int p) {
        for (int i = 0; i < themes.size(); i++) {
            ListItem item = themes.get(i);
            item.setVisible(false);
        }
    }

    private void selectTheme(int themeIndex) {
        clearSelection(themeIndex);
        ThemeManager.applyTheme(themeIndex);
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind fills these fields from the row view, so each id must exist in both row
     * layouts that onCreateViewHolder may inflate.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.theme_image)
        ThemePreviewImage imageView;

        @BindView(R.id.ivEdit)
        AppCompatImageView ivEdit;

        @BindView(R.id.cvMain)
        CardView cvMain;

        @BindView(R.id.ivDelete)
        AppCompatImageView ivDelete;
        @BindView(R.id.tvThemeName)
        AppCompatTextView tvThemeName;
        @BindView(R.id.ivSelectTheme)
        AppCompatImageView ivSelectTheme;
        @BindView(R.id.clBottom)
        ConstraintLayout clBottom;

        ThemeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
