/*
 * Click handler that sends NavigateBack to the fragment's about view model; aboutViewModel must
 * already be set.
 */
package app.about

import android.view.View

class NavigateBackClickListener(private val aboutFragment: AboutFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        aboutFragment.aboutViewModel.onEvent(AboutEvent.NavigateBack)
    }
}
