package app.ui2;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.di.ServiceLocator;

import com.nacion2.xalokpaper2.R;

import crashlytics.bridge.IssueListener;

public final class ConnectionErrorDialog extends ConnectionDialog {

    /**
     * Told when the error dialog is cancelled or its Cancel button pressed, after the dialog is
     * dismissed and before completionCallback.
     */
    public DialogInterface.OnCancelListener cancelListener;

    public ConnectionErrorDialog(Context ctx) {
        super(ctx);
    }

    /** The Retry of the error dialog: the retry callback under the name callers set it by. */
    public RetryCallback getRetryListener() {
        return retryCallback;
    }

    public void setRetryListener(RetryCallback callback) {
        retryCallback = callback;
    }

    public RetryCallback getListener() {
        return retryCallback;
    }

    public void setListener(RetryCallback callback) {
        retryCallback = callback;
    }

    /** The error text shown (null: the generic connection error). */
    public String getMessage() {
        return errorMessage;
    }

    public void setMessage(String message) {
        errorMessage = message;
    }

    private kotlin.jvm.functions.Function0<kotlin.Unit> connectedAction;
    private kotlin.jvm.functions.Function0<kotlin.Unit> errorAction;

    /** What check() runs when the device is online. */
    public kotlin.jvm.functions.Function0<kotlin.Unit> getOnConnectionChecked() {
        return connectedAction;
    }

    public void setOnConnectionChecked(kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        connectedAction = action;
    }

    /** What check() runs when the device is offline, before the error dialog shows. */
    public kotlin.jvm.functions.Function0<kotlin.Unit> getShowConnectionError() {
        return errorAction;
    }

    public void setShowConnectionError(kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        errorAction = action;
    }

    /**
     * Checks the connection: online, the onConnectionChecked action runs; offline, the
     * showConnectionError action runs and the error dialog shows (its Retry runs the retry
     * callback).
     */
    public void check() {
        if (NetworkUtils.isInternetConnected()) {
            if (connectedAction != null) {
                connectedAction.invoke();
            }
        } else {
            if (errorAction != null) {
                errorAction.invoke();
            }
            showConnectionError();
        }
    }

    /** Shows the connection error dialog (see showConnectionError). */
    public void show() {
        showConnectionError();
    }

    /** The dialog was cancelled (back, outside touch or Cancel): the listeners are told. */
    final void onCancelled(DialogInterface dialog) {
        DialogInterface.OnCancelListener listener = cancelListener;
        if (listener != null) {
            listener.onCancel(dialog);
        }
        CompletionCallback callback = completionCallback;
        if (callback != null) {
            callback.onComplete();
        }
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
