package app.ui2

import androidx.fragment.app.FragmentTransaction as o0_2

/**
 * A do-nothing handler. Being an object, it is one shared instance.
 */
object NoOpFragmentLambda3: (o0_2) -> Unit {
    override fun invoke(p1: o0_2) {
    }
}
