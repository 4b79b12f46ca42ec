package app.reading.listeners;

/**
 * Its run only reads ArticleDialog.defaultFlag. Nothing is changed or returned.
 */
public final class NoOpRunnable implements kv.a_2 {
    @Override
    public final void run() {
        int flag = ArticleDialog.defaultFlag;
    }
}
