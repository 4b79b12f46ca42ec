package app.publications

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an Rx Consumer, passing null values through.
 */
class ConsumerDelegate(private val tmpFunction: Function1<Any?, Unit>) : Consumer<Any?> {

    override fun accept(p1: Any?) {
        tmpFunction.invoke(p1)
    }
}
