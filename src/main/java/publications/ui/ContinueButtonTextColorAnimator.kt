/*
 * Frame listener that sets the continue button's text colour, for all states, to the animator's
 * current Int value; other value types fail the cast.
 */
package publications.ui

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button

internal class ContinueButtonTextColorAnimator(
    private val continueButton: Button,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        continueButton.setTextColor(ColorStateList.valueOf(animator.animatedValue as Int))
    }
}
