/*
 * Adapts a Kotlin one-argument function to an RxJava Function and picks the result type by kind: 0
 * casts the mapper's result to SingleSource, and any other value, such as 1 or 7, casts it to
 * OpenBookHelper.OpenAction.
 */
package app.catalog3;

import app.mylibrary.OpenBookHelper;
import app.support.Coroutines;

public final class AdapterMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final kotlin.jvm.functions.Function1 mapper;

    public AdapterMapper(int i, kotlin.jvm.functions.Function1 function1) {
        this.kind = i;
        this.mapper = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (io.reactivex.SingleSource) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
            default:
                return (OpenBookHelper.OpenAction) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
        }
    }
}
