package app.viewmodel

import androidx.lifecycle.MutableLiveData as b0_2
import androidx.lifecycle.MutableLiveData as z_2

class LiveDataUpdaterReversed<T, A, B>(private val liveData: z_2<T>,
                                       private val combiner: (A?, B?) -> T?,
                                       private val source: b0_2<A>)
    : (B?) -> Unit {
    override fun invoke(p1: B?) {
        // Mirror of LiveDataUpdater: the new B value goes second, after source.d from the A side.
        liveData.postValue(combiner(source.getValue(), p1))
    }
}
