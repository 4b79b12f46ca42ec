/*
 * Keeps the publications section at the top of the search results. A Success with a non-empty
 * newspaper collection inserts the header and an empty row once. A null or empty collection, Error
 * or Empty removes the section.
 */
package io

import androidx.lifecycle.Observer
import app.ui2.Resource
import com.evsanor.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.android.publications.model.PublicationsSearchResult
import com.evsanor.android.publications.view.SearchResultsArticlesView
import listitems.ListItem
import model.ReplyModel

class PublicationsSearchObserver(private val adapter: SearchResultsArticlesAdapter) : Observer<Resource<*>> {

    override fun onChanged(resource: Resource<*>) {
        when (resource) {
            is Resource.Success -> {
                val newspapers = (resource.data as PublicationsSearchResult).newspapers
                val autoOption = newspapers.data as Collection<*>?
                if (autoOption != null && autoOption.isNotEmpty()) {
                    // The header pair always takes positions 0 and 1, which is why the books and
                    // interests observers start inserting at 2 once hasPublicationsHeader is true.
                    if (!adapter.hasPublicationsHeader()) {
                        val data = adapter.mData
                        data.add(
                            0,
                            ListItem(
                                ReplyModel(
                                    ReplyModel.ReplyAuthor.SEARCH_PUBLICATIONS
                                )
                            )
                        )
                        data.add(
                            1,
                            ListItem(
                                SearchResultsArticlesView.EmptyItem()
                            )
                        )
                        adapter.notifyItemRangeInserted(0, 2)

                        // onSearchRequested is invoked only when the header is newly inserted, not
                        // on later replies that find it already present.
                        adapter.onSearchRequested?.invoke()
                    }
                    // The load-stories block is requested on every non-empty reply, whether or not
                    // the header was just inserted.
                    adapter.addLoadStoriesBlock()
                } else {
                    adapter.removePublicationsBlock()
                }
            }
            is Resource.Error -> {
                adapter.removePublicationsBlock()
            }
            is Resource.Empty -> {
                adapter.removePublicationsBlock()
            }
        }
    }
}
