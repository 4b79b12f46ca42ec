package app.providers

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import com.nacion2.xalokpaper2.R
import java.util.UUID

/**
 * What the backend is told about this installation: the product's registration settings (service
 * name, domains, app key, client id and number, device account credentials, from
 * res/values/device.xml), the app's identity (package, name, version) and the device's
 * identifiers (device id, vendor id, advertising id).
 *
 * The device id is the one the server accepted at the last registration ("DeviceId.Value" and
 * "DeviceId.Algorithm" in [preferences], written by AuthorizationManager). Before the first
 * registration it is derived with algorithm 1; when the server answers 206 (the id is not
 * accepted) the registration moves on to the next algorithm with [nextDeviceIdAlgorithm]:
 * 1 = the system's ANDROID_ID, 2 = a name-based UUID of ANDROID_ID and the hardware names,
 * 3 and later = a new random UUID each time.
 *
 * A new helper is built for every provider call, so everything that must be shared lives in the
 * preferences or in the companion.
 */
class ContextHelper(context: Context) {

    companion object {
        private const val KEY_DEVICE_ID = "DeviceId.Value"
        private const val KEY_DEVICE_ID_ALGORITHM = "DeviceId.Algorithm"

        /** Emulators of Android 2.2 and some broken builds share this ANDROID_ID. */
        private const val BROKEN_ANDROID_ID = "9774d56d682e549c"

        /** One token per run of the app, so that the server can tell the runs apart. */
        private val runToken: String = UUID.randomUUID().toString()

        @Volatile
        private var flag = false

        /** Looked up once; null until a lookup off the main thread succeeds. */
        @Volatile
        private var cachedAdvertisingId: String? = null
    }

    private val appContext: Context = context.applicationContext ?: context

    /** The app's own settings file, the one UserSettings reads (named after AppConfiguration.appName). */
    @JvmField
    val preferences: SharedPreferences =
        context.getSharedPreferences(AppConfiguration.appName, Context.MODE_PRIVATE)

    /** The service that device registrations and sign-ins go to. */
    val serviceName: String = context.getString(R.string.config_service_name)

    /** The service name, as the activation flow (authorizeService) names it. */
    @JvmField
    val activationInfo: String = serviceName

    /** The service name, as the provider sign-in (registerWithServer) names it. */
    @JvmField
    val serverSettings: String = serviceName

    /** The service name, as the external (Piano) sign-in check names it. */
    @JvmField
    val externalAuthConfig: String = serviceName

    /** Credentials of the device account sent with register-device; empty for an anonymous device. */
    @JvmField
    val userName: String = context.getString(R.string.config_device_user_name)

    @JvmField
    val password: String = context.getString(R.string.config_device_password)

    @JvmField
    val primaryDomain: String = context.getString(R.string.config_primary_domain)

    /** Used instead of [primaryDomain] when AppConfiguration.domainSettings asks for it. */
    @JvmField
    val alternateDomain: String = context.getString(R.string.config_alternate_domain)

    @JvmField
    val appKey: String = context.getString(R.string.config_app_key)

    @JvmField
    val clientId: String = context.getString(R.string.config_client_id)

    private val clientNumber: String = context.getString(R.string.config_client_number)

    /** A random token made once per run of the app. */
    @JvmField
    val sessionToken: String = runToken

    /** The name of the app's settings file and storage folder (AppConfiguration.appName). */
    @JvmField
    val appName: String = AppConfiguration.appName

    /**
     * This device's name as the server lists it among the account's devices (the sign-in form
     * prefills it): maker and model, the maker left out when the model already starts with it.
     */
    val clientName: String
        get() {
            val manufacturer = Build.MANUFACTURER.orEmpty()
            val model = Build.MODEL.orEmpty()
            val name = if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model"
            return name.trim().replaceFirstChar { it.uppercaseChar() }
        }

    @JvmField
    val packageName: String = context.packageName

    private val versionName: String
    private val versionCode: Long

    init {
        val info = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
        versionName = info?.versionName ?: ""
        versionCode = when {
            info == null -> 0L
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> info.longVersionCode
            else -> @Suppress("DEPRECATION") info.versionCode.toLong()
        }
    }

    /** The installed version name, as written to the log at start. */
    val saveVersionName: String
        get() = versionName

    /** The installed version code. */
    fun getBuildNumber(): Long = versionCode

    /** The client number of this app build, sent with every registration. */
    fun getClientNumber(): String = clientNumber

    /** How [deviceId] was made; see the class comment. */
    @JvmField
    var deviceIdAlgorithm: Int = preferences.getInt(KEY_DEVICE_ID_ALGORITHM, 1)

    /** The id this device registers with; changed by [nextDeviceIdAlgorithm]. */
    @JvmField
    var deviceId: String = preferences.getString(KEY_DEVICE_ID, null)
        ?.takeIf { it.isNotEmpty() }
        ?: makeDeviceId(deviceIdAlgorithm)

    /**
     * Moves to the next device id algorithm and makes [deviceId] with it; returns the new
     * algorithm number. Nothing is stored: AuthorizationManager stores the pair once the server
     * accepts it.
     */
    fun nextDeviceIdAlgorithm(): Int {
        deviceIdAlgorithm += 1
        deviceId = makeDeviceId(deviceIdAlgorithm)
        return deviceIdAlgorithm
    }

    /** The system's ANDROID_ID: per device, user and app signing key; "" when there is none. */
    val vendorId: String
        get() = androidId() ?: ""

    /**
     * The Google Play services advertising id, "" when the user limited ad tracking, when Play
     * services are not installed, or before it could be read (the lookup blocks, so it is never
     * made on the main thread).
     */
    val advertisingId: String
        get() = cachedAdvertisingId ?: readAdvertisingId()?.also { cachedAdvertisingId = it } ?: ""

    /** Sets the shared flag that search results clear each time they are shown. */
    fun setFlag(value: Boolean) {
        flag = value
    }

    private fun makeDeviceId(algorithm: Int): String {
        val androidId = androidId()
        return when {
            androidId == null -> UUID.randomUUID().toString()
            algorithm <= 1 -> androidId
            algorithm == 2 -> UUID.nameUUIDFromBytes(
                (androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT)
                    .toByteArray(Charsets.UTF_8)
            ).toString()
            else -> UUID.randomUUID().toString()
        }
    }

    @SuppressLint("HardwareIds")
    private fun androidId(): String? {
        val id = try {
            Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }
        return id?.takeIf { it.isNotEmpty() && it != BROKEN_ANDROID_ID }
    }

    /** AdvertisingIdClient.getAdvertisingIdInfo(context), found at run time; null when unavailable. */
    private fun readAdvertisingId(): String? {
        return try {
            val client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
            val info = client.getMethod("getAdvertisingIdInfo", Context::class.java).invoke(null, appContext)
                ?: return null
            val limited = info.javaClass.getMethod("isLimitAdTrackingEnabled").invoke(info) as? Boolean ?: false
            if (limited) "" else info.javaClass.getMethod("getId").invoke(info) as? String
        } catch (e: Throwable) {
            null
        }
    }
}
