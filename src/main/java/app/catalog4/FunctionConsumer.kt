package app.catalog4

import io.reactivex.functions.Consumer as e_2

/**
 * Adapts a plain lambda to e_2 by calling it per value.
 */
class FunctionConsumer<T> constructor(private val handler: (T) -> Unit) : e_2<T> {
    override fun accept(t: T) {
        handler(t)
    }
}
