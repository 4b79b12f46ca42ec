/*
 * Maps RxJava values by kind. Kinds 0 and 1 call source as a Kotlin function and cast the result
 * to Payload or OpenBookHelper.OpenResult. Other kinds build feed items from a list.
 */
package app.catalog3;

import app.collections2.FeedAdapter;
import app.model.Payload;
import app.mylibrary.OpenBookHelper;
import app.support.Coroutines;
import java.util.List;

public final class TextLookupMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final Object source;

    public TextLookupMapper(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (Payload) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (OpenBookHelper.OpenResult) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                FeedAdapter adapter = (FeedAdapter) this.source;
                List it = (List) obj;
                // For those other kinds source must be a FeedAdapter. The incoming list is passed
                // as the second argument, and the result of buildItems is returned as is.
                return adapter.buildItems("", it, null);
        }
    }
}
