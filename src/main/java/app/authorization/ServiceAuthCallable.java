/*
 * The work of the key-based registration built in buildAuthObservable, run on the io scheduler. It
 * first deauthorizes the service captured at build time, when there is one. It then registers by
 * key and code with the authorizer's userName and device id. The registration result becomes the
 * Single's value, and an exception from either call fails the Single.
 */
package app.authorization;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.exception.InvalidResponseException;

import java.util.concurrent.Callable;

public final class ServiceAuthCallable implements Callable {
    public final DeviceAuthorizer authorizer;
    public final Service service;
    public final String key;
    public final String code;

    @Override
    public final Object call() throws InvalidResponseException {
        DeviceAuthorizer deviceAuthorizer = this.authorizer;
        Service service = this.service;
        if (service != null) {
            deviceAuthorizer.authApi.deauthorize(service, false);
        }
        return deviceAuthorizer.authApi.registerByKey(deviceAuthorizer.userName, deviceAuthorizer.contextHelper.deviceId, this.key, this.code);
    }

    public ServiceAuthCallable(DeviceAuthorizer deviceAuthorizer, Service service, String str, String str2) {
        this.authorizer = deviceAuthorizer;
        this.service = service;
        this.key = str;
        this.code = str2;
    }
}
