package app.di

import android.content.Context
import android.os.Build
import app.providers.AppConfiguration

/**
 * The User-Agent the app's requests carry (IssueDatesRequest.appInfo, set by ServiceLocator at
 * start-up): the application name and installed version, then the Android release and the
 * device model, e.g. "Newsstand/5.2.1 (Android 13; Pixel 7)".
 */
object UserAgent {

    @JvmStatic
    fun of(context: Context): String {
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        } ?: "0"
        return "${AppConfiguration.appName}/$version (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }
}
