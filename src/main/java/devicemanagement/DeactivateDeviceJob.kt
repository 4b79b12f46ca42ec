/*
 * Unregisters one device through the view model's device API. It then removes that device from the
 * held list and publishes the reversed list and a Loaded status. If anything throws, it publishes
 * an Error status and logs the throwable instead.
 */
package devicemanagement

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import logging.Logger

class DeactivateDeviceJob(
    private val viewModel: DeviceManagementViewModel,
    private val deviceId: String,
    private val accountId: String,
    private val extras: Bundle?
) {

    suspend fun run() {
        try {
            viewModel.deviceApi.unregisterService(
                deviceId,
                accountId,
                extras?.getString("username")
            )
            // Removes every entry with that id; when none matches, the same items are republished.
            val newList = viewModel.devices.filterNot { it.id == deviceId }
            viewModel.devices = newList
            // The list is published as a reversed view
            val shownList = viewModel.devices.asReversed()
            viewModel.viewModelScope.launch { viewModel.devicesState.send(shownList) }
            viewModel.viewModelScope.launch { viewModel.statusState.send(DeviceState.Loaded) }
        } catch (t: Throwable) {
            viewModel.viewModelScope.launch { viewModel.statusState.send(DeviceState.Error(false)) }
            Logger.d(t)
        }
    }

}
