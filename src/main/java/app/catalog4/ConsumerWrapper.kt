package app.catalog4

import io.reactivex.functions.Consumer as e_2

/**
 * Each value passed to accept goes straight to the handler.
 */
class ConsumerWrapper<T> constructor(private val handler: (T) -> Unit) : e_2<T> {
    override fun accept(t: T) {
        handler(t)
    }
}
