package app.errors;

/**
 * Callback through which a failure is handed to its handler.
 */
public interface ErrorCallback {
    void onError(Throwable error);

    /** A caught failure recorded for the crash reports (the reader's name for onError). */
    default void recordError(Throwable error) {
        onError(error);
    }

    /** A failure reported as the download prompt names it: the same as recordError. */
    default void reportError(Throwable error) {
        onError(error);
    }
}
