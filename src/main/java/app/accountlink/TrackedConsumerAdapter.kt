/*
 * Adapts a one-argument function to an RxJava Consumer, where kinds 0 to 3 and any other value all
 * invoke the callback with the item, which may be null, and ignore what it returns.
 */
package app.accountlink

public class TrackedConsumerAdapter(val kind: Int, val callback: Function1<Any?,Any?>) : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any?) {
        when(kind) {
            0 -> {
                callback.invoke(t);
                Unit
            };
            1 -> {
                callback.invoke(t);
                Unit
            };
            2 -> {
                callback.invoke(t);
                Unit
            };
            3 -> {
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
