/*
 * Zero-argument function whose invoke does nothing and returns null.
 */
package app.reading.listeners;

public final class NoOpFunction0 implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return null;
    }
}
