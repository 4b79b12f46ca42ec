/*
 * Adapts a Kotlin one-argument lambda to an Rx Consumer. For every kind, the value goes straight
 * to the lambda and its return value is discarded.
 */
package app.books

import com.evsanor.android.oem.Main
import io.reactivex.functions.Consumer

class ConsumerAdapter2(
    private val kind: Int,
    private val function: kotlin.jvm.functions.Function1<Any?, *>
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val listener = function
                listener(o)
            }
            else -> {
                val listener = function
                val f = Main.NO_FLAGS
                listener(o)
            }
        }
    }
}
