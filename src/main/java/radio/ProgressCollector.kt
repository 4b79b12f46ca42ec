/*
 * Mirrors playback progress into RadioFragment's seek bar and time labels while the lifecycle is
 * at least RESUMED. collect() suspends, so it must be launched from a coroutine.
 */
package radio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

class ProgressCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val progressFlow: Flow<Pair<Int, Int>>,
    private val fragment: RadioFragment
) {
    suspend fun collect() {
        // Collection is cancelled when the lifecycle drops below RESUMED and restarts on the next
        // resume.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Each pair holds the current playback time and the total time
            progressFlow.collect { pair ->
                val currentTime = pair.first
                val totalTime = pair.second
                val binding = fragment.binding
                // Out-of-range times are skipped for the bar and current label. With max 300 and
                // current 310, only the total label changes.
                if (currentTime <= binding.seekBar.max) {
                    binding.seekBar.progress = currentTime
                    binding.currentTimeView.text = RadioFragment.formatTime(currentTime)
                }
                binding.totalTimeView.text = RadioFragment.formatTime(totalTime)
            }
        }
    }
}
