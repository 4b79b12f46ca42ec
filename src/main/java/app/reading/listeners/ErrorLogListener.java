package app.reading.listeners;

/**
 * Logs Throwables passed to accept. Results delivered through c are ignored.
 */
public final class ErrorLogListener implements io.reactivex.functions.Consumer, ue.a_2.a_3 {

    @Override
    public void accept(Object obj) {
        Throwable t = (Throwable) obj;
        timber.log.Timber.e(t);
    }

    @Override
    public void c(ue.b_2 result) {
        // Nothing to do.
    }
}
