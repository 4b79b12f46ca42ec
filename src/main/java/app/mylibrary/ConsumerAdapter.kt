/*
 * Adapts a Kotlin function to an RxJava Consumer. Under kind 0, kind 1 and any other kind, the
 * value goes to callback and the callback's return value is dropped.
 */
package app.mylibrary

import app.collection.CollectionFragment

class ConsumerAdapter(
    val kind: Int,
    val callback: (Any?) -> Any?,
) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> callback.invoke(value)
            1 -> {
                CollectionFragment.SPAN_COUNT
                callback.invoke(value)
            }
            else -> callback.invoke(value)
        }
    }
}
