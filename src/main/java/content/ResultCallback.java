package content;

/**
 * The error side of a background collections request: the failure is logged, the screen keeps
 * what it shows. kind names the request (2: an article's collections reloaded after a save).
 */
public final class ResultCallback implements io.reactivex.functions.Consumer<Throwable> {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable error) {
        timber.log.Timber.e(error, "collections request %d failed", kind);
    }
}
