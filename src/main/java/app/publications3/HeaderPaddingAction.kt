/*
 * A callback whose view argument is ignored. It replaces the recycler's top padding and adds a
 * span decoration that treats PublicationsHeaderView items as headers.
 */
package app.publications3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.publications.view.PublicationsHeaderView
import us.SpanItemDecoration

class HeaderPaddingAction(
    val view: RecyclerView,
    val topPadding: Int,
    val spanCount: Int
) : (View) -> Unit {

    override fun invoke(it: View) {
        // Left, right and bottom padding are kept, and only the top is replaced.
        view.setPadding(
            view.paddingLeft,
            topPadding,
            view.paddingRight,
            view.paddingBottom
        )
        view.addItemDecoration(
            SpanItemDecoration(spanCount).apply {
                headerClasses = arrayListOf<Class<*>>(PublicationsHeaderView::class.java)
            }
        )
    }
}
