package app.catalog3;

import app.support.Coroutines;

/**
 * Every kind forwards the input to the held function and casts the result the same way.
 */
public final class WrappingMapper implements kv.i_2 {
    public final int kind;
    public final uw.l_2 mapper;

    public WrappingMapper(int i, uw.l_2 function1) {
        this.kind = i;
        this.mapper = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (hv.w_2) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
            default:
                return (hv.w_2) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
        }
    }
}
