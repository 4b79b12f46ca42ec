package app.ui2

import androidx.fragment.app.FragmentTransaction as o0_2

/**
 * Does nothing. As an object, every use shares a single instance.
 */
object NoOpFragmentLambda1: (o0_2) -> Unit {
    override fun invoke(p1: o0_2) {
    }
}
