package app.publications.search

import app.catalog2.CategoryInfo
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.Publication

/*
 * The publications searches' catalog filters, read as CatalogFilters' own functions. They take
 * the catalog's publications, so they are written beside the searches rather than in
 * CatalogFilters (which stays free of the app's service locator).
 */

/**
 * [publications] narrowed to [region] when one is given (those whose region is its id),
 * without hidden ones unless [includeHidden]; the order is kept.
 */
fun CatalogFilters.filterPublications(
    publications: List<Publication>,
    region: CategoryInfo?,
    includeHidden: Boolean
): List<Publication> = publications.filter { publication ->
    (includeHidden || !publication.hidden) &&
        (region == null || region.id.isNullOrEmpty() || publication.region.equals(region.id, ignoreCase = true))
}

/**
 * [publications] with the local ones first: those whose region or country is [localId] (the
 * location the user is at). Each part keeps its order; without a location nothing moves.
 */
fun CatalogFilters.promoteLocals(localId: String?, publications: List<Publication>): List<Publication> {
    if (localId.isNullOrEmpty()) return publications
    val (locals, others) = publications.partition {
        it.region.equals(localId, ignoreCase = true) || it.country.equals(localId, ignoreCase = true)
    }
    return locals + others
}
