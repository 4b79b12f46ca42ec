/*
 * Opens the publications screen with the default catalog filter when a touch on the page ends.
 */
package app.publications3

import android.view.MotionEvent
import android.view.View
import com.evsanor.android.core.catalog.CatalogFilters
import app.navigation.LoginFlowFactory
import com.evsanor.android.navigation.NavigationActivity

internal class PageTouchListener(
    private val owner: PublicationsFragment,
) : View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent,
    ): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            LoginFlowFactory.openPublications(
                owner.pageController,
                (owner.activity as NavigationActivity).getRouter(),
                CatalogFilters.defaultFilter(),
                false,
            )
        }
        // Every event is consumed, so only ACTION_UP navigates and the view gets no other touch
        // handling.
        return true
    }
}
