/*
 * On click, switches the view model to the publications search screen, then updates footer state
 * once the screen has changed.
 */
package publications.ui

import android.view.View
import state.PublicationsScreen

internal class SearchClickListener(
    private val host: PublicationsFragment,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(host.viewModel) {
            screen.value = PublicationsScreen.PublicationsSearch
            updateFooterState()
        }
    }
}
