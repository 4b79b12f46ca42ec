/*
 * Builds device items from the given account devices or, when none are given, from activations
 * requested from the current service. It stores the items in the view model and publishes a
 * reversed view followed by Loaded. Nothing here catches failures, so errors from the request
 * reach the caller.
 */
package devicemanagement

import androidx.lifecycle.viewModelScope
import app.authorization.AccountDeviceStartListener
import com.evsanor.android.devicemanagement.model.AccountDevice
import items.DeviceItem
import kotlinx.coroutines.launch
import app.catalog.IssueDatesRequest
import services.DefaultServices
import java.util.Date

class LoadDeviceListJob(
    private val viewModel: DeviceManagementViewModel,
    private val devices: List<AccountDevice>?
) {

    suspend fun run() {
        // Without a given list, the activations are requested from the current service
        val deviceEntries = devices ?: run {
            val service = viewModel.deviceApi.serviceManager.current
            val request = IssueDatesRequest("get-activations", false)
            val activations = ArrayList<AccountDevice>()
            // The activations list goes to the listener for activation elements and is returned
            // once execute finishes.
            request.rootElement.getChild("activation").setStartElementListener(AccountDeviceStartListener(activations))
            request.execute(service, null)
            activations
        }

        val deviceItems = deviceEntries.map {
            DeviceItem(
                it.id,
                it.name,
                it.description,
                Date(it.timestamp * 1000),
                DefaultServices.current()?.deviceId == it.id
            )
        }
        viewModel.devices = deviceItems
        // The list is published as a reversed view
        val shownList = viewModel.devices.asReversed()
        // A stored list [A, B, C] reaches collectors as [C, B, A].
        viewModel.viewModelScope.launch { viewModel.devicesState.send(shownList) }
        viewModel.viewModelScope.launch { viewModel.statusState.send(DeviceState.Loaded) }
    }

}
