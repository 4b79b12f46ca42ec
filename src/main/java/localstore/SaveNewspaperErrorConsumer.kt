package localstore

import timber.log.Timber

/** A newspaper could not be kept in the local store: logged; the screen goes on with what it shows. */
class SaveNewspaperErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error, "newspaper not saved")
    }
}
