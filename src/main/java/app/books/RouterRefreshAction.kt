/*
 * Goes back one step by popping the router fragment's back stack, and does nothing when there is
 * no router fragment.
 */
package app.books

import com.evsanor.android.books.BooksCatalogFragment

internal class RouterRefreshAction(
    private val fragment: BooksCatalogFragment
) : () -> Unit {

    override fun invoke() {
        fragment.routerFragment?.popBackStack()
    }
}
