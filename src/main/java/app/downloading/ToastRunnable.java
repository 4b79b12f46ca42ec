/*
 * Runnable that shows a short toast with its message; any Throwable, such as one from a thread
 * without a Looper, is logged instead of thrown.
 */
package app.downloading;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {

    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Throwable throwable) {
            timber.log.Timber.e(throwable);
        }
    }
}
