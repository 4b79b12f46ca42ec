/*
 * An RxJava error mapper that turns any error into an empty list, so a failed search yields no
 * items instead of terminating the stream.
 */
package app.search;

import java.util.ArrayList;

public final class EmptyListOnErrorFunction implements io.reactivex.functions.Function {
    @Override
    public final Object apply(Object error) {
        return new ArrayList<>(0);
    }
}
