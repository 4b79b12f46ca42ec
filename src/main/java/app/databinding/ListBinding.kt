package app.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The views of a list screen: its [root] and the [recyclerView] that lists the items. */
class ListBinding(@JvmField val root: View, @JvmField val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): View = root
}
