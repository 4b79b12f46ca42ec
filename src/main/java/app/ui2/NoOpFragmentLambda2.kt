package app.ui2

import androidx.fragment.app.FragmentTransaction as o0_2

/**
 * Does nothing with its argument. Every reference is the same instance.
 */
object NoOpFragmentLambda2: (o0_2) -> Unit {
    override fun invoke(p1: o0_2) {
    }
}
