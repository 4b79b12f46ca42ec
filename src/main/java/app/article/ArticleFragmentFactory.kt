package app.article

import androidx.core.os.bundleOf
import com.evsanor.android.flow.base.FlowFragment
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import feed.CategoryFeed
import feedfragments.FeedFragmentStub
import services.DefaultServices

/** Builds the screens of the home feed's sections. */
object ArticleFragmentFactory {

    /** Rows of a section's feed asked for at once. */
    private const val PAGE_SIZE = 20

    /**
     * The articles of [section] as a flow with a back button: the section's category feed
     * ([containerId], the category; the section's own id without one), titled with the section.
     */
    @JvmStatic
    fun create(section: HomeFeedSection, containerId: String?): FlowFragment {
        val fragment = FeedFragmentStub()
        fragment.arguments = bundleOf("hasBackNavigation" to true)
        val feed = CategoryFeed(DefaultServices.getDefault(), section, containerId ?: section.id, PAGE_SIZE)
        fragment.feedAdapter = fragment.createAdapter(feed)
        section.title?.let { fragment.showTitle(it) }
        return fragment
    }
}
