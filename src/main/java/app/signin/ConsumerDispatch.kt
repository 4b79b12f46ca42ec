package app.signin

// Consumer that passes each value to the captured function
class ConsumerDispatch(val type: Int, val target: (Any?) -> Any?) : io.reactivex.functions.Consumer<Any?> {

    /**
     * The type is ignored, and the target's return value is discarded.
     */
    override fun accept(o: Any?) {
        target(o)
    }
}
