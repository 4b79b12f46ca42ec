/*
 * Maps a Throwable to a new empty HashMap and ignores the error itself; input that is not a
 * Throwable fails the cast.
 */
package app.catalog;

import java.util.HashMap;

public final class EmptyMapFunction implements io.reactivex.functions.Function {

    @Override
    public final Object apply(Object error) {

        Throwable throwable = (Throwable) error;

        HashMap<String, String> hashMap = new HashMap<>();
        return hashMap;
    }
}
