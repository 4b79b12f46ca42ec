package devicemanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.web.ViewBindingFragment
import com.evsanor.android.devicemanagement.model.AccountDevice
import databinding.DeviceManagementBinding
import items.DeviceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Device management: the account's activated devices (get-activations), each but this one with a
 * Deactivate button; a deactivated device leaves the list. Opened at a sign-in's device limit,
 * its arguments carry the devices of that answer ("devices", "names") and the user name they are
 * unregistered for ("username").
 */
class DeviceManagementFragment : ViewBindingFragment<DeviceManagementBinding>() {

    val viewModel by viewModels<DeviceManagementViewModel> { Factory(requireContext().applicationContext) }

    override fun bindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> DeviceManagementBinding =
        DeviceManagementBinding::inflate

    override fun DeviceManagementBinding.onBindingCreated() {
        val adapter = DeviceListAdapter { deactivate(it) }
        deviceList.layoutManager = LinearLayoutManager(requireContext())
        deviceList.adapter = adapter
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch { DeviceListCollectJob(owner, viewModel.devicesFlow, adapter).run() }
        owner.lifecycleScope.launch { DeviceStatusCollectJob(owner, viewModel.statusFlow, this@DeviceManagementFragment).run() }
        val model = viewModel
        model.viewModelScope.launch(Dispatchers.IO) {
            try {
                LoadDeviceListJob(model, limitDevices()).run()
            } catch (t: Throwable) {
                Logger.d(t)
                model.statusState.send(DeviceState.Error(false))
            }
        }
    }

    /** The devices a device-limit answer named ("devices" ids, "names"), or null to ask the server. */
    private fun limitDevices(): List<AccountDevice>? {
        val ids = arguments?.getStringArrayList("devices") ?: return null
        val names = arguments?.getStringArrayList("names")
        return ids.mapIndexed { i, id -> AccountDevice(0, 0, id, "", names?.getOrNull(i)) }
    }

    private fun deactivate(item: DeviceItem) {
        val id = item.id ?: return
        showProgressDialog(null)
        val model = viewModel
        val args: Bundle? = arguments
        model.viewModelScope.launch(Dispatchers.IO) {
            DeactivateDeviceJob(model, id, item.description.orEmpty(), args).run()
        }
    }

    private class Factory(private val context: android.content.Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = DeviceManagementViewModel(context) as T
    }
}
