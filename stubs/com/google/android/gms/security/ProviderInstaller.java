// Stand-in for Google Play services' ProviderInstaller (com.google.android.gms:play-services-basement),
// a host SDK that is not on this build's class path. Only the member the app calls is here. Without
// Play services no provider can be installed, so it throws, as the real one does when Play services
// are missing; the app's callers catch the exception and log it.
package com.google.android.gms.security;

import android.content.Context;

public final class ProviderInstaller {

    private ProviderInstaller() {
    }

    public static void installIfNeeded(Context context) {
        throw new IllegalStateException("Google Play services are not available to install a security provider");
    }
}
