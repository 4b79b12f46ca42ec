/*
 * Rebuilds the fragment's dialog buttons after every layout change of the observed view and
 * ignores the old and new bounds it receives.
 */
package accounts.onboarding

import android.view.View

class LayoutChangeListener(private val fragment: AuthorizationFragment) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        fragment.setupDialogButtons()
    }
}
