/*
 * Adapts a one-argument function to an RxJava Consumer, invoking it with each item and discarding
 * its result.
 */
package app.accountlink

class SingleFunctionConsumer(callback: Function1<Any?, Any?>) : io.reactivex.functions.Consumer<Any> {
    val callback: Function1<Any?,Any?> = callback

    public override fun accept(result: Any) {
        callback.invoke(result)
    }
}
