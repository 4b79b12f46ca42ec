package app.catalog3;

import app.support.Coroutines;

/**
 * Forwards every input to the subscription mapper and casts its result.
 */
public final class DelegatingMapper implements kv.i_2 {
    public final uw.l_2 mapper;

    public DelegatingMapper(ActiveSubscriptionMapper activeSubscriptionMapper) {
        this.mapper = activeSubscriptionMapper;
    }

    @Override
    public final Object apply(Object obj) {
        return (hv.w_2) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
    }
}
