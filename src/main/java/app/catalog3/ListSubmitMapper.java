/*
 * Maps RxJava values by kind, and kind decides what source must be. Kinds 0 and 1 call it as a
 * Kotlin function and cast the result to SingleSource or Pair. A source of the wrong type fails
 * with ClassCastException.
 */
package app.catalog3;

import app.collections2.FeedAdapter;
import app.support.Coroutines;
import kotlin.Pair;
import java.util.List;

public final class ListSubmitMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final Object source;

    public ListSubmitMapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (io.reactivex.SingleSource) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (Pair) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                // Any kind other than 0 or 1 treats source as a FeedAdapter and returns whatever
                // adjustPairing makes of the incoming list.
                return ((FeedAdapter) this.source).adjustPairing((List) obj);
        }
    }
}
