/*
 * Forwards a row click to the adapter's current listener with that row's category and the
 * adapter's filter; it does nothing if no listener is set.
 */
package io

import android.view.View
import com.evsanor.android.publications.model.HubItem

class CategoryClickListener(
    private val owner: CategoryAdapter,
    private val category: HubItem.Category
) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.listener?.onCategoryClick(category.category, owner.filter)
    }
}
