package app.catalog;

import app.ui2.SubscriptionState;

import kv.i_2;

/**
 * Maps a subscription state to its trialEnded flag.
 */
public final class ExtractFieldFunction implements i_2 {
    @Override
    public final Object apply(Object value) {
        SubscriptionState state = (SubscriptionState) value;

		return state.trialEnded;
    }
}
