/*
 * Runs onMatch for each Resource the predicate accepts, then removes the disposable held in the
 * ref from the composite, which disposes it and ends the subscription. The ref is read at call
 * time, so it must be set before the first matching value arrives.
 */
package app.viewmodel

import app.ui2.MutableRef
import app.ui2.Resource

class PredicateActionLambda<T>(private val predicate: (Resource<T>) -> Boolean,
                               private val onMatch: (Resource<T>) -> Unit,
                               private val disposables: io.reactivex.disposables.CompositeDisposable,
                               private val disposable: MutableRef<io.reactivex.disposables.Disposable>)
    : (Resource<T>) -> Unit {
    override fun invoke(resource: Resource<T>) {
        if(predicate(resource)) {
            onMatch(resource)
            disposables.remove(disposable.value)
        }
    }
}
