package collection

import android.view.View

/**
 * A click that runs a callback (the search field's magnifier, kind 2: what the screen set with
 * setSearchIconClickListener).
 */
class FunctionClickListener(
    private val kind: Int,
    private val action: () -> Unit,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        action()
    }
}
