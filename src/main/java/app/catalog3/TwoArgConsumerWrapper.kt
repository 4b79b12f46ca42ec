/*
 * Adapts any two-argument function to RxJava's BiConsumer, casting the delegate on each call.
 */
package app.catalog3

internal class TwoArgConsumerWrapper(
    private val delegate: Any
) : io.reactivex.functions.BiConsumer<Any?, Any?> {
    override fun accept(product: Any?, stateJson: Any?) {
        @Suppress("UNCHECKED_CAST")
        (delegate as (Any?, Any?) -> Any?)(product, stateJson)
    }
}
