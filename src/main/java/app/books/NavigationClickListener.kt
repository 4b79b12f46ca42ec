/*
 * Click listener that either finishes the target BookDetailsFragment (kind 0) or, for any other
 * kind, opens the target PageViewToolbar's page mode panel with no anchor view.
 */
package app.books

import android.view.View
import events.PanelEvent as Panels
import com.evsanor.android.books.BookDetailsFragment
import com.evsanor.android.newspaperview.PageViewToolbar

internal class NavigationClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as BookDetailsFragment).finish()
            else -> (target as PageViewToolbar).openPanel(Panels.PanelMode.PageMode, null)
        }
    }
}
