/*
 * Deferred work that registers the device for the authorizer's user name and the RequestHolder's
 * value, returning the API result from whatever thread runs call.
 */
package app.authorization;

import app.catalog.RequestHolder;

import java.util.concurrent.Callable;

public final class ServiceLoadCallable implements Callable {
    public final RequestHolder requestHolder;
    public final DeviceAuthorizer deviceAuthorizer;

    public ServiceLoadCallable(DeviceAuthorizer deviceAuthorizer, RequestHolder requestHolder) {
        this.deviceAuthorizer = deviceAuthorizer;
        this.requestHolder = requestHolder;
    }

    @Override
    public final Object call() {
        DeviceAuthorizer deviceAuthorizer = this.deviceAuthorizer;
        // Both fields are read when call runs, not at construction, so changes made after creation
        // are used.
        return deviceAuthorizer.authApi.registerDevice(deviceAuthorizer.userName, requestHolder.value);
    }
}
