/*
 * Wraps one untyped target so it can act as a two-argument consumer when the target is a function,
 * or as a boolean completion callback when the target is a radio fragment.
 */
package app.publication

import app.functions.BiConsumer
import app.ui2.OrderHelper
import radio.RadioEvent
import radio.RadioFragment

class CallbackAdapter(private val target: Any) : BiConsumer<Any?, Any?>, OrderHelper.BooleanCallback {

    override fun accept(t: Any?, u: Any?) {
        (target as ((Any?, Any?) -> Unit)).invoke(t, u)
    }

    override fun onComplete(result: Boolean) {
        // The target must be a RadioFragment here, or the cast throws ClassCastException.
        val fragment = target as RadioFragment
        if (result) {
            fragment.handleViewAction(RadioEvent.CloseEvent)
        }
    }

}
