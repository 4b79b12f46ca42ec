package app.publications

import timber.log.Timber

object ErrorLogLambda : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        // The tag applies only to the next log call on this thread.
        Timber.tag("BOOK")
        Timber.e(p1.message ?: "")
    }

}
