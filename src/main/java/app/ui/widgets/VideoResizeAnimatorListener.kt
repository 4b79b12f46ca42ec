/*
 * Update listener for a ValueAnimator that resizes a VideoView; it holds the animator, a screen
 * Point and the view's margin layout params.
 */
package app.ui.widgets

import android.animation.ValueAnimator
import android.graphics.Point
import android.view.ViewGroup
import com.evsanor.android.view.VideoView

class VideoResizeAnimatorListener(private val animator: ValueAnimator,
                                  private val screen: Point,
                                  private val layoutParams: ViewGroup.MarginLayoutParams,
                                  private val videoView: VideoView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast runs before the throw, so an animator whose value is not a Float fails with a
        // cast error instead.
        animator.animatedValue as Float

        // The view parameters are never assigned, so every update fails here.
        throw UninitializedPropertyAccessException("lateinit property mViewParams has not been initialized")
    }
}
