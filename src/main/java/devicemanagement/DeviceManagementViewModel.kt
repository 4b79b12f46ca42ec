/*
 * Holds the device API, the current device list and two channels exposed as flows. The list
 * channel has no buffer, so each send suspends until a collector receives it, which is why senders
 * launch it separately. The status channel keeps only the latest value.
 */
package devicemanagement

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.authorization.DeviceAuthorizer
import items.DeviceItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class DeviceManagementViewModel(context: Context) : ViewModel() {

    val deviceApi = DeviceAuthorizer(context, false)
    var devices = listOf<DeviceItem>()
    val devicesState = Channel<List<DeviceItem>>(0)
    val devicesFlow = devicesState.receiveAsFlow()

    val statusState = Channel<DeviceState>(Channel.CONFLATED)
    val statusFlow = statusState.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Starting with Loading lets the first status collector show the loading view.
            statusState.send(DeviceState.Loading)
        }
    }

}
