package app.publications.search

import app.di.ServiceLocator
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import io.reactivex.Single

/**
 * Turns the catalog check of a load (whether the service's catalog is still empty) into the
 * publications of [filter]: read from the local store, or, while the catalog is empty,
 * [newspapers] itself, the marker the loaded handler knows as "no catalog yet".
 */
class NewspapersMapper(
    private val newspapers: ArrayList<Publication>,
    private val cache: NewspaperCatalogCache,
    private val filter: NewspaperFilter
) : (Any?) -> Single<List<Publication>> {
    override fun invoke(catalogEmpty: Any?): Single<List<Publication>> {
        return if (catalogEmpty == true) {
            Single.just(newspapers)
        } else {
            ServiceLocator.getInstance().localStore.getNewspapers(filter)
        }
    }
}
