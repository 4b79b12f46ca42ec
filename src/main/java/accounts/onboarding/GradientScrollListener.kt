/*
 * Reruns the supplied gradient adjustment whenever the observed view tree scrolls.
 */
package accounts.onboarding

import android.view.ViewTreeObserver

class GradientScrollListener(private val adjustGradientBackground: () -> Unit) :
    ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        adjustGradientBackground()
    }

}
