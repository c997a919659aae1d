/*
 * Shows one preview per key shape, each drawn with the current keyboard theme and its own position
 * as the shape index. The shape in KeyboardSettings.roundedCornersValue is ticked on bind. Tapping
 * a row clears every tick, ticks that row, and stores its position through saveShapeKeys before
 * redrawing all rows.
 */
package com.cyvelia.big.keyboard.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ListItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.application.BaseApplication;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.ThemePreviewImage;

import java.util.ArrayList;

public class ShapeKeysAdapter extends RecyclerView.Adapter<ShapeKeysAdapter.ShapeKeysViewHolder> {

    private Context context;
    private ArrayList<ListItem> shapes;

    public ShapeKeysAdapter(Context context, ArrayList<ListItem> shapes) {
        this.context = context;
        this.shapes = shapes;
    }

    /**
     * Whatever the first loop does, the second sets every flag false, so on return no shape is
     * ticked; pos is not read.
     */
    public void clearShapeSelection(int pos) {
        for (ListItem shape : shapes) {
            if (shape.isVisible()) {
                shape.setVisible(false);
            } else {
                shape.setVisible(true);
            }
        }

        for (int i = 0; i < getItemCount(); i++) {
            shapes.get(i).setVisible(false);
        }
    }

    @Override
    public void onBindViewHolder(ShapeKeysViewHolder holder, int i) {
        ListItem item = shapes.get(i);
        holder.imageView.setTheme(KeyboardSettings.theme);
        holder.imageView.setShapeKeys(i);

        // Binding only sets this flag and never clears it; ticks on other rows are cleared by
        // clearShapeSelection when a row is tapped.
        if (i == KeyboardSettings.roundedCornersValue) {
            item.setVisible(true);
        }

        holder.tvKeyName.setText(item.getLabel());
        if (item.isVisible()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click keeps the bind-time position i, which is also the shape index that
                // gets saved.
                clearShapeSelection(i);
                item.setVisible(true);
                saveShapeKeys(i);
                notifyDataSetChanged();
            }
        });
        holder.imageView.setTag(holder);
        // Invalidating the preview makes it redraw with the theme and shape index just set.
        holder.refreshPreview();
    }

    @Override
    public ShapeKeysAdapter.ShapeKeysViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_key_shape, null);
        return new ShapeKeysAdapter.ShapeKeysViewHolder(view);
    }

    /**
     * Every call saves the position as a string under "prefRoundedCorners". Below 3 it is also the
     * key shape, so 1 gives keyShape 1. Above 3 it maps to a bitmap shape by subtracting 3, so 5
     * gives bitmapShape 2. Position 3 writes neither.
     */
    public void saveShapeKeys(int pos) {
        KeyboardSettings.roundedCornersValue = pos;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.Companion.getInstance());
        prefs.edit().putString("prefRoundedCorners", String.valueOf(pos)).commit();

        if (pos < 3) {
            KeyboardSettings.keyShape = pos;
            prefs.edit().putInt("prefLastShapeKeys", pos).commit();
        } else if (pos > 3) {// positions above 3 map to bitmap shapes
            KeyboardSettings.bitmapShape = pos - 3;
            prefs.edit().putInt("prefBitmapShape", KeyboardSettings.bitmapShape).commit();
        }
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }

    class ShapeKeysViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.theme_image)
        ThemePreviewImage imageView;

        @BindView(R.id.ivSelect)
        AppCompatImageView ivSelect;

        @BindView(R.id.tvKeyName)
        AppCompatTextView tvKeyName;

        ShapeKeysViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void refreshPreview() {
            imageView.invalidate();
        }
    }
}
