/*
 * Casts the incoming value, unchecked, to a Resource of SearchItem lists and hands it to
 * setNewspapers.
 */
package app.publications

import app.catalog2.SearchItem
import app.publications.SearchViewModel2 as SearchViewModel
import app.ui2.Resource

class StateForwarder(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val resource = value
                as Resource<List<SearchItem>>
        viewModel.setNewspapers(resource)
    }
}
