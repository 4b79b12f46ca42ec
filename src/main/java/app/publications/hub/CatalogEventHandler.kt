package app.publications.hub

import app.catalog2.CatalogEvents
import io.reactivex.functions.Consumer

/** The catalog was updated: the payment options are listed again. */
class CatalogEventHandler(private val viewModel: PublicationsViewModel) : Consumer<CatalogEvents.Update> {
    override fun accept(event: CatalogEvents.Update) {
        viewModel.reload()
    }
}
