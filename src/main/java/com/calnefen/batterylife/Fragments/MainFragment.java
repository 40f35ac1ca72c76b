/*
 * Shows the battery screen and keeps its battery part current. onCreateView binds the views, fills
 * in the capacity and the CPU, RAM and storage rings once, then registers a receiver for battery
 * broadcasts. Each battery intent goes through showBattery, which writes level, temperature,
 * voltage, health and status into the bound views; this covers the sticky one handed back at
 * registration and each later change. The receiver is registered on the host activity and removed
 * in onDestroyView before the views are unbound. The usage rings are read once, when the view is
 * created.
 */
package com.calnefen.batterylife.Fragments;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calnefen.batterylife.Activities.OptimizeActivity;
import com.calnefen.batterylife.BatteryMath;
import com.calnefen.batterylife.R;
import com.gelitenight.waveview.library.WaveView;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment that shows the battery screen: the battery's state from the system's battery
 * broadcast, and CPU, RAM and storage use as rings.
 */
public class MainFragment extends Fragment {

    // Assigned by MainFragment_ViewBinding
    WaveView mWaveView;
    ColorfulRingProgressView mCPUSeekbar;
    ColorfulRingProgressView mStorageSeekbar;
    ColorfulRingProgressView mRamSeekbar;
    TextView mTemperatureText;
    TextView mVoltageText;
    TextView mCapacityText;
    TextView mBatteryChargingStatus;
    Button mOptimize;
    TextView mStorageSeekbarText;
    TextView mCpuSeekbarText;
    TextView ramSeekbarText;
    TextView mHealthText;
    TextView batteryPercentage;

    /**
     * Set in onCreateView and released in onDestroyView, so onDestroyView relies on onCreateView
     * having run.
     */
    private Unbinder unbinder;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBattery(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must come before any use of the view fields, which stay null until then.
        unbinder = ButterKnife.bind(this, view);

        mOptimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OptimizeActivity.class));
            }
        });

        mCapacityText.setText(getBatteryCapacity());
        showUsage();
        // ACTION_BATTERY_CHANGED is sticky: registering returns its last value at once
        Intent battery = getActivity().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Null when no battery broadcast has been posted yet; the battery views then keep their
        // layout text until the first change arrives.
        if (battery != null) showBattery(battery);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind means a late battery broadcast cannot reach views the binder
        // has released.
        getActivity().unregisterReceiver(batteryReceiver);
        unbinder.unbind();
    }

    private void showBattery(Intent battery) {
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer percent of the scale, truncated: level 57 of scale 100 gives 57 and a wave ratio
        // of 0.57. A missing scale extra defaults to 100.
        int percent = level * 100 / scale;
        batteryPercentage.setText(percent + "%");
        mWaveView.setWaterLevelRatio(percent / 100f);

        // Temperature comes in tenths of a degree Celsius, voltage in millivolts
        mTemperatureText.setText(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f + " °C");
        mVoltageText.setText(battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV");
        mHealthText.setText(word(R.array.battery_health, battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)));
        mBatteryChargingStatus.setText(word(R.array.battery_status, battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0)));
    }

    /** The word for a BatteryManager constant; Unknown for one the array doesn't list. */
    private String word(int arrayId, int value) {
        String[] words = getResources().getStringArray(arrayId);
        // Any value outside 0..length-1 reads entry 0 instead of throwing
        // ArrayIndexOutOfBoundsException; this includes the 0 default for a missing extra.
        return words[value >= 0 && value < words.length ? value : 0];
    }

    /** The design capacity from the system's power profile, read by reflection as it is hidden. */
    private String getBatteryCapacity() {
        try {
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = powerProfile.getConstructor(Context.class).newInstance(getActivity());
            // The boxed double is truncated, so 3000.7 shows as 3000 mAh.
            double capacity = (Double) powerProfile.getMethod("getBatteryCapacity").invoke(profile);
            return (int) capacity + " mAh";
        } catch (ReflectiveOperationException e) {
            return "Unknown";
        }
    }

    private void showUsage() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // Used RAM is total minus available: 2 GiB total with 512 MiB available gives 1.5 of 2,
        // shown as 75%.
        showRing(mRamSeekbar, ramSeekbarText, BatteryMath.usagePercent(memory.totalMem - memory.availMem, memory.totalMem));

        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block size times block count, as longs: 4,194,304 blocks of 4096 bytes make 16 GiB.
        long total = stat.getBlockSizeLong() * stat.getBlockCountLong();
        // Counts only the blocks available to apps, so reserved space counts as used.
        long free = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        showRing(mStorageSeekbar, mStorageSeekbarText, BatteryMath.usagePercent(total - free, total));

        showRing(mCPUSeekbar, mCpuSeekbarText, getCpuPercent());
    }

    private static void showRing(ColorfulRingProgressView ring, TextView text, int percent) {
        ring.setPercent(percent);
        text.setText(percent + "%");
    }

    /**
     * The busy share of the CPU time since boot, from the first line of /proc/stat: user, nice,
     * system, idle, iowait, irq, softirq, steal. 0 where the system doesn't let apps read it.
     */
    private static int getCpuPercent() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // Splits the aggregate cpu line on whitespace. fields[0] is the label, so fields 1 to
            // 8 are the counters listed above.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            // Sums at most eight counters. A shorter line stops at its end, and any columns after
            // steal are left out of the total.
            for (int i = 1; i < Math.min(fields.length, 9); i++) total += Long.parseLong(fields[i]);
            // Idle is idle plus iowait. For example, counters summing to 1000 with 700 idle and 50
            // iowait leave 250 busy, which gives 25%.
            long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
            return BatteryMath.usagePercent(total - idle, total);
        } catch (IOException e) {
            return 0;
        }
    }
}
