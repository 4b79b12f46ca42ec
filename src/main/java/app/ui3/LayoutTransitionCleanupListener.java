/*
 * One-shot listener for a container's layout transition. Once the transition has fully ended, it
 * detaches itself and removes the transition so later layout changes on the container are not
 * animated.
 */
package app.ui3;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutTransitionCleanupListener implements LayoutTransition.TransitionListener {

    public final ViewGroup container;

    public LayoutTransitionCleanupListener(ViewGroup container) {
        this.container = container;
    }

    @Override // android.animation.LayoutTransition.TransitionListener
    public final void endTransition(LayoutTransition layoutTransition, ViewGroup window, View decorView, int transitionType) {
        // End callbacks that arrive while the transition is still running are ignored, because one
        // arrives per change and cleanup must wait for the last.
        if (layoutTransition == null || layoutTransition.isRunning()) {
            return;
        }
        LayoutTransition current = this.container.getLayoutTransition();
        if (current != null) {
            current.removeTransitionListener(this);
        }
        this.container.setLayoutTransition(null);
    }

    @Override // android.animation.LayoutTransition.TransitionListener
    public final void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int transitionType) {
    }
}
