/*
 * Collects a flow of publication list resources while the owner is resumed and mirrors each value
 * into the hub fragment's list and loading status. The first value that arrives while the fragment
 * has a list but no adapter defers adapter creation to the next draw; later values update the
 * existing adapter. Each value also refreshes the status view and clears the adapter's items when
 * there is no data.
 */
package app.publications3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ui.widgets.setLoadingState
import app.ui2.Resource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.view.LoadingStatusView
import io.PublicationsAdapter
import kotlinx.coroutines.flow.Flow
import androidx.core.view.OneShotPreDrawListener as PreDrawCallbacks

internal class ObserveViewModelCollector(
    private val owner: LifecycleOwner,
    private val stateFlow: Flow<Resource<List<Any>>>,
    private val fragment: PublicationsHubFragment
) {
    suspend fun collect() {
        // repeatOnLifecycle restarts collection each time the owner reaches RESUMED and cancels it
        // when it drops below, so collect() suspends until the owner is destroyed.
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            stateFlow.collect { resource ->
                if (fragment.fromOnboarding.value) {
                    fragment.adapter?.let { adapter ->
                        val count = adapter.itemCount
                        // For example, with 5 items, positions 0 to 3 are redrawn; counts outside
                        // 4 to 6 are left alone.
                        if (count in 4..6) {
                            adapter.notifyItemRangeChanged(0, 4)
                        }
                    }
                }

                // Null data is treated as an empty list so the adapter always receives a list.
                val items = resource.data ?: emptyList()
                val recyclerView = fragment.recyclerView
                if (recyclerView != null && fragment.adapter == null) {
                    // the adapter is set up once the list is about to be drawn
                    PreDrawCallbacks.add(recyclerView, AdapterSetupTask(recyclerView, fragment, recyclerView, items))
                } else if (recyclerView != null) {
                    fragment.adapter?.update(recyclerView.context, items)
                }

                fragment.view?.let { view ->
                    val message = fragment.activity?.getString(R.string.loading_publications)
                    setLoadingState(
                        resource,
                        view.findViewById<LoadingStatusView>(R.id.publications_loading_status_view),
                        message
                    )
                }

                // Matches on null as well as empty data, and only when the attached adapter is a
                // PublicationsAdapter.
                if (resource.data.isNullOrEmpty()) {
                    (fragment.recyclerView?.adapter as? PublicationsAdapter)?.items?.clear()
                }
            }
        }
    }
}
