/*
 * Rx consumer that forwards values to a function for kinds 0 and 1. For any other kind, it builds
 * a dialog for a DialogHolder from the Disposable it receives.
 */
package app.publications

import app.di.ServiceLocator
import dialogs.DialogCallback
import dialogs.DialogHolder
import io.reactivex.functions.Consumer as e_2

/**
 * Kinds 0 and 1 call target with arg. Any other kind needs target to be a DialogHolder and arg a
 * io.reactivex.disposables.Disposable.
 */
class ConsumerDispatcherB(val kind: Int, val target: Any) : e_2<Any?> {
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
                val d = arg as io.reactivex.disposables.Disposable
                val dialogFactory = ServiceLocator.getInstance().dialogFactory
                val callback = DialogCallback(d)
                // The new dialog replaces holder.dialog. Its callback wraps the Disposable, it
                // reuses the holder's own context and kind, and its third argument is fixed to
                // true.
                holder.dialog = dialogFactory.create(
                    holder.context,
                    holder.kind,
                    true,
                    callback
                )
            }
        }
    }

}
