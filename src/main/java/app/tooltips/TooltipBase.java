package app.tooltips;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;

import app.threading.MainThread;

/**
 * A screen's first-use tips: {@link #anchorView} (a layout over the whole window holding the tips'
 * views) shown in a popup once the screen is ready. A subclass names the tips still pending
 * ({@link #refreshTooltip}), sets which of its views are visible ({@link #updateTooltipVisibility})
 * and may block the tips ({@link #canShow}). The popup is hidden after a delay, or at once when tapped.
 */
public abstract class TooltipBase {
    public final Activity activity;
    public final View anchorView;
    public final PopupWindow popup;

    /** Hides the tips; posted by {@link #hideAfter}. */
    public final Runnable hideTask = this::hide;

    private final Runnable showTask = this::show;

    protected TooltipBase(Activity activity, View contentView) {
        this.activity = activity;
        this.anchorView = contentView;
        this.popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setOnClickListener(v -> hide());
    }

    /** Whether the tips may come up now: the screen is there and no tip is on screen. */
    public boolean canShow() {
        return !activity.isFinishing() && !popup.isShowing() && activity.getWindow() != null
                && activity.getWindow().getDecorView().getWindowToken() != null;
    }

    /** Shows the views of the pending tips (keys) and hides the others. */
    public abstract void updateTooltipVisibility(View view, ArrayList<String> keys);

    /** Adds the tips to show now to keys (each only once) and places their views. */
    public abstract void refreshTooltip(ArrayList<String> keys);

    /** Shows the pending tips after delayMillis. */
    public void scheduleShow(long delayMillis) {
        MainThread.ensureInitialized();
        MainThread.handler.removeCallbacks(showTask);
        MainThread.handler.postDelayed(showTask, delayMillis);
    }

    /** Hides the tips delayMillis from now. */
    public void hideAfter(long delayMillis) {
        MainThread.ensureInitialized();
        MainThread.handler.removeCallbacks(hideTask);
        MainThread.handler.postDelayed(hideTask, delayMillis);
    }

    private void show() {
        if (!canShow()) {
            return;
        }
        ArrayList<String> keys = new ArrayList<>();
        refreshTooltip(keys);
        if (keys.isEmpty()) {
            return;
        }
        updateTooltipVisibility(anchorView, keys);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void hide() {
        if (popup.isShowing()) {
            try {
                popup.dismiss();
            } catch (IllegalArgumentException e) {
                // The window went away with the activity.
            }
        }
    }
}
