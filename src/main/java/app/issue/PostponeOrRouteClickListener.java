/*
 * Dialog click handler with two behaviours chosen by kind. Kind 0 saves the chosen postpone-sleep
 * option and resets the activity's idle timer. Any other kind dismisses the dialog and navigates
 * home from the given router fragment.
 */
package app.issue;

import android.content.DialogInterface;

import com.evsanor.android.core.RouterFragment;

import app.di.ServiceLocator;
import app.providers.UserSettings;

public final class PostponeOrRouteClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public PostponeOrRouteClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                IdleAwareActivity activity = (IdleAwareActivity) target;
                dialogInterface.dismiss();
                UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
                // which is the chosen row and indexes POSTPONE_SLEEP_VALUES directly, so the
                // dialog's rows must match that array in order and count.
                userSettings.postponeSleep = UserSettings.POSTPONE_SLEEP_VALUES[which];
                // The new value is kept in memory and written to preferences asynchronously
                // through apply().
                userSettings.preferences.edit().putLong("postpone_sleep", userSettings.postponeSleep).apply();
                activity.restartIdleTimer();
                // Disabling and then re-enabling resets the timer, which stays enabled only when
                // the postpone delay is positive; a delay of 0 leaves it off.
                activity.setIdleTimerEnabled(false);
                activity.setIdleTimerEnabled(activity.getPostponeDelay() > 0);
                return;
            default:
                RouterFragment routerFragment = (RouterFragment) target;
                dialogInterface.dismiss();
                // With a null router the dialog is only closed.
                if (routerFragment != null) {
                    ServiceLocator.getInstance().getNavigator().navigateToHome(routerFragment, null);
                    return;
                }
                return;
        }
    }
}
