/*
 * Binds MainFragment's view fields to views in its inflated layout through ButterKnife. The
 * constructor looks up each id in the source view and stores the cast view in the matching
 * fragment field. unbind clears those same fields, so the fragment stops referencing the views. A
 * binding can be released only once; a second unbind throws.
 */
package com.calnefen.batterylife.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gelitenight.waveview.library.WaveView;
import com.calnefen.batterylife.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding that has already been
     * released.
     */
    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // Each lookup throws at once if the id is missing from source or the view is not of the
        // given class, and the quoted text names the field in that error. The fragment's layout
        // must therefore hold all fourteen ids.
        target.mWaveView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wave, "field 'mWaveView'", WaveView.class);
        target.mCPUSeekbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cpu_seekbar, "field 'mCPUSeekbar'", ColorfulRingProgressView.class);
        target.mStorageSeekbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.storage_seekbar, "field 'mStorageSeekbar'", ColorfulRingProgressView.class);
        target.mRamSeekbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ram_seekbar, "field 'mRamSeekbar'", ColorfulRingProgressView.class);
        target.mTemperatureText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.temperature_text, "field 'mTemperatureText'", TextView.class);
        target.mVoltageText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.voltage_text, "field 'mVoltageText'", TextView.class);
        target.mCapacityText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.capacity_text, "field 'mCapacityText'", TextView.class);
        target.mBatteryChargingStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.battery_status, "field 'mBatteryChargingStatus'", TextView.class);
        target.mOptimize = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.optimise_button, "field 'mOptimize'", Button.class);
        target.mStorageSeekbarText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_seekbar_storage, "field 'mStorageSeekbarText'", TextView.class);
        target.mCpuSeekbarText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_seekbar_cpu, "field 'mCpuSeekbarText'", TextView.class);
        target.ramSeekbarText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_seekbar_ram, "field 'ramSeekbarText'", TextView.class);
        target.mHealthText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.health_text, "field 'mHealthText'", TextView.class);
        target.batteryPercentage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.battery_percentage, "field 'batteryPercentage'", TextView.class);
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind hit the check above instead of
        // nulling the fields again.
        this.target = null;

        // Every field set in the constructor is nulled here. A field added there must also be
        // added here, or the fragment keeps a reference to the old view.
        target.mWaveView = null;
        target.mCPUSeekbar = null;
        target.mStorageSeekbar = null;
        target.mRamSeekbar = null;
        target.mTemperatureText = null;
        target.mVoltageText = null;
        target.mCapacityText = null;
        target.mBatteryChargingStatus = null;
        target.mOptimize = null;
        target.mStorageSeekbarText = null;
        target.mCpuSeekbarText = null;
        target.ramSeekbarText = null;
        target.mHealthText = null;
        target.batteryPercentage = null;
    }
}
