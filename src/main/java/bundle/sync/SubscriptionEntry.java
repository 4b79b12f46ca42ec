package bundle.sync;

import java.util.ArrayList;

/**
 * One subscription of the user's account (a bundle bought in the store): the product it was bought
 * as, the bundle it is, whether it is active and until when, and the bundles it includes.
 */
public final class SubscriptionEntry {
    /** The store product the subscription was bought as. */
    public String id;
    public String bundleId;
    public boolean active;
    /** When the subscription ends, in epoch milliseconds. */
    public long expiry;
    public final ArrayList<String> includedBundles = new ArrayList<>();

    public String getProductId() {
        return id;
    }

    public long getExpirationTime() {
        return expiry;
    }

    /** The time the subscription runs until (epoch milliseconds): its expiry. */
    public long getTime() {
        return expiry;
    }
}
