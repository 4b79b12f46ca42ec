package home

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/**
 * The result of the collections screen a home screen (HomeFragment, OemMultipleRssHomeFragment)
 * opened: the hub loads its content again (a collection picked or changed there).
 */
class CollectionsResultListener(private val fragment: OnboardingBaseFragment) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        fragment.viewModel.reload()
    }
}
