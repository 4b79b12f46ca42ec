/*
 * Turns a Unit trigger into a fresh library load from LibraryViewModel.observeItems.
 */
package app.issues

import app.dradavo.MyLibraryItem
import io.reactivex.Single

class ReloadLambda(private val viewModel: LibraryViewModel) : Function1<Unit, Single<List<MyLibraryItem>>> {
    override fun invoke(unit: Unit): Single<List<MyLibraryItem>> = viewModel.observeItems()
}
