/*
 * Wraps a Kotlin function as an RxJava Function. The kind 0 branch and the default branch both
 * cast the mapper's result to SingleSource, so every kind value gives the same behaviour.
 */
package app.catalog3;

import app.support.Coroutines;

public final class IdentityWrapMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final kotlin.jvm.functions.Function1 mapper;

    public IdentityWrapMapper(int kind, kotlin.jvm.functions.Function1 function1) {
        this.kind = kind;
        this.mapper = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (io.reactivex.SingleSource) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
            default:
                return (io.reactivex.SingleSource) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
        }
    }
}
