/*
 * Runs observeProgressFlow only while the owner is at least RESUMED, cancelling it below that
 * state and restarting it on each resume.
 */
package app.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun observeProgress(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<Boolean>,
    fragment: SettingsAllFragment
) = lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
    observeProgressFlow(flow, fragment)
}
