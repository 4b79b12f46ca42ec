package app.ui3;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawPositionListener implements ViewTreeObserver.OnPreDrawListener {

    public final View targetView;
    public final View topView;
    public final View centerView;

    public PreDrawPositionListener(View targetView, View topView, View centerView) {
        this.targetView = targetView;
        this.topView = topView;
        this.centerView = centerView;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        // Center the target view on the middle of the center view, shifted by the top view's position
        this.targetView.setY((this.centerView.getY() + this.topView.getY() + (this.centerView.getHeight() / 2)) - (this.targetView.getHeight() / 2));
        // Returning true lets this draw go ahead; the position is recomputed before every draw
        // while the listener stays registered.
        return true;
    }
}
