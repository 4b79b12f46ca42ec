package app.search;

import java.util.ArrayList;

/**
 * Maps any error to a new empty list so the stream continues.
 */
public final class EmptyListOnErrorFunction implements kv.i_2 {
    @Override
    public final Object apply(Object error) {
        return new ArrayList<>(0);
    }
}
