/*
 * On click, passes the filter to the toolbar's filter listener. With no listener set, the click is
 * ignored and the elvis returns Unit.
 */
package app.publications.listeners

import android.view.View
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.view.PublicationsToolbar

class ToolbarFilterClickListener(
    private val filter: NewspaperFilter,
    private val toolbar: PublicationsToolbar
) : View.OnClickListener {
    override fun onClick(v: View?) = toolbar.filterListener?.onFilterClick(filter) ?: Unit
}
