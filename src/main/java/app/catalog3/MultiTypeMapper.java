/*
 * Wraps a Kotlin function as an RxJava Function and casts its result by kind: 0 to SingleSource, 1
 * to OpenBookHelper.OpenResult, and every other kind to CollectionList. Only the cast differs
 * between branches; the mapper is called the same way in each.
 */
package app.catalog3;

import app.collections.CollectionList;
import app.mylibrary.OpenBookHelper;
import app.support.Coroutines;

public final class MultiTypeMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final kotlin.jvm.functions.Function1 mapper;

    public MultiTypeMapper(int k, kotlin.jvm.functions.Function1 function1) {
        this.kind = k;
        this.mapper = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (io.reactivex.SingleSource) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
            case 1:
                return (OpenBookHelper.OpenResult) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
            default:
                return (CollectionList) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
        }
    }
}
