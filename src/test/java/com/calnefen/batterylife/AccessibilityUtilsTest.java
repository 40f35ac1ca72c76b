/*
 * Robolectric test of the enabled-service check. Each case writes the secure setting directly,
 * then asks about BatteryAccessibilityService.
 */
package com.calnefen.batterylife;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.calnefen.batterylife.Service.BatteryAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private boolean enabledWith(String services) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
        return AccessibilityUtils.isServiceEnabled(context, BatteryAccessibilityService.class);
    }

    @Test
    public void isServiceEnabledOnlyWhenTheSystemListsThisAppsService() {
        // Nothing has been written yet, so the setting is unset and the check takes its null
        // branch.
        assertFalse(AccessibilityUtils.isServiceEnabled(context, BatteryAccessibilityService.class));
        assertFalse(enabledWith(""));
        // The right class name under another package does not match; the package half must match
        // too.
        assertFalse(enabledWith("org.example/com.calnefen.batterylife.Service.BatteryAccessibilityService"));
        assertTrue(enabledWith("org.example/.Reader:com.calnefen.batterylife/com.calnefen.batterylife.Service.BatteryAccessibilityService"));
        // The short form with a leading dot matches, since unflattening prefixes the package.
        assertTrue(enabledWith("com.calnefen.batterylife/.Service.BatteryAccessibilityService"));
    }
}
