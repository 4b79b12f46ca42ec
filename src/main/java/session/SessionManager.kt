package session

import android.content.SharedPreferences

/**
 * The licence session of the signed-in account, as the graph provides it to the start screen
 * (AppComponentImpl.sessionManagerProvider; app.di.component.AppComponent builds it with
 * SessionManagerFactory as a LicenseRemoteDataSource). The library sign-in reads the pending
 * authorization key from its [preferences] and sets the directive the sign-in reply carries.
 */
interface SessionManager {

    /** The app's preferences (the pending sign-in's "auth_request_key" among them). */
    val preferences: SharedPreferences

    /** Keeps whether the last library sign-in's reply carried the directive. */
    fun setDirective(directive: Boolean)
}
