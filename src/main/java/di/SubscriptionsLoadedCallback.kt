/*
 * When the subscribed-set lookup returns data, replaces selectedNewspapers with it, refreshes the
 * footer and rebuilds the sections. Null data changes nothing.
 */
package di

import com.evsanor.android.core.catalog.Publication
import app.ui2.Resource

class SubscriptionsLoadedCallback(private val viewModel: PublicationsViewModel) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        @Suppress("UNCHECKED_CAST")
        (result.data as List<Publication>?)?.let { subResult ->
            viewModel.selectedNewspapers.clear()
            viewModel.selectedNewspapers.addAll(subResult)
            viewModel.updateFooterState()
            viewModel.loadSections()
        }
    }
}
