/*
 * Opens each non-null emitted section in the search results, then posts null to homeFeed. This
 * observer ignores null, so a redelivered value cannot reopen the section.
 */
package app.publications.listeners

import androidx.lifecycle.Observer as c0_2
import com.evsanor.android.publications.view.SearchResultsArticlesView
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection

class SearchSectionObserver(private val resultsView: SearchResultsArticlesView) : c0_2<HomeFeedSection> {
    override fun onChanged(result: HomeFeedSection?) {
        result?.let {
            resultsView.onSectionClick(it)
            resultsView.viewModelRef.get()?.homeFeed?.postValue(null)
        }
    }
}
