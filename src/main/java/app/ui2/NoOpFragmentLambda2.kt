package app.ui2

import androidx.fragment.app.FragmentTransaction

/**
 * A FragmentTransaction callback that leaves the transaction unchanged.
 */
object NoOpFragmentLambda2: (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
    }
}
