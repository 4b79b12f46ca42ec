package app.dradavo

import io.reactivex.functions.Consumer
import logging.Logger

/** Logs the failure of a downloader's activation request; the download stays where it was. */
class LogErrorConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.logError(error)
    }
}
