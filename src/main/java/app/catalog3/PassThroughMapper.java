package app.catalog3;

import app.support.Coroutines;

public final class PassThroughMapper implements kv.i_2 {
    public final int kind;
    public final uw.l_2 mapper;

    public PassThroughMapper(int i, uw.l_2 function1) {
        this.kind = i;
        this.mapper = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // Both kinds forward to the held function with the same cast, so kind has no effect.
        switch (this.kind) {
            case 0:
                return (hv.w_2) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
            default:
                return (hv.w_2) Coroutines.invokeChecked(this.mapper, "$tmp0", obj, "p0", obj);
        }
    }
}
