/*
 * Adapts a Kotlin function to an RxJava Consumer by passing each value to it.
 */
package di

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
