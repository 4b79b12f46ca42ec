package base

import androidx.fragment.app.Fragment

/**
 * A headless child fragment that a screen adds to its router only to receive a callback (a
 * result, a permission answer) on the router's fragment manager. It has no view and no back-stack
 * entry of its own, so it is not a screen: RouterFragment.removeCallbackFragments drops all of
 * them at once when the router is cleaned up.
 */
open class CallbackFragment : Fragment()
