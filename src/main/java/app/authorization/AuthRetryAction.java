package app.authorization;

import io.reactivex.functions.Action;

/**
 * Retry of a failed key registration (registerWithServer): registers again with the same key and
 * code.
 */
public final class AuthRetryAction implements Action {
    public final DeviceAuthorizer authorizer;
    public final String key;
    public final String code;

    public AuthRetryAction(DeviceAuthorizer authorizer, String key, String code) {
        this.authorizer = authorizer;
        this.key = key;
        this.code = code;
    }

    @Override
    public void run() {
        authorizer.registerWithServer(key, code);
    }
}
