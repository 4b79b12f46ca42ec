/*
 * Handles a fragment detach: for an authorization fragment, it drops the router's back-stack
 * listener and pushes the held fragment onto that fragment's router.
 */
package accounts.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evsanor.android.core.RouterFragment
import navigation.ActionHolder

class FragmentDetachListener(
    private val router: RouterFragment,
    private val removeCallback: ActionHolder,
    private val fragment: AuthorizationFragment
) : (FragmentManager, Fragment) -> Unit {

    override fun invoke(fragmentManager: FragmentManager, detached: Fragment) {
        // Only the detached fragment's type is checked; the fragment pushed is the one held at
        // construction, not the detached one.
        if (detached is AuthorizationFragment) {
            router.removeBackStackListener(removeCallback)
            try {
                fragment.routerFragment?.pushFragment(fragment)
            } catch (e: NullPointerException) {
                timber.log.Timber.e(e)
            }
        }
    }

}
