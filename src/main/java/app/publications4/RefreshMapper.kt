package app.publications4

import app.dradavo.MyLibraryItem
import io.reactivex.Single

/**
 * For each refresh, a fresh load of the library: the book items are synced, then the latest items
 * are read, sorted and filtered (BuildPublicationsPipeline builds that chain).
 */
class RefreshMapper(private val viewModel: MyLibraryViewModel) : (Unit) -> Single<List<MyLibraryItem>> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(unit: Unit): Single<List<MyLibraryItem>> {
        return BuildPublicationsPipeline(viewModel).invoke(unit) as Single<List<MyLibraryItem>>
    }
}
