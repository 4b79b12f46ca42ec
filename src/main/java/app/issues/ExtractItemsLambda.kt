/*
 * Stores the base URL half of the zipped pair on the view model and passes the item list on
 * unchanged.
 */
package app.issues

import app.dradavo.MyLibraryItem

class ExtractItemsLambda(private val viewModel: LibraryViewModel) : Function1<Pair<String, List<MyLibraryItem>>, List<MyLibraryItem>> {
    override fun invoke(data: Pair<String, List<MyLibraryItem>>): List<MyLibraryItem> {
        val baseUrl = data.first
        viewModel.baseUrl = baseUrl
        return data.second
    }
}
