/*
 * Routes events either to a plain callback or to a SessionStore collection form. Kinds 0 to 3
 * forward the event unchanged; any other kind drives the form from an IssuesUpdatedEvent whose id
 * picks the action.
 */
package app.catalog3

import android.view.View
import app.download.IssuesUpdatedEvent
import dialogs.SessionStore
import com.nacion2.xalokpaper2.R
import io.reactivex.functions.Consumer

class CollectionViewUpdater(private val kind: Int, private val target: Any) : Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(event: Any) {
        when (kind) {
            // The target must be a function for these kinds; a wrong type throws
            // ClassCastException when the first event arrives.
            0, 1, 2, 3 -> {
                val l = target as (Any) -> Unit
                l(event)
            }
            else -> {
                // Here the target must be a SessionStore and the event an IssuesUpdatedEvent;
                // otherwise the casts throw.
                val h = target as SessionStore
                @Suppress("NAME_SHADOWING") val event = event as IssuesUpdatedEvent
                SessionStore.DEFAULT_MODE
                // Ids 1 and 3 clear the name form; 3 then fills it from the event's collection.
                when (event.id) {
                    // Id 0 binds the event's collection with a null second argument and false.
                    0 -> h.bindCollection(event.collection, null, false)
                    1 -> {
                        h.showOptions(View.GONE, View.VISIBLE, View.GONE, R.string.collection_options)
                        h.nameLayout.editText!!.setText(null)
                        h.nameLayout.error = null
                        h.actionButton.visibility = View.GONE
                    }
                    3 -> {
                        h.showOptions(View.GONE, View.VISIBLE, View.GONE, R.string.collection_options)
                        h.nameLayout.editText!!.setText(null)
                        h.nameLayout.error = null
                        h.actionButton.visibility = View.GONE
                        // Overrides the GONE set just above: the action button is shown only for a
                        // collection of type 2.
                        h.actionButton.visibility = if (event.collection.type == 2) View.VISIBLE else View.GONE
                        h.nameLayout.editText!!.setText(event.collection.name)
                        h.nameLayout.error = null
                        h.checkBox.isChecked = event.collection.checked
                        // Keeps the edited collection on the store so that later actions act on
                        // it.
                        h.currentCollection = event.collection
                    }
                    // Id 5 resets the store; any other id, such as 2 or 4, does nothing.
                    5 -> h.reset()
                }
            }
        }
    }
}
