/*
 * Wraps a Kotlin function as an RxJava Function that casts each result by kind: 0 to Payload and
 * any other kind to kotlin.Pair. A result of another type throws ClassCastException.
 */
package app.catalog3;

import app.model.Payload;
import app.support.Coroutines;
import kotlin.Pair;

public final class ResultMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final kotlin.jvm.functions.Function1 mapper;

    public ResultMapper(int kind, kotlin.jvm.functions.Function1 function1) {
        this.kind = kind;
        this.mapper = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (Payload) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
            default:
                return (Pair) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
        }
    }
}
