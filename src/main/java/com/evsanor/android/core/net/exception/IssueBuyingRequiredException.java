package com.evsanor.android.core.net.exception;

/**
 * The server refused content because the issue must be bought first: its answer's StatusText was
 * IssueBuyingRequired, SubscriptionRequired or SubscriptionNotValid (HTTP 403).
 */
public class IssueBuyingRequiredException extends ResponseException {
    public IssueBuyingRequiredException() {
        super(403, "IssueBuyingRequired");
    }
}
