package home

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/**
 * The result of the RSS channels screen a home screen (HomeFragment, OemMultipleRssHomeFragment)
 * opened: the chosen channels changed, so the hub and its RSS feed load again.
 */
class ChannelsResultListener(private val fragment: OnboardingBaseFragment) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        fragment.viewModel.refresh()
    }
}
