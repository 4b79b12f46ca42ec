package app.reading.listeners;

/**
 * invoke has no effect and always returns null.
 */
public final class NoOpFunction0 implements uw.a_2 {
    @Override
    public final Object invoke() {
        return null;
    }
}
