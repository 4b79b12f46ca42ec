package app.reading.listeners;

/**
 * Logs Throwables passed to accept. Results delivered through c are ignored.
 * (Its second supertype, the minified library callback ue.a_2.a_3 with c(ue.b_2), is of no known
 * library (obfuscated.tsv): kept as comments; its only caller uses it as a Consumer.)
 */
public final class ErrorLogListener implements io.reactivex.functions.Consumer /*, ue.a_2.a_3 */ {

    @Override
    public void accept(Object error) {
        Throwable t = (Throwable) error;
        timber.log.Timber.e(t);
    }

    // @Override
    // public void c(ue.b_2 result) {
    //     // Nothing to do.
    // }
}
