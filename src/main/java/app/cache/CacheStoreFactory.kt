package app.cache

import app.catalog.CacheStore
import dagger.internal.Factory

/** The catalog's cache store of the publications graph, a new one per call. */
class CacheStoreFactory : Factory<CacheStore> {

    override fun get(): CacheStore = CacheStore()

    object InstanceHolder {
        @JvmField
        val INSTANCE = CacheStoreFactory()
    }
}
