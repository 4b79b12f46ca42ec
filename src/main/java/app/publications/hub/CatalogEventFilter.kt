package app.publications.hub

import app.catalog2.CatalogEvents
import io.reactivex.functions.Predicate

/** Lets catalog updates through only for options that are about catalog publications (cids). */
class CatalogEventFilter(private val options: PublicationsViewModel.BundlePaymentOptions) : Predicate<CatalogEvents.Update> {
    override fun test(event: CatalogEvents.Update): Boolean = !options.cids.isNullOrEmpty()
}
