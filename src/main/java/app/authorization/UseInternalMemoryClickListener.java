/*
 * "Yes" answer of selectStorage's internal-memory prompt. If no handler sharing the flag has acted
 * yet, it cancels the dialog, saves true for the use-internal-memory preference, and calls
 * notifyAuthorized with the selected service and the flag given to selectStorage. With the
 * preference true, later selectStorage calls skip the prompt and notify at once.
 */
package app.authorization;

import android.content.DialogInterface;

import app.ui2.MutableRef;

public final class UseInternalMemoryClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthorizer authorizer;
    public final MutableRef handled;
    public final boolean isNew;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthorizer deviceAuthorizer = this.authorizer;
        deviceAuthorizer.getClass();
        MutableRef handled = this.handled;
        if (!(Boolean) handled.value) {
            handled.value = Boolean.TRUE;
            dialogInterface.cancel();
            app.prefs.PreferenceUtils.putBoolean(deviceAuthorizer.preferences.sharedPreferences, "PressReader.UseInternalMemory", true);
            deviceAuthorizer.notifyAuthorized(deviceAuthorizer.selectedService, this.isNew);
        }
    }

    public UseInternalMemoryClickListener(DeviceAuthorizer deviceAuthorizer, MutableRef handled, boolean z) {
        this.authorizer = deviceAuthorizer;
        this.handled = handled;
        this.isNew = z;
    }
}
