package app.reading.listeners;

/**
 * Accepts any value, including null, and discards it.
 */
public final class IgnoringConsumer implements io.reactivex.functions.Consumer {

    @Override
    public void accept(Object value) {
        // The value is not used.
    }
}
