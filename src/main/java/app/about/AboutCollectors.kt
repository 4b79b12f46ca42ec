package app.about

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.nacion2.xalokpaper2.R
import kotlinx.coroutines.flow.Flow
import logging.Logger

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
 * Acts on the screen's one-off link events while [owner] is started: a link opens in the browser;
 * Empty (the version tapped) leaves the screen.
 */
suspend fun collectLinkEvents(owner: LifecycleOwner, events: Flow<AboutLinkEvent>, fragment: AboutFragment) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        events.collect { event ->
            when (event) {
                is AboutLinkEvent.OpenUrl -> if (!event.url.isNullOrEmpty()) {
                    try {
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
                    } catch (e: ActivityNotFoundException) {
                        Logger.error(e)
                    }
                }
                AboutLinkEvent.Empty -> fragment.finish()
            }
        }
    }
}
