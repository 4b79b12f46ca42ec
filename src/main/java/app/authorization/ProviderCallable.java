/*
 * Callable that runs the authorizer's registerDefault on the calling thread and returns its result
 * unchanged.
 */
package app.authorization;

import java.util.concurrent.Callable;

public final class ProviderCallable implements Callable {
    public final DeviceAuthorizer owner;

    public ProviderCallable(DeviceAuthorizer owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        return owner.authApi.registerDefault();
    }
}
