package app.catalog3

import io.reactivex.rxjava3.functions.Consumer

// Every kind forwards the value to the wrapped action.
class ActionConsumer<T : Any>(private val kind: Int, private val action: (T) -> Unit) : Consumer<T> {
    /**
     * Anything thrown by action propagates out of accept to the caller.
     */
    override fun accept(t: T) {
        when (kind) {
            0 -> {
                action(t)
            }
            else -> {
                action(t)
            }
        }
    }
}
