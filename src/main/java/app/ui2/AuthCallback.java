/*
 * Receives the result of an account authorization for an OrderHelper. An error shows an error
 * dialog unless the activity is finishing. Success and cancel both clear the pending external
 * account and restart the subscription check. Success first links the current default service to
 * the stored username when such a service exists.
 */
package app.ui2;

import android.content.Context;
import android.text.TextUtils;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;

import app.accounts.AccountProvider;
import services.DefaultServices;

public final class AuthCallback implements AccountProvider.Callback {
    public final String username;
    public final OrderHelper host;

    public AuthCallback(OrderHelper host, String username) {
        this.host = host;
        this.username = username;
    }

    @Override
    public final void onError(String error) {
        OrderHelper host = this.host;
        if (!host.activity.isFinishing()) {
            Context context = host.activity;
            String title = context.getString(R.string.error_dialog_title);
            // A null or empty error text falls back to the generic authorization error string.
            String message = TextUtils.isEmpty(error) ? host.activity.getString(R.string.error_user_authorization) : error;
            new DialogFactory().createErrorDialog(context, title, message).show();
        }
    }

    @Override
    public final void onSuccess(String ued, boolean useExistingAccount) {
        Service service = DefaultServices.getService();
        OrderHelper host = this.host;
        if (service != null) {
            host.linkHandler.link(service, this.username);
        }
        // Success and cancel end the same way, so the subscription check runs whether or not
        // linking happened.
        host.orderState.externalAccount = null;
        host.startSubscriptionCheck();
    }

    @Override
    public final void onCancel() {
        OrderHelper host = this.host;
        host.orderState.externalAccount = null;
        host.startSubscriptionCheck();
    }
}
