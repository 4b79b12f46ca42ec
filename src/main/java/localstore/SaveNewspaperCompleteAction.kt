package localstore

import timber.log.Timber

/** A newspaper is kept in the local store; the screen already shows it, so only the log hears of it. */
class SaveNewspaperCompleteAction : io.reactivex.functions.Action {
    override fun run() {
        Timber.d("newspaper saved")
    }
}
