/*
 * Callable that registers a named service for the authorizer's user, meant to run off the main
 * thread. Any service passed in is deauthorized first. Then, under the authorization manager's
 * lock, the named service is looked up and returned as is if it is already authorized. Otherwise
 * an XML request body is built and sent as a "universal-register" request, and the service that
 * results is returned.
 */
package app.authorization;

import app.catalog.IssueDatesRequest;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.exception.InvalidResponseException;

import java.util.concurrent.Callable;

public final class RegisterServiceCallable implements Callable {
    public final DeviceAuthorizer owner;
    public final Service service;
    public final String serviceName;
    public final String countryCode;
    public final String postalCode;
    public final String region;
    public final String socialIdentifier;
    public final String signature;
    public final String signatureTimestamp;
    public final String socialData;

    public RegisterServiceCallable(DeviceAuthorizer owner,
                                   Service service,
                                   String serviceName,
                                   String countryCode,
                                   String postalCode,
                                   String region) {
        this.owner = owner;
        this.service = service;
        this.serviceName = serviceName;
        this.countryCode = countryCode;
        this.postalCode = postalCode;
        this.region = region;
        // These four optional fields are set only here, so every instance built by this
        // constructor has them null.
        socialIdentifier = null;
        signature = null;
        signatureTimestamp = null;
        socialData = null;
    }

    @Override
    public final Object call() throws InvalidResponseException {
        DeviceAuthorizer owner = this.owner;
        Service service = this.service;
        String serviceName = this.serviceName;
        String countryCode = this.countryCode;
        String postalCode = this.postalCode;
        String region = this.region;
        String socialIdentifier = this.socialIdentifier;
        String signature = this.signature;
        String signatureTimestamp = this.signatureTimestamp;
        String socialData = this.socialData;
        // A null service skips this step; otherwise it is deauthorized with false before the new
        // registration.
        if (service != null) {
            owner.authApi.deauthorize(service, false);
        }
        AuthorizationManager authManager = owner.authApi;
        String userName = owner.userName;
        Object lock;
        lock = authManager.lock;
        Service registered;
        // The lookup and the registration run under the manager's lock, so they form one step with
        // respect to any other code that holds the same lock.
        synchronized (lock) {
            registered = authManager.serviceManager.getService(serviceName);
            // A missing service, or one that is present but not authorized, leads to a new
            // registration; an authorized one is returned without a request.
            if (registered == null || !registered.isAuthorized()) {
                String extras = "";
                // The optional elements are added only when non-null, in the order social
                // identifier, signature, timestamp, with social data placed after them inside the
                // auth XML.
                if (socialIdentifier != null) {
                    extras = "<social-identifier>" + socialIdentifier
                            + "</social-identifier>";
                }
                if (signature != null) {
                    extras = extras + "<signature>" + signature
                            + "</signature>";
                }
                if (signatureTimestamp != null) {
                    extras = extras + "<signature-timestamp>"
                            + signatureTimestamp + "</signature-timestamp>";
                }
                // The body is built in order: service name, the manager's auth XML for country,
                // postal code and region, then a fixed resend-issues value of 0. For example,
                // service "x" gives "<service-name>x</service-name>" followed by the auth XML and
                // "<resend-issues>0</resend-issues>".
                String body = "<service-name>" + serviceName
                        + "</service-name>"
                        + authManager.buildAuthXml(countryCode,
                        postalCode,
                        region,
                        socialData != null
                                ? extras + "<social-data>" + socialData
                                + "</social-data>"
                                : extras)
                        + "<resend-issues>0</resend-issues>";
                // The advertising ID and then the vendor ID from the manager's config are added
                // after the resend flag.
                String bodyWithAd = body + "<advertising-id>"
                        + authManager.config.getAdvertisingId() + "</advertising-id>";
                String bodyWithVendor = bodyWithAd + "<vendor-id>"
                        + authManager.config.getVendorId() + "</vendor-id>";
                IssueDatesRequest request =
                        new IssueDatesRequest("universal-register", false);
                // Caching is turned off for this request, so the registration is always sent
                // rather than answered from a cache.
                request.cached = false;
                request.body = bodyWithVendor;
                // processRegistration may throw InvalidResponseException; it leaves call() without
                // being caught here.
                registered = authManager.processRegistration(userName,
                        region,
                        request,
                        Service.AccountType.RegisteredUser);
            }
        }
        return registered;
    }
}
