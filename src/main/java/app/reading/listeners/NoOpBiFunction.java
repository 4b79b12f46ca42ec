/*
 * Two-argument function that casts both arguments to Integer and always returns null.
 */
package app.reading.listeners;

public final class NoOpBiFunction implements kotlin.jvm.functions.Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        final Integer left = (Integer) first;
        final Integer right = (Integer) second;
        return null;
    }
}
