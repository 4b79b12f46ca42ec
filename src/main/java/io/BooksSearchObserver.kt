/*
 * Adds or removes the books section of the search results. A non-empty Success adds the books
 * header and a loading row after the publications header when either is missing. An empty list,
 * Error or Empty removes the section.
 */
package io

import androidx.lifecycle.Observer
import app.ui2.Resource
import com.evsanor.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.android.publications.view.SearchResultsArticlesView
import listitems.ListItem
import model.ReplyModel

class BooksSearchObserver(private val adapter: SearchResultsArticlesAdapter) : Observer<Resource<*>> {

    override fun onChanged(resource: Resource<*>) {
        when (resource) {
            is Resource.Success -> {
                val items = resource.data as List<*>
                if (items.isEmpty()) {
                    adapter.removeBooksBlock()
                } else {
                    val data = adapter.mData

                    // Position 2 skips the publications header and the row that follows it.
                    var pos = if (adapter.hasPublicationsHeader()) 2 else 0
                    var itemCount = 0
                    if (data.none { SearchResultsArticlesAdapter.isBooksBlock(it) }) {
                        data.add(pos, ListItem(ReplyModel(ReplyModel.ReplyAuthor.SEARCH_BOOKS)))
                        itemCount++
                    }
                    if (data.none { it?.item is SearchResultsArticlesView.LoadingItem }) {
                        data.add(pos + 1, ListItem(SearchResultsArticlesView.LoadingItem()))
                        // If the header already existed, only the loading row is new, so the range
                        // starts at pos + 1; e.g. pos 2 with the header present notifies (3, 1),
                        // and with neither present it notifies (2, 2).
                        if (itemCount == 0) pos++
                        itemCount++
                    }
                    adapter.notifyItemRangeInserted(pos, itemCount)

                    adapter.addLoadStoriesBlock()
                }
            }
            is Resource.Error -> {
                adapter.removeBooksBlock()
            }
            is Resource.Empty -> {
                adapter.removeBooksBlock()
            }
        }
    }
}
