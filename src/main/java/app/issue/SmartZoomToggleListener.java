/*
 * Dismiss listener that closes its dialog, flips the "smart_zoom" preference, and asks the render
 * view to redraw with the new value.
 */
package app.issue;

import android.view.View;

import menu.ListenerHolder;
import app.providers.UserSettings;
import app.ui.widgets.Dialog2;
import com.evsanor.android.NewspaperView;

public final class SmartZoomToggleListener implements ListenerHolder.DismissListener {
    public final NewspaperView view;
    public final Dialog2 article;

    public SmartZoomToggleListener(final NewspaperView p, final Dialog2 d)
    {
        this.view = p; this.article = d;
    }

    @Override
    public final void onDismiss(int choice)
    {
        String s = NewspaperView.pendingArticleId;
        Dialog2 dialog = article;
        NewspaperView view = this.view;
        view.dismissAndAdvance(dialog);
        UserSettings settings = view.appSettings;
        // A missing key counts as true, so the first toggle stores false.
        boolean b = !settings.prefs.getBoolean("smart_zoom", true);

        settings.prefs.edit().putBoolean("smart_zoom", b).apply();
        View v = view.renderView;
        // The render view may be absent; invalidate only schedules a redraw.
        if (v != null) v.invalidate();
    }
}
