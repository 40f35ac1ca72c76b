/*
 * Robolectric tests that drive MainActivity through its drawer and check each screen's text.
 * Battery data is posted as a sticky ACTION_BATTERY_CHANGED broadcast. RAM and data storage are
 * faked through the ActivityManager and StatFs shadows. The card folder and device features are
 * faked through the Environment, PackageManager and ConnectivityManager shadows. start builds the
 * activity, choose picks a drawer item, and screen runs the main looper so transactions and
 * broadcasts take effect before anything is read.
 */
package com.calnefen.batterylife.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calnefen.batterylife.Fragments.AboutUsFragment;
import com.calnefen.batterylife.Fragments.MainFragment;
import com.calnefen.batterylife.Fragments.PhoneFeaturesFragment;
import com.calnefen.batterylife.Fragments.StorageFragment;
import com.calnefen.batterylife.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private DrawerLayout drawer;

    /**
     * Must run after any shadow setup, since the battery screen reads memory, storage and the
     * sticky battery intent while it is created.
     */
    private void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    /** Lets transactions, broadcasts and the drawer's slide finish, as frames would. */
    private Fragment screen() {
        // The one-second idle runs delayed work. computeScroll then advances the drawer's
        // settling, and the second idle runs whatever that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if a replace left an old fragment attached beside the new one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Triggers the item through the navigation menu so the activity's item handling runs, then
     * settles the screen.
     */
    private void choose(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        screen();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void postBattery(int level, int temperature, int voltage, int health, int status) {
        // The sticky broadcast is kept, so a receiver registered later still gets it at once. With
        // the scale fixed at 100, the level equals the shown percent.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature).putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    /** 2 GB of RAM, 0.5 GB free; 16 GB of data storage (4096-byte blocks), 4 GB free. */
    private void setMemory() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2L<<30 is 2 GiB and 1L<<29 is 512 MiB, leaving 1.5 GiB used, or 75%.
        memory.totalMem = 2L << 30;
        memory.availMem = 1L << 29;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The arguments are block count, free blocks and available blocks. 4<<20 blocks are 16 GiB
        // and 1<<20 available blocks are 4 GiB, so 12 GiB is used, or 75%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 1 << 20, 1 << 20);
    }

    @Test
    public void startShowsTheBatteryScreenUnderTheBar() {
        start();
        assertTrue(screen() instanceof MainFragment);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Battery Life", toolbar.getTitle());
        // The container's top meeting the toolbar's bottom shows the screen is laid out below the
        // bar, not behind it.
        assertEquals(toolbar.getBottom(), activity.findViewById(R.id.container).getTop());
    }

    @Test
    public void drawerChoicesReplaceTheScreenSetTheTitleAndClose() {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Battery comes last so the loop also checks the return to the first screen.
        Object[][] choices = {
                {R.id.nav_storage, StorageFragment.class, "Storage"},
                {R.id.nav_features, PhoneFeaturesFragment.class, "Features"},
                {R.id.nav_about_us, AboutUsFragment.class, "About US"},
                {R.id.nav_battery, MainFragment.class, "Battery Life"}};
        for (Object[] choice : choices) {
            // The navigation button has no id, so every ImageButton child of the toolbar is
            // clicked to open the drawer.
            for (int i = 0; i < toolbar.getChildCount(); i++)
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            screen();
            assertTrue(drawer.isDrawerOpen(Gravity.START));

            choose((Integer) choice[0]);
            assertEquals(choice[1], screen().getClass());
            assertEquals(choice[2], toolbar.getTitle());
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void backClosesAnOpenDrawerElseLeaves() {
        start();
        drawer.openDrawer(Gravity.START);
        screen();
        // With the drawer open, back only closes it and the activity stays.
        activity.onBackPressed();
        screen();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With no drawer open, back falls through and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batteryScreenShowsTheBatteryAndUsageAndFollowsChanges() {
        setMemory();
        // Posted before start, so registerReceiver in the fragment returns it at once; 312 tenths
        // show as 31.2 °C.
        postBattery(57, 312, 4012, BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_STATUS_CHARGING);
        start();
        assertEquals("57%", text(R.id.battery_percentage));
        assertEquals("31.2 °C", text(R.id.temperature_text));
        assertEquals("4012 mV", text(R.id.voltage_text));
        assertEquals("Good", text(R.id.health_text));
        assertEquals("Charging", text(R.id.battery_status));
        // Capacity comes from the framework's power profile, so only its form is checked.
        assertTrue(text(R.id.capacity_text).matches("\\d+ mAh"));
        assertEquals("75%", text(R.id.text_seekbar_ram));
        assertEquals("75%", text(R.id.text_seekbar_storage));
        // CPU use comes from the host's /proc/stat, or 0 where that cannot be opened, so only the
        // form is checked.
        assertTrue(text(R.id.text_seekbar_cpu).matches("\\d+%"));

        // This post reaches the already registered receiver, and screen runs the looper so it is
        // delivered before the reads.
        postBattery(12, 405, 3650, BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_STATUS_DISCHARGING);
        screen();
        assertEquals("12%", text(R.id.battery_percentage));
        assertEquals("40.5 °C", text(R.id.temperature_text));
        assertEquals("3650 mV", text(R.id.voltage_text));
        assertEquals("Overheat", text(R.id.health_text));
        assertEquals("Discharging", text(R.id.battery_status));
    }

    @Test
    public void optimizeOpensTheAppList() {
        start();
        activity.findViewById(R.id.optimise_button).performClick();
        assertEquals(OptimizeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storageShowsRamAndStorageAndACardOnlyWhenMounted() throws Exception {
        setMemory();
        // The storage root becomes a temp folder whose one subfolder is neither removable nor
        // mounted yet, so the card panel stays hidden.
        ShadowEnvironment.setStorageDirectory(folder.newFolder("storage").toPath());
        File card = folder.newFolder("storage", "1234-ABCD");
        start();
        choose(R.id.nav_storage);
        assertEquals("Used\t1.5 GB", text(R.id.tv_used_memory));
        assertEquals("Free\t512 MB", text(R.id.tv_free_memory));
        assertEquals("Total\t2 GB", text(R.id.tv_total_memory));
        assertEquals("75%", text(R.id.ram_percentage));
        assertEquals("Used\t12 GB", text(R.id.tv_used_intmemory));
        assertEquals("Total\t16 GB", text(R.id.tv_total_intmemory));
        assertEquals("75%", text(R.id.internal_storage_perc));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_ext_memory).getVisibility());

        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        // Choosing again rebuilds the storage screen with the card's new state.
        choose(R.id.nav_storage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ext_memory).getVisibility());
        // Robolectric lists no app folder on the card, so its figures stay at 0
        assertEquals("Used\t0", text(R.id.tv_used_extmemory));
        assertEquals("Total\t0", text(R.id.tv_total_extmemory));
        assertEquals("0%", text(R.id.external_storage_perc));

        // A phone set to Arabic writes the percent in its own digits
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            choose(R.id.nav_storage);
            assertEquals("\u0660%", text(R.id.external_storage_perc));
        } finally {
            // Restoring the locale in finally keeps a failed assertion from leaving Arabic
            // formatting for later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void featuresShowWhatTheDeviceHas() {
        // Bluetooth is declared present and NFC absent through the package manager's feature list.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        // Wi-Fi is registered in the disconnected state yet reads Available, so the screen reports
        // presence, not connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        start();
        choose(R.id.nav_features);
        assertEquals("Available", text(R.id.tv_wifi));
        assertEquals("Available", text(R.id.tv_bluetooth));
        assertEquals("Not supported", text(R.id.tv_nfc));

        // A device without a Wi-Fi radio has no network info for it
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // A null Wi-Fi entry turns the same line into Not supported.
        choose(R.id.nav_features);
        assertEquals("Not supported", text(R.id.tv_wifi));
    }

    @Test
    public void aboutUsTellsWhatTheAppDoes() {
        start();
        choose(R.id.nav_about_us);
        // Child 1 of the fragment's root layout is taken as the description line.
        TextView line = (TextView) ((ViewGroup) screen().getView()).getChildAt(1);
        assertTrue(line.getText().toString().contains("battery"));
    }
}
