/*
 * Ignores the incoming resource and recomputes mergedResults from buildSuggestions on the view
 * model.
 */
package app.publications

import app.ui2.Resource

class HubStateRefreshLambda(private val owner: SearchViewModel2) :
    Function1<Resource<*>?, Unit> {

    override fun invoke(resource: Resource<*>?) {
        owner.mergedResults.value = owner.buildSuggestions()
    }
}
