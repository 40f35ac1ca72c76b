package com.calnefen.batterylife.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gelitenight.waveview.library.WaveView;
import com.calnefen.batterylife.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    /**
     * Fields are assigned directly on target, so each must stay non-private in MainFragment. Ids
     * and view classes must match both its layout and its field types.
     */
    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        target.mWaveView = butterknife.a.a_2.a(source, R.id.wave, "field 'mWaveView'", WaveView.class);
        target.mCPUSeekbar = butterknife.a.a_2.a(source, R.id.cpu_seekbar, "field 'mCPUSeekbar'", ColorfulRingProgressView.class);
        target.mStorageSeekbar = butterknife.a.a_2.a(source, R.id.storage_seekbar, "field 'mStorageSeekbar'", ColorfulRingProgressView.class);
        target.mRamSeekbar = butterknife.a.a_2.a(source, R.id.ram_seekbar, "field 'mRamSeekbar'", ColorfulRingProgressView.class);
        target.mTemperatureText = butterknife.a.a_2.a(source, R.id.temperature_text, "field 'mTemperatureText'", TextView.class);
        target.mVoltageText = butterknife.a.a_2.a(source, R.id.voltage_text, "field 'mVoltageText'", TextView.class);
        target.mCapacityText = butterknife.a.a_2.a(source, R.id.capacity_text, "field 'mCapacityText'", TextView.class);
        target.mBatteryChargingStatus = butterknife.a.a_2.a(source, R.id.battery_status, "field 'mBatteryChargingStatus'", TextView.class);
        // The id is spelled optimise_button while the field is mOptimize. Keep both spellings
        // exactly when renaming.
        target.mOptimize = butterknife.a.a_2.a(source, R.id.optimise_button, "field 'mOptimize'", Button.class);
        target.mStorageSeekbarText = butterknife.a.a_2.a(source, R.id.text_seekbar_storage, "field 'mStorageSeekbarText'", TextView.class);
        target.mCpuSeekbarText = butterknife.a.a_2.a(source, R.id.text_seekbar_cpu, "field 'mCpuSeekbarText'", TextView.class);
        // ramSeekbarText and batteryPercentage have no m prefix, unlike the other fields. The
        // quoted names follow the fields as written.
        target.ramSeekbarText = butterknife.a.a_2.a(source, R.id.text_seekbar_ram, "field 'ramSeekbarText'", TextView.class);
        target.mHealthText = butterknife.a.a_2.a(source, R.id.health_text, "field 'mHealthText'", TextView.class);
        target.batteryPercentage = butterknife.a.a_2.a(source, R.id.battery_percentage, "field 'batteryPercentage'", TextView.class);
    }
}
