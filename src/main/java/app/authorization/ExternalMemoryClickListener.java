/*
 * "No" answer of the internal-memory prompt in selectStorage. If no handler sharing the flag has
 * acted yet, it cancels the dialog, stores false for the use-internal-memory preference, and ends
 * the run through notifyAuthorized with the selected service and the flag given to selectStorage.
 * Because the preference stays false, a later run asks again while external storage is not
 * writable.
 */
package app.authorization;

import android.content.DialogInterface;

import app.ui2.MutableRef;

public final class ExternalMemoryClickListener implements DialogInterface.OnClickListener {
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
            app.prefs.PreferenceUtils.putBoolean(deviceAuthorizer.preferences.sharedPreferences, "PressReader.UseInternalMemory", false);
            deviceAuthorizer.notifyAuthorized(deviceAuthorizer.selectedService, this.isNew);
        }
    }

    public ExternalMemoryClickListener(DeviceAuthorizer deviceAuthorizer, MutableRef handled, boolean z) {
        this.authorizer = deviceAuthorizer;
        this.handled = handled;
        this.isNew = z;
    }
}
