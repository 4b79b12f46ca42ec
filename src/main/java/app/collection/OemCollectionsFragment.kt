/*
 * Adapts the collection screen so its toolbar menu opens a picker on the
 * OemMultipleRssHomeFragment found among the router fragment's children. The configured list mode
 * decides whether that is a channel picker or a collections picker. A result callback is
 * registered on that fragment's dialog router under "channels" or "collections" before the
 * matching page is opened. onViewCreated hides the back button, title and logo.
 */
package app.collection

import android.os.Bundle
import android.view.View
import app.collections.CollectionList
import com.nacion2.xalokpaper2.R
import app.ui2.Resource
import config.ConfigurationHelper
import home.ChannelsResultListener as ChannelsResultCallback
import home.CollectionsResultListener as CollectionsResultCallback
import home.OemMultipleRssHomeFragment
import util.FragmentResults as ResultListeners
import app.providers.AppConfiguration
import app.main.childFragments
import java.util.ArrayList

class OemCollectionsFragment : CollectionFragment() {
    override fun updateCollectionsMenu(collectionsResource: Resource<CollectionList>) {
        // Nothing to do
    }

    override fun onCollectionsMenuClick(view: View) {
        // The cast does not allow null, so it throws when routerFragment is null or has no such
        // child.
        val oemMultipleRssHomeFragment = routerFragment
            ?.childFragments
            ?.firstOrNull { it is OemMultipleRssHomeFragment } as OemMultipleRssHomeFragment

        if (ConfigurationHelper.getListMode() == AppConfiguration.AccessMode.PublicationsRSSFeed) {
            // Inside apply, this is the Bundle, which is what openChannels receives. CHANNEL_CIDS
            // is put only when the channel id resource has data, copied into an ArrayList because
            // putStringArrayList requires one.
            Bundle().apply {
                val channelCidsResource =
                    oemMultipleRssHomeFragment.viewModel.channelCids.value
                channelCidsResource?.data?.let {
                    putStringArrayList(
                        "CHANNEL_CIDS",
                        ArrayList(it),
                    )
                }
                oemMultipleRssHomeFragment.dialogRouter?.let {
                    ResultListeners.register(it, "channels", ChannelsResultCallback(oemMultipleRssHomeFragment))
                }
                oemMultipleRssHomeFragment.pageController.openChannels(oemMultipleRssHomeFragment.dialogRouter, this)
            }
        } else {
            oemMultipleRssHomeFragment.dialogRouter?.let {
                ResultListeners.register(it, "collections", CollectionsResultCallback(oemMultipleRssHomeFragment))
            }
            oemMultipleRssHomeFragment.pageController.openCollections(oemMultipleRssHomeFragment.dialogRouter, Bundle())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.collection_back).visibility = View.GONE
        // The menu stays visible in every tab mode except MULTIPLE_RSS_ONLY_TABS.
        view.findViewById<View>(R.id.collection_menu).visibility = if (appSettings.configuration.tabMode != AppConfiguration.RssMode.MULTIPLE_RSS_ONLY_TABS) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.toolbar_title).visibility = View.GONE
        view.findViewById<View>(R.id.collection_logo).visibility = View.GONE
    }
}
