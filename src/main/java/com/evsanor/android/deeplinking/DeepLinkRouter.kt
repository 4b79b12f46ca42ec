package com.evsanor.android.deeplinking

import android.net.Uri
import app.catalog2.CatalogManager
import app.dradavo.MyLibraryCatalog
import app.providers.AppConfiguration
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
     * The place of the link: My Library (`mylibrary`, the issue named by a `cid` parameter, if
     * any); any other link resolves to no place.
     */
    fun resolve(uri: Uri): Single<Result> = Single.fromCallable {
        when (linkResolver.placeOf(uri)) {
            "mylibrary", "my_library", "library" -> Result(DeepLinkItem.MyLibrary(uri.getQueryParameter("cid")))
            else -> Result(null)
        }
    }
}
