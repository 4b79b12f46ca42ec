package app.feed.model

import app.collections.CollectionViewModel
import app.collections.store.CollectionRepository
import com.evsanor.android.core.Service
import com.google.gson.JsonElement
import model.Article

/** The article collections of the collection screen's cards. */
object CollectionHelper {

    /** Whether collections are on for [service]: the app's collections feature is enabled. */
    @JvmStatic
    fun isEnabled(service: Service): Boolean = CollectionViewModel.isFeatureEnabled()

    /**
     * Loads the collections [article] is in (GET v1/articles/<id>/collections/) and keeps their
     * ids on the article; once they are in, [onLoaded] runs (the card shows the article's state).
     * Completes then, or fails with the load's error.
     */
    @JvmStatic
    fun resolveArticleCollection(service: Service, article: Article, onLoaded: () -> Unit): io.reactivex.Completable =
        io.reactivex.Completable.create { emitter ->
            val disposable = CollectionRepository.loadArticleCollections(service, article.id)
                .subscribe({ json ->
                    article.collectionIds.clear()
                    article.collectionIds.addAll(collectionIds(json))
                    onLoaded()
                    emitter.onComplete()
                }, { error -> emitter.tryOnError(error) })
            emitter.setCancellable { disposable.dispose() }
        }

    /** The ids of {"collections": [{"id": …}, …]} (or of a bare array of such objects). */
    private fun collectionIds(json: JsonElement?): List<String> {
        val array = when {
            json == null || json.isJsonNull -> return emptyList()
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.get("collections")?.isJsonArray == true ->
                json.asJsonObject.getAsJsonArray("collections")
            else -> return emptyList()
        }
        return array.mapNotNull { item ->
            item.takeIf { it.isJsonObject }?.asJsonObject?.get("id")?.takeIf { !it.isJsonNull }?.asString
        }
    }
}
