/*
 * Adds the books the merge found to be new: each id is fetched, the results are collected into a
 * list, AddNewItemsAction stores them, and the outcome maps to Unit.
 */
package books

import app.pipelines.FlatMapAdapter
import adapters.MapAdapter
import functions.FunctionAdapter
import model.BookRef

class SyncPairAction(private val owner: MyLibrarySync) : Function1<Pair<List<BookRef>, Set<String>>, Any> {

    override fun invoke(pair: Pair<List<BookRef>, Set<String>>): Any {
        val remote = pair.first
        val ids = io.reactivex.Observable.fromIterable(pair.second)
        val fetchAction = BookFetchAction(owner)
        // The list is in completion order, not id order, and an empty id set yields an empty list.
        val fetched = ids.flatMapSingle(FlatMapAdapter(1, fetchAction)).toList()
        val addAction = AddNewItemsAction(owner, remote)
        val addFunction = FunctionAdapter(1, addAction)
        val added = io.reactivex.internal.operators.single.SingleDoOnSuccess(fetched, addFunction)
        val toUnit = MapAdapter(1, IgnoreResultAction)
        return io.reactivex.internal.operators.single.SingleMap(added, toUnit)
    }
}
