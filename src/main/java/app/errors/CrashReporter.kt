package app.errors

import app.providers.AppConfiguration
import com.google.firebase.FirebaseApp as d_2
import com.google.firebase.crashlytics.FirebaseCrashlytics as h_2

class CrashReporter(
    private val appConfiguration: AppConfiguration
) : ErrorCallback {

    /** Reports a failure the caller goes on from: the same as [onError]. */
    fun report(e: Throwable) = onError(e)

    override fun onError(e: Throwable) {
        // A failure while reporting is caught and passed to w10.a_2.a.d, so onError does not
        // rethrow it.
        try {
            if (!appConfiguration.crashReporting.disabled) {
                val firebaseApp = d_2.getInstance()
                val crashlytics = firebaseApp.get(h_2::class.java)
                    ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
                crashlytics.recordException(e)
            }
        } catch (ex: Throwable) {
            timber.log.Timber.Forest.e(ex)
        }
    }
}
