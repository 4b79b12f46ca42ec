package app.content

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The cache in front of the content store.
 */
class ContentCacheFactory(
    private val store: Provider<*>
) : Factory<ContentCache> {

    override fun get(): ContentCache {
        val storeValue = store.get() as ContentStore
        return ContentCache(storeValue)
    }
}
