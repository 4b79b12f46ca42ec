/*
 * Adapts a Kotlin function to an RxJava Function: apply passes the value through the wrapped
 * function, then mode picks the result type. Mode 0 gives a CompletableSource and any other value
 * gives a CollectionList. A result of the wrong type fails with a ClassCastException.
 */
package app.sessions;

import app.support.Coroutines;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;

import app.collections.CollectionList;

import io.reactivex.CompletableSource;

public final class ResultMapper
        implements Function {
    public final int mode;

    public final Function1 function;

    public ResultMapper(int mode, Function1 function) {
        this.mode = mode;
        this.function = function;
    }

    @Override
    public Object apply(Object value) {
        int mode = this.mode;
        Object result = Coroutines.invokeChecked(function, "$tmp0", value, "p0", value);
        switch (mode) {
            case 0:
                return (CompletableSource) result;
            default:
                return (CollectionList) result;
        }
    }
}
