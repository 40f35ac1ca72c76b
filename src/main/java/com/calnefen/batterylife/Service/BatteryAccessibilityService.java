package com.calnefen.batterylife.Service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.calnefen.batterylife.Common;
import com.calnefen.batterylife.model.HibernateState;

/**
 * Hibernates the app whose details page AppListAdapter opened: presses Force stop, confirms with
 * OK and goes back to the list.
 */
public class BatteryAccessibilityService extends AccessibilityService {

    /** Set once Force stop is pressed; OptimizeActivity clears it when the list shows again. */
    public boolean active;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Common.getInstance().setService(this);
    }

    @Override
    public void onDestroy() {
        Common.getInstance().setService(null);
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) return;
        HibernateState state = Common.getInstance().getState();
        if (state.hibernateRequested) {
            if (click(root, "Force stop")) {
                state.hibernateRequested = false;
                active = true;
            }
        } else if (active && click(root, "OK")) {
            performGlobalAction(GLOBAL_ACTION_BACK);
        }
    }

    @Override
    public void onInterrupt() {
    }

    /** Clicks the first enabled node below root whose text is label, in any case. */
    private static boolean click(AccessibilityNodeInfo node, String label) {
        CharSequence text = node.getText();
        if (text != null && label.equalsIgnoreCase(text.toString()) && node.isEnabled())
            return node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null && click(child, label)) return true;
        }
        return false;
    }
}
