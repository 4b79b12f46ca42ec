/*
 * Stores the new catalog state on the owner before rebuilding, so rebuildItems sees the latest
 * followed sources.
 */
package channels

import app.ui2.Resource
import com.evsanor.android.core.catalog.Publication

class UpdateSourcesLambda(
    val owner: ChannelsViewModel
) : Function1<Resource<List<Publication>>, Unit> {
    override fun invoke(resource: Resource<List<Publication>>) {
        owner.catalogState = resource
        ChannelsViewModel.rebuildItems(owner)
    }
}
