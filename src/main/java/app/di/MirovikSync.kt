package app.di

import app.mirovik.MirovikController
import io.reactivex.disposables.Disposable

/**
 * Following the mirovik (hotspot) while a publication screen is open, when the configuration's
 * sync is on: the subscriber gets each state (an android.util.Pair of the mirovik settings and
 * whether it changed) and the controller searches periodically until [stop].
 */
class MirovikSync(private val controller: MirovikController) {

    fun observe(subscriber: MirovikController.Subscriber): Disposable =
        controller.subscribeUpdates { state -> subscriber.accept(state) }

    fun stop() {
        controller.stopUpdates()
    }
}
