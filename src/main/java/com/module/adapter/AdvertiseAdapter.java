/*
 * A subclass gives the tap action by implementing onClickOfAdvItem. updateList swaps in a new list
 * and rebinds every row. Each bind sets the app name, loads the logo through Glide and attaches a
 * click listener.
 */
package com.module.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.module.model.AdsOfThisCategory;
import com.module.R;

import java.util.List;

/**
 * Rows of promoted apps (logo and name); a tap is handed to onClickOfAdvItem.
 */
public abstract class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.ViewHolder> {
    private final Activity activity;
    private List<AdsOfThisCategory> list;

    /**
     * The list must not be null, since getItemCount calls size() on it.
     */
    public AdvertiseAdapter(Activity activity, List<AdsOfThisCategory> list) {
        this.activity = activity;
        this.list = list;
    }

    public abstract void onClickOfAdvItem(int position, AdsOfThisCategory data);

    public void updateList(List<AdsOfThisCategory> list) {
        this.list = list;
        // With no diffing, every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_advertise, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AdsOfThisCategory data = list.get(position);
        holder.tvAppName.setText(data.getAppName());
        // Glide ties the load to the activity's lifecycle and loads the logo address into the
        // row's ImageView.
        Glide.with(activity).load(data.getAppLogo()).into(holder.ivAppLogo);
        // The position is read when the tap happens, so it reflects later moves; data is the item
        // bound at that time. After a removal the position can be RecyclerView.NO_POSITION, which
        // is -1.
        holder.itemView.setOnClickListener(v -> onClickOfAdvItem(holder.getAdapterPosition(), data));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAppLogo;
        final TextView tvAppName;

        ViewHolder(View itemView) {
            super(itemView);
            ivAppLogo = itemView.findViewById(R.id.ivAppLogo);
            tvAppName = itemView.findViewById(R.id.tvAppName);
        }
    }
}
