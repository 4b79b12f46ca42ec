package app.ui2;

import android.content.Context;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.di.ServiceLocator;

import com.nacion2.xalokpaper2.R;

import crashlytics.bridge.IssueListener;

public final class ConnectionErrorDialog extends ConnectionDialog {

    public ConnectionErrorDialog(Context ctx) {
        super(ctx);
    }

    /**
     * Runs the retry callback when online and shows the error dialog when offline. With no retry
     * callback set, being online does nothing.
     */
    public final void onConnectionChecked() {
        if (NetworkUtils.isInternetConnected()) {
            RetryCallback cb = retryCallback;
            if (cb != null) {
                cb.run();
            }
        } else {
            showConnectionError();
        }
    }

    public final void showConnectionError() {
        // skip if configured
        if (ServiceLocator.getInstance().getAppConfig().settings.skipConnectionError) {
            return;
        }
        // One flag is passed to all three listeners, so they share a single state for this dialog.
        MutableRef<Boolean> flag = new MutableRef<>(Boolean.FALSE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String err = errorMessage;
        // A null errorMessage falls back to the generic connection-error string.
        String msg = (err == null)
            ? context.getString(R.string.error_connection)
            : err;
        AlertDialog.Builder params = builder;
        params.setMessage(msg);
        params.setCancelable(true);
        params.setOnCancelListener(new CancelConnectionListener(flag, this));
        builder.setPositiveButton(context.getString(R.string.btn_retry), new RetryConnectionListener(flag, this));
        builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelButtonListener(flag, this));
        builder.show();
        TrackingHook hook = trackingHook;
        if (hook != null) {
            // The hook is cast to IssueListener, so any other TrackingHook implementation throws
            // ClassCastException here.
            IssueListener l = (IssueListener) hook;
            l.onComplete();
        }
    }
}
