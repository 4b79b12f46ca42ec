package app.catalog;

import app.ui2.SubscriptionState;

import kv.i_2;

/**
 * Maps a subscription state to whether it covers the key given at construction.
 */
public final class IssueLookupFunction implements i_2 {
    @Override
    public final Object apply(Object value) {
        SubscriptionState state = (SubscriptionState) value;
        return state.hasSubscriptionTo(key);
    }

    public final String key;

    public IssueLookupFunction(String key) {
        this.key = key;
    }
}
