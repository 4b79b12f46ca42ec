/*
 * Rx consumer that passes each value to the wrapped function; the sw flag chooses between two
 * branches that make the same call.
 */
package app.mylibrary

import io.reactivex.functions.Consumer

class ForwardConsumer(private val sw: Int, val target: Function1<*, *>) : Consumer<Any> {
    override fun accept(value: Any?) {
        if (sw != 0) {
            (target as Function1<Any?, Any>).invoke(value)
            return
        }
        (target as Function1<Any?, Any>).invoke(value)
    }
}
