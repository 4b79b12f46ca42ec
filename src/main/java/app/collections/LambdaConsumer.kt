/*
 * Adapts a Kotlin function to RxJava's `Consumer` by forwarding each accepted value to `action`.
 */
package app.collections

import io.reactivex.functions.Consumer

class LambdaConsumer<T>(val tag: Int, private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = action(t)
}
