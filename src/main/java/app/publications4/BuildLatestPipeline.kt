/*
 * Invoked with Unit, returns a not-yet-subscribed Single of the view model's sorted and filtered
 * library items. BuildPublicationsPipeline uses it as its last step. The success hooks run inside
 * out, so DiscardListAction sees the list before ClearLoadingFlagAction pushes false to
 * refreshSignal.
 */
package app.publications4

import app.catalog6.ConsumerAdapter
import app.ui2.ResultConsumer

class BuildLatestPipeline(private val presenter: MyLibraryViewModel) : Function1<Unit, Any> {
    override fun invoke(unit: Unit): Any {
        presenter::class.java
        // Load the library items, sort and filter them, then clear the loading flag.
        return io.reactivex.internal.operators.single.SingleDoOnSuccess(
            io.reactivex.internal.operators.single.SingleDoOnSuccess(
                io.reactivex.internal.operators.single.SingleMap(
                    io.reactivex.internal.operators.single.SingleFromCallable(LibraryItemsCallable(presenter)),
                    SortingMapper(SortAndFilterPublications(presenter))
                ),
                ConsumerAdapter(1, DiscardListAction(presenter))
            ),
            ResultConsumer(2, ClearLoadingFlagAction(presenter))
        )
    }
}
