package app.toolbar

import android.view.View
import com.evsanor.android.publications.view.PublicationsListToolbar

/** Binds a list toolbar's actions to their handlers. */
object ToolbarBinder {

    /** The toolbar's search icon runs [searchHandler]. */
    @JvmStatic
    fun bind(toolbar: PublicationsListToolbar, searchHandler: View.OnClickListener) {
        toolbar.setOnSearchClickListener(searchHandler)
    }
}
