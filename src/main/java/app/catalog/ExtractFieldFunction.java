/*
 * Maps a SubscriptionState to its trialEnded field, as an RxJava Function.
 */
package app.catalog;

import app.ui2.SubscriptionState;

import io.reactivex.functions.Function;

public final class ExtractFieldFunction implements Function {
    @Override
    public final Object apply(Object value) {
        SubscriptionState state = (SubscriptionState) value;

		return state.trialEnded;
    }
}
