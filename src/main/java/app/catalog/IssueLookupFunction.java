/*
 * Maps a SubscriptionState to the result of hasSubscriptionTo for the one key fixed at
 * construction.
 */
package app.catalog;

import app.ui2.SubscriptionState;

import io.reactivex.functions.Function;

public final class IssueLookupFunction implements Function {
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
