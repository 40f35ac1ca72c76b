/*
 * Robolectric tests of the force-stop clicker. Each step hands the service a fake window with one
 * button plus an event, then checks whether that button got ACTION_CLICK. The first test walks a
 * whole run through the shared Common state. The second shows that nothing is pressed while no
 * hibernate is requested and the service is not active.
 */
package com.calnefen.batterylife.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.calnefen.batterylife.Common;
import com.calnefen.batterylife.model.HibernateState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BatteryAccessibilityServiceTest {
    /**
     * create() runs onCreate only, so the tests call onServiceConnected themselves when the
     * service must be registered.
     */
    private final ServiceController<BatteryAccessibilityService> controller =
            Robolectric.buildService(BatteryAccessibilityService.class).create();
    private final BatteryAccessibilityService service = controller.get();

    /** Shows a window holding a button with this text, tells the service, and says if it was clicked. */
    private boolean clicked(String text, boolean enabled) {
        AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setText(text);
        button.setEnabled(enabled);
        shadowOf(window).addChild(button);
        // Replaces the active window on each call, so each check sees only its own button.
        shadowOf(service).setRootInActiveWindow(window);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        return shadowOf(button).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK);
    }

    @Test
    public void pressesForceStopConfirmsAndGoesBack() {
        service.onServiceConnected();
        assertSame(service, Common.getInstance().getService());
        HibernateState state = Common.getInstance().getState();
        state.hibernateRequested = true;

        // An app that is stopped already has the button greyed out
        assertFalse(clicked("FORCE STOP", false));
        assertTrue(state.hibernateRequested);

        // The label matches regardless of case; the click clears the request and marks the service
        // active for the confirmation.
        assertTrue(clicked("FORCE STOP", true));
        assertFalse(state.hibernateRequested);
        assertTrue(service.active);
        assertTrue(clicked("OK", true));
        // The OK press is followed by one back action, the first recorded.
        assertEquals(AccessibilityService.GLOBAL_ACTION_BACK, (int) shadowOf(service).getGlobalActionsPerformed().get(0));

        // Destroying the service removes it from Common.
        controller.destroy();
        assertNull(Common.getInstance().getService());
    }

    @Test
    public void leavesWindowsAloneUnlessAsked() {
        // With nothing requested and the service not active, neither button is touched and no
        // global action runs.
        assertFalse(clicked("OK", true));
        assertFalse(clicked("Force stop", true));
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
    }
}
