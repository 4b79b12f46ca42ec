// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics; served here at
// 18.4.3, 19.3.0, 20.0.6). The real one is a component of a registered Firebase project's app (see
// FirebaseApp.kt) and refuses to start without the build id its Gradle plugin writes ("The
// Crashlytics build ID is missing"). It sends nothing: each exception it is given is kept in
// recordedExceptions, in order, for a run to read.
package com.google.firebase.crashlytics

import java.util.Collections

class FirebaseCrashlytics private constructor() {

    /** Every exception given to recordException, oldest first. */
    val recordedExceptions: MutableList<Throwable> = Collections.synchronizedList(ArrayList())

    fun recordException(throwable: Throwable) {
        recordedExceptions.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
