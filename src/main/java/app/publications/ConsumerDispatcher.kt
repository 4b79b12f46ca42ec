/*
 * Rx consumer whose behaviour depends on kind. Kinds 0 and 1 pass the argument to target as a
 * function, and any other kind treats target as a DialogHolder and closes it.
 */
package app.publications

import dialogs.DialogHolder
import io.reactivex.functions.Consumer as e_2

class ConsumerDispatcher(val kind: Int, val target: Any) : e_2<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> {
                val l = target as (Any?) -> Unit
                l(arg)
            }
            1 -> {
                val l = target as (Any?) -> Unit
                l(arg)
            }
            else -> {
                val holder = target as DialogHolder
                val e = arg as Throwable?
                holder.close()
            }
        }
    }

}
