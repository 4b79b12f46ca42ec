/*
 * Finishes a PublicationsLoader category load: it stores the new state and passes it to the
 * callback. If a reload was requested in the meantime, it then starts one more load.
 */
package app.publications.search

import app.catalog2.CategoryInfo
import app.ui2.Resource

internal class ListStateLambda(
    private val items: List<CategoryInfo>,
    private val owner: PublicationsLoader,
    private val initialState: Resource<List<CategoryInfo>>,
    private val callback: Function1<Resource<List<CategoryInfo>>, Unit>,
) :
    Function1<Pair<List<CategoryInfo>, String>, Unit> {
    override fun invoke(result: Pair<List<CategoryInfo>, String>) {
        // The same list instance as the one captured means nothing new arrived, so the earlier
        // state is restored and lastMessage is left unchanged.
        if (result.first === items) {
            owner.state = initialState
        } else {
            owner.lastMessage = result.second
            owner.state = Resource.Success(result.first, false)
        }

        callback.invoke(owner.state)

        if (owner.reloadRequested) {
            // The flag is cleared before load() so the chained load doesn't start yet another one.
            owner.reloadRequested = false
            owner.load(callback)
        }
    }
}
