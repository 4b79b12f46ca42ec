/*
 * Logs an error's message under the BOOK tag, or an empty string when the message is null.
 */
package app.publications

import timber.log.Timber

object ErrorLogLambda : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.tag("BOOK")
        Timber.e(error.message ?: "")
    }

}
