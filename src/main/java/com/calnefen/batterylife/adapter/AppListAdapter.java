/*
 * Lists applications in a RecyclerView, one row each with the label and icon taken from the
 * PackageManager and a hibernate button. The button first checks whether the accessibility service
 * is enabled. If it is not, a dialog sends the user to the system accessibility settings. If it
 * is, the app's details settings page opens, or the list of all apps when that page cannot be
 * resolved, and the shared state's hibernateRequested flag is set. The view holder is an inner
 * class, so its click listener can reach the adapter's context and app list.
 */
package com.calnefen.batterylife.adapter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnefen.batterylife.AccessibilityUtils;
import com.calnefen.batterylife.Common;
import com.calnefen.batterylife.R;
import com.calnefen.batterylife.Service.BatteryAccessibilityService;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {
    private List<ApplicationInfo> apps;
    private PackageManager packageManager;
    private Context context;

    /**
     * Stores the caller's list as given and takes the package manager from the context once, so
     * every bind can use it.
     */
    public AppListAdapter(Context context, List<ApplicationInfo> appList) {
        this.apps = appList;
        packageManager = context.getPackageManager();
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of causing a NullPointerException.
        return (apps == null) ? 0 : apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AppViewHolder instances.
        bindAppInfo((AppViewHolder) viewHolder, position);
    }

    /**
     * Label and icon are looked up through the package manager on every bind, for the app at this
     * position in the list.
     */
    public void bindAppInfo(final AppViewHolder holder, int position) {
        holder.name.setText(packageManager.getApplicationLabel(apps.get(position)));

        holder.icon.setImageDrawable(packageManager.getApplicationIcon(apps.get(position)));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createAppViewHolder(viewGroup, viewType);
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_softwares, parent, false);
        return new AppViewHolder(v);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;
        public TextView size;

        public AppViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            size = itemView.findViewById(R.id.app_size);

            // The listener is attached once, when the holder is created, so it reads
            // getAdapterPosition at click time rather than keeping the position from any one bind.
            itemView.findViewById(R.id.button_hibernate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hibernating needs the accessibility service; ask the user to enable it first
                    if (!AccessibilityUtils.isServiceEnabled(context, BatteryAccessibilityService.class)) {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.accessibility_permission)
                                .setMessage(R.string.accessibility_permission_message)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final Intent intent = new Intent(
                                                Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                        // FLAG_ACTIVITY_NEW_TASK is needed when the stored context
                                        // is not an Activity, because Android refuses to start an
                                        // activity from a non-Activity context without it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                }).create()
                                .show();
                    } else {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The data URI is "package:" followed by the row's package name, which
                            // selects which app's details page opens.
                            intent.setData(Uri.parse("package:" + apps.get(getAdapterPosition()).packageName));
                            context.startActivity(intent);
                            // The flag is set only after startActivity returns without throwing.
                            Common.getInstance().getState().hibernateRequested = true;
                        } catch (ActivityNotFoundException e) {
                            // Fall back to the full application list
                            final Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            context.startActivity(intent);
                            // The fallback sets the same flag, so either route records the
                            // hibernate request.
                            Common.getInstance().getState().hibernateRequested = true;
                        }

                    }

                }
            });
        }
    }
}
