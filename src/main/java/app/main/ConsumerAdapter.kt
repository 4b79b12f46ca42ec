/*
 * Wraps a function as an Rx consumer, and every kind value, including unlisted ones, passes the
 * value straight to that function.
 */
package app.main

import io.reactivex.functions.Consumer

class ConsumerAdapter(
    private val kind: Int,
    private val function: Function1<Any?, Unit>,
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> function(t)
            1 -> function(t)
            2 -> function(t)
            else -> function(t)
        }
    }
}
