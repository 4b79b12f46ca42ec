package feed

import com.evsanor.android.core.Service
import com.evsanor.android.reading.nativeflow.model.Collection

/**
 * The article feed of a collection ([collectionLink]) of the profile [name] (CollectionSource's
 * feed); [isTopic] and [loadSearchTermsArticles] say what kind of collection it is. A subclass
 * says whether its articles are laid out in a single column.
 */
abstract class CollectionFeedBase(
    service: Service?,
    name: String?,
    collectionLink: Collection?,
    val isTopic: Boolean,
    val loadSearchTermsArticles: Boolean,
) : CollectionSource(service, name.orEmpty(), collectionLink) {

    abstract fun isSingleColumn(): Boolean
}
