package rx

import io.reactivex.Completable
import io.reactivex.internal.observers.CallbackCompletableObserver
import timber.log.Timber

/**
 * Runs the Completable for its effect only, as [subscribeQuietly], and hands back the observer
 * itself (callers keep it to dispose the run): an error is logged and goes no further.
 */
fun Completable.subscribeSafely(): CallbackCompletableObserver {
    val observer = CallbackCompletableObserver({ Timber.w(it) }, {})
    subscribe(observer)
    return observer
}
