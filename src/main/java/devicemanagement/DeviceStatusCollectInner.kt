/*
 * Collects status values and applies each one to the fragment through DeviceStatusUpdater,
 * cancelling an unfinished update when a newer status arrives.
 */
package devicemanagement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class DeviceStatusCollectInner(
    private val statusFlow: Flow<DeviceState>,
    private val viewModel: DeviceManagementFragment
) {

    suspend fun run() {
        statusFlow.collectLatest { status -> DeviceStatusUpdater(viewModel).update(status) }
    }

}
