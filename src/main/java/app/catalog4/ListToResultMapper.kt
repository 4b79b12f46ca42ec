/*
 * Final map step of loadCollections: wraps the parsed collections in a CollectionList whose name
 * is the configured feed name, not the title given to setCollectionSource.
 */
package app.catalog4

import app.collections.CollectionList
import com.evsanor.android.reading.nativeflow.model.Collection

class ListToResultMapper constructor(private val viewModel: CatalogViewModel): (List<Collection>) -> CollectionList {
    override fun invoke(list: List<Collection>): CollectionList {
        return CollectionList(list).apply {
            name = viewModel.appConfiguration.newsFeed.feedName
        }
    }
}
