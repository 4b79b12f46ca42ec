/*
 * Applies each state of an article search to the shared result list of a
 * SearchResultsArticlesAdapter and notifies RecyclerView of every insertion it makes. Success
 * replies that the adapter no longer treats as current are ignored. Otherwise blocks are reset,
 * then either the page past startOffset is appended or the article blocks are rebuilt. Loading
 * shows items2 if it already holds results, else three placeholder rows. Error and Empty clear the
 * article blocks, and Error also shows a network toast.
 */
package io

import android.widget.Toast
import androidx.lifecycle.Observer
import app.ui2.Resource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.adapter.SearchFilter
import com.evsanor.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.android.publications.model.ArticlesSearchResult
import app.di.ServiceLocator
import listitems.LoadingListItem

class ArticlesSearchObserver(private val adapter: SearchResultsArticlesAdapter) : Observer<Resource<*>> {

    override fun onChanged(resource: Resource<*>) {
        when (resource) {
            is Resource.Success -> {
                val searchResult = resource.data as ArticlesSearchResult

                if (adapter.isCurrentQuery(searchResult)) {
                    val storiesMode = adapter.storiesMode
                    if (storiesMode)
                        adapter.removeLoadStoriesBlock()

                    // isSilentUpdate is set only while resetBlocks runs and is cleared before any
                    // notifyItemRangeInserted below.
                    adapter.isSilentUpdate = true
                    adapter.resetBlocks()
                    adapter.isSilentUpdate = false

                    val startOffset = searchResult.startOffset
                    val items = searchResult.items
                    val data = adapter.mData

                    // A nonzero startOffset marks a follow-up page; it is appended only when the
                    // list holds more than the pinned blocks, otherwise control falls through to
                    // the full rebuild below.
                    if (startOffset != 0) {
                        val pinnedItemsCount = adapter.collectPinnedBlocks(true).size

                        if (data.size > pinnedItemsCount) { // apply new items
                            val posStart = data.size
                            // items holds the whole result so far, so only the tail past
                            // startOffset is new; e.g. 30 items with startOffset 20 appends the
                            // last 10 at the old end of data. If nothing lies past the offset,
                            // isLoadingMore is set and nothing is inserted.
                            if (items != null && items.size > startOffset) {
                                val newItems = items.subList(startOffset, items.size)
                                data += adapter.buildBlocks(newItems)
                                adapter.notifyItemRangeInserted(posStart, newItems.size)

                                // report only when the selected filter still matches the mode of this reply
                                val replyMode = if (storiesMode) SearchFilter.ArticlesMode.All else SearchFilter.ArticlesMode.Articles
                                if (adapter.viewModelRef.get()?.selectedFilter?.value == replyMode) {
                                    ServiceLocator.getInstance().shareHelper.reportSearchResults(items.size, storiesMode)
                                }
                            } else {
                                adapter.isLoadingMore = true
                            }
                            // Returning here keeps a follow-up page out of the full rebuild below.
                            return
                        }
                    }

                    if (!items.isNullOrEmpty()) {
                        adapter.replaceArticleBlocks(true)
                        // posStart is read before addHeaderBlock so the header rows fall inside
                        // the notified range along with one row per item.
                        val posStart = data.size
                        val headerCount = adapter.addHeaderBlock()
                        data += adapter.buildBlocks(items)
                        adapter.notifyItemRangeInserted(posStart, items.size + headerCount)
                        adapter.isLoadingMore = false
                    } else {
                        adapter.replaceArticleBlocks(false)
                        adapter.isLoadingMore = true
                    }
                }
            }
            is Resource.Loading -> {
                val storiesMode = adapter.storiesMode
                val data = adapter.mData

                // In stories mode the load-stories block is removed and a header is added at the
                // end of data before the rest of the loading state.
                if (storiesMode) {
                    adapter.removeLoadStoriesBlock()
                    val posStart = data.size
                    val headerCount = adapter.addHeaderBlock()
                    if (headerCount > 0) // header may have 0 length
                        adapter.notifyItemRangeInserted(posStart, headerCount)
                }

                // When items2 already holds results and only pinned blocks are shown, they are
                // rebuilt at once instead of showing placeholders; finishLoading runs whenever
                // items2 is non-empty, even if nothing was added.
                if (adapter.items2.isNotEmpty()) {
                    val pinnedItemsCount = adapter.collectPinnedBlocks(true).size
                    if (data.size <= pinnedItemsCount) {
                        val items = adapter.items2
                        val posStart = data.size
                        val headerCount = adapter.addHeaderBlock()
                        data += adapter.buildBlocks(items)
                        adapter.notifyItemRangeInserted(posStart, items.size + headerCount)
                    }
                    adapter.finishLoading()
                } else {
                    // loading items
                    data += LoadingListItem(null)
                    data += LoadingListItem(null)
                    data += LoadingListItem(null)
                    // The three placeholders go at the end, so with data of size 5 before them
                    // they occupy 5 to 7 and the notification is (5, 3).
                    adapter.notifyItemRangeInserted(data.size - 3, 3)
                }
            }
            is Resource.Error -> {
                if (adapter.storiesMode) {
                    adapter.removeLoadStoriesBlock()
                }

                adapter.isSilentUpdate = true
                adapter.resetBlocks()
                adapter.isSilentUpdate = false

                adapter.replaceArticleBlocks(false)

                val application = ServiceLocator.getInstance().appContext
                Toast.makeText(
                    application,
                    application.getString(R.string.error_network_error),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            is Resource.Empty -> {
                // Empty clears the list the same way as Error, but it shows no message and leaves
                // any load-stories block in place.
                adapter.isSilentUpdate = true
                adapter.resetBlocks()
                adapter.isSilentUpdate = false

                adapter.replaceArticleBlocks(false)
            }
        }
    }
}
