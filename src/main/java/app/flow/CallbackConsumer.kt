/*
 * Adapts a Kotlin callback to an RxJava Consumer. Every value of kind, including values other than
 * 0 and 1, passes the accepted item straight to callback.
 */
package app.flow

import io.reactivex.functions.Consumer

class CallbackConsumer(
    val kind: Int,
    val callback: (Any?) -> Unit
) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                callback.invoke(t)
            }
            1 -> {
                callback.invoke(t)
            }
            else -> {
                val function = callback
                function.invoke(t)
            }
        }
    }
}
