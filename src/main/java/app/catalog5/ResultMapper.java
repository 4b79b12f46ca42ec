package app.catalog5;

import java.util.List;

import kotlin.Pair;
import k1.t_2;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

public final class ResultMapper implements Function {
    public final int kind;
    public final Function1 transformer;

    public ResultMapper(int i, Function1 transformer) {
        this.kind = i;
        this.transformer = transformer;
    }

    /**
     * Kind 0 casts the transformer's result to h_2 and any other kind to List. A mismatched result
     * throws ClassCastException.
     */
    @Override
    public final Object apply(Object arg) {
        int i = this.kind;
        Object value = t_2.a(this.transformer, "$tmp0", arg, "p0", arg);
        return i != 0 ? (List) value : (Pair) value;
    }
}
