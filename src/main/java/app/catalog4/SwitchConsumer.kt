/*
 * Adapts a Kotlin function to an RxJava Consumer, calling it once per value.
 */
package app.catalog4

import io.reactivex.functions.Consumer

class SwitchConsumer<T> constructor(private val handler: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        handler(t)
    }
}
