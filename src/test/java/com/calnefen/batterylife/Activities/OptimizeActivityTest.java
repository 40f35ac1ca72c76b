/*
 * Robolectric tests of the app list screen. Four packages are installed through the
 * package-manager shadow before each test, then the activity is set up and its RecyclerView read.
 * The hibernate tests follow the flow up to leaving the app. With the service off they check the
 * dialog; with it on they check the details-page intent and the shared request flag. tearDown
 * resets the process-wide Common.
 */
package com.calnefen.batterylife.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnefen.batterylife.Common;
import com.calnefen.batterylife.R;
import com.calnefen.batterylife.Service.BatteryAccessibilityService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptimizeActivityTest {
    private ActivityController<OptimizeActivity> controller;
    private OptimizeActivity activity;
    private RecyclerView list;

    /**
     * Fills only what the list reads: package name, the label shown as the app name, and flags
     * such as FLAG_SYSTEM.
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        install("org.example.notes", "Notes", 0);
        install("org.example.chess", "Chess", 0);
        // The list is expected to hold two rows, so this system app and the other com.calnefen
        // package are both left out.
        install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        install("com.calnefen.other", "Other", 0);
        controller = Robolectric.buildActivity(OptimizeActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recycler_view);
    }

    @After
    public void tearDown() {
        // Common is a static singleton, so a request flag or service left set would reach later
        // tests.
        Common.getInstance().getState().hibernateRequested = false;
        Common.getInstance().setService(null);
    }

    /**
     * Clicks the first row's hibernate button and returns that row's name, since the row order is
     * not fixed.
     */
    private String hibernateFirstApp() {
        list.getChildAt(0).findViewById(R.id.button_hibernate).performClick();
        return ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void listsTheUsersOwnAppsAndTitlesOnlyTheCollapsedBar() {
        // Two of the four packages are listed, and each row must also carry an icon.
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString();
            assertTrue(name, name.equals("Notes") || name.equals("Chess"));
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.app_icon)).getDrawable());
        }

        AppBarLayout appBar = activity.findViewById(R.id.appbar);
        // Changing the bar without animation and then idling lets the title follow: Optimize when
        // collapsed, empty when expanded.
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Optimize", activity.getSupportActionBar().getTitle());
        appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", activity.getSupportActionBar().getTitle());

        // The home arrow finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hibernateAsksForTheServiceWhenItIsOff() {
        hibernateFirstApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming opens the accessibility settings, and hibernateRequested stays false because
        // no details page was opened.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(Common.getInstance().getState().hibernateRequested);
    }

    @Test
    public void hibernateOpensTheAppsDetailsWhenTheServiceIsOn() {
        // The short component form is enough to count as enabled.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.calnefen.batterylife/.Service.BatteryAccessibilityService");
        String name = hibernateFirstApp();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The data URI is package: followed by the tapped row's package name.
        assertEquals(name.equals("Notes") ? "package:org.example.notes" : "package:org.example.chess", details.getDataString());
        assertTrue(Common.getInstance().getState().hibernateRequested);

        BatteryAccessibilityService service = Robolectric.setupService(BatteryAccessibilityService.class);
        service.active = true;
        Common.getInstance().setService(service);
        // Pausing and resuming with a connected, active service must clear active for the next
        // app.
        controller.pause().resume();
        assertFalse(service.active);
    }
}
