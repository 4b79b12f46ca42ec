/*
 * Reruns the search with the repository filter's current query, using an empty string when that
 * query is null.
 */
package app.publications

import io.reactivex.functions.Action

class RefreshPublicationRunnable(private val owner: PublicationsHubViewModel2) : Action {

    override fun run() {
        owner.onSearchQueryChanged(owner.searchRepository.filter.query ?: "")
    }
}
