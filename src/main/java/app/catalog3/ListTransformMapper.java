/*
 * Maps RxJava values by kind. Kinds 0, 1 and 2 call source as a Kotlin function and cast the
 * result to Payload, SingleSource or int[]. Other kinds wrap the incoming list in a one-item
 * Observable.
 */
package app.catalog3;

import app.collections2.FeedAdapter;
import app.model.Payload;
import app.support.Coroutines;
import java.util.List;

public final class ListTransformMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final Object source;

    public ListTransformMapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (Payload) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (io.reactivex.SingleSource) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            case 2:
                return (int[]) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                FeedAdapter adapter = (FeedAdapter) this.source;
                List sourceItem = (List) obj;
                // Throws NullPointerException when source is null, before the list is wrapped.
                adapter.getClass();
                // RxJava 2's Observable.just rejects a null item with NullPointerException. A
                // non-null list is emitted once, and then the Observable completes.
                return io.reactivex.Observable.just(sourceItem);
        }
    }
}
