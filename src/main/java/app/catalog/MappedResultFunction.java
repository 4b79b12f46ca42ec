package app.catalog;

import app.support.Invoker;

import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class MappedResultFunction implements Function {
    public final int kind;
    public final Function1 source;

    public MappedResultFunction(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object value) {

        // The source always runs first. Kind 0 then casts the result to String, and any other kind
        // casts it to w_2.
        Object result = Invoker.invokeChecked(source, "$tmp0", value, "p0", value);

        switch (this.kind) {
            case 0:
                return (String) result;
            default:
                return (SingleSource) result;
        }

    }

}
