/*
 * A FlowFragment that lists search results for a fixed SearchQuery. When attached, it reports the
 * query as a ForYou content section through the share helper. When its view is created, it fills
 * the search view with the query and installs a FeedAdapter over SearchResultsSource, tagged with
 * the Search reading source.
 */
package app.flow

import android.content.Context
import android.os.Bundle
import android.view.View
import app.analytics3.ReaderEventSink
import app.collections2.FeedAdapter
import app.di.ServiceLocator
import app.reading.listeners.ReadingSource
import app.search.SearchQuery
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import com.evsanor.android.flow.base.FlowFragment
import feed.SearchResultsSource

class SearchFragment(val service: Service?, val params: SearchQuery) : FlowFragment() {
    override val readingSource = ReadingSource.Search

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val shareHelper = ServiceLocator.instance.shareHelper
        val activity = requireActivity()
        val query = params.query
        shareHelper.openContentSection(
            activity,
            query,
            ReaderEventSink.ContentSection.ForYou
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing false sets the text without submitting the query again.
        searchView.setQuery(params.query, false)
        adapter = FeedAdapter(
            SearchResultsSource(service, params),
            internalListener,
            viewModel.pdfDocumentController,
            viewModel.feedOptions,
            readingSource,
            null
        )
        // recyclerView is nullable, so when it is null the adapter is built but never attached.
        recyclerView?.adapter = adapter
        setSpinnerText(getString(R.string.search_results))
        searchView.setIconifiedByDefault(false)
    }
}
