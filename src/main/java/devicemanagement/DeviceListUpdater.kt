/*
 * Passes each device list straight to the adapter's submitList.
 */
package devicemanagement

import items.DeviceItem

class DeviceListUpdater(
    private val listSink: DeviceListAdapter
) {

    fun update(deviceList: List<DeviceItem>) {
        listSink.submitList(deviceList)
    }

}
