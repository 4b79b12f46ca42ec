/*
 * RxJava Action that posts a FavoriteStatus to the view model, built from the publication's lock
 * flag and title.
 */
package app.publications

import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.FavoriteStatus
import io.reactivex.functions.Action

class FavoriteStatusRunnable(private val vm: PublicationViewModel, private val pub: Publication) :
    Action {

    override fun run() {
        // A null title is posted as an empty string, and the last argument is always true.
        vm.favoriteStatus.postValue(
            FavoriteStatus(
                pub.isLocked,
                pub.title ?: "",
                true
            )
        )
    }
}
