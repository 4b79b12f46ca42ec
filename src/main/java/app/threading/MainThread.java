package app.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's shared Handler on the main looper. It is made on first need: callers call prepare()
 * (or one of its other names) right before they read handler, then post to it or remove their
 * callbacks from it. Posting from any thread runs the task on the main thread.
 */
public final class MainThread {

    /** Null until prepare() or one of its other names has been called once. */
    public static volatile Handler handler;

    private MainThread() {
    }

    /** Makes the handler if it does not exist yet; later calls keep the same one. */
    public static void prepare() {
        if (handler == null) {
            synchronized (MainThread.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }

    public static void ensureStarted() {
        prepare();
    }

    public static void ensureInitialized() {
        prepare();
    }

    public static void init() {
        prepare();
    }

    public static void ensureHandler() {
        prepare();
    }

    public static Handler getHandler() {
        prepare();
        return handler;
    }
}
