/*
 * Wraps a no-argument callback that refreshes the given collection article in its fragment.
 */
package app.collection

import model.Article

internal class RefreshCollectionAction(
    private val fragment: CollectionFragment,
    private val collection: Article,
) : Function0<Unit> {
    override fun invoke() = fragment.refreshArticle(collection)
}
