package callbacks

import io.reactivex.functions.Consumer

/**
 * Wraps target as a Consumer so a plain function can be passed where Consumer is expected.
 */
class FunctionConsumer(
    val kind: Int,
    val target: (Any?) -> Unit
) : Consumer<Any?> {
    // Every kind forwards the value to the target function.
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                target.invoke(value)
            }
            1 -> {
                target.invoke(value)
            }
            else -> {
                target.invoke(value)
            }
        }
    }
}
