/*
 * Rx error mapper that logs the throwable with Timber and substitutes
 * ContentAvailability.Unavailable.
 */
package app.mylibrary

import books.ContentAvailability
import io.reactivex.functions.Function

class LogErrorMapper : Function<Throwable, Any> {
    override fun apply(t: Throwable): Any {
        timber.log.Timber.Forest.e(t)
        return ContentAvailability.Unavailable
    }
}
