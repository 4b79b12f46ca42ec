/*
 * Reactive mapping function with two modes chosen by kind. Kind 0 ignores its input and answers
 * whether the OrderHelper's current issue belongs to a free publication. Any other kind passes the
 * input to the wrapped Kotlin function and returns its Pair.
 */
package app.ui2;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.Publication;

import kotlin.Pair;
import app.support.Coroutines;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

public final class IssueFilterFunction implements Function {
    public final Object target;
    public final int kind;

    public IssueFilterFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        if (this.kind != 0) {
            return (Pair) Coroutines.invokeChecked((Function1) this.target, "$tmp0", obj, "p0", obj);
        }
        OrderHelper host = (OrderHelper) this.target;
        // The check uses the helper's own order state, not the emitted value
        OrderHelper.OrderState orderState = host.orderState;
        Service service = orderState.service;
        // Stays false when there is no service or no cached publication, so a failed lookup counts
        // as not free.
        boolean isFree = false;
        if (service != null) {
            Publication publication = host.cacheStore.findPublication(service, orderState.issueCode);
            if (publication != null && publication.free) {
                isFree = true;
            }
        }
        return isFree;
    }
}
