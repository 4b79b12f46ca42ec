/*
 * Sends a "manage-gifted-access" request whose body is a single jwt element wrapping the claim
 * given at construction. The caller's Result object is wired to the response's error element
 * through a GiftedAccessErrorListener. The request runs against the service that ServiceLocator
 * reports as current, and the same Result object is returned.
 */
package app.catalog;

import app.di.ServiceLocator;

import java.util.concurrent.Callable;

public final class GiftedAccessTask implements Callable {
    @Override
    public Object call() {
        GiftedAccessManager.Result result = this.callback;
        IssueDatesRequest request = new IssueDatesRequest("manage-gifted-access", false);
        String tagName = this.tagName;
        String openTag = "<" + tagName + ">";
        String value = this.value;
        String closeTag = "</" + tagName + ">";

        request.body = openTag + value + closeTag;
        // Registered before execute, so the listener is already in place while the response is
        // handled. The Result returned below is the object it was given.
        request.root.getChild("error").setEndTextElementListener(new GiftedAccessErrorListener(result));
        request.execute(ServiceLocator.getInstance().getServiceManager().getCurrentService(), null);
        return result;
    }

    public final String tagName;
    public final GiftedAccessManager.Result callback;
    public final String value;

    /**
     * The tag is fixed to "jwt", so only the claim value varies between instances.
     */
    public GiftedAccessTask(GiftedAccessManager.Result callback, String appClaim) {
        this.callback = callback;
        this.tagName = "jwt";
        this.value = appClaim;
    }

}
