/*
 * Wraps a function as an RxJava Consumer, keeping a numeric type alongside it. For every type
 * value, accept passes the value straight to that function.
 */
package home

import io.reactivex.functions.Consumer

class FunctionConsumer(type: Int, action: (Any?) -> Any?) : Consumer<Any?> {
    val type: Int
    val action: (Any?) -> Any?
    init {
        this.type = type
        this.action = action
    }
    override fun accept(value: Any?) {
        // Every variant forwards the value to the wrapped function.
        when (type) {
            0 -> {
                // The function's return value is dropped, because accept returns nothing.
                action.invoke(value)
            }
            1 -> {
                action.invoke(value)
            }
            2 -> {
                action.invoke(value)
            }
            else -> action.invoke(value)
        }
    }
}
