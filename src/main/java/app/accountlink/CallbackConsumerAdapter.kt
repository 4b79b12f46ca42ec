/*
 * Wraps a one-argument function as an RxJava Consumer, passing each item to it and ignoring its
 * result.
 */
package app.accountlink

class CallbackConsumerAdapter(callback: Function1<Any?, Any?>) : io.reactivex.functions.Consumer<Any> {
    val callback: Function1<Any?,Any?> = callback

    public override fun accept(result: Any) {
        callback.invoke(result)
    }
}
