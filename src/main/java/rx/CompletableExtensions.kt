package rx

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import timber.log.Timber

/** Runs the Completable for its effect only: an error is logged and goes no further. */
fun Completable.subscribeQuietly(): Disposable = subscribe({}, { Timber.w(it) })

/** The same for callers that name it as a static helper. */
object CompletableExtensions {
    fun subscribeQuietly(completable: Completable): Disposable = completable.subscribeQuietly()
}
