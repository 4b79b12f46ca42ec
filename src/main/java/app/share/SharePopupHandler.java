/*
 * Device authorizer that completes activation by passing the three strings, plus the activation
 * info held in the settings store, to authorizeService.
 */
package app.share;

import android.content.Context;

import app.authorization.DeviceAuthorizer;
import app.di.ServiceLocator;

public final class SharePopupHandler extends DeviceAuthorizer {
    public SharePopupHandler(Context context, boolean z) {
        super(context, z);
    }

    @Override
    public final void authorizeWithActivation(String str, String str2, String str3) {
        authorizeService(str, str2, str3, ServiceLocator.getInstance().settingsStore.activationInfo);
    }
}
