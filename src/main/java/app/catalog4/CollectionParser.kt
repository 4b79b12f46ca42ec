/*
 * Turns a JSON array into Collection objects and keeps a subset. In one of the three multiple-RSS
 * modes, every element is kept; otherwise only type 2 collections whose urlName differs from the
 * configured news url name are kept. It is the first map step of loadCollections, followed by
 * ListToResultMapper.
 */
package app.catalog4

import com.google.gson.JsonElement
import com.evsanor.android.reading.nativeflow.model.Collection
import app.providers.AppConfiguration

class CollectionParser constructor(private val viewModel: CatalogViewModel) : (JsonElement) -> List<Collection> {
    override fun invoke(json: JsonElement): List<Collection> {
        val appConfiguration = viewModel.appConfiguration
        val newsUrlName = appConfiguration.newsFeed.newsUrlName.ifEmpty { "latest-news" }
        return mutableListOf<Collection>().apply {
            // asJsonArray throws when the JSON is not an array, which fails the Single.
            json.asJsonArray.forEach { elem ->
                val collection = Collection(elem.asJsonObject)
                val rssMode = appConfiguration.newsFeed.rssMode
                // For example, with an empty newsUrlName and any other mode, a type 2 collection
                // named latest-news is dropped, while one named sports is kept.
                if ((collection.type == 2 && collection.urlName != newsUrlName) ||
                    rssMode == AppConfiguration.RssMode.MULTIPLE_RSS ||
                    rssMode == AppConfiguration.RssMode.MULTIPLE_RSS_ONLY_HAMBURGER ||
                    rssMode == AppConfiguration.RssMode.MULTIPLE_RSS_ONLY_TABS
                ) {
                    add(collection)
                }
            }
        }
    }
}
