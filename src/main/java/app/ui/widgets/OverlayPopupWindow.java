/*
 * PopupWindow with an overlay-coloured background that replaces the framework's private
 * scroll-changed listener with a WeakScrollListener wrapper. The two private PopupWindow fields
 * are looked up by reflection once, in the static initializer. If either lookup fails, the error
 * is logged, that field stays null and installScrollWorkaround leaves the popup untouched.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.nacion2.xalokpaper2.R;

import java.lang.reflect.Field;

public class OverlayPopupWindow extends PopupWindow {
    /**
     * PopupWindow's private anchor field, read by WeakScrollListener on each scroll; null when
     * reflection could not reach it.
     */
    public static final Field anchorField;
    public static final Field scrollListenerField;
    // Reflective access to PopupWindow internals used by the scroll-listener workaround.
    static {
        Field scrollListener = null;
        Field anchor = null;
        try {
            // Each lookup has its own try, so a failure on one field does not stop the other from
            // being found.
            try {
                anchor = PopupWindow.class.getDeclaredField("mAnchor");
                if (anchor != null) {
                    anchor.setAccessible(true);
                }
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
            try {
                scrollListener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                if (scrollListener != null) {
                    scrollListener.setAccessible(true);
                }
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        } catch (Throwable th) {
            timber.log.Timber.e(th);
        }
        anchorField = anchor;
        scrollListenerField = scrollListener;
    }
    public OverlayPopupWindow(Context context) {
        super(context);
        int color = androidx.core.content.ContextCompat.getColor(context, R.color.colorOverlays);
        setBackgroundDrawable(new ColorDrawable(color));
        installScrollWorkaround(this);
    }
    /**
     * Works on any PopupWindow, not only this subclass. It reads the popup's current scroll
     * listener and stores a WeakScrollListener wrapping it back into the same field, so each call
     * adds one more wrapping layer.
     */
    public static void installScrollWorkaround(PopupWindow popupWindow) {
        try {
            // Nothing is changed unless both reflected fields were found.
            if (!(anchorField == null || scrollListenerField == null)) {
                ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = (ViewTreeObserver.OnScrollChangedListener) scrollListenerField.get(popupWindow);
                scrollListenerField.set(popupWindow, new WeakScrollListener(popupWindow, onScrollChangedListener));
            }
        } catch (Throwable th) {
            timber.log.Timber.tag("PopupWindowEx").e(th, "Exception while installing workaround OnScrollChangedListener");
        }
    }
    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable th) {
            timber.log.Timber.e(th);
        }
    }
}
