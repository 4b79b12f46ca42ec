/*
 * Static helpers for view and screen geometry: a view's rectangle relative to an ancestor, pixel
 * insets for the top and bottom navigation bars, the display size, and a view's bounds relative to
 * the visible display frame. Both inset methods return 0 when the user setting navigationHidden is
 * set.
 */
package app.ui.widgets;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.di.ServiceLocator;
import com.nacion2.xalokpaper2.R;
import device.DeviceInfo;

public final class ViewGeometry {
    public ViewGeometry() {
    }
    /**
     * Starts from the view's measured size at the origin and adds each view's left and top while
     * walking up the parents, stopping at viewGroup, whose own offset is excluded. A view at (10,
     * 20) inside a child at (5, 5) of viewGroup gives a rect offset by (15, 25). If viewGroup is
     * not an ancestor, the walk runs up to the root.
     */
    public static Rect relativeRect(View view, ViewGroup viewGroup) {
        Rect rect = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        View current = view;
        while (current != viewGroup && current != null) {
            ViewGroup parent = current.getParent() instanceof ViewGroup ? (ViewGroup) current.getParent() : null;
            rect.offset(current.getLeft(), current.getTop());
            current = parent;
        }
        return rect;
    }
    public static int bottomNavigationInset() {
        if (!ServiceLocator.getInstance().getUserSettings().navigationHidden) {
            // Tablets reserve a fixed 44dp, while phones use the bottom-bar dimension plus 8dp.
            // The extra 2 is in pixels and is added after conversion in both cases.
            if (DeviceInfo.isTablet()) {
                return DeviceInfo.dpToPx(44) + 2;
            }
            int height = ServiceLocator.getInstance().appContext.getResources().getDimensionPixelSize(R.dimen.newspaper_view_navigation_bottom_height) + 2;
            return DeviceInfo.dpToPx(8) + height;
        }
        return 0;
    }
    public static int topNavigationInset() {
        if (!ServiceLocator.getInstance().getUserSettings().navigationHidden) {
            // getDimensionPixelOffset truncates the top-bar dimension, whereas the bottom inset
            // uses getDimensionPixelSize, which rounds.
            return ServiceLocator.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.newspaper_view_navigation_top_height) + 2;
        }
        return 0;
    }
    public static Pair<Integer, Integer> displaySize() {
        Display defaultDisplay = ((WindowManager) ServiceLocator.getInstance().appContext.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        // getSize is tried first; on NoSuchMethodError the older getWidth and getHeight supply the
        // values. The pair holds width then height, in pixels.
        try {
            defaultDisplay.getSize(point);
        } catch (NoSuchMethodError e) {
            timber.log.Timber.e(e);
            point.x = defaultDisplay.getWidth();
            point.y = defaultDisplay.getHeight();
        }
        return new Pair<>(Integer.valueOf(point.x), Integer.valueOf(point.y));
    }
    public static Rect viewRectOnScreen(Activity activity, View view) {
        Rect rect = new Rect();
        // The decor-view-sized Rect only serves as scratch space; computeViewBounds fills it with
        // the visible display frame, against which the result is measured.
        computeViewBounds(view, rect, new Rect(0, 0, activity.getWindow().getDecorView().getWidth(), activity.getWindow().getDecorView().getHeight()));
        return rect;
    }
    /**
     * displayFrame is overwritten with the visible display frame, so its incoming value is ignored. The
     * result is relative to that frame: a screen y of 300 with frame top 72 gives top 228.
     */
    public static void computeViewBounds(View view, Rect rect, Rect displayFrame) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.getWindowVisibleDisplayFrame(displayFrame);
        rect.left = location[0] - displayFrame.left;
        rect.top = location[1] - displayFrame.top;
        // Right and bottom use the laid-out width and height, so a view not yet laid out gives an
        // empty rect at its position.
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
    }
}
