/*
 * Logs a stream error under a fixed tag, writing an empty message when the throwable has none.
 */
package app.books

import logging.Logger

object ErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Logger.tag("BooksListViewModel")
        Logger.error(e.message ?: "")
    }
}
