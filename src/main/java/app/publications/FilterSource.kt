package app.publications

import app.common.Optional
import app.di.ServiceLocator
import app.ui2.Resource
import com.evsanor.android.core.catalog.NewspaperFilter
import io.reactivex.Single
import com.evsanor.android.core.catalog.Publication
import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import com.evsanor.android.publications.model.RegionsInfo
import filters.FilterItem

interface FilterSource : CatalogViewModel {
    /** The filter data the screen observes (the books home keeps it as a Resource; the others as the data). */
    val filterLiveData: androidx.lifecycle.LiveData<*> get() = filterLiveData()

    /**
     * The publication [cid] (of any service) from the catalog's local store, or empty when the
     * store holds none; looked up when subscribed to.
     */
    fun getNewspaper(cid: String?): Single<Optional<Publication>> =
        Single.fromCallable { Optional(ServiceLocator.getInstance().localStore.getPublication(null, cid)) }

    /** The publications that match [filter], from the catalog's local store. */
    fun getNewspapers(filter: NewspaperFilter): Single<List<Publication>> =
        ServiceLocator.getInstance().localStore.getNewspapers(filter)

    /**
     * The three lists are always required, while regions and topLevelFilters may be null.
     */
    data class FilterData(
        val categories: List<CategoryInfo>,
        val countries: List<Country>,
        val languages: List<Language>,
        val regions: RegionsInfo?,
        val topLevelFilters: List<FilterItem>?
    )

    /** Publications by sort title (a leading "The " left out), case ignored; untitled ones last. */
    class DefaultOrderComparator : Comparator<Publication> {
        override fun compare(first: Publication, second: Publication): Int =
            nullsLast<String>().compare(first.getSortTitle()?.lowercase(), second.getSortTitle()?.lowercase())
    }

    /** Publications by their latest issue date, newest first; undated ones last. */
    class DateComparator : Comparator<Publication> {
        override fun compare(first: Publication, second: Publication): Int =
            nullsLast(reverseOrder<java.util.Date>()).compare(first.getLatestIssueDate(), second.getLatestIssueDate())
    }

    /** Publications by the catalog's custom position; those without one last, in their order. */
    class CustomOrderComparator : Comparator<Publication> {
        override fun compare(first: Publication, second: Publication): Int {
            return nullsLast<Int>().compare(first.position, second.position)
        }
    }
}
