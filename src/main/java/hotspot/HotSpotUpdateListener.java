package hotspot;

import android.util.Pair;

import app.mirovik.Settings;
import com.evsanor.android.core.mirovik.ui.HotSpotFloatingButton;

/**
 * Takes each hotspot state the controller publishes (MirovikController.subscribeUpdates) and
 * redraws the floating button from it.
 */
public final class HotSpotUpdateListener implements io.reactivex.functions.Consumer<Pair<Settings, Boolean>> {
    public final HotSpotFloatingButton button;

    public HotSpotUpdateListener(HotSpotFloatingButton button) {
        this.button = button;
    }

    @Override
    public void accept(Pair<Settings, Boolean> state) {
        button.updateIcon(state);
    }
}
