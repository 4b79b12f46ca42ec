package app.authorization;

/**
 * Lets the user pick one of several services a sign-in may activate: AuthServicesConsumer shows
 * the choice on the context of the authorizer that owns this chooser.
 */
public final class ServiceChooser {
    public final DeviceAuthorizer outer;

    public ServiceChooser(DeviceAuthorizer outer) {
        this.outer = outer;
    }
}
