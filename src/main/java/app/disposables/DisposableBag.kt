package app.disposables

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The subscriptions one owner runs (a repository's loads): added as they start, all disposed by
 * [clear]. Each owner gets its own bag, so owners never cancel each other's work.
 */
class DisposableBag {

    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Disposes every subscription held; the bag takes new ones afterwards. */
    fun clear() {
        disposables.clear()
    }
}
