package app.mylibrary

import androidx.lifecycle.MutableLiveData
import dj.StateUpdate
import io.reactivex.functions.Consumer

// sw selects the action: 0 and 1 forward to the wrapped function, any other value pushes into the holder
class DispatchConsumer(private val sw: Int, val target: Any?) :
    Consumer<Any> {
    /**
     * The type target must have depends on sw, and a mismatch fails at the cast rather than at
     * construction.
     */
    override fun accept(value: Any?) {
        if (sw != 0) {
            if (sw != 1) {
                (target as MutableLiveData<StateUpdate>).setValue(value as StateUpdate?)
                return
            } else {
                (target as Function1<Any?, Any>).let {
                    it.invoke(value)
                }
            }
        } else {
            (target as Function1<Any?, Any>).invoke(value)
            return
        }
    }
}
