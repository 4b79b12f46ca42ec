/*
 * Returns the chosen publication's cid to the router fragment under the "channels" result key,
 * then dismisses the channels fragment. Without a router fragment, it only dismisses.
 */
package app.ui

import adapters.ChannelsAdapter
import androidx.core.os.bundleOf
import com.evsanor.android.core.catalog.Publication
import util.FragmentResults

internal class NewspaperSelectListener(
    val fragment: ChannelsFragment
) : ChannelsAdapter.Listener {
    override fun onNewspaperSelected(newspaper: Publication) {
        val routerFragment = fragment.routerFragment
        if (routerFragment != null) {
            FragmentResults.setResult(
                bundleOf("SELECTED_CID" to newspaper.cid),
                routerFragment,
                "channels"
            )
        }
        fragment.dismiss()
    }
}
