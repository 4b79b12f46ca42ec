/*
 * Binds a `PublicationArticle` to a `PublicationsHomeView` by setting its title and id and handing
 * it the publications, the query and an optional saved `Parcelable` state. The list's `hashCode`
 * is remembered between binds. `savedState` is passed only when the same hash is bound again, and
 * is cleared when a different list arrives. `recycle` does nothing.
 */
package app.home2

import android.os.Parcelable
import android.view.View
import app.feed.viewholder.BaseArticleHolder
import app.reading.listeners.ReadingSource
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.toHubItemViewPublications
import com.evsanor.android.home.view.PublicationsHomeView
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import app.feed.model.Article
import xp.PublicationArticle

class PublicationViewHolder(view: View) : BaseArticleHolder(view) {
    /**
     * Starts at 0, so a first bind of a list whose `hashCode` is 0 counts as a match, and
     * `savedState`, still null, is passed.
     */
    private var lastHash: Int = 0
    private var savedState: Parcelable? = null

    override fun recycle() = Unit

    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        articleExtraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource
    ) {
        // Both casts throw `ClassCastException` if the holder is given another `Article` type or a
        // different view.
        val articleList = (model as PublicationArticle).articleList
        val view = itemView as PublicationsHomeView
        view.setSingleTitle(articleList.title)
        view.setIdObject(articleList.id)
        val hash = articleList.hashCode()
        // Example: binding list A (hash 42) twice passes `savedState` the second time, while
        // binding list B (hash 7) in between clears it.
        var state = if (lastHash == hash) {
            savedState
        } else {
            savedState = null
            null
        }

        // Newspapers are preferred, and `items` are shown only when `newspapers` is empty.
        val list = articleList.newspapers.ifEmpty {
            articleList.items
        }
        val newspaperItems = list.toHubItemViewPublications()
        // A null query is passed as an empty string.
        val query = articleList.query ?: ""
        view.bindPublications(
            newspaperItems,
            query,
            state,
            NewspaperFilter.Mode.All
        )
        // The hash is stored only after binding, so the next bind compares against this list.
        lastHash = hash
    }
}
