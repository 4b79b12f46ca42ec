/*
 * Turns each incoming value into an OpenDeepLink hub event for one fixed content id.
 */
package app.publications

import app.ui2.ValueHolder
import com.evsanor.android.deeplinking.DeepLinkItem

class DeepLinkEventMapper(private val viewModel: PublicationsHubViewModel, private val contentId: String) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The value must be a ValueHolder. Its inner value may be null; otherwise it must be a
        // DeepLinkItem.
        viewModel.handleEvent(
            PublicationsHubViewModel.HubEvent.OpenDeepLink(
                contentId,
                (value as ValueHolder<*>).value as DeepLinkItem?
            )
        )
    }
}
