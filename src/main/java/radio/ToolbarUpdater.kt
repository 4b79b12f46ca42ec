/*
 * Swaps the radio toolbar from its title to its masthead, casting the fragment's binding to the
 * toolbar binding on every call.
 */
package radio

import views.ViewVisibility as ViewHelper
import radio.databinding.RadioToolbarBinding

class ToolbarUpdater(private val host: RadioFragment) : Function0<Unit> {
    override fun invoke() {
        ViewHelper.hide((host.binding as RadioToolbarBinding).radioToolbarTitle)
        ViewHelper.show((host.binding as RadioToolbarBinding).radioToolbarMasthead)
    }
}
