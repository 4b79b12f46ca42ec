/*
 * Mirrors an animator's run state into the owning ScrollPositionListener's animating flag. Start
 * sets the flag to true and end clears it; cancel and repeat leave it unchanged.
 */
package app.ui.widgets;

import android.animation.Animator;

public final class AnimationStateListener implements Animator.AnimatorListener {
    public final ScrollPositionListener owner;
    public AnimationStateListener(ScrollPositionListener scrollPositionListener) {
        this.owner = scrollPositionListener;
    }
    @Override
    public void onAnimationCancel(Animator animator) {
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.animating = false;
    }
    @Override
    public void onAnimationRepeat(Animator animator) {
    }
    @Override
    public void onAnimationStart(Animator animator) {
        this.owner.animating = true;
    }
}
