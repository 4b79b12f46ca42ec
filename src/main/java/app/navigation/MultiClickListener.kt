/*
 * Shared click handler whose kind picks one of three actions. Kind 0 goes home through the
 * navigation bar controller. Kind 1 copies a collection's checkbox state into its adapter's
 * selection and posts an update on the event bus. Any other kind closes a search view and then
 * runs a callback. Because target and payload are untyped, each branch casts them, and a pair that
 * does not match its kind throws ClassCastException.
 */
package app.navigation

import android.view.View
import bus.EventBus
import app.collections2.CollectionsBaseAdapter
import app.download.IssuesUpdatedEvent
import app.ui.widgets.SearchHideRunnable
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.reading.nativeflow.model.Collection
import com.evsanor.android.view.SearchView

class MultiClickListener(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                (target as NavigationBarController).navigation.navigateHome(payload as RouterFragment?)
            }
            1 -> {
                val holder = target as CollectionsBaseAdapter.ViewHolder
                val collection = payload as Collection
                // The handler reads the checkbox's current state and does not flip it itself, so
                // the adapter follows whatever the checkbox shows.
                val checked = holder.checkBox.isChecked
                val adapter = holder.adapter
                if (checked) {
                    // selectedItems and changedItems are always added to or removed from together,
                    // so the changed set follows the selection.
                    adapter.selectedItems.add(collection)
                    adapter.changedItems.add(collection)
                } else {
                    adapter.selectedItems.remove(collection)
                    adapter.changedItems.remove(collection)
                }
                // The event is posted after each check or uncheck, including one that left both
                // collections as they were.
                EventBus.instance.post(IssuesUpdatedEvent(5))
            }
            else -> {
                val searchView = target as SearchView
                val clickListener = payload as Function0<*>
                searchView.searchEditText.clearFocus()
                searchView.hideKeyboard()
                // The hide runnable goes through the root layout's message queue, so it runs after
                // this click handler returns, once focus and the keyboard are already gone.
                searchView.rootLayout.post(SearchHideRunnable(searchView))
                searchView.searchEditText.setText("")
                // The callback runs last, after the query text has been emptied.
                clickListener.invoke()
            }
        }
    }
}
