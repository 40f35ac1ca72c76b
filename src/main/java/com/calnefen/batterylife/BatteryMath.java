package com.calnefen.batterylife;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class BatteryMath {

    /**
     * The whole percent of used in total, rounded; 0 when total is 0, as for a missing volume.
     */
    public static int usagePercent(long used, long total) {
        if (total == 0) return 0;
        return (int) Math.round(used * 100.0 / total);
    }

    /**
     * The removable volumes that are mounted, found where Android mounts its volumes. A phone
     * without a card has none.
     */
    public static List<File> getExternalStorages() {
        File root = Build.VERSION.SDK_INT >= 30 ? Environment.getStorageDirectory() : new File("/storage");
        List<File> storages = new ArrayList<>();
        File[] volumes = root.listFiles();
        if (volumes == null) return storages;
        for (File volume : volumes) {
            try {
                if (Environment.isExternalStorageRemovable(volume)
                        && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(volume)))
                    storages.add(volume);
            } catch (IllegalArgumentException e) {
                // Not a volume of its own, such as /storage/self
            }
        }
        return storages;
    }
}
