/*
 * RxJava Consumer that hands each emitted value to the stored callback. Kind 0, kind 1 and every
 * other kind behave the same.
 */
package app.books

internal class FunctionConsumer(private val kind: Int, private val callback: (Any?) -> Any?) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(o: Any?) {
        when (kind) {
            0 -> callback(o)
            1 -> callback(o)
            else -> callback(o)
        }
    }
}
