package app.viewmodel

import androidx.lifecycle.MutableLiveData as b0_2
import androidx.lifecycle.MutableLiveData as z_2

class LiveDataUpdater<T, A, B>(private val liveData: z_2<T>,
                               private val combiner: (A?, B?) -> T?,
                               private val source: b0_2<B>)
    : (A?) -> Unit {
    override fun invoke(p1: A?) {
        // The new A value goes first, paired with whatever source.d returns at this moment.
        liveData.postValue(combiner(p1, source.getValue()))
    }
}
