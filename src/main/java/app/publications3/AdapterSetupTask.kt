package app.publications3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.PublicationsAdapter

/**
 * Sets the hub's list up with its first [items], once [view] (the list) is laid out: the adapter
 * takes the list's width for its rows and becomes the fragment's and [recyclerView]'s adapter.
 */
internal class AdapterSetupTask(
    private val recyclerView: RecyclerView,
    private val fragment: PublicationsHubFragment,
    private val view: View,
    private val items: List<Any>,
) : Runnable {
    override fun run() {
        val adapter = PublicationsAdapter(fragment)
        adapter.cachedWidth = view.measuredWidth
        adapter.update(view.context, items)
        fragment.adapter = adapter
        recyclerView.adapter = adapter
    }
}
