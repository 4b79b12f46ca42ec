/*
 * Watches a state flow while the owner is resumed and presses back on the fragment's activity
 * whenever SearchNavigation.Back appears. The class is itself a suspend function of a scope, so it
 * can be launched directly.
 */
package app.publications.search2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.flow.collectEach
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class SearchBackCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val stateFlow: Flow<Any>,
    private val fragment: PublicationsSearchFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = collect()

    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            stateFlow.collectEach { state ->
                if (state == SearchNavigation.Back) {
                    // Does nothing if the fragment has no activity.
                    fragment.activity?.onBackPressed()
                }
            }
        }
    }

}
