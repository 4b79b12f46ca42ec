/*
 * Handles clicks for three unrelated views picked by kind: 0 asks a book list row for the
 * just-added catalog filter, 1 runs a comments thread's click action, and any other kind drives a
 * navigation bar button. The target is cast to the type its kind expects on each click, so a
 * mismatch throws.
 */
package app.books

import app.navigation.NavigationTab
import android.view.View
import android.view.ViewGroup
import com.nacion2.xalokpaper2.R
import com.evsanor.android.books.BooksListItemView
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.android.view.NavigationBarButton
import app.di.ServiceLocator
import app.events.NavigationClickEvent
import bus.EventBus

class MultiClickListener(private val target: ViewGroup, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                target as BooksListItemView
                target.listener?.onFilterClicked(CatalogFilters.create(target.context.getString(R.string.just_added), NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.JUST_ADDED)))
            }
            1 -> {
                target as CommentsThreadView
                val action = target.clickAction
                // The action runs here only when dispatchAction returns false.
                if (!target.dispatchAction(action)) {
                    action.run()
                }
            }
            else -> {
                target as NavigationBarButton
                val buttonName = target.buttonName
                // A disabled button, or one without a click listener or name, ignores the tap, so
                // nothing is tracked or posted.
                if (target.clickListener == null || !target.isEnabled || buttonName == null) return
                // Taps on MORE are never tracked; other taps are tracked only when a name mapper
                // is set.
                if (buttonName != NavigationTab.MORE) {
                    target.nameMapper?.let { mapper ->
                        val item = mapper.map(buttonName)
                        ServiceLocator.getInstance().eventTracker.trackButtonClick(item)
                    }
                }

                target.clickListener?.onClick(v)
                // The navigation event is posted after the button's own listener has run.
                EventBus.post(NavigationClickEvent())
            }
        }
    }
}
