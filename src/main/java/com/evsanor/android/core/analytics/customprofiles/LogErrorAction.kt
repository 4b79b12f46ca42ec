package com.evsanor.android.core.analytics.customprofiles

import timber.log.Timber

/** Logs a failed custom profile lookup through [log]. */
class LogErrorAction(private val log: Timber.Forest) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        if (error is Throwable) log.e(error)
    }
}
