/*
 * Turns any error into a call of the wrapped status callback with false; the throwable itself is
 * ignored.
 */
package app.publications.search

import app.publications.NetworkStatusLambda

class FailureCallback(callback: NetworkStatusLambda) : (Throwable) -> Unit {
    private val callback: (Boolean) -> Unit = callback

    override fun invoke(t: Throwable) {
        callback(false)
    }
}
