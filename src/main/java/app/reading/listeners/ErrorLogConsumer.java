/*
 * Rx error consumer that logs each received Throwable through Timber at error level.
 */
package app.reading.listeners;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer {

    @Override
    public void accept(Object error) {
        Throwable t = (Throwable) error;
        timber.log.Timber.e(t);
    }
}
