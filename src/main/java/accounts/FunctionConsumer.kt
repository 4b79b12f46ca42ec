package accounts

/**
 * Consumer that forwards every value to the wrapped function.
 */
class FunctionConsumer(private val kind: Int, private val function: (Any?) -> Unit) : io.reactivex.rxjava3.functions.Consumer<Any> {
    override fun accept(value: Any) {
        // Every kind, including unknown ones, calls the function, so kind never changes behaviour.
        when (kind) {
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
            else -> {
            function(value)
            }
        }
    }
}
