package hotspot;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.di.ServiceLocator;
import com.evsanor.android.core.mirovik.ui.HotSpotFloatingButton;

/**
 * Registered on the Application by the hotspot floating button while it is attached: when the
 * button's own activity comes back to the front, the button is redrawn from the controller's
 * current hotspot state, which may have changed while the activity was in the background.
 */
public final class HotSpotLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final HotSpotFloatingButton button;

    public HotSpotLifecycleCallbacks(HotSpotFloatingButton button) {
        this.button = button;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == button.getContext()) {
            button.updateHotSpot(ServiceLocator.getInstance().getMirovikController().settings);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
