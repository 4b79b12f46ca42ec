package app.viewmodel

import androidx.lifecycle.MutableLiveData

class LiveDataUpdater<T, A, B>(private val liveData: MutableLiveData<T>,
                               private val combiner: (A?, B?) -> T?,
                               private val source: MutableLiveData<B>)
    : (A?) -> Unit {
    override fun invoke(value: A?) {
        // The new A value goes first, paired with whatever source.getValue() returns at this
        // moment.
        liveData.postValue(combiner(value, source.getValue()))
    }
}
