package app.common

import android.view.View
import app.web.BaseFragment

/**
 * The navigation (back) button of a screen's toolbar: closes [fragment]. [kind] names the screen
 * whose toolbar it is (1: About); every kind closes its screen the same way.
 */
class ToolbarNavigationListener(private val kind: Int, private val fragment: BaseFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.finish()
    }
}
