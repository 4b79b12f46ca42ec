/*
 * Error handler for the key-based registration built in buildAuthObservable. It passes the
 * throwable to handleAuthError with an AuthRetryAction holding the same key and code, which
 * handleAuthError attaches to its Retry button when the failure is an IOException.
 */
package app.authorization;

public final class AuthFailureConsumer implements io.reactivex.functions.Consumer {
    public final DeviceAuthorizer authorizer;
    public final String key;
    public final String code;

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        DeviceAuthorizer deviceAuthorizer = this.authorizer;
        deviceAuthorizer.getClass();
        deviceAuthorizer.handleAuthError(th, new AuthRetryAction(deviceAuthorizer, this.key, this.code));
    }

    public AuthFailureConsumer(DeviceAuthorizer deviceAuthorizer, String str, String str2) {
        this.authorizer = deviceAuthorizer;
        this.key = str;
        this.code = str2;
    }
}
