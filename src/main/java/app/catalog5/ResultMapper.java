package app.catalog5;

import java.util.List;

import hw.h_2;
import k1.t_2;
import kv.i_2;
import uw.l_2;

public final class ResultMapper implements i_2 {
    public final int kind;
    public final l_2 transformer;

    public ResultMapper(int i, l_2 transformer) {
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
        return i != 0 ? (List) value : (h_2) value;
    }
}
