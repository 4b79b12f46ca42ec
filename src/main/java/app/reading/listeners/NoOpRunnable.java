package app.reading.listeners;

/**
 * Its run only reads ElnoLiaWindow.defaultFlag. Nothing is changed or returned.
 */
public final class NoOpRunnable implements io.reactivex.functions.Action {
    @Override
    public final void run() {
        int flag = ElnoLiaWindow.defaultFlag;
    }
}
