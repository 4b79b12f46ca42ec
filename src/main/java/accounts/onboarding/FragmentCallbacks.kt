/*
 * Serves two callbacks over one fragment: connection completion pushes the authorization fragment
 * onto its router, and dismissing a flow dialog resumes the visible article, then closes the
 * action window.
 */
package accounts.onboarding

import androidx.fragment.app.Fragment
import com.evsanor.android.flow.base.FlowFragment
import app.ui2.ConnectionDialog
import menu.ListenerHolder

class FragmentCallbacks(private val fragment: Fragment) : ConnectionDialog.CompletionCallback,
    ListenerHolder.DismissListener {
    override fun onComplete() {
        // The cast throws unless the fragment given at construction is an authorization fragment.
        val authorizationFragment = fragment as AuthorizationFragment
        authorizationFragment.routerFragment?.pushFragment(authorizationFragment)
    }

    override fun dismissFlowDialog(mode: Int) {
        (fragment as FlowFragment).playVisibleArticle()
        (fragment as FlowFragment).actionWindow.dismiss()
    }

}
