package app.hub

import app.model.HubContent
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.HubItem
import java.util.concurrent.Callable

/**
 * Lays out the hub from the publications a hub load gave ([newspapers], asked for with
 * [filter]); run off the main thread. The frames at the top are the publications of the filter's
 * cids when it names some, otherwise the first publication (the one whose issues the hub opens
 * with); the other publications follow them. On a later load of a hub whose frames are shown, the
 * publications are new to the user and are marked so.
 */
class FilterNavigator(
    private val hub: HubViewModel,
    private val newspapers: List<Publication>,
    private val filter: NewspaperFilter,
) : Callable<HubContent> {

    override fun call(): HubContent {
        val cids = if (filter.hasCidFilter) filter.cids.toSet() else emptySet()
        val frames = if (cids.isNotEmpty()) {
            newspapers.filter { it.cid in cids }
        } else {
            newspapers.take(1)
        }
        val isNew = !hub.isFirstLoad
        return HubContent(
            newspaperFrames = frames.map { HubItem.Newspaper(it, isNew) },
            newspapers = newspapers.filter { it !in frames }.map { HubItem.Newspaper(it, isNew) },
        )
    }
}
