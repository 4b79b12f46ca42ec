package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A back-stack listener for a router (RouterFragment.addBackStackListener registers it on the
 * router's child fragment manager, removeBackStackListener takes it off again). It only watches
 * the router's own children, not their nested fragments.
 *
 * Two blocks can be set:
 * - actionBlock runs when a child is detached, i.e. popped or removed from the router
 *   (FragmentDetachListener reacts to the sign-in screen going away);
 * - the change block given to setActionBlock with three parameters runs on every change of the
 *   stack: a child attached (pushed) gets `true`, a child detached gets `false`
 *   (the publications search drops its focus on either).
 */
class ActionHolder : FragmentManager.FragmentLifecycleCallbacks() {

    var actionBlock: ((FragmentManager, Fragment) -> Unit)? = null

    private var changeBlock: ((FragmentManager, Fragment, Boolean) -> Unit)? = null

    fun setActionBlock(block: (FragmentManager, Fragment, Boolean) -> Unit) {
        changeBlock = block
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: android.content.Context) {
        changeBlock?.invoke(fm, f, true)
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        actionBlock?.invoke(fm, f)
        changeBlock?.invoke(fm, f, false)
    }
}
