package app.authorization;

import java.util.List;

/**
 * The service chooser's answer: the credentials of the sign-in and the keys of the services the
 * user may pick, in the order of the dialog's items. SelectOptionClickListener authorizes the
 * picked one with these credentials.
 */
public final class ServiceOptionsHandler implements DeviceAuthorizer.OptionsCallback {
    public final DeviceAuthorizer owner;
    public final String username;
    public final String password;
    public final String serverUrl;
    public final List options;

    public ServiceOptionsHandler(DeviceAuthorizer owner, String username, String password, String serverUrl,
                                 List options) {
        this.owner = owner;
        this.username = username;
        this.password = password;
        this.serverUrl = serverUrl;
        this.options = options;
    }
}
