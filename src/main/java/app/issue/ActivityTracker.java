/*
 * Tracks activity lifecycle events across the whole application on behalf of one
 * IdleAwareActivity. Each resumed activity's class goes into the static
 * IdleAwareActivity.lastActivityClass. When the owning activity is destroyed, the tracker
 * unregisters itself from the Application. IdleAwareActivity.onCreate registers a new tracker for
 * every instance it creates.
 */
package app.issue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        public final IdleAwareActivity activity;

        public ActivityTracker(IdleAwareActivity a) {
            this.activity = a;
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            IdleAwareActivity activity2 = this.activity;
            // Callbacks arrive for every activity in the application. Only the destruction of the
            // owning instance ends tracking, so other activities being destroyed leave the tracker
            // registered.
            if (activity != activity2) {
                return;
            }
            activity2.getApplication().unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            // Records whichever activity resumed, not only the owner, so the field always holds
            // the most recently resumed activity class.
            IdleAwareActivity.lastActivityClass = activity.getClass();
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }
    }
