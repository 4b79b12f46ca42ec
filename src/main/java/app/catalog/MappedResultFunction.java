package app.catalog;

import app.support.Invoker;

import hv.w_2;

import kv.i_2;

import uw.l_2;

public final class MappedResultFunction implements i_2 {
    public final int kind;
    public final l_2 source;

    public MappedResultFunction(int kind, l_2 source) {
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
                return (w_2) result;
        }

    }

}
