/*
 * Maps true to VISIBLE and false to GONE on the wrapped view.
 */
package app.ui3

import android.view.View

class ViewVisibilityBinder(val view: View) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
