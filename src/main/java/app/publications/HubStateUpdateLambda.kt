/*
 * On each resource update, whatever its value, sets mergedResults to a fresh buildSuggestions
 * result.
 */
package app.publications

import app.ui2.Resource

class HubStateUpdateLambda(private val owner: SearchViewModel2) :
    Function1<Resource<*>?, Unit> {

    override fun invoke(resource: Resource<*>?) {
        owner.mergedResults.value = owner.buildSuggestions()
    }
}
