package provider

import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import io.reactivex.Single

/** The catalog's publications that a filter selects. */
interface NewspaperProvider {
    fun getNewspapers(filter: NewspaperFilter): Single<List<Publication>>
}
