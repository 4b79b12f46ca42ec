package app.rx

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Starts a request whose result the caller does not read (the request updates its owner's state
 * itself); a failure is logged. The returned disposable cancels it.
 */
object RxSubscriptions {
    fun subscribe(single: Single<*>): Disposable =
        single.subscribe({ }, { Timber.e(it) })
}
