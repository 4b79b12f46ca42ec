package com.evsanor.android

import app.di.ServiceLocator
import app.issues.repository.IssueRepository
import app.ui2.OptionalRef
import com.evsanor.android.core.catalog.Publication
import io.reactivex.Single

/**
 * The catalog entry of the open issue's publication [cid], as the page reader's toolbar and
 * favourite icon read it: the local store's publication of that cid (any service) wrapped in an
 * [OptionalRef], empty when the catalog holds none. Looked up when subscribed to.
 *
 * Kept beside the reader (an extension) because [IssueRepository] compiles without the catalog's
 * publication class.
 */
fun IssueRepository.getCatalogItem(cid: String?): Single<OptionalRef<Publication>> = Single.fromCallable {
    val publication = ServiceLocator.getInstance().localStore.getPublication(null, cid)
    @Suppress("UNCHECKED_CAST")
    if (publication != null) OptionalRef(publication) else OptionalRef.EMPTY as OptionalRef<Publication>
}
