package app.catalog4

import io.reactivex.functions.Consumer

/**
 * Adapts a plain lambda to Consumer by calling it per value.
 */
class FunctionConsumer<T> constructor(private val handler: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        handler(t)
    }
}
