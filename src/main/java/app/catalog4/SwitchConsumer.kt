package app.catalog4

import io.reactivex.functions.Consumer as e_2

/**
 * Forwards every accepted value, unchanged, to the wrapped handler lambda.
 */
class SwitchConsumer<T> constructor(private val handler: (T) -> Unit) : e_2<T> {
    override fun accept(t: T) {
        handler(t)
    }
}
