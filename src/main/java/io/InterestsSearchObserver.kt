/*
 * Adds or removes the interests section of the search results. A non-empty Success adds the
 * interests header and a divider when either is missing. An empty list, Error or Empty removes the
 * section.
 */
package io

import androidx.lifecycle.Observer
import app.ui2.Resource
import com.evsanor.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.android.publications.view.SearchResultsArticlesView
import listitems.ListItem
import model.ReplyModel

class InterestsSearchObserver(private val adapter: SearchResultsArticlesAdapter) : Observer<Resource<*>> {

    override fun onChanged(resource: Resource<*>) {
        when (resource) {
            is Resource.Success -> {
                val items = resource.data as List<*>
                if (items.isEmpty()) {
                    adapter.removeInterestsBlock()
                } else {
                    val data = adapter.mData
                    val hideProgress = data.any { it?.item is SearchResultsArticlesView.LoadingItem }

                    var pos = if (adapter.hasPublicationsHeader()) 2 else 0
                    var itemCount = 0
                    // When a loading row is present, the insert point moves two rows further, for
                    // example past the books header and its loading row; with a publications
                    // header as well, pos becomes 4.
                    if (hideProgress) pos += 2
                    if (data.none { SearchResultsArticlesAdapter.isInterestsBlock(it) }) {
                        data.add(pos, ListItem(ReplyModel(ReplyModel.ReplyAuthor.SEARCH_INTERESTS)))
                        itemCount++
                    }
                    if (data.none { it?.item is SearchResultsArticlesView.DividerItem }) {
                        data.add(pos + 1, ListItem(SearchResultsArticlesView.DividerItem()))
                        itemCount++
                    }
                    // itemCount is 0, 1 or 2, depending on which of the two rows were missing.
                    adapter.notifyItemRangeInserted(pos, itemCount)

                    adapter.addLoadStoriesBlock()
                }
            }
            is Resource.Error -> {
                adapter.removeInterestsBlock()
            }
            is Resource.Empty -> {
                adapter.removeInterestsBlock()
            }
        }
    }
}
