/*
 * An abstract base holding the state callers set on a connection dialog: its context, an optional
 * error message, and callbacks for completion, retry and tracking.
 */
package app.ui2;

import android.content.Context;

public abstract class ConnectionDialog {

    public final Context context;
    public String errorMessage;
    public CompletionCallback completionCallback;
    public RetryCallback retryCallback;
    public TrackingHook trackingHook;

    public ConnectionDialog(Context context) { this.context = context; }

    public interface CompletionCallback {
        void onComplete();
    }

    public interface RetryCallback {
        void run();
    }

    public interface TrackingHook {}
}
