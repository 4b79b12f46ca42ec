/*
 * Scroll-changed listener that OverlayPopupWindow puts in place of a popup's own listener and that
 * forwards each event to the wrapped listener. It reads the popup's private anchor reference
 * through OverlayPopupWindow.anchorField on every scroll. It is only installed after that field
 * was found, so the reflective read has a target.
 */
package app.ui.widgets;

import android.content.pm.ApplicationInfo;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import app.di.ServiceLocator;

import java.lang.ref.WeakReference;

public final class WeakScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ViewTreeObserver.OnScrollChangedListener listener;
    public final PopupWindow popup;
    public WeakScrollListener(PopupWindow popupWindow, ViewTreeObserver.OnScrollChangedListener onScrollChangedListener) {
        this.popup = popupWindow;
        this.listener = onScrollChangedListener;
    }
    @Override
    public void onScrollChanged() {
        PopupWindow popupWindow = this.popup;
        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = this.listener;
        try {
            // Only forward the event while the popup still has a live anchor view.
            WeakReference weakReference = (WeakReference) OverlayPopupWindow.anchorField.get(popupWindow);
            if (weakReference != null && weakReference.get() != null) {
                onScrollChangedListener.onScrollChanged();
            }
        } catch (Throwable th) {
            // Errors from the reflective read or from the wrapped listener are swallowed and
            // logged only in debuggable builds, which the FLAG_DEBUGGABLE bit of the application
            // info identifies.
            if ((ServiceLocator.getInstance().appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                timber.log.Timber.e(th);
            }
        }
    }
}
