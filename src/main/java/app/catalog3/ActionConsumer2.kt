/*
 * An RxJava 3 Consumer that passes each value to the wrapped action; kind 2 first reads
 * ConstantsB.DEFAULT_VALUE, and both branches then call the action.
 */
package app.catalog3

import app.ui3.ConstantsB
import io.reactivex.rxjava3.functions.Consumer

class ActionConsumer2<T : Any>(private val kind: Int, private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        when (kind) {
            2 -> {
                ConstantsB.DEFAULT_VALUE
                action(t)
            }
            else -> {
                action(t)
            }
        }
    }
}
