/*
 * Reruns the gradient adjustment before each draw, and returning true lets that draw proceed.
 */
package accounts.onboarding

import android.view.ViewTreeObserver

class GradientPreDrawListener(private val adjustGradientBackground: () -> Unit) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        adjustGradientBackground()
        return true
    }
}
