/*
 * RxJava Consumer that passes each emitted value to the stored callback. Every kind value, matched
 * or not, takes the same path.
 */
package app.books

class CallbackConsumer(private val kind: Int, private val callback: (Any?) -> Any?) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(o: Any?) {
        when (kind) {
            0 -> callback(o)
            1 -> callback(o)
            else -> callback(o)
        }
    }
}
