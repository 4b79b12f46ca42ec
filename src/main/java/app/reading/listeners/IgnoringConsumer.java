package app.reading.listeners;

/**
 * Accepts any value, including null, and discards it.
 */
public final class IgnoringConsumer implements kv.e_2 {

    @Override
    public void accept(Object obj) {
        // The value is not used.
    }
}
