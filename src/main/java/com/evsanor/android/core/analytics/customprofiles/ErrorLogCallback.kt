package com.evsanor.android.core.analytics.customprofiles

import timber.log.Timber

/** Logs a failed profile load as an error on the given tree; nothing else happens. */
class ErrorLogCallback(val tree: Timber.Tree) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        tree.e(error)
    }
}
