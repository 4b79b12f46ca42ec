/*
 * Builds the full refresh Single for the library view model. It zips stored book items from a
 * CallableTask with the repository's books, combines them through MergeItemsAction, and flatMaps
 * the result into SyncPairAction. It then recovers errors through LogErrorAction and flatMaps into
 * BuildLatestPipeline. FunctionAdapter is only an alias of FlatMapAdapter. Nothing runs until the
 * returned Single is subscribed.
 */
package app.publications4

import app.issues2.CallableTask
import app.mappers.ErrorFunctionAdapter
import app.pipelines.FlatMapAdapter as FunctionAdapter
import app.pipelines.FlatMapAdapter
import books.BiFunctionAdapter
import books.LogErrorAction
import books.MergeItemsAction
import books.SyncPairAction
import library.book.MyLibraryBookItem

class BuildPublicationsPipeline(private val presenter: MyLibraryViewModel) : Function1<Unit, Any> {
    /**
     * SingleResumeNext wraps the zip and sync steps, so a failure there goes to LogErrorAction's
     * replacement. The latest items are still loaded if that replacement succeeds.
     */
    override fun invoke(unit: Unit): Any {
        val vm = presenter.updateMyLibraryBookItemsCatalog
        // Combine the stored items with the loaded books, sync them, then reload the latest items.
        return io.reactivex.internal.operators.single.SingleFlatMap(
            io.reactivex.internal.operators.single.SingleResumeNext(
                io.reactivex.internal.operators.single.SingleFlatMap(
                    io.reactivex.Single.zip(
                        io.reactivex.internal.operators.single.SingleFromCallable(CallableTask(1, vm)) as io.reactivex.Single<List<MyLibraryBookItem>>,
                        vm.booksRepository.loadBooks(),
                        BiFunctionAdapter(MergeItemsAction)
                    ),
                    FunctionAdapter(1, SyncPairAction(vm))
                ),
                ErrorFunctionAdapter(1, LogErrorAction)
            ),
            FlatMapAdapter(1, BuildLatestPipeline(presenter))
        )
    }
}
