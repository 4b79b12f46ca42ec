/*
 * On a favourite change, removes the article from the fragment's adapter by id and refreshes the
 * empty state.
 */
package app.flow

import app.presenter.FavoriteChangedEvent

class FavoriteEventLambda(private val owner: CollectionFragment) : (FavoriteChangedEvent) -> Unit {
    override fun invoke(event: FavoriteChangedEvent) {
        owner.adapter.removeItem(event.articleId)
        owner.refreshEmptyState()
    }
}
