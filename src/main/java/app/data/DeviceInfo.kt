package app.data

/**
 * This device as the server is told of it: maker, model and Android version.
 */
class DeviceInfo {
    val manufacturer: String = android.os.Build.MANUFACTURER ?: ""
    val model: String = android.os.Build.MODEL ?: ""
    val osVersion: String = android.os.Build.VERSION.RELEASE ?: ""
}
