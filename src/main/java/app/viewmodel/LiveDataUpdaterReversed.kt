package app.viewmodel

import androidx.lifecycle.MutableLiveData

class LiveDataUpdaterReversed<T, A, B>(private val liveData: MutableLiveData<T>,
                                       private val combiner: (A?, B?) -> T?,
                                       private val source: MutableLiveData<A>)
    : (B?) -> Unit {
    override fun invoke(value: B?) {
        // Mirror of LiveDataUpdater: the new B value goes second, after source.getValue() from the
        // A side.
        liveData.postValue(combiner(source.getValue(), value))
    }
}
