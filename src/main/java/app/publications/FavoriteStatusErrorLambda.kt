/*
 * Handles a failed favorite-status request by ending the loading state and posting a
 * server-contact error message.
 */
package app.publications

import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.FavoriteStatus
import com.nacion2.xalokpaper2.R

class FavoriteStatusErrorLambda(private val owner: PublicationViewModel, private val catalogItem: Publication) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Rebuilds the status from the item's locked flag, with an empty title when the item has
        // none.
        owner.favoriteStatus.setValue(
            FavoriteStatus(
                isFavorite = catalogItem.locked,
                title = catalogItem.title ?: "",
                loading = false
            )
        )
        owner.subscriptionInfo.setValue(owner.resourcesManager.getString(R.string.error_contacting_server))
    }
}
