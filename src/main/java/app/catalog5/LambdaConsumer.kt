/*
 * Serves as a consumer that passes each value to the wrapped function whatever the kind and
 * discards the function's result.
 */
package app.catalog5

class LambdaConsumer(val kind: Int, val action: (Any?) -> Any?) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> action.invoke(value)
            1 -> action.invoke(value)
            2 -> action.invoke(value)
            else -> action.invoke(value)
        }
    }
}
