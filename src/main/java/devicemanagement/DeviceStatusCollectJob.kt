/*
 * Runs status collection only while the lifecycle owner is resumed: pausing cancels it and
 * resuming starts it again, so run stays suspended until the lifecycle is destroyed.
 */
package devicemanagement

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class DeviceStatusCollectJob(
    private val lifecycleOwner: LifecycleOwner,
    private val statusFlow: Flow<DeviceState>,
    private val viewModel: DeviceManagementFragment
) {

    suspend fun run() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            DeviceStatusCollectInner(statusFlow, viewModel).run()
        }
    }

}
