package app.publications.search

import app.ui2.Resource
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.Section

/**
 * Completion handler for one section load: caches and reports the new state under key, then
 * reloads if a refresh was requested meanwhile.
 */
internal class CacheUpdateLambda(
    private val owner: LatestIssuesRepository,
    private val key: Pair<Service, Section>,
    private val previous: List<Publication>?,
    private val result: Resource<List<Publication>>,
    private val callback: Function1<Resource<List<Publication>>, Unit>,
) : Function1<List<Publication>?, Unit> {
    /**
     * A null newValue that differs from previous leaves the cache and callback untouched, but a
     * pending refresh still starts.
     */
    override fun invoke(newValue: List<Publication>?) {
        val refreshRequested = owner.sectionRefreshRequested

        // Defaults to false if missing.
        val wasRequested = refreshRequested[key] ?: false
        // The check below uses reference identity, so an equal list in a new instance takes the
        // success branch.
        val cache = owner.sectionIssues

        // Determine the new state
        val newState: Resource<List<Publication>>
        if (newValue === previous) {
            // Unchanged list: keep the previous state.
            newState = result
            cache[key] = newState
            callback.invoke(newState)
        } else if (newValue != null) {
            // Success branch
            newState = Resource.toSuccess(result, newValue)
            cache[key] = newState
            callback.invoke(newState)
        }

        // If a refresh was requested, start the next load with the same callback.
        if (wasRequested) {
            // Removed before reloading; left in place, the reload's own completion would read it
            // as still requested.
            owner.sectionRefreshRequested.remove(key)
            owner.getOrLoadSectionIssues(key, callback)
        }
    }
}
