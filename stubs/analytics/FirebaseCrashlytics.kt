// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, served from
// Google's Maven repository, not Maven Central). It sends nothing: each exception it is given is
// kept in recordedExceptions, in order, for a run to read.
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
