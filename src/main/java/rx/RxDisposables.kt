package rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Helpers for RxJava disposables. */
object RxDisposables {
    /** Puts [disposable] into [disposables], so it is disposed with them. */
    @JvmStatic
    fun add(disposables: CompositeDisposable, disposable: Disposable) {
        disposables.add(disposable)
    }
}
