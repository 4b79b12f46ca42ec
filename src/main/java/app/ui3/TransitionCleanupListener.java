/*
 * Performs the same cleanup as LayoutTransitionCleanupListener: after the container's transition
 * has fully ended, it unregisters itself and sets the container's layout transition to null.
 */
package app.ui3;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionCleanupListener implements LayoutTransition.TransitionListener {

    public final ViewGroup container;

    public TransitionCleanupListener(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override // android.animation.LayoutTransition.TransitionListener
    public final void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int transitionType) {
        // End callbacks that arrive while the transition is still running are skipped.
        if (layoutTransition == null || layoutTransition.isRunning()) {
            return;
        }
        ViewGroup viewB = this.container;
        // Unlike the other listener, this one leaves the container untouched when it already has
        // no layout transition.
        if (viewB.getLayoutTransition() != null) {
            viewB.getLayoutTransition().removeTransitionListener(this);
            viewB.setLayoutTransition(null);
        }
    }

    @Override // android.animation.LayoutTransition.TransitionListener
    public final void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int transitionType) {
    }
}
