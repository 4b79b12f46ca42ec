package app.catalog3;

import app.support.Coroutines;

public final class ResultWrapMapper implements kv.i_2 {
    public final int kind;
    public final uw.l_2 mapper;

    public ResultWrapMapper(int i, uw.l_2 function1) {
        this.kind = i;
        this.mapper = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // Both kinds forward to the same function with the same cast, so kind does not change the
        // result.
        switch (this.kind) {
            case 0:
                return (hv.w_2) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
            default:
                return (hv.w_2) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
        }
    }
}
