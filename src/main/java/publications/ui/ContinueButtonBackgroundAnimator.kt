/*
 * Frame listener that copies a ValueAnimator's current value into the continue button's background
 * tint, as a single-colour tint list.
 */
package publications.ui

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.view.ViewCompat

internal class ContinueButtonBackgroundAnimator(
    private val continueButton: Button,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // animatedValue must be an Int colour; any other value type throws ClassCastException.
        ViewCompat.setBackgroundTintList(
            continueButton,
            ColorStateList.valueOf(animator.animatedValue as Int),
        )
    }
}
