package callbacks

import io.reactivex.functions.Consumer as e_2

/**
 * Wraps target as an e_2 so a plain function can be passed where e_2 is expected.
 */
class FunctionConsumer(
    val kind: Int,
    val target: (Any?) -> Unit
) : e_2<Any?> {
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
