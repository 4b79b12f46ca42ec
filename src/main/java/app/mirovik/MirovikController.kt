package app.mirovik

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Pair
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.catalog.IssueDatesRequest
import app.providers.AppConfiguration
import app.providers.CoreServices
import app.providers.UserSettings
import app.ui2.DialogFactory
import com.evsanor.android.core.mirovik.model.HotspotLocation
import com.nacion2.xalokpaper2.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import model.HotzoneSettings
import timber.log.Timber
import ui.FlagHolder
import java.util.Locale

/**
 * Mirovik (location-sponsored hotspot) controller. With location permission it sends the
 * device's position to the server ("get-mirovik-status"), which answers with the sponsorship
 * covering that position, the nearby hotspots and the seconds until the answer should be asked
 * again. The result is published as a Pair of the new [Settings] and whether it changed the
 * access, on [subscribe] (for every change) and [stateSubject] (at the end of every search, so
 * progress indicators can go away). While someone watches [subscribeUpdates], message 1 of
 * [handler] repeats the search every [updateInterval] ms; service reachability changes bring it
 * forward while a mirovik gives access.
 */
class MirovikController(
    @JvmField val context: Context,
    /**
     * The app's ServiceReachability (MirovikManagerFactory passes it); init subscribes
     * StatusListener to it, so reachability changes bring the next search forward.
     */
    private val reachability: Any,
    private val appConfiguration: AppConfiguration,
    private val userSettings: UserSettings,
    private val dialogFactory: DialogFactory,
    private val coreServices: dagger.Lazy<CoreServices>,
) {

    /** Listeners of the mirovik state: each gets a Pair of [Settings] and a Boolean. */
    fun interface Callback : Consumer<Any?>
    fun interface Subscriber : Consumer<Any?>
    fun interface MirovikListener : Consumer<Any?>

    /** The hotspots of the last answer, nearest area first as the server sent them. */
    class Hotspots : ArrayList<HotspotLocation>() {
        fun hasHotspot(location: HotspotLocation?): Boolean = location != null && contains(location)
    }

    /** Tells whether a device position is still recent enough to skip a new search. */
    class LocationFilter {
        @Volatile
        private var location: HotspotLocation? = null
        @Volatile
        private var time: Long = 0

        fun update(location: HotspotLocation) {
            this.location = location
            time = System.currentTimeMillis()
        }

        /** The position is the last one taken, and was taken less than [MAX_AGE] ms ago. */
        fun isActual(location: HotspotLocation): Boolean =
            location == this.location && Math.abs(System.currentTimeMillis() - time) < MAX_AGE
    }

    /** Message 1: search again. The interval comes from the server's answer (ExpirationListener). */
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == MSG_UPDATE) {
            searchHotspots(updateVisitedState = false, legalRequired = false)
            if (updatesWatched) {
                handler.sendEmptyMessageDelayed(MSG_UPDATE, updateInterval.toLong())
            }
        }
        true
    }

    @JvmField
    var updateInterval: Int = DEFAULT_UPDATE_INTERVAL

    /** Whether the server's last answer had the mirovik enabled (MirovikConfigListener). */
    @JvmField
    var mirovikEnabled: Boolean = false

    /** The current state; [Settings.NONE] until a search finds a mirovik. */
    @Volatile
    @JvmField
    var settings: Settings = Settings.NONE

    /** The current state as the popups read it: always the same as [settings]. */
    @Volatile
    @JvmField
    var state: Settings = Settings.NONE

    /** The states this controller publishes, under the names its callers read them. */
    val configuration: Settings
        get() = settings
    val session: Settings
        get() = settings
    val hotspot: Settings
        get() = settings
    val mirovik: Settings
        get() = settings
    val sponsorModel: Settings
        get() = settings
    val activeHotspot: Settings
        get() = settings

    @JvmField
    val hotspots = Hotspots()

    @JvmField
    val locationFilter = LocationFilter()

    /** Gets every published state, once per change. */
    private val statusSubject: BehaviorSubject<Pair<Settings, Boolean>> =
        BehaviorSubject.createDefault(Pair(Settings.NONE, false))

    /** Gets the state at the end of every search, changed or not, and when a search is given up. */
    @JvmField
    val stateSubject: PublishSubject<Pair<Settings, Boolean>> = PublishSubject.create()

    @Volatile
    private var searchPending = false
    @Volatile
    private var searching = false
    @Volatile
    private var updatesWatched = false
    private var selectedHotspot: HotspotLocation? = null
    private var lastLocation: HotspotLocation? = null
    private var dialog: AlertDialog? = null

    init {
        // Reachability changes bring the next search forward while a mirovik gives access.
        (reachability as? app.ui2.ServiceReachability)?.subscribe(StatusListener(this))
    }

    private val enabled: Boolean
        get() = appConfiguration.mirovik.enabled

    fun subscribe(callback: Callback): Disposable =
        statusSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(callback)

    fun addListener(listener: MirovikListener): Disposable =
        statusSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(listener)

    /** Subscribes listener to the state and starts the periodic search until [stopUpdates]. */
    fun subscribeUpdates(listener: Consumer<Pair<Settings, Boolean>>): Disposable {
        updatesWatched = true
        handler.removeMessages(MSG_UPDATE)
        handler.sendEmptyMessageDelayed(MSG_UPDATE, updateInterval.toLong())
        return statusSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(listener)
    }

    fun stopUpdates() {
        updatesWatched = false
        handler.removeMessages(MSG_UPDATE)
    }

    /** A search waits for the location permission. */
    fun isSearchPending(): Boolean = searchPending

    /** What locates the device for this controller; the start-up sets it where the device has location. */
    var locationProvider: app.location.DeviceLocationProvider? = null

    /** Whether a search has found the device's position already. */
    fun hasLocation(): Boolean = lastLocation != null

    /** The device position the last search was made for, or null before the first. */
    fun lastLocation(): HotspotLocation? = lastLocation

    /** The selected hotspot, else the one of the last answer that holds the device. */
    fun currentHotspot(): HotspotLocation? {
        selectedHotspot?.let { return it }
        val device = lastLocation ?: return null
        return synchronized(hotspots) { hotspots.firstOrNull { it.contains(device) } }
    }

    fun selectHotspot(location: HotspotLocation?, search: Boolean) {
        selectedHotspot = location
        if (search) {
            searchHotspots(updateVisitedState = true, legalRequired = false)
        }
    }

    /**
     * Searches the mirovik again now, as when a popup tells that the hotspot's status changed;
     * with updateVisitedState the state is published as changed even when the access is the same.
     */
    fun refresh(updateVisitedState: Boolean) {
        searchHotspots(updateVisitedState, legalRequired = false)
    }

    fun clearHotspots() {
        synchronized(hotspots) { hotspots.clear() }
    }

    /**
     * Searches the mirovik at the device's position. Without the location permission the search
     * waits (see [isSearchPending]) when legalRequired, and is dropped otherwise. With
     * updateVisitedState the published state counts as changed even when the access is the same,
     * so screens reload for it.
     */
    @SuppressLint("MissingPermission")
    /**
     * Hotspots switched on in the settings: without the location permission the activity asks for
     * it (under requestCode), else the search runs; then onDone shows the stored state.
     */
    fun activate(activity: android.app.Activity?, requestCode: Int, onDone: Runnable) {
        val permission = android.Manifest.permission.ACCESS_FINE_LOCATION
        if (activity != null && androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        } else {
            searchHotspots(false, false)
        }
        onDone.run()
    }

    fun searchHotspots(updateVisitedState: Boolean, legalRequired: Boolean) {
        if (!enabled) {
            stateSubject.onNext(Pair(settings, false))
            return
        }
        if (!hasLocationPermission()) {
            searchPending = legalRequired
            stateSubject.onNext(Pair(settings, false))
            return
        }
        searchPending = false
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return
        val known = bestLastKnown(manager)
        if (known != null) {
            search(known, updateVisitedState)
            return
        }
        val provider = enabledProvider(manager)
        if (provider == null) {
            stateSubject.onNext(Pair(settings, false))
            return
        }
        manager.requestSingleUpdate(provider, object : LocationListener {
            override fun onLocationChanged(location: Location) = search(location, updateVisitedState)
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }, Looper.getMainLooper())
    }

    /**
     * Asks for what a search needs: the location permission (with requestCode, answered in the
     * activity's onRequestPermissionsResult, where the pending search runs), then the location
     * services (the system settings, with the same requestCode). Once both are there, the search
     * runs and onLocated, if given, follows it. Without an activity (a screen no longer attached)
     * nothing is asked.
     */
    fun requestLocation(activity: FragmentActivity?, requestCode: Int, onLocated: Runnable?) {
        activity ?: return
        if (!hasLocationPermission()) {
            searchPending = true
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION) ||
                !userSettings.preferences.getBoolean(PREF_PERMISSION_ASKED, false)
            ) {
                userSettings.preferences.edit().putBoolean(PREF_PERMISSION_ASKED, true).apply()
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
            } else {
                // Denied for good: only the app's settings page can grant it.
                showDialog(
                    activity, activity.getString(R.string.mirovik_permission_message),
                    OpenAppSettingsListener(activity), DialogInterface.OnCancelListener { onDialogClosed() },
                )
            }
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (manager == null || enabledProvider(manager) == null) {
            showDialog(
                activity, activity.getString(R.string.mirovik_location_off_message),
                OpenLocationSettingsListener(activity), CancelListener(this),
            )
            return
        }
        searchHotspots(updateVisitedState = false, legalRequired = true)
        onLocated?.run()
    }

    /** The location-services dialog was cancelled: the search is given up. */
    fun cancel() {
        onDialogClosed()
    }

    /** A dialog of this controller was closed without going to the settings. */
    fun onDialogClosed() {
        dialog = null
        searchPending = false
        stateSubject.onNext(Pair(settings, false))
    }

    /** A dialog whose positive button opens a settings page; "not now" and cancelling give up. */
    private fun showDialog(
        activity: Activity,
        message: String,
        toSettings: DialogInterface.OnClickListener,
        onCancel: DialogInterface.OnCancelListener,
    ) {
        dialog?.dismiss()
        val shown = dialogFactory.createDialog(activity, activity.getString(R.string.mirovik_title), message)
        shown.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.mirovik_open_settings), toSettings)
        shown.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.mirovik_not_now)) { _, _ -> onDialogClosed() }
        shown.setOnCancelListener(onCancel)
        shown.show()
        dialog = shown
    }

    private fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    private fun enabledProvider(manager: LocationManager): String? =
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).firstOrNull {
            try {
                manager.isProviderEnabled(it)
            } catch (e: Exception) {
                false
            }
        }

    /** The newest last-known fix of any provider, if it is younger than [MAX_AGE]. */
    @SuppressLint("MissingPermission")
    private fun bestLastKnown(manager: LocationManager): Location? =
        manager.getProviders(true).mapNotNull {
            try {
                manager.getLastKnownLocation(it)
            } catch (e: SecurityException) {
                null
            }
        }.maxByOrNull { it.time }?.takeIf { Math.abs(System.currentTimeMillis() - it.time) < MAX_AGE }

    private fun search(location: Location, changedAnyway: Boolean) {
        val device = HotspotLocation(DEVICE_ID, location.latitude, location.longitude, location.accuracy.toLong())
        lastLocation = device
        locationFilter.update(device)
        if (searching) {
            return
        }
        searching = true
        Single.fromCallable { loadStatus(device) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (config, found) ->
                searching = false
                synchronized(hotspots) {
                    hotspots.clear()
                    hotspots.addAll(found)
                }
                apply(config, changedAnyway)
            }, { error ->
                searching = false
                Timber.tag(TAG).e(error)
                stateSubject.onNext(Pair(settings, false))
            })
    }

    /** Runs on the io thread: the server's answer for the device position. */
    private fun loadStatus(device: HotspotLocation): kotlin.Pair<HotzoneSettings?, List<HotspotLocation>> {
        val request = IssueDatesRequest(TRANSACTION, false)
        request.cacheable = false
        request.body = String.format(
            Locale.US, "<location lat=\"%f\" lng=\"%f\" accuracy=\"%d\"/>",
            device.latitude, device.longitude, device.radius,
        )
        val holder = FlagHolder<HotzoneSettings>()
        val found = ArrayList<HotspotLocation>()
        request.root.getChild("mirovik").setStartElementListener(MirovikConfigListener(this, holder))
        request.root.getChild("expiration").setEndTextElementListener(ExpirationListener(this))
        request.root.getChild("hotspots").getChild("hotspot").setStartElementListener(HotspotLocationListener(found))
        val service = coreServices.get().serviceManager.currentService()
        request.execute(service, service?.ticket)
        return kotlin.Pair(holder.value, found)
    }

    private fun apply(config: HotzoneSettings?, changedAnyway: Boolean) {
        val old = settings
        val status = if (mirovikEnabled && config != null) config.sponsorshipType else Settings.STATUS_NONE
        val next = if (status == Settings.STATUS_NONE) Settings.NONE else Settings(status, config)
        settings = next
        state = next
        val accessChanged = old.isActive() != next.isActive() || old.id != next.id
        Timber.tag(TAG).d("mirovik %s -> %s", old, next)
        val pair = Pair(next, accessChanged || changedAnyway)
        if (accessChanged || changedAnyway || old.status != next.status) {
            statusSubject.onNext(pair)
        }
        stateSubject.onNext(pair)
    }

    companion object {
        private const val TAG = "HOTZONECONTOLER"
        private const val TRANSACTION = "get-mirovik-status"
        private const val MSG_UPDATE = 1
        private const val DEVICE_ID = "device"
        private const val PREF_PERMISSION_ASKED = "mirovik_location_permission_asked"
        /** 5 min, until the server's answer tells another interval. */
        private const val DEFAULT_UPDATE_INTERVAL = 5 * 60 * 1000
        /** A device position older than 10 min is searched again. */
        private const val MAX_AGE = 10 * 60 * 1000L
    }
}
