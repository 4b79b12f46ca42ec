/*
 * A LiveData observer for one content id. When a different service arrives, it saves the service
 * id as a per-content preference, then prepares the request, reloads the subscription state and
 * updates the subscribe button.
 */
package app.publications

import androidx.lifecycle.Observer
import app.di.ServiceLocator
import com.evsanor.android.core.Service
import kotlin.jvm.internal.Ref

class ServiceSelectionObserver(
    private val lastSelectedService: Ref.ObjectRef<Service>,
    private val contentId: String,
    private val viewModel: PublicationViewModel,
) : Observer<Service> {
    override fun onChanged(service: Service) {
        // The shared ObjectRef holds the last service seen. An equal service emitted again does
        // nothing.
        if (service != lastSelectedService.element) {
            lastSelectedService.element = service
            ServiceLocator.getInstance().userSettings.prefs
                .edit()
                .putLong(
                    "Order-PreferService-" + contentId,
                    service.id
                )
                .apply()
            viewModel.prepareRequest(contentId)
            viewModel.loadSubscriptionState()
            viewModel.updateSubscribeButton()
        }
    }
}
