/*
 * Handles the choice of an issue in a dialog. The first click sets the flag, closes the dialog,
 * reports completion with false, and then hands the chosen issue to the helper's issues callback
 * if one is set.
 */
package app.ui2;

import android.content.DialogInterface;

import com.evsanor.android.core.GetIssuesResponse;

public final class IssueSelectListener implements DialogInterface.OnClickListener {
    public final MutableRef handled;
    public final GetIssuesResponse issue;
    public final OrderHelper host;

    public IssueSelectListener(OrderHelper host, MutableRef handled, GetIssuesResponse issue) {
        this.host = host;
        this.handled = handled;
        this.issue = issue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        MutableRef handled = this.handled;
        // Once the flag is set, later clicks do nothing, so the callback runs at most once for
        // each flag.
        if (!((Boolean) handled.value).booleanValue()) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            host.notifyCompletion(false);
            OrderHelper.IssuesCallback issuesCallback = host.issuesCallback;
            if (issuesCallback != null) {
                issuesCallback.onSuccess(this.issue);
            }
        }
    }
}
