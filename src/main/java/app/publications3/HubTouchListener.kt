/*
 * Touch listener for the search hub: while the view model reports busy, lifting a finger clears
 * search focus, and other actions or null events are ignored.
 */
package app.publications3

import android.view.MotionEvent
import app.ui.widgets.TouchEventListener
import databinding.PublicationsHubBinding

class HubTouchListener(
    private val fragment: SearchFragment,
    private val binding: PublicationsHubBinding
): TouchEventListener{
    override fun onTouchEvent(ev: MotionEvent?) {
        if (fragment.viewModel.isBusy.value == true && ev != null) {
            if (ev.action == MotionEvent.ACTION_UP) {
                binding.searchView.clearSearchFocus()
            }
        }
    }
}
