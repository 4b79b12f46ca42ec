package com.evsanor.android.deeplinking

import android.net.Uri
import app.catalog2.CatalogManager
import app.dradavo.MyLibraryCatalog
import app.providers.AppConfiguration
import deeplink.DeepLinkResolver
import io.reactivex.Single
import links.LinkResolver

/**
 * Turns an incoming link (an app or web link that started the main screen) into the place of
 * the app it opens, a [DeepLinkItem]. ServiceLocator keeps a provider of the one the component
 * builds (`deepLinkProvider`).
 */
class DeepLinkRouter(
    val appConfiguration: AppConfiguration,
    val myLibraryCatalog: MyLibraryCatalog,
    val publications: CatalogManager?,
    private val linkResolver: LinkResolver
) {

    /** What a link resolved to: [value] is the place to open, null when the link names none. */
    class Result(val value: DeepLinkItem?)

    /**
     * The place of the link: a publication (the link's path as [DeepLinkResolver] resolves it to
     * `open` or `order` with the publication's `cid`, and the issue's `date` if any), My Library
     * (`mylibrary`, the issue named by a `cid` parameter, if any); any other link resolves to no
     * place.
     */
    fun resolve(uri: Uri): Single<Result> = DeepLinkResolver(this)(uri).map { link ->
        val cid = link.getQueryParameter("cid")
        when {
            cid != null && link.path?.trim('/') in setOf("open", "order") ->
                Result(DeepLinkItem.Publication(cid, link.getQueryParameter("date")))
            linkResolver.placeOf(uri) in setOf("mylibrary", "my_library", "library") ->
                Result(DeepLinkItem.MyLibrary(uri.getQueryParameter("cid")))
            else -> Result(null)
        }
    }
}
