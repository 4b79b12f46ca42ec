/*
 * Forwards each error it receives to the shared logger at debug level.
 */
package app.home

import logging.Logger

internal class ErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.instance.debug(error)
    }

    companion object {
        val instance = ErrorLogger()
    }
}
