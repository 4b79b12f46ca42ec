/*
 * Adapts a Kotlin function to an RxJava Consumer, and every kind value calls the function with the
 * item.
 */
package app.ui3

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(private val kind: Int, private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(o: T) = when (kind) {
        0 -> {
            function(o)
        }
        else -> function(o)
    }
}
