/*
 * Wraps a one-argument function as an RxJava Consumer, where kinds 0, 1, 2 and any other value all
 * behave the same: each invokes the callback with the item, which may be null, and ignores what it
 * returns.
 */
package app.accountlink

public class ConsumerSwitchAdapter(val kind: Int, val callback: Function1<Any?,Any?>) : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any?) {
        when(kind) {
            1 -> {
                callback.invoke(t);
                Unit
            };
            2 -> {
                callback.invoke(t);
                Unit
            };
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
