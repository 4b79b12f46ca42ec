package accounts.onboarding

import android.view.View

/**
 * Keeps the sign-in screen's gradient background anchored to the logo as the screen lays out and
 * scrolls: the gradient's top follows the logo's vertical centre (on tablets, where the logo sits
 * on the gradient's edge, its bottom).
 */
class AnchorAlignAction(
    private val logo: View,
    private val gradient: View,
    private val isTablet: Boolean
) : () -> Unit {

    private val logoLocation = IntArray(2)
    private val gradientLocation = IntArray(2)

    override fun invoke() {
        logo.getLocationInWindow(logoLocation)
        gradient.getLocationInWindow(gradientLocation)
        val anchor = logoLocation[1] + if (isTablet) logo.height else logo.height / 2
        // The gradient's position without its current shift.
        val gradientTop = gradientLocation[1] - gradient.translationY
        val shift = anchor - gradientTop
        if (gradient.translationY != shift) {
            gradient.translationY = shift
        }
    }
}
