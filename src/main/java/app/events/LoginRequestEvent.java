package app.events;

import com.evsanor.android.core.Service;

/**
 * Posted on the event bus once a sign-in request has been handled: the user signed in to or out
 * of an account, or another service took the place of the current one. Listeners take the new
 * service from {@link #service}; those that show a particular service first compare theirs with
 * {@link #previousService}, as the new service stands in for theirs only when theirs was the one
 * replaced.
 */
public class LoginRequestEvent {

    /** What the sign-in asked of the reader. */
    public static final class Request {

        /** Signing in was needed to go on: the content asked for is closed to a signed-out reader. */
        public final boolean required;

        /** The sign-in form was shown to the user; false for a sign-in made in the background. */
        public final boolean visible;

        Request(boolean required, boolean visible) {
            this.required = required;
            this.visible = visible;
        }
    }

    /** Whether the service's account is signed in once the request is handled. */
    public enum State {
        SIGNED_OUT,
        SIGNED_IN
    }

    /** What the request changed in the data held for the service. */
    public static final class Data {

        /**
         * The account behind the service is not the one that was signed in before, so whatever
         * was loaded for the service (purchases, bundles, subscriptions) must be loaded again.
         */
        public final boolean requiresRefresh;

        Data(boolean requiresRefresh) {
            this.requiresRefresh = requiresRefresh;
        }
    }

    /** The service the request was handled for; null when no service is left after it. */
    public final Service service;

    /** The service the request replaced, or null when it replaced none. */
    public final Service previousService;

    public final Request request;

    /** Read from {@link #service} when the event is made. */
    public final State state;

    public final Data data;

    public LoginRequestEvent(Service service, Service previousService, boolean required,
                             boolean visible, boolean requiresRefresh) {
        this.service = service;
        this.previousService = previousService;
        this.request = new Request(required, visible);
        this.state = service != null && service.isAuthorized() ? State.SIGNED_IN : State.SIGNED_OUT;
        this.data = new Data(requiresRefresh);
    }

    /** The account signed in or out: the service itself, as each account is one service. */
    public Service getAccount() {
        return service;
    }
}
