package app.about

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.nacion2.xalokpaper2.R
import app.web.WebViewerFragment
import kotlinx.coroutines.flow.Flow

/**
 * Renders the about screen's state while [owner] is started: the installed version and the
 * configured links (a link without an address is hidden, see [AboutFragment.setupLink]).
 */
suspend fun collectState(owner: LifecycleOwner, state: Flow<AboutState>, fragment: AboutFragment) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        state.collect { current ->
            if (current is AboutState.ConfigurationState) {
                val binding = fragment.binding
                binding.tvVersion.text = fragment.getString(R.string.about_version, current.version)
                val links = current.appConfiguration.links
                fragment.setupLink(binding.tvLink, links.url)
                fragment.setupLink(binding.tvPrimaryLink, links.primaryUrl)
                fragment.setupLink(binding.tvSecondaryLink, links.secondaryUrl)
            }
        }
    }
}

/**
 * Acts on the screen's one-off link events while [owner] is started: a link (a help or terms
 * page) opens in the app's web viewer; Empty (the version tapped) leaves the screen.
 */
suspend fun collectLinkEvents(owner: LifecycleOwner, events: Flow<AboutLinkEvent>, fragment: AboutFragment) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        events.collect { event ->
            when (event) {
                is AboutLinkEvent.OpenUrl -> if (!event.url.isNullOrEmpty()) {
                    val args = Bundle().apply { putString(WebViewerFragment.EXTRA_URL, event.url) }
                    fragment.routerFragment?.replaceFragment(WebViewerFragment(args))
                }
                AboutLinkEvent.Empty -> fragment.finish()
            }
        }
    }
}
