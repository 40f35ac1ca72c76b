/*
 * Shows RAM, internal storage and removable storage usage as text labels and ring gauges.
 * onCreateView inflates the layout and stores each ring and label in nullable fields. It then
 * fills in the storage figures at once and queues the RAM update through a Handler. Each section
 * works out used bytes as total minus free and formats all three counts with formatSize. It passes
 * used and total to BatteryMath.usagePercent for the ring and the percent label. The removable
 * storage section is hidden when BatteryMath.getExternalStorages() returns an empty collection.
 */
package com.calnefen.batterylife.Fragments

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StatFs
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calnefen.batterylife.BatteryMath
import com.calnefen.batterylife.R
import com.timqi.sectorprogressview.ColorfulRingProgressView
import java.io.File
import java.text.DecimalFormat

/**
 * A simple [Fragment] subclass.
 */
class StorageFragment : Fragment() {

    /**
     * These stay null until onCreateView assigns them, and every update goes through safe calls,
     * so a view missing from the layout is skipped rather than failing.
     */
    private var ramRing: ColorfulRingProgressView? = null
    private var internalRing: ColorfulRingProgressView? = null
    private var externalRing: ColorfulRingProgressView? = null

    private var ramUsedText: TextView? = null
    private var ramFreeText: TextView? = null
    private var ramTotalText: TextView? = null

    private var internalUsedText: TextView? = null
    private var internalFreeText: TextView? = null
    private var internalTotalText: TextView? = null

    private var externalUsedText: TextView? = null
    private var externalFreeText: TextView? = null
    private var externalTotalText: TextView? = null

    private var externalPercentText: TextView? = null

    private var internalPercentText: TextView? = null

    private var ramPercentText: TextView? = null

    private var externalStorageLayout: LinearLayout? = null


    /**
     * The pattern "#" keeps no fraction digits, so formatting with it rounds a value to a whole
     * number; only the removable storage percent uses it.
     */
    private val percentFormat = DecimalFormat("#")

    @SuppressLint("SetTextI18n")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun updateStorageInfo() {
        // Both values come from separate StatFs reads of the data directory. Used is their
        // difference, e.g. total 32 GB and free 12 GB give 20 GB used.
        val totalInternal = getTotalInternalBytes()
        val freeInternal = getFreeInternalBytes()
        val internalUsedBytes = totalInternal - freeInternal

        internalUsedText?.text = getString(R.string.used_memory) + "\t" + formatSize(internalUsedBytes)
        internalFreeText?.text = getString(R.string.free) + "\t" + formatSize(freeInternal)
        internalTotalText?.text = getString(R.string.total) + "\t" + formatSize(totalInternal)

        // The percent is computed twice with the same arguments, once for the ring and once for
        // the label, so the two always agree.
        internalRing?.setPercent(BatteryMath.usagePercent(internalUsedBytes, totalInternal).toFloat())
        internalPercentText?.text = BatteryMath.usagePercent(internalUsedBytes, totalInternal).toString() + "%"

        // Whether to show the section depends on BatteryMath's list, but the figures come from the
        // second entry of getExternalFilesDirs. If that array has only one entry, total and free
        // are both 0, so used is 0 as well.
        if (BatteryMath.getExternalStorages().size > 0) {
            val externalStorageFiles = ContextCompat.getExternalFilesDirs(activity, null)
            externalStorageLayout?.visibility = View.VISIBLE
            val totalExternal = getExternalTotalBytes(externalStorageFiles)
            val freeExternal = getFreeExternalBytes(externalStorageFiles)
            val externalUsedBytes = totalExternal - freeExternal

            externalUsedText?.text = getString(R.string.used_memory) + "\t" + formatSize(externalUsedBytes)
            externalFreeText?.text = getString(R.string.free) + "\t" + formatSize(freeExternal)
            externalTotalText?.text = getString(R.string.total) + "\t" + formatSize(totalExternal)

            // The percent is formatted with percentFormat and parsed back, which rounds it to a
            // whole number before the ring gets it as a Float.
            externalRing?.setPercent(percentFormat.parse(percentFormat.format(BatteryMath.usagePercent(externalUsedBytes, totalExternal))).toFloat())
           if (externalPercentText != null) {
                externalPercentText?.text = percentFormat.format(BatteryMath.usagePercent(externalUsedBytes, totalExternal)) + "%"
           }
        } else {
            externalStorageLayout?.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateRamInfo() {
        val totalRam = getTotalRam()
        val freeRam = getAvailableRam()
        val ramUsedBytes = totalRam - freeRam
        ramUsedText?.text = getString(R.string.used_memory) + "\t" + formatSize(ramUsedBytes)
        ramFreeText?.text = getString(R.string.free) + "\t" + formatSize(freeRam)
        ramTotalText?.text = getString(R.string.total) + "\t" + formatSize(totalRam)

        ramRing?.setPercent(BatteryMath.usagePercent(ramUsedBytes, totalRam).toFloat())
        ramPercentText?.text = BatteryMath.usagePercent(ramUsedBytes, totalRam).toString() + "%"
    }


    /**
     * The unit index is the integer part of log base 1024 of the size. For example, 1,572,864
     * bytes gives log1024 ≈ 2.06, so the index is 2, and 1,572,864 / 1024² = 1.5, which prints
     * "1.5 MB". Zero or negative sizes return "0" without a unit, because the logarithm of zero is
     * undefined.
     */
    private fun formatSize(sizeBytes: Long): String {
        if (sizeBytes <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (Math.log10(sizeBytes.toDouble()) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(sizeBytes / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
    }

    /**
     * Each call fills a fresh MemoryInfo from ActivityManager, so free and total RAM are read at
     * slightly different moments.
     */
    private fun getAvailableRam(): Long {
        val mi = ActivityManager.MemoryInfo()
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        return mi.availMem
    }

    private fun getTotalRam(): Long {
        val mi = ActivityManager.MemoryInfo()
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        return mi.totalMem
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun getFreeInternalBytes(): Long {
        // availableBlocksLong counts only blocks open to apps, excluding blocks reserved for the
        // system. For example, 4096-byte blocks × 3,000,000 available blocks = 12,288,000,000
        // bytes.
        val stat = StatFs(Environment.getDataDirectory().getPath())
        return stat.blockSizeLong * stat.availableBlocksLong
    }

    //Get total internal memory
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun getTotalInternalBytes(): Long {
        val stat = StatFs(Environment.getDataDirectory().getPath())
        return stat.blockSizeLong * stat.blockCountLong
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun getFreeExternalBytes(files: Array<File>): Long {
        // The first entry is the primary storage, the second one the removable storage
        if (files.size > 1) {
            // This reads the second directory's filesystem; getExternalTotalBytes below applies
            // the same index rule with blockCountLong instead.
            val stat = StatFs(files[1].path)
            return stat.blockSizeLong * stat.availableBlocksLong
        }
        return 0
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private fun getExternalTotalBytes(files: Array<File>): Long {
        if (files.size > 1) {
            val stat = StatFs(files[1].path)
            return stat.blockSizeLong * stat.blockCountLong
        }
        return 0
    }


    /**
     * Views must be looked up before either update runs, because both updates write into the
     * fields assigned here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_storage, container, false)

        ramRing = v.findViewById(R.id.donut_ram_usage)
        internalRing = v.findViewById(R.id.donut_internal_storage)
        externalRing = v.findViewById(R.id.donut_external_storage)

        ramUsedText = v.findViewById(R.id.tv_used_memory)
        ramFreeText = v.findViewById(R.id.tv_free_memory)
        ramTotalText = v.findViewById(R.id.tv_total_memory)

        internalUsedText = v.findViewById(R.id.tv_used_intmemory)
        internalFreeText = v.findViewById(R.id.tv_free_intmemory)
        internalTotalText = v.findViewById(R.id.tv_total_intmemory)

        externalUsedText = v.findViewById(R.id.tv_used_extmemory)
        externalFreeText = v.findViewById(R.id.tv_free_extmemory)
        externalTotalText = v.findViewById(R.id.tv_total_extmemory)

        externalStorageLayout = v.findViewById(R.id.ll_ext_memory)

        externalPercentText = v.findViewById(R.id.external_storage_perc)
        internalPercentText = v.findViewById(R.id.internal_storage_perc)
        ramPercentText = v.findViewById(R.id.ram_percentage)

        // Posting with zero delay defers the RAM update until after the current message finishes,
        // so it runs after this method returns. Storage figures, by contrast, are filled in
        // synchronously.
        Handler().postDelayed({ updateRamInfo() }, 0)
        updateStorageInfo()
        return v
    }

    /**
     * This override and onDestroyView only call through to super and add no behaviour.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
