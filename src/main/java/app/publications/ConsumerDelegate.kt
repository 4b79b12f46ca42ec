/*
 * Wraps a one-argument Kotlin function as an RxJava Consumer of nullable values.
 */
package app.publications

import io.reactivex.functions.Consumer

class ConsumerDelegate(private val function: Function1<Any?, Unit>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
