package app.feed.viewholder

import com.evsanor.android.core.catalog.Publication

/**
 * Presents one publication in a feed row. The row reads [publication] and [accessState] when it
 * binds; [refresh] hands the presenter back to the row to bind again after the access changed.
 */
class PublicationPresenter(
    @JvmField var publication: Publication,
    private val onRefresh: (PublicationPresenter) -> Unit
) {
    /** The reader's access to the publication, as the catalog last reported it. */
    @JvmField var accessState: Int = publication.accessState

    fun refresh() = onRefresh(this)
}
