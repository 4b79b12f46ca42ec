/*
 * Shared click handler whose kind picks the action. Kind 0 opens settings through a navigation bar
 * controller, and any other kind passes a collection to a collections view holder's item
 * selection.
 */
package app.navigation

import android.view.View
import app.collections2.CollectionsBaseAdapter
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.reading.nativeflow.model.Collection

class MoreClickListener(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                (target as NavigationBarController).navigation.openSettings(payload as RouterFragment?)
            }
            else -> {
                // For any kind other than 0, target must be a view holder and payload a
                // Collection, or these casts throw.
                val holder = target as CollectionsBaseAdapter.ViewHolder
                val collection = payload as Collection
                holder.onItemSelected(collection)
            }
        }
    }
}
