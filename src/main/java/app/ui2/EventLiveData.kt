/*
 * Extends MutableLiveData so that an observer gets a value only if it was set after that observer
 * registered, and at most once per set. Each observer is wrapped in a PendingObserver. setValue
 * raises the pending flag on every wrapper before dispatch, and the wrapper clears the flag when
 * it delivers. A value set while an owner is inactive stays pending until LiveData delivers it on
 * reactivation.
 */
package app.ui2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Delivers each value set after an observer was registered to that observer only once.
 */
class EventLiveData<T> : MutableLiveData<T>() {
    private val observers = mutableListOf<Any>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // The new wrapper starts with pending false, so the current value that LiveData replays on
        // registration is dropped.
        val wrapper = PendingObserver(observer)
        observers.add(wrapper)

        super.observe(owner, wrapper)
    }

    /**
     * Accepts either a wrapper or the caller's original observer; for the original, only the first
     * wrapper found around it is removed.
     */
    override fun removeObserver(observer: Observer<in T>) {
        if (observers.remove(observer)) {
            super.removeObserver(observer)
        } else {
            val iter = observers.iterator()
            while (iter.hasNext()) {
                val wrapper = iter.next() as PendingObserver<T>
                if (wrapper.observer == observer) {
                    iter.remove()
                    super.removeObserver(wrapper)
                    break
                }
            }
        }
    }

    override fun setValue(value: T) {
        val iter = observers.iterator()
        while (iter.hasNext()) {
            val wrapper = iter.next() as PendingObserver<T>
            wrapper.pending = true
        }
        super.setValue(value)
    }

    private class PendingObserver<T>(val observer: Observer<in T>) : Observer<T> {
        var pending = false

        override fun onChanged(t: T) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }

    }
}
