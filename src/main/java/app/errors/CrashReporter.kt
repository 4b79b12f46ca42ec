/*
 * Sends throwables to Firebase Crashlytics unless crash reporting is disabled in the app
 * configuration, and acts as an ErrorCallback; report is a plain alias for onError.
 */
package app.errors

import app.providers.AppConfiguration
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashReporter(
    private val appConfiguration: AppConfiguration
) : ErrorCallback {

    /** Reports a failure the caller goes on from: the same as [onError]. */
    fun report(e: Throwable) = onError(e)

    override fun onError(e: Throwable) {
        try {
            if (!appConfiguration.crashReporting.disabled) {
                val firebaseApp = FirebaseApp.getInstance()
                val crashlytics = firebaseApp.get(FirebaseCrashlytics::class.java)
                    ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
                crashlytics.recordException(e)
            }
        } catch (ex: Throwable) {
            // Any failure while reporting, such as Firebase not being set up, is logged here
            // instead of reaching the caller.
            timber.log.Timber.Forest.e(ex)
        }
    }
}
