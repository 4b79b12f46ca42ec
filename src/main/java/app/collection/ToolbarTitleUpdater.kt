/*
 * Observes a publication resource and, when the fragment's selected collection has no title,
 * writes the publication's date into the toolbar title through ArticleBinder.setDate.
 */
package app.collection

import android.widget.TextView
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.Publication
import app.ui2.Resource
import app.feed.viewholder.ArticleBinder

internal class ToolbarTitleUpdater(private val fragment: CollectionFragment) :
    Function1<Resource<Publication>?, Unit> {
    override fun invoke(resource: Resource<Publication>?) {
        // A null resource, or one without data, leaves the title as it is.
        val publication = resource?.data ?: return
        with(fragment) {
            if (viewModel.selectedCollection?.title.isNullOrEmpty()) {
                toolbar?.findViewById<TextView>(R.id.toolbar_title)?.also {
                    ArticleBinder.setDate(subscription, publication, it)
                }
            }
        }
    }
}
