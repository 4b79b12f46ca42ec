/*
 * Collects device lists from a flow and hands each one to the adapter, cancelling unfinished work
 * when a newer list arrives.
 */
package devicemanagement

import items.DeviceItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class DeviceListCollectInner(
    private val listFlow: Flow<List<DeviceItem>>,
    private val listSink: DeviceListAdapter
) {

    suspend fun run() {
        listFlow.collectLatest { list -> DeviceListUpdater(listSink).update(list) }
    }

}
