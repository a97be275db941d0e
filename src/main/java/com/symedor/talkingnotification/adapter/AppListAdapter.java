/*
 * Shows each app with its name, a checkbox that is ticked when isSelected is 1, and either the
 * stored icon bytes or the installed package's icon. A row tap is handed to the listener with the
 * row's current position. The adapter never changes a selection itself: the caller updates the
 * item through updateItem or replaces the list through updateItems.
 */
package com.symedor.talkingnotification.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.datalayers.model.InstalledAppDataModel;

import java.util.List;

/**
 * Rows of apps with their icon, name and selected box; a row tap is handed to the listener.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    /**
     * Gets the row's position at tap time and the item at that position.
     */
    public interface AppSelectionListener {
        void onAppToggled(int position, InstalledAppDataModel appData);
    }

    private final Context context;
    /**
     * The caller's list is kept by reference, not copied, and updateItems swaps it for another
     * one.
     */
    private List<InstalledAppDataModel> apps;
    private final AppSelectionListener listener;

    public AppListAdapter(Context context, List<InstalledAppDataModel> apps, AppSelectionListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }

    public void updateItems(List<InstalledAppDataModel> apps) {
        this.apps = apps;
        // Rebinds every row, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void updateItem(int position, InstalledAppDataModel appData) {
        // The position must lie within the list and the list must support set; only that one row
        // is rebound.
        apps.set(position, appData);
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_list, parent, false));
    }

    /**
     * Shows the stored icon, or the installed app's own icon when none is stored.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        InstalledAppDataModel appData = apps.get(position);
        holder.tvAppName.setText(appData.getAppName());
        // Only the value 1 ticks the box; any other value leaves it unticked.
        holder.cbAppSelected.setChecked(appData.getIsSelected() == 1);
        byte[] icon = appData.getAppIcons();
        if (icon != null) {
            // If the bytes are not a valid image, decodeByteArray returns null and the view is
            // left blank.
            holder.ivAppIcon.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        } else {
            try {
                holder.ivAppIcon.setImageDrawable(context.getPackageManager().getApplicationIcon(appData.getAppPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                // An app that is no longer installed gets a blank icon. Clearing the icon also
                // stops a reused holder from showing the previous row's icon.
                holder.ivAppIcon.setImageDrawable(null);
            }
        }
        holder.itemView.setOnClickListener(view -> {
            // Reads the position when the tap happens, since rows may have moved since binding.
            // NO_POSITION during a layout change is ignored.
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                listener.onAppToggled(current, apps.get(current));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivAppIcon;
        AppCompatTextView tvAppName;
        AppCompatCheckBox cbAppSelected;

        ViewHolder(View itemView) {
            super(itemView);
            ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            cbAppSelected = itemView.findViewById(R.id.cbAppSelected);
        }
    }
}
