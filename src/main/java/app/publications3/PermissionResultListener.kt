package app.publications3

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import navigation.NavigationType

/**
 * The answer of the push notifications prompt the hub asked for: the location permission, when
 * the same request asked for it too, is asked next.
 */
class PermissionResultListener(
    private val permissions: List<NavigationType>,
    private val fragment: PublicationsHubFragment,
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (permissions.contains(NavigationType.LOCATION)) {
            fragment.accountManager.requestLocationPermission(fragment.dialogRouter)
        }
    }
}
