/*
 * Runs device list collection only while the lifecycle owner is resumed: it starts on resume, is
 * cancelled on pause and restarts on the next resume.
 */
package devicemanagement

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import items.DeviceItem
import kotlinx.coroutines.flow.Flow

class DeviceListCollectJob(
    private val lifecycleOwner: LifecycleOwner,
    private val listFlow: Flow<List<DeviceItem>>,
    private val listSink: DeviceListAdapter
) {

    suspend fun run() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            DeviceListCollectInner(listFlow, listSink).run()
        }
    }

}
