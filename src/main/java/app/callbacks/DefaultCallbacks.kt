package app.callbacks

import io.reactivex.functions.Consumer
import logging.Logger

/** Callbacks shared by background work that has nobody to report to. */
object DefaultCallbacks {

    /** Logs the failure (the downloader's deferred activation, for one). */
    @JvmField
    val errorHandler: Consumer<Throwable> = Consumer { Logger.logError(it) }
}
