/*
 * Wraps a Kotlin lambda as an RxJava Consumer, passing each value straight to it.
 */
package app.books

import io.reactivex.functions.Consumer

class ConsumerAdapter(val kind: Int, val function: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(f: Any?) {
        function(f)
    }

}
