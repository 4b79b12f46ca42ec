/*
 * On click, while the publications screen is shown, clears view-model state, obtains the service
 * provider's catalog and reloads sections, in that order.
 */
package publications.ui

import android.view.View
import app.catalog2.CatalogManager2
import app.di.ServiceLocator
import state.PublicationsScreen

internal class PublicationsClickListener(private val host: PublicationsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(host.viewModel) {
            // Any other or null screen value ignores the click.
            if (screen.value == PublicationsScreen.Publications) {
                resetState()
                CatalogManager2.obtainCatalog(ServiceLocator.getInstance().serviceProvider.catalogId, true)
                loadSections()
            }
        }
    }
}
