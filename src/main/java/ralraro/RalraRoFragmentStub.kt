package ralraro

import android.os.Bundle
import android.view.View
import app.collections2.FeedAdapter
import app.reading.listeners.ReadingSource
import com.evsanor.android.flow.base.FlowFragment
import com.evsanor.android.flow.base.FlowRouterFragment
import feed.SimilarStoriesSource
import feedfragments.FlowCardListener
import model.Article
import services.DefaultServices

/**
 * The stories similar to [article], as a flow over the one it was opened from: the cards of the
 * article's similar stories (articles/<id>/similars), the title counting them.
 */
class RalraRoFragmentStub : FlowFragment() {

    /** The article whose similar stories are shown; set before the flow is pushed. */
    var article: Article? = null

    override val readingSource: ReadingSource
        get() = ReadingSource.Similar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shown = article ?: return
        val service = (routerFragment as? FlowRouterFragment)?.service ?: DefaultServices.getDefault()
        val source = SimilarStoriesSource(service)
        source.article = shown
        adapter = FeedAdapter(source, app.newsfeed.factory.HomefeedViewHolderFactory(), FlowCardListener(this),
            viewModel.pdfDocumentController, viewModel.previewLayoutManager, readingSource, true, null, null, null)
        recyclerView?.adapter = adapter
        setSpinnerText(source.similarStoriesTitle)
    }
}
