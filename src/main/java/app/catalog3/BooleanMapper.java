/*
 * Wraps a Kotlin function as an RxJava Function whose apply casts the mapper's result by kind: 0
 * gives a Boolean, 1 a SingleSource, and every other kind a CollectionList. A result of another
 * type fails with ClassCastException at the cast.
 */
package app.catalog3;

import app.collections.CollectionList;
import app.support.Coroutines;

public final class BooleanMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final kotlin.jvm.functions.Function1 mapper;

    public BooleanMapper(int kind, kotlin.jvm.functions.Function1 function1) {
        this.kind = kind;
        this.mapper = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (Boolean) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
            case 1:
                return (io.reactivex.SingleSource) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
            default:
                return (CollectionList) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
        }
    }
}
