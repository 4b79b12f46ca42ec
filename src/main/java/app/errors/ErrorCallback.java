package app.errors;

/**
 * Callback through which a failure is handed to its handler.
 */
public interface ErrorCallback {
    void onError(Throwable error);
}
