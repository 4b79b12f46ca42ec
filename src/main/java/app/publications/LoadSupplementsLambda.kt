/*
 * Reacts to a loaded publications resource for the selected newspaper. In edition mode it defers
 * to PublicationsLoadedLambda; otherwise it fetches supplements and regional editions. An
 * unsuccessful, null or empty result, or no selected newspaper, does nothing. Every path returns
 * Unit.
 */
package app.publications

import app.ui2.Resource
import app.ui2.isSuccess
import com.evsanor.android.core.catalog.Publication

class LoadSupplementsLambda(private val owner: PublicationViewModel) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val catalogItems = p1 as Resource<*>
        if (isSuccess(catalogItems)) {
            val catalogItems = catalogItems.data as List<Publication>?
            if(!catalogItems.isNullOrEmpty()) {
                owner.selectedNewspaper.getValue()?.let { selectedNewspaper ->
                    if (owner.publicationDetails?.isEditionMode == true) owner.runWhenLoaded(PublicationsLoadedLambda(owner, catalogItems))
                    else {
                        // Both hub-item loads run together, and ListPairCombiner joins their
                        // results once both have succeeded.
                        val zipped = io.reactivex.Single.zip(
                            owner.loadHubItems(
                                selectedNewspaper, PublicationViewModel.EditionType.SUPPLEMENTS
                            ),
                            owner.loadHubItems(
                                selectedNewspaper,
                                PublicationViewModel.EditionType.REGIONAL_EDITIONS
                            ),
                            ListPairCombiner.instance
                        )
                        // Errors go to RxJava's missing-error handler, since only a success
                        // consumer is given.
                        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(UpdateListsLambda(owner, catalogItems), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
                        zipped.subscribe(observer)
                        // Kept in the owner's subscriptions so that it can be disposed along with
                        // the owner.
                        owner.subscriptions.add(observer)
                    }
                }
            }
        }
        return Unit
    }
}
