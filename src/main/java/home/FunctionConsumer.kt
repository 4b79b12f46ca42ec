package home

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer; null values are passed through too.
 */
class FunctionConsumer(type: Int, action: (Any?) -> Any?) : Consumer<Any?> {
    val type: Int
    val action: (Any?) -> Any?
    init {
        this.type = type
        this.action = action
    }
    /**
     * Whatever action returns is discarded.
     */
    override fun accept(p1: Any?) {
        // Every variant forwards the value to the wrapped function.
        when (type) {
            0 -> {
                action.invoke(p1)
            }
            1 -> {
                action.invoke(p1)
            }
            2 -> {
                action.invoke(p1)
            }
            else -> action.invoke(p1)
        }
    }
}
