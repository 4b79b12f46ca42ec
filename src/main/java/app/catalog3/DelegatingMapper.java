/*
 * Exposes an ActiveSubscriptionMapper as an RxJava Function whose apply casts each result to
 * SingleSource. The ActiveSubscriptionMapper must be a Kotlin Function1 to fit the field.
 */
package app.catalog3;

import app.support.Coroutines;

public final class DelegatingMapper implements io.reactivex.functions.Function {
    public final kotlin.jvm.functions.Function1 mapper;

    public DelegatingMapper(ActiveSubscriptionMapper activeSubscriptionMapper) {
        this.mapper = activeSubscriptionMapper;
    }

    @Override
    public final Object apply(Object obj) {
        return (io.reactivex.SingleSource) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
    }
}
