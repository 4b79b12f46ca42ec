package app.subscriptions2

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// type selects the result type that apply casts to
class FunctionAdapter2(private val type: Int, private val function: (it: Any?) -> Any?) : Consumer<Any?>,
    Function<Any?, Any?> {
    /**
     * The function's result is discarded.
     */
    override fun accept(t: Any?) {
        function(t)
    }

    /**
     * Type 0 casts to SingleSource and any other type to List; null passes either cast.
     */
    override fun apply(t: Any?): Any? {
        return function(t).let { data ->
            when (type) {
                0 -> data as SingleSource<*>?
                else -> {
                    data as List<*>?
                }
            }
        }
    }

}
