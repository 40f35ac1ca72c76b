package com.calnefen.batterylife.Fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calnefen.batterylife.R
import java.util.HashMap

/**
 * The fragment is a screen of rows, one TextView per device capability, each showing the
 * "available" or "not supported" string. Views and the package manager are captured in
 * onCreateView, and the text is filled in onActivityCreated, which the fragment lifecycle runs
 * after onCreateView.
 */
class PhoneFeaturesFragment : Fragment() {

    /**
     * Each view field stays null until onCreateView binds it. Writes made through ?. in
     * showFeatureAvailability are skipped for any field that is still null, for example when the
     * layout has no matching id.
     */
    private var wifiView: TextView? = null
    private var wifiDirectView: TextView? = null
    private var bluetoothView: TextView? = null
    private var bluetoothLeView: TextView? = null
    private var gpsView: TextView? = null
    private var cameraFlashView: TextView? = null
    private var cameraFrontView: TextView? = null
    private var microphoneView: TextView? = null
    private var nfcView: TextView? = null
    private var usbHostView: TextView? = null
    private var usbAccessoryView: TextView? = null
    private var multitouchView: TextView? = null
    private var audioLowLatencyView: TextView? = null
    private var audioOutputView: TextView? = null
    private var proAudioView: TextView? = null
    private var consumerIrView: TextView? = null
    private var gamepadView: TextView? = null
    private var hifiSensorView: TextView? = null
    private var printingView: TextView? = null
    private var cdmaView: TextView? = null
    private var gsmView: TextView? = null
    private var fingerprintView: TextView? = null
    private var appWidgetsView: TextView? = null
    private var sipView: TextView? = null
    private var sipVoipView: TextView? = null
    /**
     * This field is bound in onCreateView to tv_usb_host, the same id that usbHostView looks up.
     * showFeatureAvailability writes only through usbHostView.
     */
    private var usbHostAltView: TextView? = null

    /**
     * The ?. in clearViewCache makes clearing a no-op while this map is null.
     */
    private var viewCache: HashMap<*, *>? = null

    /**
     * This is set from the host activity in onCreateView. Every feature check in
     * showFeatureAvailability ends in !!, so that method throws NullPointerException if it runs
     * before this is assigned.
     */
    private var packageManager: PackageManager? = null

    /**
     * clearViewCache() runs only when visibility turns false; becoming visible just defers to super.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            clearViewCache()
        }
    }

    /**
     * The method is public and does nothing while viewCache is null, so calling it repeatedly, or
     * before any cache exists, has no effect beyond emptying the map.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }


    /**
     * Lint's MissingPermission check flags ConnectivityManager calls that need the
     * ACCESS_NETWORK_STATE permission; the annotation only silences that check and grants nothing
     * at runtime.
     */
    @SuppressLint("MissingPermission")
    private fun showFeatureAvailability() {
        // activity is only non-null while the fragment is attached; this method runs from
        // onActivityCreated, so it is. Wi-Fi is the one row read from ConnectivityManager instead
        // of a system-feature flag, and getNetworkInfo(TYPE_WIFI) can return null when the device
        // has no Wi-Fi network type.
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

        // Comparing isAvailable with == true turns the nullable Boolean into a plain one: a null
        // NetworkInfo or a false availability both pick not_supported.
        wifiView?.text = activity.getString(
            if (wifiInfo?.isAvailable == true) R.string.available else R.string.not_supported
        )

        // Each row from here on follows one pattern: hasSystemFeature answers true or false for a
        // feature name, and that picks R.string.available or R.string.not_supported. For example,
        // a device that does not declare FEATURE_NFC shows not_supported in nfcView. Adding a row
        // needs a field, a findViewById in onCreateView and a block here.
        wifiDirectView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT)!!) R.string.available else R.string.not_supported
        )

        bluetoothView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)!!) R.string.available else R.string.not_supported
        )

        bluetoothLeView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)!!) R.string.available else R.string.not_supported
        )

        gpsView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)!!) R.string.available else R.string.not_supported
        )

        cameraFlashView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)!!) R.string.available else R.string.not_supported
        )

        cameraFrontView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)!!) R.string.available else R.string.not_supported
        )

        microphoneView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)!!) R.string.available else R.string.not_supported
        )

        nfcView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_NFC)!!) R.string.available else R.string.not_supported
        )

        // usbHostView is the last field assigned in onCreateView, so this text goes to the
        // tv_usb_host TextView, the same view usbHostAltView holds.
        usbHostView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_USB_HOST)!!) R.string.available else R.string.not_supported
        )

        usbAccessoryView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_USB_ACCESSORY)!!) R.string.available else R.string.not_supported
        )

        multitouchView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)!!) R.string.available else R.string.not_supported
        )

        audioLowLatencyView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY)!!) R.string.available else R.string.not_supported
        )

        audioOutputView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT)!!) R.string.available else R.string.not_supported
        )

        proAudioView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO)!!) R.string.available else R.string.not_supported
        )

        consumerIrView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)!!) R.string.available else R.string.not_supported
        )

        gamepadView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_GAMEPAD)!!) R.string.available else R.string.not_supported
        )

        hifiSensorView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_HIFI_SENSORS)!!) R.string.available else R.string.not_supported
        )

        printingView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_PRINTING)!!) R.string.available else R.string.not_supported
        )

        // CDMA and GSM are checked as separate features, so a device can show either one, both, or
        // neither as available.
        cdmaView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA)!!) R.string.available else R.string.not_supported
        )

        gsmView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)!!) R.string.available else R.string.not_supported
        )

        fingerprintView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)!!) R.string.available else R.string.not_supported
        )

        appWidgetsView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_APP_WIDGETS)!!) R.string.available else R.string.not_supported
        )

        sipView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_SIP)!!) R.string.available else R.string.not_supported
        )

        sipVoipView?.text = activity.getString(
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_SIP_VOIP)!!) R.string.available else R.string.not_supported
        )
    }

    /**
     * attachToRoot is false, so container only supplies layout parameters and the fragment manager
     * attaches the returned view itself. Every TextView field is bound here before any text is
     * written.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_phone_features, container, false)

        wifiView = view.findViewById(R.id.tv_wifi)
        wifiDirectView = view.findViewById(R.id.tv_wifi_direct)
        bluetoothView = view.findViewById(R.id.tv_bluetooth)
        bluetoothLeView = view.findViewById(R.id.tv_bluetooth_le)
        gpsView = view.findViewById(R.id.tv_gps)
        cameraFlashView = view.findViewById(R.id.tv_camera_flash)
        cameraFrontView = view.findViewById(R.id.tv_camera_front)
        microphoneView = view.findViewById(R.id.tv_microphone)
        nfcView = view.findViewById(R.id.tv_nfc)
        // This line and the assignment of usbHostView further down both look up tv_usb_host, so
        // the two fields end up holding the same TextView.
        usbHostAltView = view.findViewById(R.id.tv_usb_host)
        usbAccessoryView = view.findViewById(R.id.tv_usb_accessory)
        multitouchView = view.findViewById(R.id.tv_multitouch)
        audioLowLatencyView = view.findViewById(R.id.tv_audio_low_latency)
        audioOutputView = view.findViewById(R.id.tv_audio_output)
        proAudioView = view.findViewById(R.id.tv_professional_audio)
        consumerIrView = view.findViewById(R.id.tv_consumer_ir)
        gamepadView = view.findViewById(R.id.tv_gamepad_support)
        hifiSensorView = view.findViewById(R.id.tv_hifi_sensor)
        printingView = view.findViewById(R.id.tv_printing)
        cdmaView = view.findViewById(R.id.tv_cdma)
        gsmView = view.findViewById(R.id.tv_gsm)
        fingerprintView = view.findViewById(R.id.tv_fingerprint)
        appWidgetsView = view.findViewById(R.id.tv_app_widgets)
        sipView = view.findViewById(R.id.tv_sip)
        sipVoipView = view.findViewById(R.id.tv_sip_based_voip)
        usbHostView = view.findViewById(R.id.tv_usb_host)

        // packageManager is captured here, not in showFeatureAvailability. Because onCreateView
        // runs before onActivityCreated, the !! checks never see a null packageManager on the
        // normal lifecycle path.
        packageManager = activity.packageManager

        return view
    }

    /**
     * When this runs, the views from onCreateView exist and the activity has finished its own
     * onCreate. It runs again each time the fragment's view is rebuilt, so the rows are refilled
     * for the new views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showFeatureAvailability()
    }

    /**
     * This clears the cache when the view hierarchy is torn down. The fragment itself can survive
     * and build a new view later, and clearViewCache allows that because it only empties the map.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
