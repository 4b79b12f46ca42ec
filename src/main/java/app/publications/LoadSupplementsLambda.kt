package app.publications

import app.ui2.Resource
import app.ui2.isSuccess
import com.evsanor.pressreader.android.core.catalog.Publication

class LoadSupplementsLambda(private val owner: PublicationViewModel) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val catalogItems = p1 as Resource<*>
        // Does nothing unless the resource succeeded with a non-empty publication list and a
        // newspaper is selected.
        if (isSuccess(catalogItems)) {
            val catalogItems = catalogItems.data as List<Publication>?
            if(!catalogItems.isNullOrEmpty()) {
                owner.selectedNewspaper.d()?.let { selectedNewspaper ->
                    if (owner.publicationDetails?.isEditionMode == true) owner.runWhenLoaded(PublicationsLoadedLambda(owner, catalogItems))
                    else {
                        val zipped = hv.s_2.u(
                            owner.loadHubItems(
                                selectedNewspaper, PublicationViewModel.EditionType.SUPPLEMENTS
                            ),
                            owner.loadHubItems(
                                selectedNewspaper,
                                PublicationViewModel.EditionType.REGIONAL_EDITIONS
                            ),
                            ListPairCombiner
                        )
                        val observer = ov.g_2(UpdateListsLambda(owner, catalogItems), mv.a_2.e)
                        zipped.a(observer)
                        // The observer is kept in owner.subscriptions with the owner's other
                        // subscriptions.
                        owner.subscriptions.c(observer)
                    }
                }
            }
        }
        return Unit
    }
}
