// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common, served here at 18.0.0
// to 23.0.0). The real default app comes up only with a registered Firebase project's options
// (google_app_id, API key, project id from google-services.json); without them there is none and
// getInstance() throws "Default FirebaseApp is not initialized in this process". Only the members
// the app calls: the default app and its components; the one component here is the crash-reporting
// stand-in.
package com.google.firebase

import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseApp private constructor() {

    /** The component of the given type, or null when this app has none. */
    fun <T> get(type: Class<T>): T? =
        if (type == FirebaseCrashlytics::class.java) type.cast(FirebaseCrashlytics.getInstance()) else null

    companion object {
        private val defaultApp = FirebaseApp()

        @JvmStatic
        fun getInstance(): FirebaseApp = defaultApp
    }
}
