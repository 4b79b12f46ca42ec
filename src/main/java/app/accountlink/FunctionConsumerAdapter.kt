/*
 * Wraps a one-argument function as an RxJava Consumer, where kind 0 and every other kind invoke
 * the callback identically with the item.
 */
package app.accountlink

public class FunctionConsumerAdapter(val kind: Int, val callback: Function1<Any?,Any?>) : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any?) {
        when(kind) {
            0 -> {
                callback.invoke(t);
                Unit
            };
            else -> {
                callback.invoke(t);
                Unit
            }
        }
    }
}
