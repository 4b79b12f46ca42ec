/*
 * Adapts a one-argument Kotlin function to an RxJava Consumer and discards its result.
 */
package app.publications

class ConsumerAdapter(private val function: (Any?) -> Any?) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
