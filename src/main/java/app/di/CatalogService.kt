package app.di

import app.storage.LocalStoreContract
import app.ui2.OptionalRef
import com.evsanor.android.core.catalog.Publication
import io.reactivex.Single

/**
 * The catalog lookups the library makes before opening an issue: a publication by its catalog
 * id in the local catalog store (of any service).
 */
class CatalogService(private val localStore: LocalStoreContract) {

    /** The publication [cid], or an empty reference when the store holds none; read when subscribed to. */
    fun getPublication(cid: String?): Single<OptionalRef<Publication>> =
        Single.fromCallable { OptionalRef(localStore.getPublication(null, cid)) }
}
