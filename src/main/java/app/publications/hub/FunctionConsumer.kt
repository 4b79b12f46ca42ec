package app.publications.hub

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to a [Consumer]; every kind passes the value to the function.
 */
class FunctionConsumer(
    @JvmField val kind: Int,
    @JvmField val function: Function1<Any?, Any?>,
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        // Every kind invokes the function the same way; its return value is discarded.
        when (kind) {
            0 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
