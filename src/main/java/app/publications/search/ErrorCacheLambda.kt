/*
 * Error handler for loading a section's latest issues. It turns the state captured before the load
 * into an error, stores it in the repository's section cache under the service and section key,
 * and passes it to the callback.
 */
package app.publications.search

import app.ui2.Resource
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.Section

internal class ErrorCacheLambda(
    private val state: Resource<List<Publication>>,
    private val owner: LatestIssuesRepository,
    private val key: Pair<Service, Section>,
    private val callback: Function1<Resource<List<Publication>>, Unit>,
) : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        // None of the throwable's details are kept in the stored state.
        val newValue = Resource.toError(state, "", true)
        owner.sectionIssues.put(key, newValue)
        callback.invoke(newValue)
    }
}
