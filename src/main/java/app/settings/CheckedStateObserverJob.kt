/*
 * Runs observeCheckedFlow only while the owner is at least RESUMED; collection is cancelled when
 * the owner drops below that state and restarted on the next resume.
 */
package app.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun observeCheckedState(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<Boolean>,
    fragment: SettingsAllFragment
) = lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
    observeCheckedFlow(flow, fragment)
}
