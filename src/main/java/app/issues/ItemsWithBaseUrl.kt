/*
 * Pairs a base URL with loaded items so that Single.zip in LibraryViewModel.loadItems can join the
 * two results.
 */
package app.issues

import app.dradavo.MyLibraryItem

class ItemsWithBaseUrl : Function2<String, List<MyLibraryItem>, Pair<String, List<MyLibraryItem>>> {
    override fun invoke(baseUrl: String, items: List<MyLibraryItem>): Pair<String, List<MyLibraryItem>> {
        return Pair(baseUrl, items)
    }

    companion object {
        val INSTANCE = ItemsWithBaseUrl()
    }
}
