/*
 * Adapts an RxJava Consumer to one of two behaviours, chosen by kind: it either calls a stored
 * function with each value, or finishes a stored activity when a reload event arrives.
 */
package account

import app.issue.IdleAwareActivity

import io.reactivex.functions.Consumer

class ActionConsumer(val kind: Int, val target: Any) : Consumer<Any?> {
    override fun accept(any: Any?) {
        when (kind) {
            0 -> (target as ((Any?) -> Unit)).invoke(any)
            1 -> (target as ((Any?) -> Unit)).invoke(any)
            else -> {
                // Any kind other than 0 or 1 lands here, and both casts throw if target or the
                // value has another type.
                val receiver = target as IdleAwareActivity
                val reason = any as IdleAwareActivity.ReloadEvent
                if (!receiver.isFinishing) {
                    receiver.finish()
                }
            }
        }
    }
}
