/*
 * RxJava error consumer for a failed login. If the service manager has no services at all, it
 * registers the device with the owner's user name and the captured username.
 */
package app.authorization;

import logging.Logger;

import io.reactivex.functions.Consumer;

public final class RetryLoginErrorAcceptor implements Consumer {
    public final DeviceAuthorizer owner;
    public final String username;

    public RetryLoginErrorAcceptor(DeviceAuthorizer owner, String username) {
        this.owner = owner;
        this.username = username;
    }

    @Override
    public final void accept(Object value) {
        Throwable e = (Throwable) value;
        DeviceAuthorizer owner = this.owner;
        String userName = owner.userName;
        String username = this.username;
        // When any service exists, the error is ignored and nothing is registered.
        if (owner.serviceManager.getServices().isEmpty()) {
            try {
                owner.authApi.registerDevice(userName,
                        username);
            } catch (Exception e1) {
                Logger.log(e1);
            }
        }
    }
}
