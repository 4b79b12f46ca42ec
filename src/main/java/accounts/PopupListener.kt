package accounts

import app.publications3.PublicationsHubFragment
import io.reactivex.rxjava3.functions.BiConsumer
import menu.ListenerHolder

/**
 * Forwards value pairs to a wrapped two-argument function, or closes the popup of a [PublicationsHubFragment]
 * when one of its items is clicked.
 */
class PopupListener(private val target: Any?) : BiConsumer<Any, Any>, ListenerHolder.OnItemClickListener {
    override fun accept(first: Any, second: Any) {
        // As a BiConsumer, target must be a two-argument function or the cast throws.
        @Suppress("UNCHECKED_CAST")
        val function = target as (Any?, Any?) -> Unit
        function(first, second)
    }

    override fun onItemClick(position: Int) {
        // As an item listener, target must be a PublicationsHubFragment. The clicked position is
        // not read.
        val fragment = target as PublicationsHubFragment
        fragment.popupWindow?.dismiss()
        fragment.menuButton?.let { fragment.refreshMenuButton(it) }
    }
}
