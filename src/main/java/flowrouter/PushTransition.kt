package flowrouter

import androidx.fragment.app.FragmentTransaction
import app.animations.FragmentAnimations

/** The transition of a flow pushed on the flow router: the push animations. */
class PushTransition private constructor() : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        FragmentAnimations.applyPushAnimations(transaction)
    }

    companion object {
        /** The one transition; it keeps no state. */
        @JvmField
        val INSTANCE = PushTransition()
    }
}
