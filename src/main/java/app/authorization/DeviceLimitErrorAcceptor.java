/*
 * RxJava error consumer for a service authorization attempt. It hands the error to the authorizer
 * together with a retry action that calls authorizeService again with the same four captured
 * arguments.
 */
package app.authorization;

import com.evsanor.android.core.net.exception.DeviceLimitException;

import io.reactivex.functions.Consumer;

public final class DeviceLimitErrorAcceptor implements Consumer {
    public final DeviceAuthorizer owner;
    public final String username;
    public final String password;
    public final String serverUrl;
    public final String region;

    public DeviceLimitErrorAcceptor(DeviceAuthorizer owner,
                                    String username,
                                    String password,
                                    String serverUrl,
                                    String region) {
        this.owner = owner;
        this.username = username;
        this.password = password;
        this.serverUrl = serverUrl;
        this.region = region;
    }

    @Override
    public final void accept(Object value) {
        Throwable e = (Throwable) value;
        DeviceAuthorizer owner = this.owner;
        owner.getClass();
        boolean limited = e instanceof DeviceLimitException;
        String username = this.username;
        // A device-limit error has the username added to its details bundle under "username"
        // before it is handled, so later handling can read which account hit the limit.
        if (limited) {
            ((DeviceLimitException) e).details.putString("username", username);
        }
        String serverUrl = this.serverUrl;
        String region = this.region;
        String password = this.password;
        // The lambda is not run here; the authorizer decides whether and when to run it.
        owner.handleAuthError(e, () -> owner.authorizeService(username, password, serverUrl, region));
    }
}
