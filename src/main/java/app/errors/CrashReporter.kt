package app.errors

import app.providers.AppConfiguration
import rd.d_2
import crashlytics.bridge.h_2

class CrashReporter(
    private val appConfiguration: AppConfiguration
) : ErrorCallback {

    override fun onError(e: Throwable) {
        // A failure while reporting is caught and passed to w10.a_2.a.d, so onError does not
        // rethrow it.
        try {
            if (!appConfiguration.crashReporting.disabled) {
                val firebaseApp = d_2.b()
                firebaseApp.a()
                val crashlytics = firebaseApp.d.a(h_2::class.java) as h_2?
                    ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
                crashlytics.a(e)
            }
        } catch (ex: Throwable) {
            timber.log.Timber.Forest.e(ex)
        }
    }
}
