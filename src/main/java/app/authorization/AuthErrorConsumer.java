/*
 * Handles a failed service-list lookup started by authorizeWithActivation. It logs the throwable,
 * hides progress, and picks the connection text for an IOException or the user-authorization text
 * for anything else. A silent authorizer only cancels its pending request. Otherwise a connection
 * failure gets a non-cancelable Retry/Cancel dialog whose Retry listener receives the same user
 * name, password and account number, while any other failure gets a titled dialog with a single OK
 * button. The three credential fields exist only to rebuild that retry.
 */
package app.authorization;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.auth.AuthorizationException;

import java.io.IOException;

public final class AuthErrorConsumer implements io.reactivex.functions.Consumer {
    public final DeviceAuthorizer authorizer;
    public final String userName;
    public final String password;
    public final String accountNumber;

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        DeviceAuthorizer deviceAuthorizer = this.authorizer;
        deviceAuthorizer.getClass();
        timber.log.Timber.e(th);
        deviceAuthorizer.hideProgress();
        boolean z = th instanceof IOException;
        Context context = deviceAuthorizer.context;
        String string = z ? context.getString(R.string.error_connection) : context.getString(R.string.error_user_authorization);
        // Silent runs show no dialog; the run just ends by disposing pending.
        if (deviceAuthorizer.isSilent) {
            new AuthorizationException(string, th);
            deviceAuthorizer.cancelPending();
        } else if (z) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(string);
            builder.setCancelable(false);
            String retryText = context.getString(R.string.btn_retry);
            String str = this.password;
            String str2 = this.accountNumber;
            String str3 = this.userName;
            // The listener takes user name, password, account number in that order, which is not
            // the order the locals were read in just above.
            builder.setPositiveButton(retryText, new CancelAndRetryClickListener(deviceAuthorizer, str3, str, str2));
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelAndHandleSecondClickListener(deviceAuthorizer));
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.error_dialog_title);
            builder.setMessage(string);
            builder.setPositiveButton(context.getString(R.string.btn_ok), new DismissAltClickListener());
            builder.show();
        }
    }

    public AuthErrorConsumer(DeviceAuthorizer deviceAuthorizer, String str, String str2, String str3) {
        this.authorizer = deviceAuthorizer;
        this.userName = str;
        this.password = str2;
        this.accountNumber = str3;
    }
}
