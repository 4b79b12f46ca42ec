/*
 * RxJava Consumer that passes each accepted value straight to the wrapped function.
 */
package app.flow

class ForwardingConsumer(private val kind: Int, private val function: (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
