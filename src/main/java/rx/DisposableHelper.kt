package rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Puts a subscription into a bag, which releases it with the others (CompositeDisposable.add). */
object DisposableHelper {
    @JvmStatic
    fun add(bag: CompositeDisposable, disposable: Disposable): Boolean = bag.add(disposable)
}
