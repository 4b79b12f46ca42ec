/*
 * Passes toolbar navigation clicks to the router fragment's back handling, when one exists.
 */
package app.dialog

import android.view.View

class ToolbarBackListener(private val fragment: IxnoTorFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.routerFragment?.handleBack()
    }
}
