package app.catalog5;

import java.util.List;

import kotlin.Pair;
import app.support.Coroutines;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * RxJava mapping function that runs a Kotlin one-argument function on each item and casts the
 * result according to kind.
 */
public final class ResultMapper implements Function {
    public final int kind;
    public final Function1 transformer;

    public ResultMapper(int kind, Function1 transformer) {
        this.kind = kind;
        this.transformer = transformer;
    }

    @Override
    public final Object apply(Object arg) {
        int kind = this.kind;
        Object value = Coroutines.invokeChecked(this.transformer, "$tmp0", arg, "p0", arg);
        // Kind 0 expects a Pair and any other kind a List; a result of the other type throws
        // ClassCastException here.
        return kind != 0 ? (List) value : (Pair) value;
    }
}
