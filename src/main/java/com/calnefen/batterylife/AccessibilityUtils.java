/*
 * Reports whether a given accessibility service class of this app is switched on, by reading the
 * system's secure setting that lists every enabled service.
 */
package com.calnefen.batterylife;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

public final class AccessibilityUtils {

    /**
     * True when the system's list of enabled accessibility services holds cls of this app.
     */
    public static boolean isServiceEnabled(Context context, Class<?> cls) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) return false;
        ComponentName service = new ComponentName(context, cls);
        for (String name : enabled.split(":")) {
            // Entries are colon-separated flattened names; unflattening expands the short pkg/.Cls
            // form, so both forms match.
            if (service.equals(ComponentName.unflattenFromString(name))) return true;
        }
        return false;
    }
}
