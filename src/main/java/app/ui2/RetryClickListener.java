/*
 * Dialog button that closes the dialog and reopens the order screen for the same issues response,
 * passing FALSE as the helper's second argument.
 */
package app.ui2;

import android.content.DialogInterface;

import com.evsanor.android.core.GetIssuesResponse;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final GetIssuesResponse issues;
    public final OrderHelper host;

    public RetryClickListener(OrderHelper host, GetIssuesResponse issues) {
        this.host = host;
        this.issues = issues;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        dialog.dismiss();
        host.openOrderFragment(this.issues, Boolean.FALSE);
    }
}
